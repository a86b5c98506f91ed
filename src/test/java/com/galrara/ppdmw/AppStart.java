package com.galrara.ppdmw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

import stubserver.StubServers;

/**
 * The start (README): launches the app's launcher activity under Robolectric with the stand-in
 * servers up, follows the screens it opens and prints what each one shows. When the launcher
 * installs the game's resources, it prints the question the launcher asks, answers it with the
 * first button and waits for the install to end. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServers.start();
		// The device's storage, kept between starts, where the game's resources are installed.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "sdcard").toAbsolutePath());
		Activity activity = Robolectric.buildActivity(UE3JavaApp.class).setup().get();
		if (System.getProperty(UE3JavaApp.VERSION_TXT_PROPERTY) != null) {
			show(activity);
			TextView status = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
			Dialog[] answered = { null };
			Waits.until(() -> {
				AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
				if (question != null && question.isShowing() && question != answered[0]) {
					// The question is answered as a player would, with its first button.
					System.out.println("== question: " + shadowOf(question).getMessage() + " ["
							+ question.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
							+ question.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
					answered[0] = question;
					question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				}
				return status.getText().toString().matches("(?s).*resources: (installed|failed).*");
			});
		}
		for (int i = 0; activity != null && i < 5; i++) {
			Thread.sleep(1500);
			Waits.until(() -> true);
			show(activity);
			Intent next = shadowOf(activity).getNextStartedActivity();
			activity = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().toString();
			if (view instanceof EditText && shown.isEmpty() && text.getHint() != null) {
				shown = "[" + text.getHint() + "]";
			}
			if (!shown.trim().isEmpty()) {
				System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
