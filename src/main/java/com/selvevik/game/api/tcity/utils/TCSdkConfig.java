package com.selvevik.game.api.tcity.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selvevik.game.api.GameApi;
import com.selvevik.game.api.util.EncrypUtil;
import com.selvevik.game.api.util.IOUtil;

import java.io.InputStream;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the encrypted asset cit_system.properties. getConfig caches the parsed result.
 */
public class TCSdkConfig {

	private TCSdkConfig() {
	}

	private static TCConfig config;

	/**
	 * Returns null when the asset is missing, empty, or fails to decrypt or parse. Any missing key
	 * makes getString throw, so the whole config is lost instead of being partly filled.
	 */
	public static TCConfig initConfig(Context activity) {
		try {
			InputStream is = activity.getAssets().open("cit_system.properties");
			String content = IOUtil.inputStreamString(is);

			if (!TextUtils.isEmpty(content)) {
				String data = EncrypUtil.decrypt(EncrypUtil.pkey, content);
				JSONTokener jsonParser = new JSONTokener(data);
				JSONObject job = (JSONObject) jsonParser.nextValue();

				// This local shadows the static field. Only getConfig stores the result.
				TCConfig config = new TCConfig();
				if (job != null) {
					config.setSc(job.getString("sc"));
					config.setSn(job.getString("sn"));
					config.setSr(job.getString("sr"));
					config.setAt(job.getString("at"));
					config.setIsChannelLandscape(job.getString("isChannelLandscape"));
					GameApi.updateChannelInfo(activity, "galrara", job.getString("sc"));
				}
				return config;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static TCConfig getConfig(Context activity) {
		// A null result is not cached, so each call retries reading the asset until one succeeds.
		if (config == null) {
			config = initConfig(activity);
		}
		return config;
	}

}
