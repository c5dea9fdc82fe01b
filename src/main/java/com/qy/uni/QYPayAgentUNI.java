/*
 * Connects the QYPay agent calls to the Utils payment SDK. init loads the decrypted asset
 * "UNI/code" into the static codeMap, which maps game pay codes to an SDK code and a price. It
 * then only logs whether Utils reports itself initialised. onResume and onPause go to both
 * QYPayTool and Utils, while onDestroy goes only to QYPayTool. pay maps the SDK flags to statuses
 * on QYPay.qyPayCallback, and exit always shows a local confirm dialog.
 */
package com.qy.uni;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qy.agent.QYPaySecurity;
import com.qy.agent.QYPayTool;
import com.qy.py.QYPay;
import com.qy.py.QYPayAgent;
import com.unicom.dcLoader.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public class QYPayAgentUNI extends QYPayAgent {
	
	
	/**
	 * Filled only by initSecurityCode and shared across instances; a missing pay code gives status
	 * 1 without calling the SDK.
	 */
	private static HashMap<String, QYPayCodeUNI> codeMap = new HashMap<String, QYPayCodeUNI>();

	@Override
	public void init() {
		initSecurityCode(QYPay.qyContext);
		// Init failure is only logged; init still goes on to report the music setting.
		if(Utils.getInstances().isInit()){
			QYPayTool.log("Utils init ok");
		}else{
			QYPayTool.log("Utils init fail");
		}
		QYPay.InitCallback.isMusicOn(isMusicOn());
	}

	@Override
	public void onResume() {
		QYPayTool.opOnResume();
		Utils.getInstances().onResume(QYPay.qyContext);
	}

	@Override
	public void onPause() {
		QYPayTool.opOnPause();
		Utils.getInstances().onPause(QYPay.qyContext);
	}

	@Override
	public void onDestroy() {
		QYPayTool.opOnDestroy();
	}
	/**
	 * Its PayResult ignores every argument; pay passes its own listener for each call instead.
	 */
	public static Utils.UnipayPayResultListener payResultListener = new Utils.UnipayPayResultListener() {

		@Override
		public void PayResult(String code, int flag, int flag1, String error) {
		}
	};
	@Override
	public void pay(final String payCode) {
		QYPayTool.log("payCode="+payCode);
		// Final so the listener can read the price when the SDK calls back.
		final QYPayCodeUNI code = codeMap.get(payCode);
		if (code==null) {
			QYPay.qyPayCallback.payResult(payCode, 1);
			QYPayTool.log("未知的计费点");
		}else {
			Utils.getInstances().pay(QYPay.qyContext, code.getPayCode(), new Utils.UnipayPayResultListener() {
				@Override
				public void PayResult(String paycode, int flag, int flag2, String error) {
					// Flag 1 reports status 0, and flag 2 reports status 1 and appends the SDK
					// error, e.g. "p1#" + error. Flag 3, cancel, reports status 2 with
					// "#uni_cancel". Any other flag gives the caller no result.
					switch (flag) {
					case 1:
						QYPayTool.log("SUCCESS_SMS");
						QYPay.qyPayCallback.payResult(payCode, 0);
						QYPayTool.opBilling("UNIPayment",payCode, code.getPayValue(), true);
						break;
					case 2:
						QYPayTool.log("FAILED error="+error);
						QYPayTool.log("paycode="+paycode);
						QYPay.qyPayCallback.payResult(payCode, 1);
						QYPayTool.opBilling("UNIPayment",payCode+"#"+error, code.getPayValue(), false);
						break;
					case 3:
						QYPayTool.log("CANCEL");
						QYPay.qyPayCallback.payResult(payCode, 2);
						QYPayTool.opBilling("UNIPayment",payCode+"#uni_cancel", code.getPayValue(), false);
						break;

					default:
						break;
					}
				}
			});
		}
	}

	@Override
	public void exit() {
		// No SDK exit path here; with no ExitCallback set, confirming kills the process.
		AlertDialog.Builder builder = new AlertDialog.Builder(QYPay.qyContext);
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            	if (QYPay.ExitCallback!=null) {
            		QYPay.ExitCallback.exitConfirm();
            	}else {
            		android.os.Process.killProcess(android.os.Process.myPid());
				}
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (QYPay.ExitCallback!=null) {
                	QYPay.ExitCallback.exitCancel();
                }
            }
        });
        // Not cancelable, so the dialog closes only through its two buttons, each calling
        // ExitCallback when one is set.
        builder.setCancelable(false);
        builder.create().show();
	}
	
	@Override
	public boolean isMusicOn() {
		return true;
	}

	@Override
	public Integer getTipType() {
		return QYPay.QYTipType.TIP_1;
	}

	@Override
	public boolean getSpecificFunction(Integer spe) {
		return false;
	}
	/**
	 * Same format as the GameJd loader: space-stripped "key=value=value" lines. A line with fewer
	 * than three fields throws, and the loading stops there.
	 */
	private void initSecurityCode(Context context) {
		String fileName = "UNI" + File.separator + "code";
		try {
			InputStream fin=context.getResources().getAssets().open(fileName);
			// available() is used as the full length, and a single read fills the buffer.
			int length=fin.available();  
	        byte [] buffer=new byte[length];  
	        fin.read(buffer);
	        String filecontent=new String(buffer,"UTF-8"); 
	        fin.close(); 
	        
	        QYPaySecurity security = new QYPaySecurity();
	        byte [] bytes = filecontent.getBytes();
	        byte[] d = security.opDecryption(bytes);
	        String codes[] = new String(d).split("\n");
	        for(String code:codes)
	        {
	        	code = code.replace(" ", "");
	        	if(code.length() > 0){
	        		String codeitem[] = code.split("=");
	        		codeMap.put(codeitem[0], new QYPayCodeUNI(codeitem[1],codeitem[2]));
	        	}
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
