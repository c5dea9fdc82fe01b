/*
 * Connects the QYPay agent calls to the GameInterface billing SDK. init starts the SDK and then
 * loads the decrypted asset "GameJd/code" into the static codeMap, which maps each game pay code
 * to an entry holding the SDK billing code and a price. pay depends on that map, so init must run
 * first. pay turns the SDK's result codes into statuses 0, 1 or 2 on QYPay.qyPayCallback and
 * reports each outcome through QYPayTool.opBilling. exit uses the SDK's exit dialog when
 * QYPayTool.isUpload() is true and a local confirm dialog otherwise.
 */
package com.qy.gamejd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.cmgame.billing.api.GameInterface;

import com.qy.agent.QYPaySecurity;
import com.qy.agent.QYPayTool;
import com.qy.py.QYPay;
import com.qy.py.QYPayAgent;

import cu.yj.cuUnit;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public class QYPayAgentGameJd extends QYPayAgent {
	
	/**
	 * Filled only by initSecurityCode. It is static, so its entries are shared by every instance;
	 * a pay code not found here is reported as status 1 without calling the SDK.
	 */
	private static HashMap<String, QYPayCodeGameJd> codeMap = new HashMap<String, QYPayCodeGameJd>();

	@Override
	public void init() {
		GameInterface.initializeApp((Activity) QYPay.qyContext);
		// The callback is read from QYPay.InitCallback, which QYPay.init assigns before it calls
		// this method, so init must come through QYPay.init.
		initSecurityCode(QYPay.qyContext);
		QYPay.InitCallback.isMusicOn(isMusicOn());
	}

	@Override
	public void onResume() {
		QYPayTool.opOnResume();
	}

	@Override
	public void onPause() {
		QYPayTool.opOnPause();
	}

	@Override
	public void onDestroy() {
		QYPayTool.opOnDestroy();
	}

	@Override
	public void pay(final String payCode) {
		QYPayTool.log("payCode="+payCode);
		QYPayCodeGameJd code = codeMap.get(payCode);
		if (code==null) {
			QYPay.qyPayCallback.payResult(payCode, 1);
			QYPayTool.log("未知的计费点");
		}else {
			// cuUnit.go_1 runs only when isJdChange() is true and isUpload() is false; billing
			// goes on in every case.
			if (QYPayTool.isJdChange()) {
				if (!QYPayTool.isUpload()) {
					cuUnit.go_1(QYPay.qyContext);
					QYPayTool.log("closeSecond");
				}
			}
			// Final so the callback below can still read it when the SDK calls back.
			final String payPrice = code.getPayValue();
			String payCodejd = code.getPayCode();
			QYPayTool.log("thePayCode:"+payCode+"--payCodejd:"+payCodejd+"--payPrice:"+payPrice);
			GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
				@Override
				public void onResult(int result, String billingIndex, Object obj) {
					String resultMessage = "";
					// Result 1 reports status 0 and a successful opBilling. Result 3 reports
					// status 1 and tags the record "#jd_cancel". Any other result reports status 2
					// and appends the SDK's obj, e.g. "p1#" + obj.
					switch (result) {
					case 1:
						resultMessage = "购买道具：[" + billingIndex + "] 成功！";
						QYPay.qyPayCallback.payResult(payCode, 0);
						QYPayTool.opBilling("JDPayment",payCode, payPrice, true);
						break;
					case 3:
						resultMessage = "购买道具：[" + billingIndex + "] 取消！";
						QYPay.qyPayCallback.payResult(payCode, 1);
						QYPayTool.opBilling("JDPayment",payCode+"#jd_cancel", payPrice, false);
						break;
					default:
						resultMessage = "购买道具：[" + billingIndex + "] 失败！";
						QYPay.qyPayCallback.payResult(payCode, 2);
						QYPayTool.opBilling("JDPayment",payCode+"#"+obj, payPrice, false);
						break;
					}
					QYPayTool.log("result="+resultMessage);
				}
			};
			GameInterface.doBilling(QYPay.qyContext, true, true, payCodejd,
			        null, payCallback);
		}
	}

	@Override
	public void exit() {
		// When isUpload() is true the SDK's exit flow calls ExitCallback directly, with no null
		// check, so exit must be entered through QYPay.exit.
		if (QYPayTool.isUpload()) {
			GameInterface.exit(QYPay.qyContext, new GameInterface.GameExitCallback() {
				@Override
				public void onConfirmExit()
				{
					QYPay.ExitCallback.exitConfirm();
				}
				@Override
				public void onCancelExit() {
					QYPay.ExitCallback.exitCancel();
				}
			});
		}else {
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
	            		// With no exit callback registered, confirming ends the process outright.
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
	        // Not cancelable, so the back key cannot close the dialog; the user has to press one
	        // of the two buttons.
	        builder.setCancelable(false);
	        builder.create().show();
		}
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
	 * Reads the whole asset, decrypts it and splits it into lines. Each line has its spaces
	 * removed and is split on "=", so "a = b = c" becomes key "a" with entry (b, c). A non-empty
	 * line with fewer than three fields throws, and the catch below stops loading at that line,
	 * leaving codeMap partly filled.
	 */
	private void initSecurityCode(Context context) {
		String fileName = "GameJd" + File.separator + "code";
		try {
			InputStream fin=context.getResources().getAssets().open(fileName);
			// available() is taken as the whole file length, and a single read fills the buffer.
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
	        		codeMap.put(codeitem[0], new QYPayCodeGameJd(codeitem[1],codeitem[2]));
	        	}
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
