/*
 * Hosts the Unity player inside a NativeActivity and gives Unity script public methods for
 * payment, community login, analytics, server messages and the exit dialog. onCreate builds the
 * player and then calls initPay, which sets the static context, Handler and Payment instance that
 * most other methods read, so those methods must not run before onCreate. Calls from Unity usually
 * post their work onto mHandler, which initPay creates on the main thread, so toasts, dialogs and
 * UnitySendMessage run there. The payment entry points share a 5 second throttle on payTime and
 * store the Unity callback target in instance fields that the later result callback reads.
 * Lifecycle and input events are passed on to the Unity player and the analytics services.
 */
package com.jallatro.tinytroopers2;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.AutoThink.sdk.helper.Auto_WindowHelper;
import com.AutoThink.sdk.sdk_interface.AUTOTHINK;
import com.AutoThink.sdk.sdk_interface.AUTOTHINK_CALLBACK;
import com.AutoThink.sdk.utils.AUTODEBUG;
import com.baidu.mobstat.StatService;
import com.pxiaoao.util.PubUtil;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.jallatro.callback.GameBridge;
import com.jallatro.client.MessageManager;
import com.jallatro.pay.Payment;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.util.CheckMd5;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.pay.util.update.UpdateGame;

import cn.cmgame.billing.api.GameInterface;

public class UnityPlayerNativeActivity extends NativeActivity {
	protected UnityPlayer mUnityPlayer;
	/**
	 * Set in onCreate; the static onPayCancel reads Pay_ProductType through it.
	 */
	public static UnityPlayerNativeActivity s_Activity = null;
	/**
	 * Null until initPay runs; onPause, onResume and setEvent check for null before using it.
	 */
	static Activity mContext = null;
	/**
	 * Time in milliseconds of the last exit prompt that exitGame accepted; starts at 0, so the
	 * first call always passes.
	 */
	public static long iseixtTime;

	public static boolean showPayNotice = true;
	/**
	 * Created by initPay; getAppid returns its default id while this is still null.
	 */
	static Payment payment;
	static Handler mHandler;
	/**
	 * Passed as the first argument of every pay request and incremented on the handler thread each
	 * time.
	 */
	static int payNumber = 0;
	/**
	 * Time of the last payment whose result code was 0. It starts at 0, so the first request is
	 * never throttled. After a success at time t, a request at t+4000 is refused (4000 <= 5000)
	 * and one at t+6000 goes through.
	 */
	static long payTime;

	public static String apikey = "YOUR_API_KEY"; // 应用标识
	public static String vsersion = "2.0.0";
	/**
	 * Stays -1 until InitCommunityState runs, which sets it to 0 or -1.
	 */
	public static int isOpenCommunity = -1;
	/**
	 * App ids for which InitCommunityState closes the community; each is compared with getAppid's
	 * result.
	 */
	public static String[] communityClose = {"9069", "9070", "9071", "9072", "9047", "9049", "9144", "9145", "9146", "9147", "9148", "9149", "9150", "9151", "9152", "9153", "9156","9157","9163","9164","9165","9166","9167","9172","9174","9175","9176","9177","9178","9179","9180","9188"};
	/**
	 * getAPPMD5 replaces this with the package signature; it keeps its old value when getSignature
	 * returns null.
	 */
	public static String MD5key = "null";
	private boolean hasLargePayimage = true; // 是否有大图
	/**
	 * Each pay method writes this pair before it posts its request. The result callback reads the
	 * pair when it fires, so it reports to the target stored most recently.
	 */
	public String mUnityCallBackGameObjectName;
	public String mUnityCallBackGameObjectMethodName;
	private String CallBackObj = "";
	private String CallBackMethod = "";

	/**
	 * Stored by the public showPaySDK so the posted overload and onPayCancel can read them later.
	 */
	String Pay_xo = "";
	int Pay_rmb = 0;
	String Pay_ProductType = "";
	private String Pay_Tips = "";

	UpdateGame uGame;
	public boolean unityExit = true;

	/**
	 * getSystemDate returns this once it is positive; while it is 0 that method asks the server
	 * instead.
	 */
	public long DateTime = 0;



