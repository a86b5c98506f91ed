/*
 * Binds the caller's list of record maps to rows of the record layout, looking up the row layout
 * and its four text views by name each time a row is bound. The list is kept by reference, so rows
 * the screen appends show up once the adapter is notified.
 */
package com.galrara.sdk.game.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 账户记录列表的适配器：每行（布局tc_record_item）显示ProductName(tv_product_name)、Money(tv_money)、
 * Status(tv_statu)、TradeDT(tv_tradedt)
 */
public class RecordAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<HashMap<String, Object>> mList;

	/** @param list 由界面持有并追加的记录，键同JsonObject.registerGetUserBankBillList */
	public RecordAdapter(Context context, List<HashMap<String, Object>> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Resources res = mContext.getResources();
		String pkg = mContext.getPackageName();
		if (convertView == null) {
			// Passing the parent with false gives the row the parent's layout params but leaves
			// attaching it to the list.
			convertView = LayoutInflater.from(mContext).inflate(
					res.getIdentifier("tc_record_item", "layout", pkg), parent, false);
		}
		// A recycled row is reused as it is, and only its four texts are reset.
		HashMap<String, Object> row = mList.get(position);
		set(convertView, "tv_product_name", row.get("ProductName"));
		set(convertView, "tv_money", row.get("Money"));
		set(convertView, "tv_tradedt", row.get("TradeDT"));
		set(convertView, "tv_statu", row.get("Status"));
		return convertView;
	}

	private void set(View view, String idName, Object value) {
		TextView tv = (TextView) view.findViewById(mContext.getResources()
				.getIdentifier(idName, "id", mContext.getPackageName()));
		// A missing key or null value sets an empty text, which also clears whatever a recycled
		// row showed before.
		tv.setText(value == null ? "" : value.toString());
	}
}
