/*
 * Static entry point for the host app. init, pay, exit and the lifecycle methods store the
 * context, cpId and callbacks in public static fields and forward to qyPayAgent, a QYPayAgentMain.
 * Agents read those fields back, so each method assigns them before forwarding. init must run
 * first: it creates the Handler that showToast posts to and sets the context every agent uses.
 */
package com.qy.py;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import com.qy.agent.QYPayAgentMain;

public class QYPay {
	public static Handler handler;
	public static Context qyContext = null;
	public static QYPayCallback qyPayCallback=null;
	public static QYInitCallback InitCallback=null;
	public static QYExitCallback ExitCallback=null;
	public static String qyCpId=null;
	public static QYPayAgent qyPayAgent=new QYPayAgentMain();
	
	/**
	 * Values 0 to 9; an agent's getTipType returns one of them.
	 */
	public static class QYTipType{
		//计费提示类型
		public static final Integer TIP_1 = 0; 
		public static final Integer TIP_2 = 1;
		public static final Integer TIP_3 = 2;
		public static final Integer TIP_4 = 3;
		public static final Integer TIP_5 = 4;
		public static final Integer TIP_6 = 5;
		public static final Integer TIP_7 = 6;
		public static final Integer TIP_8 = 7;
		public static final Integer TIP_9 = 8;
		public static final Integer TIP_10= 9;
	}
	/**
	 * 特殊功能标志，每个值占一位
	 */
	public static class QYSpecificFunction{
		/**
		 * Each flag is a separate bit, so flags combine with OR and test with AND; e.g. TEL |
		 * SPE_2 = 0x05.
		 */
		public static final Integer TEL = 0x01;
		public static final Integer SPE_1 = 0x02;
		public static final Integer SPE_2 = 0x04;
		public static final Integer SPE_3 = 0x08;
		public static final Integer SPE_4 = 0x10;
		public static final Integer SPE_5 = 0x20;
		public static final Integer SPE_6 = 0x40;
		public static final Integer SPE_7 = 0x80;
		public static final Integer SPE_8 = 0x100;
		public static final Integer SPE_9 = 0x200;
		public static final Integer SPE_10 = 0x400;
	}
	
	/**
	 * Reads the boolean manifest meta-data "closeToast". If the lookup fails or the key is absent,
	 * the empty catch leaves the flag false and the toast is shown.
	 */
	public static void showToast(String msg) {
		boolean closeToast = false;
		ApplicationInfo info =null;
		try {
			info =qyContext.getPackageManager().getApplicationInfo(qyContext.getPackageName(),PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			closeToast = info.metaData.getBoolean("closeToast");
		} catch (Exception e) {
		}
		if (!closeToast) {
			final String sToast_Msg=String.valueOf(msg);
			// Posted through handler so the toast runs on the thread that called init; calling
			// this before init fails because handler is still null.
			handler.post(new Runnable() {
			    public void run() {
			    	Toast.makeText(qyContext, sToast_Msg, Toast.LENGTH_LONG).show();  
			    }
			});  
		}
	}
	public static void init(Context context, String cpId,QYInitCallback qyInitCallback) {
		InitCallback = qyInitCallback;
		qyContext=context;
		qyCpId=cpId;
		// Bound to the calling thread's Looper, so init must be called on a thread that has one.
		handler = new Handler();
		// Fields are set before this call because the agent's init reads qyContext and
		// InitCallback.
		qyPayAgent.init();
		
		// Finds this method's own frame in a fresh stack trace; the next frame is the caller. A
		// toast warns when the caller is not onCreate, and the scan stops after the first match.
		Throwable ex =new Throwable(); 
		StackTraceElement[] stackElements = ex.getStackTrace();   
        if (stackElements != null) {  
            for (int i = 0; i < stackElements.length; i++) {  
        		if("com.qy.py.QYPay.init".equals(stackElements[i].getClassName() + "." + stackElements[i].getMethodName())){
        			if(!"onCreate".equals(stackElements[++i].getMethodName())){
        				showToast("请将 com.qy.py.QYPay.init(Context context, String cpId) 方法 接入"
        						+ "入口Activity的onCreate方法内。");
        			}
        			return;
        		}
            }  
        }
	}
	public static void onResume(){
		qyPayAgent.onResume();
	}
	public static void onPause(){
		qyPayAgent.onPause();
	}
	public static void onDestroy(){
		qyPayAgent.onDestroy();
	}
	public static boolean isMusicOn() {
		return qyPayAgent.isMusicOn();
	}
	public static void exit(QYExitCallback qyExitCallback) {
		ExitCallback = qyExitCallback;
		qyPayAgent.exit();
	}
	public static void pay(String payCode,QYPayCallback callback) {
		// Stored before forwarding because the agent reports results through this static field.
		qyPayCallback=callback;
		qyPayAgent.pay(payCode);
	}
	public static Integer getPayTipType() {
		return qyPayAgent.getTipType();
	}
	public static boolean getSpecificFunction(int spe) {
		return qyPayAgent.getSpecificFunction(spe);
	}
}