	/**
	 * The url argument is not read; a fixed page opens on the handler thread, and 0 is returned
	 * before it has opened.
	 */
	public int Disclaimer(String url) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.v("hc", "用户协议");
				com.autothink.comfirm.AUTOTHINK.OpenUrlInView(mContext,
						"http://support.example/disclaimer.jsp");
			}
		});

		return 0;
	}

	/**
	 * Same as Disclaimer, with a different fixed page; the argument is not read.
	 */
	public int Jiazhang(String url) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.v("hc", "未成年人监护工程");
				com.autothink.comfirm.AUTOTHINK.OpenUrlInView(mContext,
						"http://support.example/jiazhang.jsp");
			}
		});
		return 0;
	}
	/**
	 * The name argument is not read; the confirm activity starts on the handler thread.
	 */
	public int RealName(String name) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.v("hc", "实名认证");
				com.autothink.comfirm.AUTOTHINK.EnterComfirmActvity(mContext);
			}
		});
		return 0;
	}

	/**
	 * The callback is registered before loginAUTOTHINK is called, so the login outcome reaches it.
	 * Only a failed login and the no-login case show a tip; success and info updates do nothing
	 * here.
	 */
	public void CommunityLogin() {
		AUTOTHINK.addCallback(getApplicationContext(), new AUTOTHINK_CALLBACK() {
			@Override
			public void onLoginAUTOTHINKFail() {
				Auto_WindowHelper.outSideShowTips(getApplicationContext(), "登录失败");
			}

			@Override
			public void onLoginAUTOTHINKSucceed(String info) {
			}

			@Override
			public void onOpenAUTOTHINKWithNoLogin() {
				Auto_WindowHelper.outSideShowTips(getApplicationContext(), "没有登录");
			}

			@Override
			public void onRedBGReceive(String info) {
				AUTODEBUG.w("红包", info);
			}

			@Override
			public void onUpdateAUTOTHINKUserInfo(String info) {
			}

			@Override
			public void onUpdateAUTOTHINKUserInfoFail() {
				System.out.println("Dev::updateInfoFail...............");
			}
		});
		AUTOTHINK.loginAUTOTHINK(this, "YOUR_AUTOTHINK_APP_ID");
	}



	/**
	 * Reads this package's versionCode through mContext, so initPay must have run first; returns 0
	 * if the lookup throws. The argument is not read.
	 */
	public int getVserionCode(String b) {
		PackageManager manager = mContext.getPackageManager();
		int code = 0;
		try {
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
					0);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} // 版本号

		return code;
	}

	/**
	 * As getVserionCode, but returns versionName, or "" if the lookup throws.
	 */
	public String getVserionName(String b) {
		PackageManager manager = mContext.getPackageManager();
		String name = "";
		try {
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
					0);
			name = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} // 版本号

		return name;
	}

	/**
	 * With a network, the GameBridge instance is bound to this activity before exchangeCode is
	 * called. Without one, only a toast is shown and nothing is sent.
	 */
	public void sendChangeCode(String code) {
		if (PubUtil.IsHaveInternet(UnityPlayerNativeActivity.this)){
			//有网络		
			GameBridge.getInstance(this);
			GameBridge.exchangeCode(code);
		}else{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "网络未连接，请打开网络后重试", Toast.LENGTH_SHORT)
							.show();
					
				}
			});
			
		}
	}

	/**
	 * On success the prize name is sent to onSendPresents first, and only then is the dialog
	 * closed, both through the handler. On failure msg is shown as a toast and Unity gets no
	 * message.
	 */
	public void getChangeCodeResult(final String prizeName, final boolean isSuc,
			final String msg) {

		if (isSuc) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					UnityPlayer.UnitySendMessage("MMSDK", "onSendPresents", prizeName);
					UnityPlayer.UnitySendMessage("MMSDK", "closeChangeCodeDlg", "");
				}
			});

		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			});

		}
	}

	/**
	 * Posted so the toast is created on the main-thread handler rather than on the caller's
	 * thread.
	 */
	public int pushToast(final String b) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				System.out.println("> 33333333333:" + b);
				Toast.makeText(mContext, b, Toast.LENGTH_SHORT).show();
			}
		});
		return 0;
	}

	/**
	 * Posting keeps the message ordered with the other handler work in this class.
	 */
	public void sendMessageToU3d(final String objectName, final String methodName, final String result) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.v("sendMessageToU3d", result);
				UnityPlayer.UnitySendMessage(objectName,methodName, result);
			}
		});
	}

	/**
	 * Calls less than 2000 ms after the last accepted one are ignored. For example, an accepted
	 * call at 10000 ignores one at 11500 but accepts one at 12000, since 12000 - 10000 >= 2000.
	 * Returns 0 either way.
	 */
	public int exitGame(String b) {

		if (System.currentTimeMillis() - iseixtTime >= 2000) {

			iseixtTime = System.currentTimeMillis();

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// GameInterface is initialized only when getIMSI does not return 1, before the
					// exit dialog is shown.
					if (PubUtils.getIMSI(mContext) != 1) {
						GameInterface.initializeApp(mContext);
					}

					GameInterface.exit(mContext, new GameInterface.GameExitCallback() {
						@Override
						public void onConfirmExit() {
							System.exit(0);
							android.os.Process.killProcess(android.os.Process.myPid());
						}

						@Override
						public void onCancelExit() {
						}
					});
				}
			});
		}
		return 0;
	}

	public void InitCommunityState(){
		// The community is open unless the app id is in communityClose.
		isOpenCommunity = 0;
		// The loop does not stop at the first match; an entry whose comparison throws is treated
		// as no match. Before initPay, getAppid returns "1000", which is not in the list.
		for(int i=0;i<communityClose.length;i++){
			try{
				if(getAppid("").equals(communityClose[i])){
					isOpenCommunity=-1;
				}

			}catch(Exception e){

			}
		}
	}

	/**
	 * exitGame treats a result of 1 as a special case, and showPaySDK treats 0 as one.
	 */
	public int getImsi(String b) {
		return PubUtils.getIMSI(UnityPlayerNativeActivity.this);
	}

	/**
	 * Returns "1000" until initPay has created payment; after that it returns Payment.getAppid().
	 * The argument is not read.
	 */
	public String getAppid(String b) {
		String id = "1000";
		if (payment != null) {
			id = Payment.getAppid();
		}
		return id;
	}


	public void getAPPMD5(Context c) {
		CheckMd5 checkMd5 = new CheckMd5();
		String md5 = checkMd5.getSignature(c);
		if (md5 != null)
			MD5key = md5;
	}


	public String getGamePackageName(String b) {
		return this.getPackageName();
	}

	/**
	 * Asks the PayConfig instance tied to this activity for its value each time it is called.
	 */
	public int getPayConfig() {
		return PayConfig.getInstance(UnityPlayerNativeActivity.this)
				.getPayConfig();
	}

	/**
	 * The order matters. payment must exist before onLoginEvent, because that call sends
	 * getAppid's result, which would be the default "1000" without it. mContext must be set before
	 * PayConfig.init reads the IMSI and app id through it. onCreate passes -1 as childnumber.
	 */
	public void initPay(Activity act, int childnumber) {
		mContext = act;
		mHandler = new Handler();
		payment = Payment.getInstance(mContext, childnumber);
		uGame = new UpdateGame(this);
		onLoginEvent(this);
		// 设置精确付费信息
		PayConfig.getInstance(mContext).init(
				PubUtils.getIMSI(UnityPlayerNativeActivity.mContext),
				PubUtils.getAppID(UnityPlayerNativeActivity.mContext));

	}
	
	/**
	 * Opens the community only when isOpenCommunity is 0. It always returns an empty string, and
	 * title is not read.
	 */
	public String ShowCommunity(String title){
		String communID = "";
		if(isOpenCommunity == 0){
			
			AUTOTHINK.openAUTOTHINK(this);
			System.out.print("===============================================================社区登陆成功");
		}else{
			System.out.print("===============================================================官网包 关闭社区");
		}
		return communID;
		
	}

	/**
	 * Returns 0 whether the request is refused, fails or is sent; the outcome reaches Unity only
	 * through the callback message.
	 */
	public int showPayChooseSDK(String gameObjectName,
			String gameMethodName, String xo, int rmb, String ProductType) {
		System.out.println("rmb=" + rmb);
		try {
			// Throttle: a request within 5000 ms of the last success shows a toast and sends
			// onPayCancel, both from the handler. If the check throws, onPayCancel is called
			// directly.
			if(System.currentTimeMillis() - payTime <= 5000){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "亲，您的操作太频繁啦~~~",
								Toast.LENGTH_SHORT).show();
						onPayCancel();
					}
				});
				return 0;
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
				onPayCancel();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			return 0;
		}
		
		
		try {
			mUnityCallBackGameObjectName = gameObjectName;
			mUnityCallBackGameObjectMethodName = gameMethodName;
			
			final String productType = ProductType;
			// The order id is the product type followed by the current milliseconds, for example
			// "VIP" with 123456 gives "VIP123456". The same id is used for the success record.
			final String orderId = productType + System.currentTimeMillis();
			final String payXo = xo;
			final int rmbPayment = rmb;

			if(useTalkingdata()){
			// rmb is in hundredths, and integer division drops the remainder: 650 is reported as
			// 6.
			TDGAVirtualCurrency.onChargeRequest(orderId, productType,
					rmbPayment / 100, "CNY", 0, "SMS");}

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					UpdateGame.getBuyType();
					payment.payByChooseDialog(payNumber++, rmbPayment,
							productType, payXo, true, true, false,
							new PayCallback() {
								@Override
								public void payResult(int payType,
										int resultCode, String message, String name,
										String price) {
									// 付费结果处理
									Log.v("", "succ==" + payType + "," + "="
											+ resultCode + "," + "=" + message
											+ "," +

											"=" + mUnityCallBackGameObjectName
											+ "," + "="
											+ mUnityCallBackGameObjectMethodName);

									// Only code 0 restarts the throttle and records success. Every
									// result is sent to Unity as code|message, for example "0|ok".
									if (resultCode == 0) {
										payTime = System.currentTimeMillis();
										
										
										if(useTalkingdata()){
											TDGAVirtualCurrency
													.onChargeSuccess(orderId);
										}
									}

									UnityPlayer.UnitySendMessage(
											mUnityCallBackGameObjectName,
											mUnityCallBackGameObjectMethodName,
											resultCode + "|" + message);
								}

								@Override
								public void payCardResult(String cardNumber,
										String cardPassword, int amount, int resultCode,
										String message) {

								}

							});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Stores all arguments in fields, then posts the choice of channel onto the handler;
	 * isMoneyShort is passed through the closure instead.
	 */
	public int showPaySDK(String gameObjectName, String methodName, String xo,
			int rmb, String ProductType, String tips, final boolean isMoneyShort) {
		mUnityCallBackGameObjectName = gameObjectName;
		mUnityCallBackGameObjectMethodName = methodName;
		Pay_xo = xo;
		Pay_rmb = rmb;
		Pay_ProductType = ProductType;
		Pay_Tips = tips;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				showPaySDK(isMoneyShort);
			}
		});
		return 0;
	}

	/**
	 * Nothing happens when no callback object name is stored.
	 */
	final int showPaySDK(boolean isMoneyShort) {

		if (!mUnityCallBackGameObjectName.equals("")) {

			PayConfig paycfg = PayConfig.getInstance(UnityPlayerNativeActivity.this);
			paycfg.getPayConfig();
			boolean isSmallAmount = false;
			// Amounts up to 3000 count as small: 3000 is small and 3001 is not.
			if (Pay_rmb > 3000) {
				isSmallAmount = false;
			} else {
				isSmallAmount = true;
			}

			// When money is not short, a small amount goes to the choose dialog if getIMSI is 0 or
			// the buy type is 2 or 3, and otherwise to SMS. A large amount always goes to the
			// choose dialog.
			if (!isMoneyShort) {
				if (isSmallAmount) {
					if (PubUtils.getIMSI(UnityPlayerNativeActivity.mContext) == 0||UpdateGame.getBuyType() == 2 || UpdateGame.getBuyType() == 3) {
						showPayChooseSDK(mUnityCallBackGameObjectName,
								mUnityCallBackGameObjectMethodName, Pay_xo, Pay_rmb,
								Pay_ProductType);
					} else {
						showPaySDK_SMS(mUnityCallBackGameObjectName,
								mUnityCallBackGameObjectMethodName, Pay_xo, Pay_rmb,
								Pay_ProductType);
					}
				} else {
					showPayChooseSDK(mUnityCallBackGameObjectName,
							mUnityCallBackGameObjectMethodName, Pay_xo, Pay_rmb,
							Pay_ProductType);
				}
			} else {
				// When money is short, the player picks a channel; each choice forwards the stored
				// fields to the matching pay method.
				JallatroPay_select m_select = new JallatroPay_select(this,
						isSmallAmount, true, true) {
					@Override
					protected void onBuy_SMS() {
						showPaySDK_SMS(mUnityCallBackGameObjectName,
								mUnityCallBackGameObjectMethodName, Pay_xo, Pay_rmb,
								Pay_ProductType);
					}

					@Override
					protected void onBuy_Alipay() {
						showPaySDK4Alipay(mUnityCallBackGameObjectName,
								mUnityCallBackGameObjectMethodName, Pay_xo, Pay_rmb,
								Pay_ProductType);
					}

					@Override
					protected void onBuy_WeiChat() {
						showPaySDKWeixin(mUnityCallBackGameObjectName,
								mUnityCallBackGameObjectMethodName, Pay_xo, Pay_rmb,
								Pay_ProductType);
					}
				};
				m_select.setTips(Pay_Tips);
				m_select.show();
			}

		}
		return 0;
	}

	/**
	 * Same throttle and result handling as showPayChooseSDK, with the analytics channel "Alipay".
	 * The callback target is stored only after the throttle check passes.
	 */
	public int showPaySDK4Alipay(String gameObjectName, String gameMethodName,
			String xo, int rmb, String ProductType) {
		System.out.println("rmb=" + rmb);
		try {
			if(System.currentTimeMillis() - payTime <= 5000){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "亲，您的操作太频繁啦~~~",
								Toast.LENGTH_SHORT).show();
						onPayCancel();
					}
				});
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			onPayCancel();
			return 0;
		}
		
		
		final String productType = ProductType;
		final String orderId = productType + System.currentTimeMillis();
		final String payXo = xo;
		final int rmbPayment = rmb;
		if(useTalkingdata()){
		TDGAVirtualCurrency.onChargeRequest(orderId, productType,
				rmbPayment / 100, "CNY", 0, "Alipay");}

		mUnityCallBackGameObjectName = gameObjectName;
		mUnityCallBackGameObjectMethodName = gameMethodName;

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				payment.payByAlipay(payNumber++, rmbPayment, productType, // 3000 rmb = 30 元
						payXo, new PayCallback() {
							@Override
							public void payResult(int payType,
									int resultCode, String message, String name,
									String price) {
								// 付费结果处理
								Log.v("", "succ==" + payType + "," + "="
										+ resultCode + "," + "=" + message + ","
										+

										"=" + mUnityCallBackGameObjectName
										+ "," + "="
										+ mUnityCallBackGameObjectMethodName);

								if (resultCode == 0) {
									payTime = System.currentTimeMillis();
									
									if(useTalkingdata()){
										TDGAVirtualCurrency
												.onChargeSuccess(orderId);
									}
								}

								UnityPlayer.UnitySendMessage(mUnityCallBackGameObjectName,
										mUnityCallBackGameObjectMethodName,
										resultCode + "|" + message);
							}

							@Override
							public void payCardResult(String cardNumber,
									String cardPassword, int amount, int resultCode,
									String message) {

							}

						});
			}
		});
		return 0;
	}

	/**
	 * 短信计费
	 * 
	 * @param gameObjectName
	 *            调用完成后，回调的函数所在的继承MonoBehaviour的类的名字
	 * @param gameMethodName
	 *            调用完成后，回调的函数名字
	 * @param xo
	 *            几份xo
	 * @param rmb
	 *            多少钱的，如30元就填3000
	 * @param ProductType
	 *            订单号的前缀
	 */
	final int showPaySDK_SMS(String gameObjectName, String gameMethodName,
			String xo, int rmb, String ProductType) {
		System.out.println("rmb=" + rmb);
		try {
			// A refused request leaves the callback target stored by the previous request
			// unchanged, because the fields are written only after this check.
			if(System.currentTimeMillis() - payTime <= 5000){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "亲，您的操作太频繁啦~~~",
								Toast.LENGTH_SHORT).show();
						onPayCancel();
					}
				});
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			onPayCancel();
			return 0;
		}
		
		mUnityCallBackGameObjectName = gameObjectName;
		mUnityCallBackGameObjectMethodName = gameMethodName;

		final String productType = ProductType;
		final String orderId = productType + System.currentTimeMillis();
		final String payXo = xo;
		final int rmbPayment = rmb;
		if(useTalkingdata()){
		TDGAVirtualCurrency.onChargeRequest(orderId, productType,
				rmbPayment / 100, "CNY", 0, "SMS");}
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Sends the SMS charge through Payment.pay; the result is handled the same way as
				// in the other pay methods.
				payment.pay(payNumber++, rmbPayment, productType, payXo,
						new PayCallback() {
							@Override
							public void payResult(int payType,
									int resultCode, String message, String name,
									String price) {
								// 付费结果处理
								Log.v("", "succ==" + payType + "," + "="
										+ resultCode + "," + "=" + message + ","
										+

										"=" + mUnityCallBackGameObjectName
										+ "," + "="
										+ mUnityCallBackGameObjectMethodName);

								if (resultCode == 0) {
									payTime = System.currentTimeMillis();
									if(useTalkingdata()){
										TDGAVirtualCurrency
												.onChargeSuccess(orderId);
									}
								}

								UnityPlayer.UnitySendMessage(mUnityCallBackGameObjectName,
										mUnityCallBackGameObjectMethodName,
										resultCode + "|" + message);
							}

							@Override
							public void payCardResult(String cardNumber,
									String cardPassword, int amount, int resultCode,
									String message) {

							}
						});
			}
		});
		return 0;
	}
	
	/**
	 * Same pattern as showPaySDK4Alipay, paying through payByWeiXin and recording the channel as
	 * "Weichat".
	 */
	public int showPaySDKWeixin(String gameObjectName, String gameMethodName,
			String xo, int rmb, String ProductType) {
		System.out.println("rmb=" + rmb);
		try {
			if(System.currentTimeMillis() - payTime <= 5000){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "亲，您的操作太频繁啦~~~",
								Toast.LENGTH_SHORT).show();
						onPayCancel();
					}
				});
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			onPayCancel();
			return 0;
		}

		final String productType = ProductType;
		final String orderId = productType + System.currentTimeMillis();
		final String payXo = xo;
		final int rmbPayment = rmb;
		if(useTalkingdata()){
		TDGAVirtualCurrency.onChargeRequest(orderId, productType,
				rmbPayment / 100, "CNY", 0, "Weichat");}

		mUnityCallBackGameObjectName = gameObjectName;
		mUnityCallBackGameObjectMethodName = gameMethodName;
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				payment.payByWeiXin(payNumber++, rmbPayment, productType, payXo,
						new PayCallback() {
							@Override
							public void payResult(int payType,
									int resultCode, String message, String name,
									String price) {
								// 付费结果处理
								Log.v("", "succ==" + payType + "," + "="
										+ resultCode + "," + "=" + message + ","
										+

										"=" + mUnityCallBackGameObjectName
										+ "," + "="
										+ mUnityCallBackGameObjectMethodName);

								if (resultCode == 0) {
									payTime = System.currentTimeMillis();
									if(useTalkingdata()){
										TDGAVirtualCurrency
												.onChargeSuccess(orderId);
									}
								}

								UnityPlayer.UnitySendMessage(mUnityCallBackGameObjectName,
										mUnityCallBackGameObjectMethodName,
										resultCode + "|" + message);
							}

							@Override
							public void payCardResult(String cardNumber,
									String cardPassword, int amount, int resultCode,
									String message) {

							}
						});
			}
		});
		return 0;
	}
	/**
	 * Only label, value and acc reach StatService; category and action are not read. Before
	 * initPay, mContext is null and the event is dropped.
	 */
	public int setEvent(final String category, final String action,
			final String label, final String value, final int acc) {

		try {
			if (mContext != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						StatService.onEvent(mContext, label, value, acc);
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before the content view is set, so it runs ahead of the
		// rest of the setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Passing null leaves the window surface to the normal view hierarchy, so the UnityPlayer
		// view added below can draw on it.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		// The status bar is hidden unless the player settings set hide_status_bar to false.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		// initPay runs before InitCommunityState, because the app id lookup there needs payment to
		// exist.
		initPay(this, -1);
		s_Activity = this;
		getAPPMD5(UnityPlayerNativeActivity.this);
		InitCommunityState();

	}

	// Quit Unity
	@Override
	protected void onDestroy() {
		// The player quits before the activity's own teardown.
		mUnityPlayer.quit();
		TalkingDataGA.onKill();
		super.onDestroy();
	
	}

	// Pause Unity
	@Override
	protected void onPause() {
		// StatService is paused only after initPay has set mContext.
		super.onPause();

		mUnityPlayer.pause();

		TalkingDataGA.onPause(this);
		if (mContext != null) {
			StatService.onPause(mContext);
			Log.v("", "onPause_java");
		}
	}

	// Resume Unity
	@Override
	protected void onResume() {
		super.onResume();

		mUnityPlayer.resume();

		TalkingDataGA.onResume(this);
		if (mContext != null) {
			StatService.onResume(mContext);
			Log.v("", "onPause_java");
		}
	}

	/**
	 * Computes the signature directly, because onCreate calls getAPPMD5 only after initPay has
	 * already called this method. The init call must come before postMsg so the login message
	 * carries these values.
	 */
	public int onLoginEvent(Context context) {
		CheckMd5 checkMd5 = new CheckMd5();
		String md5 = checkMd5.getSignature(context);

		MessageManager.getInstance().init(context,
				PubUtils.parseInt(PubUtils.getGameID(context)), getAppid(""),
				md5);

		MessageManager.getInstance().postMsg("login_1", ""); // 登录协议

		return 0;

	}

	/**
	 * Posts the exit message through the same MessageManager that onLoginEvent initialized.
	 */
	public int onExitEvent() {
		MessageManager.getInstance().postMsg("tuichu", ""); // 退出协议

		return 0;

	}

	/**
	 * Forwards the four strings unchanged to MessageManager.
	 */
	public int onEvent(String d, String w, String a, String qd) {

		MessageManager.getInstance().postMsg(d, w, a, qd);

		return 0;
	}

	/**
	 * Forwards the five strings unchanged to MessageManager.
	 */
	public int onEvent(String gameid, String sdkver, String appid, String orderId,String paycode) {

		MessageManager.getInstance().postMsg(gameid, sdkver, appid, orderId, paycode);

		return 0;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The player is told about configuration changes after the activity has handled them.
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key, touch and generic motion events go to the player, and its return value says whether
		// they were used.
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
	@Override
	 public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go straight to the player. Other key events follow normal
		// dispatch, which reaches onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// A result is passed to Payment when its extras hold a non-empty "resultCode", or when
		// requestCode is 0 and resultCode is 1; other results are ignored.
		if ((result != null && result.getExtras() != null
				&& !TextUtils.isEmpty(result.getExtras().getString("resultCode")))
				|| (0 == requestCode && 1 == resultCode)) {
			Payment.payAcResult(requestCode, resultCode, result);
		}
	}

	// 向服务器发送消息
	public String sendMessageToSvr(int cmdid, String message) {
		// Returns whatever handleU3dCommand returns for this command id.
		return GameBridge.getInstance(this).handleU3dCommand(cmdid, message);
	}

	/**
	 * Returns 0 until DateTime is positive. Each call made with a network connection, while
	 * DateTime is still 0, sends command 3, up to 5 times. A sixth such call returns 0 without
	 * sending anything.
	 */
	public long getSystemDate() {
		long date = 0;
		if (DateTime > 0) {
			date = DateTime;
		} else if (PubUtil.IsHaveInternet(this) && getSystemDateUpdateCount < 5) {
			getSystemDateUpdateCount++;
			sendMessageToSvr(3, "");
		}
		return date;
	}
	
	public void OpenNetSet(){
	    startActivity(new Intent("android.settings.WIFI_SETTINGS"));
	}
	
	/**
	 * Counts only the requests getSystemDate actually sent, not its calls.
	 */
	private int getSystemDateUpdateCount = 0;

	/**
	 * Always true, so every analytics branch in the pay methods runs.
	 */
	public boolean useTalkingdata(){
			return true;
	}
	
	
	/**
	 * Returns the field, which is true; url is not read.
	 */
	public boolean getLargePay(String url) {
		return hasLargePayimage; // 判断有没有大图
	}

	/**
	 * This is static but depends on mHandler, which initPay sets, and on s_Activity for the
	 * product type that showPaySDK stored.
	 */
	public static void onPayCancel() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Sends the product type stored by the public showPaySDK; the direct pay entry
				// points do not update it.
				UnityPlayer.UnitySendMessage("MMSDK", "onPayCancel", s_Activity.Pay_ProductType);
			}
		});

	}


	/**
	 * Sets unityExit to true and returns it on every call; url is not read.
	 */
	public boolean GetExitState(String url) {
		unityExit = true;
		return unityExit;
	}

	public int GetCommunityState(String url) {
		int i=0;
		try{
		// The value is returned unchanged: 0 open, -1 closed, as InitCommunityState set it.
		i=isOpenCommunity;
		}catch(Exception e){
			
		}
		return i;
	}

}
