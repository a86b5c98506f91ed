package com.velvaTro.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrara.ppdmw.UE3JavaApp;
import com.galrara.ppdmw.Waits;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import stubserver.FileServer;
import stubserver.StubServers;

/** The launcher activity installs the game's resources from the stand-in file server. */
@RunWith(RobolectricTestRunner.class)
public class PingPongResourceDownloaderTest {
	private File served;

	@BeforeClass
	public static void servers() {
		StubServers.start();
	}

	@After
	public void noVersionAddress() {
		System.clearProperty(UE3JavaApp.VERSION_TXT_PROPERTY);
	}

	@Test
	public void launcherInstallsGameResources() throws Exception {
		served = Files.createTempDirectory("game-files").toFile();
		FileServer.root.set(served);
		// The app is 1.0 (versionCode 1): its files live under 1/PYGame/ETC.
		File set = new File(served, "1/PYGame/ETC");
		set.mkdirs();
		byte[] level = "level one".getBytes("UTF-8");
		byte[] map = "map bytes".getBytes("UTF-8");
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			// Stored, so the entry's size is in its header, where the second run's check reads it.
			ZipEntry entry = new ZipEntry("PYGame/ETC/map1.bin");
			CRC32 crc = new CRC32();
			crc.update(map);
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(map.length);
			entry.setCrc(crc.getValue());
			out.putNextEntry(entry);
			out.write(map);
		}
		Files.write(new File(set, "level.txt").toPath(), level);
		Files.write(new File(set, "pack.zip").toPath(), zip.toByteArray());
		Files.write(new File(set, "filelist.txt").toPath(), ("{\"count\":2,\"files\":[" + entry(set, "level.txt") + ","
				+ entry(set, "pack.zip") + "]}").getBytes("UTF-8"));
		System.setProperty(UE3JavaApp.VERSION_TXT_PROPERTY, "http://files.game.example/res/version.txt");

		// A minimum version above the app's stops before any file.
		version("1.0.1");
		assertEquals("failed updateRequired", result(start(true)));

		// A fresh install downloads both files, checks them and unpacks the zip. The app's major
		// part is above the minimum's, so its lower minor part needs no update.
		version("0.5.0");
		assertEquals("installed", result(start(true)));
		File root = new File(Environment.getExternalStorageDirectory(), "Android/Data/com.galrara.ppdmw");
		File installed = new File(root, "PYGame/ETC/level.txt");
		File unpacked = new File(root, "PYGame/ETC/map1.bin");
		assertEquals("level one", read(installed));
		assertEquals("map bytes", read(unpacked));
		assertTrue(new File(root, "zipped/pack.zip").isFile());

		// A second run finds every file good: nothing is written again.
		installed.setLastModified(1000000L);
		unpacked.setLastModified(1000000L);
		assertEquals("installed", result(start(true)));
		assertEquals(1000000L, installed.lastModified());
		assertEquals(1000000L, unpacked.lastModified());

		// A corrupted file is fetched again.
		Files.write(installed.toPath(), "broken".getBytes("UTF-8"));
		assertEquals("installed", result(start(true)));
		assertEquals("level one", read(installed));

		// Without WiFi a missing file asks first: yes downloads it.
		installed.delete();
		UE3JavaApp app = start(false);
		answer("You are not on WiFi. Download the game resources over mobile data?", DialogInterface.BUTTON_POSITIVE);
		assertEquals("installed", result(app));
		assertEquals("level one", read(installed));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// No ends the app.
		installed.delete();
		app = start(false);
		answer(null, DialogInterface.BUTTON_NEGATIVE);
		Waits.until(() -> ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(status(app).contains("process killed"));
		result(app);
	}

	private void version(String min) throws Exception {
		Files.write(new File(served, "version.txt").toPath(), ("{\"MinVersion\":\"" + min + "\",\"BinVersion\":\"1\","
				+ "\"GameResourceURL\":\"http://files.game.example/res/\",\"ApkURL\":\"http://files.game.example/res/ppdmw.apk\"}")
				.getBytes("UTF-8"));
	}

	private static String entry(File dir, String name) throws Exception {
		File file = new File(dir, name);
		return "[\"" + name + "\"," + file.length() + ",\"" + PingPongHttpDownload.GetMD5(file.getPath()) + "\"]";
	}

	private static UE3JavaApp start(boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		return Robolectric.buildActivity(UE3JavaApp.class).setup().get();
	}

	/** Waits for the no-WiFi question and answers it. */
	private static void answer(String message, int button) {
		Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (message != null) {
			assertEquals(message, shadowOf(dialog).getMessage().toString());
		}
		dialog.getButton(button).performClick();
	}

	/** What the screen ends with for the resources: "installed" or "failed <error code>". */
	private static String result(UE3JavaApp app) {
		Waits.until(() -> status(app).matches("(?s).*resources: (installed|failed).*"));
		String text = status(app);
		return text.substring(text.lastIndexOf("resources: ") + 11).split("\n")[0];
	}

	private static String status(UE3JavaApp app) {
		ViewGroup content = app.findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
