/*
 * Hosts a Cocos2d-x game as an activity and connects it to the QYPay payment SDK and the
 * TalkingData analytics SDK. A payment request enters through the static openPay. The code is
 * looked up in a pay table built in onCreate, a charge request is logged, and QYPay.pay is called.
 * The result comes back to the game on the GL thread through NativeConnector.payCallback. For
 * audio, the QYPay init callback stores the music flag, and a handler task keeps reposting until
 * initAudio opens the gate, then forwards the flag once. The static methods depend on sm_instance,
 * which onCreate sets.
 */
package com.fenbetra.T3;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.qy.py.QYExitCallback;
import com.qy.py.QYInitCallback;
import com.qy.py.QYPay;
import com.qy.py.QYPayCallback;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class T3 extends Cocos2dxActivity {
	/**
	 * Set in onCreate. openPay dereferences it, so calling openPay before onCreate throws
	 * NullPointerException.
	 */
	private static T3 sm_instance = null;
	/**
	 * Becomes true only through initAudio, and stays true after that. m_runnable waits on it.
	 */
	private static boolean sm_isCanOpenVoice = false;
	/**
	 * Holds the music setting most recently reported by the QYPay init callback.
	 */
	private static boolean sm_isOpenVoice = false;

	private Handler m_handler = new Handler();
	// Reposts itself until the native side reports that audio is ready,
	// then forwards the music setting once.
	private Runnable m_runnable = new Runnable() {
		@Override
		public void run() {
			if (sm_isCanOpenVoice) {
				NativeConnector.openVoice(sm_isOpenVoice);
				m_handler.removeCallbacks(m_runnable);
			} else {
				m_handler.postDelayed(m_runnable, 0);
			}
		}
	};

	static {
		// Runs once when the class initializes, before any instance exists, so the native methods
		// can be resolved.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Stores the fixed price data for one pay code. No setters exist, so each entry is immutable
	 * once built.
	 */
	private static class PayInfo {
		private String m_payId = null;
		private String m_payTips = null;
		/**
		 * Reported as a CNY amount to onChargeRequest.
		 */
		private int m_payAmount = 0;
		private int m_payVirtualAmount = 0;
		private String m_payType = null;

		public PayInfo(String p_payId, String p_payTips, int p_payAmount,
				int p_payVirtualAmount, String p_payType) {
			m_payId = p_payId;
			m_payTips = p_payTips;
			m_payAmount = p_payAmount;
			m_payVirtualAmount = p_payVirtualAmount;
			m_payType = p_payType;
		}

		public String getPayId() {
			return m_payId;
		}

		public String getPayTips() {
			return m_payTips;
		}

		public int getPayAmount() {
			return m_payAmount;
		}

		public int getPayVirtualAmount() {
			return m_payVirtualAmount;
		}

		public String getPayType() {
			return m_payType;
		}
	}

	/**
	 * Pay code to price data. Because put overwrites, running onCreate again on a recreated
	 * activity just replaces the same 15 entries.
	 */
	private static Map<String, PayInfo> globalPayMaps = new HashMap<String, PayInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String payType = "Default";
		// For example, code "103" maps to tips "100D", 8 CNY and 110 virtual units.
		globalPayMaps.put("101", new PayInfo("101", "20D", 2, 20, payType));
		globalPayMaps.put("102", new PayInfo("102", "50D", 4, 50, payType));
		globalPayMaps.put("103", new PayInfo("103", "100D", 8, 110, payType));
		globalPayMaps.put("104", new PayInfo("104", "150D", 12, 170, payType));
		globalPayMaps.put("105", new PayInfo("105", "200D", 15, 220, payType));
		globalPayMaps.put("106", new PayInfo("106", "250D", 19, 280, payType));
		globalPayMaps.put("107", new PayInfo("107", "320D", 25, 380, payType));
		globalPayMaps.put("108", new PayInfo("108", "380D", 29, 450, payType));
		globalPayMaps.put("109", new PayInfo("109", "10000G", 1, 10000, payType));
		globalPayMaps.put("110", new PayInfo("110", "55000G", 5, 55000, payType));
		globalPayMaps.put("111", new PayInfo("111", "120000G", 10, 120000, payType));
		globalPayMaps.put("112", new PayInfo("112", "180000G", 15, 180000, payType));
		globalPayMaps.put("113", new PayInfo("113", "250000G", 20, 250000, payType));
		globalPayMaps.put("114", new PayInfo("114", "350000G", 28, 350000, payType));
		// The gift bag grants no virtual currency, so its charge request is logged with 0.
		globalPayMaps.put("115", new PayInfo("115", "GiftBag", 10, 0, payType));

		T3.sm_instance = this;

		// The callback stores the music flag and starts the m_runnable polling.
		QYPay.init(this, "1401", new QYInitCallback() {
			@Override
			public void isMusicOn(boolean isOn) {
				if (isOn) {
					Log.v("QYPay", "isMusic isOn = true");
				} else {
					Log.v("QYPay", "isMusic isOn = false");
				}

				sm_isOpenVoice = isOn;
				// The Handler was created on the thread that constructed the activity, so the task
				// runs on that thread's looper.
				m_handler.postDelayed(m_runnable, 0);
			}
		});

		TalkingDataGA.sPlatformType = 1;
		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "default");

		// The analytics account is keyed by the device id, so it stays the same across launches on
		// one device.
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA
				.getDeviceId(this));
		account.setLevel(0);
		account.setGameServer("default");
		account.setAccountName(TalkingDataGA.getDeviceId(this));
		account.setAccountType(TDGAAccount.AccountType.REGISTERED);
		account.setGender(TDGAAccount.Gender.MALE);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Arguments are red, green, blue, alpha, depth and stencil sizes: RGB565, no alpha, 16-bit
		// depth, 8-bit stencil.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		QYPay.onResume();
		TalkingDataGA.onResume(this);
		NativeConnector.nativeResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		QYPay.onPause();
		TalkingDataGA.onPause(this);
		NativeConnector.nativePause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QYPay.onDestroy();
	}

	/**
	 * Returns true for every key, so all key events are consumed, including keys the switch
	 * ignores.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The game stays paused while the exit prompt is shown. Both callbacks resume it.
			NativeConnector.nativePause();
			QYPay.exit(new QYExitCallback() {
				@Override
				public void exitConfirm() {
					NativeConnector.nativeResume();

					// The process is killed from a new thread after the native side has been
					// resumed.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					});
					thread.start();
				}

				@Override
				public void exitCancel() {
					NativeConnector.nativeResume();
				}

			});
			break;

		case KeyEvent.KEYCODE_VOLUME_UP:
			// Moves the volume one step from the value read above and shows the system volume UI.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume + 1, AudioManager.FLAG_SHOW_UI);
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume - 1, AudioManager.FLAG_SHOW_UI);
			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * Unknown codes are silently ignored: no SDK call is made and no payCallback is sent.
	 */
	public static void openPay(final String p_payCode) {
		sm_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (globalPayMaps.containsKey(p_payCode)) {
					// A fresh id links this charge request to its later onChargeSuccess.
					final String payUuid = UUIDGenerator.getUUID();
					final PayInfo payInfo = globalPayMaps.get(p_payCode);
					TDGAVirtualCurrency.onChargeRequest(payUuid,
							payInfo.getPayTips(), payInfo.getPayAmount(), "CNY",
							payInfo.getPayVirtualAmount(),
							payInfo.getPayType());
					QYPay.pay(p_payCode, new QYPayCallback() {
						@Override
						public void payResult(String paycode, int result) {
							// 0 means success. Any other result reports failure, and failures log
							// no analytics success.
							if (result == 0) {
								// The result is posted to the GL thread so payCallback runs where
								// the game logic runs.
								sm_instance.runOnGLThread(new Runnable() {
									@Override
									public void run() {
										TDGAVirtualCurrency
												.onChargeSuccess(payUuid);
										NativeConnector.payCallback(p_payCode,
												true);
									}
								});
							} else {
								Log.v("XNan", "pay fail");
								sm_instance.runOnGLThread(new Runnable() {
									@Override
									public void run() {
										NativeConnector.payCallback(p_payCode,
												false);
									}
								});
							}
						}
					});
				}
			}
		});
	}

	public static void tracePurchase(String p_name, int p_num, int p_price) {
		TDGAItem.onPurchase(p_name, p_num, p_price);
	}

	public static void talkingdataEvent(String p_evtId,
			Map<String, String> p_data) {
		TalkingDataGA.onEvent(p_evtId, p_data);
	}
	
	/**
	 * Opens the gate. The pending m_runnable forwards the music flag on its next run.
	 */
	public static void initAudio(){
		sm_isCanOpenVoice = true;
	}
}
