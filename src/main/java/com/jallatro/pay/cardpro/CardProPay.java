/*
 * Runs the prepaid-card payment channel. pay() opens a CardDialog with close and OK listeners, and
 * payNew reads and checks the dialog's fields before Send builds a GET URL for the card charge
 * server and runs it in a CardSendTask on a new thread. Order numbers cached in the "card_pay"
 * preferences under "cardNum" can be re-queried through queryCardInitOrderId, which hands each one
 * to RechargeCardPay. The instance, both callbacks and the preferences sit in static fields that
 * every call shares.
 */
package com.jallatro.pay.cardpro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.PayInstance;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/*
 * 
 * 充值卡计费类
 */
public class CardProPay extends PayInstance {
	/**
	 * Set once by getInstance, which keeps returning the first instance and ignores later
	 * arguments; the constructor is public, so other instances can still be made directly.
	 */
	public static CardProPay instance = null;
	/**
	 * Overwritten on every pay() call, so it always refers to the most recent caller's callback.
	 */
	static PayCallback payCallback;
	static PayCardCallback payCardCallback;
	static SharedPreferences cardsf;
	private static final String TAG = "XOPayment:cardPay";
	public String cardType="1";//默认是神州行
	public String cardNum;
	public String cardPW;
	public String cardMoney;
	public String codeType;
	
	/**
	 * Separator for getStringSet and putStringSet; it is passed through Pattern.quote when
	 * splitting because a bare "|" is regex alternation and would split between every character.
	 */
	static final String regularEx ="|"; 
	static HashSet hashSet=new HashSet();
	int payNumber;//计费点
	/**
	 * Time of the last opened dialog, used by pay() for its 3000 ms repeat guard.
	 */
	long sTime; 
	CardDialog cardDialog;
	ArrayList arrayList=new ArrayList();	
	/**
	 * 充卡请求地址
	 * */
	String card_Url = "http://pay.example/PayServer/yeecardpay/yeecardcharge.do";
	
	public static CardProPay getInstance(Activity activity,Payment paymentInstance) {
		if (instance == null) {
			cardsf=activity.getSharedPreferences("card_pay", Context.MODE_PRIVATE);
			instance = new CardProPay(activity,paymentInstance);
			
		}
		return instance;
	}
	
	public CardProPay(Activity activity,Payment paymentInstance) {
		super(activity, paymentInstance);
		init();
	}
	
	/**
	 * 获得缓存值
	 * **/
	public static Set getStringSet(SharedPreferences cardsf,String key,Set set){
		// Builds a new set only when the set argument is null; a non-null set is returned
		// unchanged, with no stored elements added. Example: stored "a|b|" splits to ["a","b"]
		// because String.split drops trailing empty strings, giving {a,b}; a missing key yields ""
		// and so {""}.
		String string=cardsf.getString(key, "");
		if(string!=null){
			String[] elements=string.split(Pattern.quote(regularEx));
			if(set==null){
				set=new HashSet();
				for (String element : elements) {
					if(element!=null){
						set.add(element);
					}
				
				}
			}
		}
		return set;	
	}
	

	/**
	 * 设置缓存值
	 * **/
	public static SharedPreferences.Editor putStringSet(SharedPreferences.Editor editor,String key,Set set){
		if(set!=null| !(set.isEmpty())){
			// Each element is followed by the separator, so {a,b} becomes "a|b|" in HashSet
			// iteration order; the editor is returned without apply or commit, so the caller must
			// save it.
			String string="";
			Object[] elements=set.toArray();
			for (Object element : elements) {
				string=string+element.toString();
				string=string+regularEx;
			}				
			editor.putString(key, string);
		}
		return editor;
	}
	
	

	/**
	 * 查询所有的卡订单号是否存在
	 * **/
	public static void queryCardInitOrderId(Activity activity,PayCardCallback chargeCardPayCallback){
		// Kept in a static field so it outlives this call.
		payCardCallback=chargeCardPayCallback;
		try{
			if(cardsf==null)cardsf=activity.getSharedPreferences("card_pay", Context.MODE_PRIVATE);
			String string=cardsf.getString("cardNum", null);//有缓存值
			if(string!=null){
				// Entries are separated by "Y" and the loop starts at index 1, so any text before
				// the first "Y" is skipped: "Y12Y34" gives ["","12","34"] and queries 12 and 34,
				// each on its own thread.
				String[] orderNums=string.split("Y");

				for(int i=1;i<orderNums.length;i++){
					queryRCStatusNoHeartBeat(activity,orderNums[i]);
				}
			}
		}catch(Exception e){
			// Any failure is printed and swallowed, and no callback is told.
			e.printStackTrace();
		}
	}
	
	public static void queryRCStatusNoHeartBeat(Activity activity,String orderNum){
		// Queries with an empty card number, so only the order number identifies the order;
		// CardStatusCallback gets the order number and the activity for its reply.
		RechargeCardPay.getInstance().queryRCStatusNoHeartBeat("",orderNum, new CardStatusCallback(orderNum,activity));
		return;
	}
	
