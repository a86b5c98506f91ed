package com.galrara.ppdmw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.selvevik.game.api.GameApi;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.IInitCallback;
import com.selvevik.game.api.connector.IUserListener;
import com.velvaTro.libs.PingPongResourceDownloader;

/**
 * Stand-in for the game engine's activity (not the engine itself): the members the game's Java code
 * calls on it, plus the game's part: GameApi init, the user listener and login, the lifecycle calls,
 * and the resource download (PingPongResourceDownloader) when the system property
 * {@value #VERSION_TXT_PROPERTY} holds a version.txt address. The screen is a text of what happened.
 */
public class UE3JavaApp extends Activity {
	public static final String VERSION_TXT_PROPERTY = "game.versionTxt";
	/** The resource set the engine asks for. */
	static final String GRAPHICS_TYPE = "ETC";

	private TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		status = new TextView(this);
		setContentView(status);
		GameApi.getInstance().onCreate(this, new IInitCallback() {
			@Override
			public void onFinished(LHResult result) {
				show("init: " + result.getCode());
				if (result.getCode() == 0) {
					GameApi.getInstance().setUserListener(UE3JavaApp.this, new IUserListener() {
						@Override
						public void onLogin(int code, LHUser user, Object cParams) {
							show("login: " + code + (user != null ? " " + user.getNickName() : ""));
						}

						@Override
						public void onLogout(int code, String msg, Object cParams) {
							show("logout: " + code + " " + msg);
						}
					});
					GameApi.getInstance().login(UE3JavaApp.this, null);
				}
			}
		}, null);
		String address = System.getProperty(VERSION_TXT_PROPERTY);
		if (address != null && address.length() > 0) {
			installResources(address);
		}
	}

	/** Runs InstallGameResources on its own thread, with the app's version and whether WiFi is up. */
	private void installResources(final String address) {
		final PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			show("resources: " + e);
			return;
		}
		NetworkInfo net = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean wifi = net != null && net.isConnected() && net.getType() == ConnectivityManager.TYPE_WIFI;
		final Handler handler = new Handler(Looper.getMainLooper());
		show("resources: checking " + address + (wifi ? "" : " (no WiFi)"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				PingPongResourceDownloader downloader = new PingPongResourceDownloader();
				boolean ok = downloader.InstallGameResources(UE3JavaApp.this, getPackageName(), GRAPHICS_TYPE, address,
						handler, info.versionName, info.versionCode, false, wifi);
				show("resources: " + (ok ? "installed" : "failed " + downloader.m_errorCode));
			}
		}, "InstallGameResources").start();
	}

	/** Adds a line to the screen's text, from any thread. */
	private void show(final String line) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				status.append(line + "\n");
			}
		});
	}

	/** Shows a question with two answers; callable from any thread. */
	public void ShowDefaultAlertDialogBoxOnMainThread(final String message, final String positive,
			final DialogInterface.OnClickListener onPositive, final String negative,
			final DialogInterface.OnClickListener onNegative, final DialogInterface.OnCancelListener onCancel) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(UE3JavaApp.this).setMessage(message).setPositiveButton(positive, onPositive)
						.setNegativeButton(negative, onNegative).setOnCancelListener(onCancel).show();
			}
		});
	}

	/** Ends the app's process. */
	public void SafeKillProcess() {
		show("process killed");
		Process.killProcess(Process.myPid());
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameApi.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameApi.getInstance().onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameApi.getInstance().onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GameApi.getInstance().onRestart(this);
	}

	@Override
	protected void onDestroy() {
		GameApi.getInstance().onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameApi.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameApi.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
