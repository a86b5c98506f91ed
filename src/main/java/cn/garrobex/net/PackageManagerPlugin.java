/*
 * Reads this app's own package data, its versionName or a manifest meta-data value by key,
 * returning an empty string when the lookup fails.
 */
package cn.garrobex.net;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageManagerPlugin {
	public static String getAppVersion(Activity context)	{
		PackageManager manager = context.getPackageManager();
		// Stays empty if the package lookup throws; versionName itself may be null when the
		// manifest sets none.
		String ver = "";
		try 
		{
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			ver = info.versionName;
		}
		catch (PackageManager.NameNotFoundException e) 
		{
		}
		return ver;
	}
	public static String getMetaDataValue(Activity context, String key){
		PackageManager packageManager = context.getPackageManager() ;
		String strVal = "";
		try {
			ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if( null != info && null != info.metaData){
				// toString lets numeric or boolean meta-data be read as text, e.g. an integer 5
				// becomes "5".
				Object val = info.metaData.get(key);
				if(null == val)
					strVal = "";
				else
					strVal = val.toString();
			}
			else
				strVal = "";
		} catch (PackageManager.NameNotFoundException e) {
			strVal = "";
		}
		return strVal;
    }
}
