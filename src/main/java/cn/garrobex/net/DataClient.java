package cn.garrobex.net;

public class DataClient {
	
	public static final String url = "http://stats.example/data";
	
}