	/**
	 * 使用http get方式发送。
	 * */
	public void Send(String cardNo, String cardPwd,String cardType,
			String money) {
		// Maps the dialog codes "1", "2" and "3" to the server's names; any other value is sent as
		// it is. Reassigning the parameter leaves the cardType field unchanged.
		if(cardType.equals("1")){
			cardType="SZX";
		}
		else if(cardType.equals("2")){
			cardType="UNICOM";
		}
		else if(cardType.equals("3")){
			cardType="TELECOM";
		}
		// For millis 123, game id 7 and codeType diamond_50 this gives "123_7Zdiamond_50".
		String orderNum=System.currentTimeMillis()+"_"+PubUtils.getGameID(context)+"Z"+codeType;
		StringBuffer sb = new StringBuffer( card_Url );
		sb.append("?money=" + money);//金额
		sb.append("&cardno=" + cardNo);//卡号
		sb.append("&cardpwd=" + cardPwd);//卡密码
		sb.append("&game=" + PubUtils.getGameID(context));//GameId
		sb.append("&cardtype=" + cardType);//卡类型:SZX:神州行  UNICOM:联通  TELECOM:电信
		sb.append("&appid=" + PubUtils.getAppID(context));
		sb.append("&versionCode=" + PubUtils.getVserionCode(context));
		sb.append("&imei=" + PubUtils.getImei(context));
		sb.append("&userid=" + PubUtils.getAppID(context));
		sb.append("&payCode=" + codeType);//计费点
		sb.append("&ordernum=" + orderNum);//生成订单号
		sb.append("&uid=" + Payment.getUserid());
		// 日志中隐藏卡密码
		PayLog.Log(TAG, "Send:" + sb.toString().replace("&cardpwd=" + cardPwd, "&cardpwd=***"));
		// The task gets the order, money and card details and runs on its own thread, so the
		// request never blocks the UI thread.
		CardSendTask task = new CardSendTask(this, sb,orderNum,money,cardNo,cardPwd);
		new Thread(task).start();
		
	}

	public void init() {
		PayLog.Log(TAG, "init...");
	}

	@Override
	public void pay(int payCode, int money, String payid, String xo, String remark, PayCallback callback) {
		super.pay(payCode, money, payid, xo, remark, callback);
		payCallback=callback;
		payNumber=payCode;
		codeType=payid;
		// A second call within 3000 ms of the last opened dialog reports payCardResult at once and
		// opens nothing; sTime is not updated here, so the window counts from the last dialog
		// actually shown (opened at 0 ms, rejected at 2500 ms, opened at 3100 ms).
		if(System.currentTimeMillis()-sTime<3000){
			paymentInstance.closeProgressDialog();
			callback.payCardResult("", "", 0, 1,"cardPay");
			return;
		}
		sTime=System.currentTimeMillis();
		// The dialog style is looked up by resource name at runtime.
		cardDialog=new CardDialog(context, PubUtils.getIdentifier(context,"l_alert_dialog_DialogAlert","style"),cardCloseButtonListener,cardOkButtonListener);
		// Not cancelable, so only the two buttons can close it.
		cardDialog.setCancelable(false);
		cardDialog.show();
	}
	
	/**
	 * 取消按钮
	 */
	View.OnClickListener cardCloseButtonListener = new CardCloseListener(this);

	/**
	 * 支付按钮
	 */
	View.OnClickListener cardOkButtonListener = new CardOkListener(this);

	public void payNew(int payCode, int money, String payid, String xo, String remark, PayCallback callback) {
		// Needs pay() to have run first so that cardDialog exists; of the parameters only payid is
		// read.
		cardNum = cardDialog.cardCode.getText().toString();
		cardPW = cardDialog.cardPW.getText().toString();
		cardMoney = cardDialog.cardMoney.getText().toString();
		codeType=payid;
		// Each check rejects empty text or the field's prompt text, shows a toast and leaves the
		// dialog open for correction.
		if (cardNum.equals("") || cardNum.equals("请输入充值卡号")) {
        	showToast("卡号不能为空或输入有误!");
        	return;
        }
        if (cardPW.equals("") || cardPW.equals("请输入充值卡密码")) {
        	showToast("卡密不能为空或输入有误!");
        	return;
        }
        if (cardMoney.equals("") || cardMoney.equals("金额")) {
        	showToast("金额不能为空或输入有误!");
        	return;
        }
        // Only diamond_50 and diamond_100 have their amount tied to a fixed value; any other code
        // accepts whatever amount was entered.
        if(("diamond_50").equals(codeType)&&!cardMoney.equals("50")){
			showToast("支付失败，请选择充值卡对应的金额！");
			return;
		}
        else if(("diamond_100").equals(codeType)&&!cardMoney.equals("100")){
			showToast("支付失败，请选择充值卡对应的金额！");
			return;
		}

        if (paymentInstance.mpDialog != null) {
        	paymentInstance.closeProgressDialog();
		}
        cardDialog.dismiss();
        // Passes the cardType field, which holds "1" unless something else has set it.
        this.Send(cardNum, cardPW,cardType,cardMoney);
	}
	
	public void showToast(final String str) {
		try {
			// 得到 runOnUiThread()方法，需要Activity
			context.runOnUiThread(new ToastRunnable(this,str));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
