/*
 * Immutable amount in fen, held as a BigDecimal. Multiplying returns a new instance, and the yuan
 * value only moves the decimal point, so nothing is rounded.
 */
package com.selvevik.game.api.util;

import java.math.BigDecimal;

/**
 * 人民币金额，内部以分为单位精确保存。
 */
public final class TCMoney {

	private final BigDecimal fen;

	private TCMoney(BigDecimal fen) {
		this.fen = fen;
	}

	public static TCMoney createFromRMBFen(BigDecimal fen) {
		return new TCMoney(fen);
	}

	public TCMoney multiply(BigDecimal factor) {
		return new TCMoney(fen.multiply(factor));
	}

	public BigDecimal valueOfRMBFen() {
		return fen;
	}

	/**
	 * 元，精确换算，例如 1250 分为 12.50。
	 */
	public BigDecimal valueOfRMBYuan() {
		return fen.movePointLeft(2);
	}
}
