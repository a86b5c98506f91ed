/*
 * Base address that NetHelper prepends to each API method path.
 */
package cn.garrobex.net;

public class DataClient {
	
	public static final String url = "https://stats.example/data";
	
}
