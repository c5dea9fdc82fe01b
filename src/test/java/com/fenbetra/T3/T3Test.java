/*
 * Robolectric tests that launch T3 through Launch.start and judge its behaviour from Android's
 * log. log() keeps only lines under TAGS. Each test counts those lines before an action and
 * compares what logSince returns afterwards. simOperator and metaData change the emulated device,
 * and the SIM must be set before launch because QYPayAgentMain picks its agent once, in init. The
 * stubs' log lines show which billing or analytics call was reached. The back-key tests click a
 * dialog button, then poll ShadowProcess to see whether the process was killed.
 */
package com.fenbetra.T3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.qy.py.QYPay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class T3Test {
	/**
	 * The Robolectric application, used by the helpers to reach the telephony, package and audio
	 * services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The tags that T3, its pay SDK and the stand-ins write under. */
	private static final Set<String> TAGS = Set.of("cocos2dcpp", "QYPay", "XNan", "TalkingData", "GameInterface",
			"Unipay", "cuUnit");

	/** Their lines of Android's log so far, a "tag: message" line each, oldest first. */
	private static List<String> log() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Other tags, such as LifecycleMonitor, are left out, so framework lines never shift
			// the indices used by logSince.
			if (TAGS.contains(item.tag)) {
				lines.add(item.tag + ": " + item.msg);
			}
		}
		return lines;
	}

	/** The log lines written since the log had {@code from} lines. */
	private static List<String> logSince(int from) {
		List<String> log = log();
		// Relies on filtered lines only being appended. After ShadowLog.clear, a from larger than
		// the new size makes subList throw.
		return log.subList(from, log.size());
	}

	private void simOperator(String operator) {
		// QYPayAgentMain reads this in init, so it must be set before Launch.start.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	private void metaData(String name, boolean value) {
		// Edits the shadow package manager's stored package info, which later meta-data reads by
		// the app are expected to see.
		ApplicationInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		// metaData is null when no meta-data is declared, so a bundle is made before the first
		// put.
		if (info.metaData == null) {
			info.metaData = new Bundle();
		}
		info.metaData.putBoolean(name, value);
	}

	private static void idle() {
		// Runs the main looper's due tasks, including work posted by the Cocos2dxActivity stub's
		// runOnGLThread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchResumesAndOpensVoiceOnceNativeAudioRuns() throws Exception {
		ActivityController<Activity> t3 = Launch.start();
		List<String> log = log();

		assertTrue(t3.get() instanceof T3);
		List<ShadowLog.LogItem> lifecycle = ShadowLog.getLogsForTag("LifecycleMonitor");
		// Robolectric records each lifecycle step under LifecycleMonitor, and the last step must
		// be this T3 reaching RESUMED.
		assertTrue(lifecycle.get(lifecycle.size() - 1).msg.matches(".*T3@.* in: RESUMED"));
		// indexOf gives -1 for a missing line, so a missing openVoice fails, and openVoice must
		// come after nativeResume.
		assertTrue(log.indexOf("cocos2dcpp: openVoice true") > log.indexOf("cocos2dcpp: nativeResume"));
		// The ANDROID_ID set in Launch.start becomes the TalkingData account.
		assertTrue(log.contains("TalkingData: setAccount 9774d56d682e549c"));
		assertTrue(log.contains("TalkingData: account 9774d56d682e549c accountType=REGISTERED"));
		ViewGroup content = t3.get().findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);

		// T3 calls QYPay.init in onCreate, so only a call from elsewhere is told to move it.
		assertEquals(0, ShadowToast.shownToastCount());
		QYPay.init(t3.get(), "1401", isOn -> {});
		// Lets posted work run before the latest toast is read.
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("onCreate"));
	}

	@Test
	public void lifecycleReachesPaySdkTalkingDataAndNativeCode() throws Exception {
		ActivityController<Activity> t3 = Launch.start();

		// Counting first makes logSince return only this step's lines, in order.
		int from = log().size();
		t3.pause();
		// Exact list: QYPay's record, then TalkingData, then native code, with nothing else
		// written.
		assertEquals(List.of("QYPay: opOnPause", "TalkingData: onPause T3", "cocos2dcpp: nativePause"), logSince(from));

		from = log().size();
		t3.resume();
		assertEquals(List.of("QYPay: opOnResume", "TalkingData: onResume T3", "cocos2dcpp: nativeResume"),
				logSince(from));

		from = log().size();
		t3.pause().stop().destroy();
		// Only containment is checked, so other lines from stop and destroy don't fail it.
		assertTrue(logSince(from).contains("QYPay: opOnDestroy"));
	}

	@Test
	public void lifecycleWithUnicomSimAlsoReachesUnicomSdk() throws Exception {
		// 46001 is one of the three codes QYPayAgentMain maps to QYPayAgentUNI.
		simOperator("46001");
		ActivityController<Activity> t3 = Launch.start();

		int from = log().size();
		t3.pause().resume();
		// These lines come from the Unicom Utils stub.
		assertTrue(logSince(from).containsAll(List.of("Unipay: onPause", "Unipay: onResume")));
	}

	/** Presses back on T3, then the dialog's button, and gives the log written meanwhile. */
	private List<String> exitWith(int button, String message) throws Exception {
		ActivityController<Activity> t3 = Launch.start();
		int from = log().size();
		// Calls onKeyDown directly, so only T3's own key handler runs.
		t3.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message tells which dialog opened: 退出游戏？ is the GameInterface stub's, and 确认退出吗？ is
		// the other one.
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		// Opening the dialog must pause native code and write nothing else yet.
		assertEquals(List.of("cocos2dcpp: nativePause"), logSince(from));
		dialog.getButton(button).performClick();
		idle();
		return logSince(from);
	}

	private static boolean killed() throws InterruptedException {
		// Polls up to 100 times at 20 ms, about 2 seconds in all, so a kill that happens after the
		// click still counts.
		for (int i = 0; i < 100 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
			Thread.sleep(20);
		}
		return ShadowProcess.wasKilled(Process.myPid());
	}

	@Test
	public void backKeyAsksToExitAndCancelGoesOn() throws Exception {
		// Cancel must resume native code and leave the process alive for the whole polling window.
		List<String> log = exitWith(AlertDialog.BUTTON_NEGATIVE, "确认退出吗？");
		assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(List.of("cocos2dcpp: nativePause", "cocos2dcpp: nativeResume"), log);
		assertFalse(killed());
	}

	@Test
	public void backKeyConfirmKillsTheProcess() throws Exception {
		assertEquals(List.of("cocos2dcpp: nativePause", "cocos2dcpp: nativeResume"),
				exitWith(AlertDialog.BUTTON_POSITIVE, "确认退出吗？"));
		assertTrue(killed());
	}

	@Test
	public void backKeyWithUnicomSimUsesTheSameDialog() throws Exception {
		simOperator("46001");
		// Even with upload on, a Unicom SIM keeps the 确认退出吗？ dialog rather than the GameInterface
		// stub's.
		metaData("upload", true);
		exitWith(AlertDialog.BUTTON_POSITIVE, "确认退出吗？");
		assertTrue(killed());
	}

	@Test
	public void backKeyWithUploadHandsExitToChinaMobile() throws Exception {
		// With no Unicom SIM set, upload makes exit open the GameInterface stub's dialog.
		metaData("upload", true);
		assertEquals(List.of("cocos2dcpp: nativePause", "cocos2dcpp: nativeResume"),
				exitWith(AlertDialog.BUTTON_NEGATIVE, "退出游戏？"));
		assertFalse(killed());
		// A second launch in the same test. The kill check above found none, so this one is new.
		exitWith(AlertDialog.BUTTON_POSITIVE, "退出游戏？");
		assertTrue(killed());
	}

	@Test
	public void volumeKeysMoveMusicVolumeAndOtherKeysAreSwallowed() throws Exception {
		Activity t3 = Launch.start().get();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starting at 5, one step up gives 6 and two steps down give 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		t3.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		t3.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		t3.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		int from = log().size();
		// Menu returns true but changes no volume, writes no log and opens no dialog.
		assertTrue(t3.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		idle();
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(Collections.emptyList(), logSince(from));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Opens pay code 101 and checks what TalkingData, the agent and native code receive. */
	private void payFailsForLackOfTable() throws Exception {
		Launch.start();
		int from = log().size();
		T3.openPay("101");
		idle();
		List<String> log = logSince(from);
		// The order id matches any 36-character UUID because it is random. The rest of the line
		// must match exactly.
		assertTrue(log.get(0).matches("TalkingData: onChargeRequest [-0-9a-f]{36} 20D 2 CNY 20 Default"));
		// Logged for a pay code missing from the agent's table, and the tables stay empty (see
		// QYPaySecurity).
		assertTrue(log.contains("QYPay: 未知的计费点"));
		// Native code hears false last. No onChargeSuccess is logged, so the TalkingData stub
		// keeps the request.
		assertEquals("cocos2dcpp: payCallback 101 false", log.get(log.size() - 1));
		assertFalse(log.stream().anyMatch(line -> line.contains("onChargeSuccess")));
	}

	@Test
	public void payOnChinaMobileReportsFailureToNativeCode() throws Exception {
		// No Unicom SIM is set, so this goes through QYPayAgentGameJd.
		payFailsForLackOfTable();
	}

	@Test
	public void payOnChinaUnicomReportsFailureToNativeCode() throws Exception {
		simOperator("46001");
		// Same outcome through QYPayAgentUNI.
		payFailsForLackOfTable();
	}

	@Test
	public void payWithUnknownCodeDoesNothing() throws Exception {
		Launch.start();
		int from = log().size();
		// 999 writes nothing, not even a TalkingData request.
		T3.openPay("999");
		idle();
		assertEquals(Collections.emptyList(), logSince(from));
	}

	@Test
	public void purchasesAndEventsReachTalkingData() throws Exception {
		Launch.start();
		int from = log().size();
		T3.tracePurchase("sword", 2, 30);
		T3.talkingdataEvent("level", Collections.singletonMap("stage", "3"));
		// The event map prints through its toString, giving {stage=3}.
		assertEquals(List.of("TalkingData: onPurchase sword number=2 price=30", "TalkingData: onEvent level {stage=3}"),
				logSince(from));
	}

	@Test
	public void paySdkAnswersItsQueries() throws Exception {
		Launch.start();
		// These answers come from QYPayAgentGameJd, since no Unicom SIM is set.
		assertTrue(QYPay.isMusicOn());
		assertEquals(QYPay.QYTipType.TIP_1, QYPay.getPayTipType());
		assertFalse(QYPay.getSpecificFunction(QYPay.QYSpecificFunction.TEL));
	}

	@Test
	public void showToastShowsUnlessClosedInManifest() throws Exception {
		Launch.start();
		QYPay.showToast("支付成功");
		idle();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

		// closeToast true suppresses the next toast, so the count stays 1.
		metaData("closeToast", true);
		QYPay.showToast("second");
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void unicomSimGetsTheUnicomAgentAndOthersChinaMobile() throws Exception {
		simOperator("46001");
		Launch.start();
		// QYPay writes this line only on the Unicom path.
		assertTrue(log().contains("QYPay: Utils init ok"));

		// Clears the first launch's lines, so counts taken before this point are no longer valid.
		ShadowLog.clear();
		// 46000 is not a Unicom code, so QYPayAgentGameJd is chosen and reaches the GameInterface
		// stub.
		simOperator("46000");
		Launch.start();
		assertTrue(log().contains("GameInterface: initializeApp"));
		assertFalse(log().contains("QYPay: Utils init ok"));
	}
}
