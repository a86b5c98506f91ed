/*
 * Loads the channel configuration from the asset cit_system.properties. It decrypts the content
 * with EncrypUtil.pkey, parses it as a JSON object, copies five string fields into a TCConfig and
 * passes the sc value to GameApi.updateChannelInfo. getConfig caches the result in a static field.
 */
package com.selvevik.game.api.tcity.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selvevik.game.api.GameApi;
import com.selvevik.game.api.util.EncrypUtil;
import com.selvevik.game.api.util.IOUtil;

import java.io.InputStream;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TCSdkConfig {

	private TCSdkConfig() {
	}

	private static TCConfig config;

	public static TCConfig initConfig(Context context) {
		try {
			InputStream is = context.getAssets().open("cit_system.properties");
			String content = IOUtil.inputStreamString(is);

			if (!TextUtils.isEmpty(content)) {
				String data = EncrypUtil.decrypt(EncrypUtil.pkey, content);
				JSONTokener jsonParser = new JSONTokener(data);
				JSONObject json = (JSONObject) jsonParser.nextValue();

				TCConfig config = new TCConfig();
				if (json != null) {
					// json.getString throws when a key is missing, and the catch turns that into a
					// null result, as it does for an empty asset or a decrypt or parse failure.
					config.setSc(json.getString("sc"));
					config.setSn(json.getString("sn"));
					config.setSr(json.getString("sr"));
					config.setAt(json.getString("at"));
					config.setIsChannelLandscape(json.getString("isChannelLandscape"));
					GameApi.updateChannelInfo(context, "galrara", json.getString("sc"));
				}
				return config;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static TCConfig getConfig(Context context) {
		// A null result is not cached, so each call retries loading until one succeeds.
		if (config == null) {
			config = initConfig(context);
		}
		return config;
	}

}
