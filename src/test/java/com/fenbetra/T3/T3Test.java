package com.fenbetra.T3;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class T3Test {
	/** Android's log so far, a "tag: message" line each, oldest first. */
	static List<String> log() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			lines.add(item.tag + ": " + item.msg);
		}
		return lines;
	}

	@Test
	public void launchResumesAndOpensVoiceOnceNativeAudioRuns() throws Exception {
		ActivityController<Activity> t3 = Launch.start();
		List<String> log = log();

		assertTrue(t3.get() instanceof T3);
		assertTrue(log.stream().anyMatch(line -> line.matches("LifecycleMonitor: .*T3@.* in: RESUMED")));
		assertTrue(log.indexOf("cocos2dcpp: openVoice true") > log.indexOf("cocos2dcpp: nativeResume"));
		assertTrue(log.contains("TalkingData: setAccount 9774d56d682e549c"));
		assertTrue(log.contains("TalkingData: account 9774d56d682e549c accountType=REGISTERED"));
		ViewGroup content = t3.get().findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}
}
