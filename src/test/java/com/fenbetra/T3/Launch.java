package com.fenbetra.T3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts T3 the way Android does: the manifest's launcher activity, created and resumed, with
 * Android's log printed. Run with {@code mvn -q test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		start();
	}

	/** Launches the manifest's launcher activity to resumed and runs the main looper's due work. */
	@SuppressWarnings("unchecked")
	static ActivityController<Activity> start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A device always has an ANDROID_ID (TalkingData's device id); Robolectric's has none.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}
}
