/*
 * Routes game payment requests to one of several channel objects and refuses requests that come
 * too soon after the last one. getInstance builds the single Payment on first use: it starts a
 * login session, decodes the config asset into static switches, reads the carrier code, posts
 * PayInitTask to create channel objects, and reads the channel code. pay then picks a channel,
 * preferring the one UpdateGame.otherCharge names, else the carrier object through payByInstance.
 * The Alipay, WeiXin, Swift and carrier paths share payCode, payRmb and payTimes for their
 * interval checks, and update them only when a request is accepted.
 */
package com.jallatro.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.jallatro.pay.alipay.Alipay;
import com.jallatro.pay.cardpro.CardProPay;
import com.jallatro.pay.cardpro.PayCardCallback;
import com.jallatro.pay.cmcc2.Cmcc2Pay;
import com.jallatro.pay.ct189.CT189Pay;
import com.jallatro.pay.login.LoginSession;
import com.jallatro.pay.swift.SwiftPay;
import com.jallatro.pay.unicom.UnicomWoPay;
import com.jallatro.pay.util.GetChannel;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.pay.util.update.UpdateGame;
import com.jallatro.pay.weixin.IPayNowWeiXin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ObjectInputStream;

public class Payment {

    private static final String TAG = "XOPayment";
    private static boolean closeMM = false;
    /**
     * Channel close switches, false until initConfig copies them from the decoded config;
     * PayInitTask and getSupportBuy read them to decide which channels to create or mark.
     */
    static boolean closeAlipay = false;
    static boolean closeWeiXin = false;
    private static boolean debug = true;
    public static String subChannleId = "";
    public static final String version = "2.0.4";
    static boolean closeCmcc = false;
    static boolean closeCT = false;
    /**
     * The single shared Payment; channel objects are always handed this static reference.
     */
    public static Payment instance;
    public static PayInstance weiXinInstance;
    static boolean closeUnicomWo = false;
    private static String uid = null;
    public static PayInstance swiftInstance;
    public static String appid;
    public static String wxType = null;
    /**
     * Repeating XOR mask for the config asset: byte n of the file is XORed with KEYVALUE[n %
     * length].
     */
    private static final byte[] KEYVALUE = "=+@j.&6^)(0-=+6^)@".getBytes();

    public static Const config;

    /**
     * Support markers start at -1; getSupportBuy sets to 0 the ones for the current carrier and
     * the open channels.
     */
    public static int ydMMSupport = -1;
    public static int ydMGSupport = -1;
    public static int ltSupport = -1;
    public static int dxSupport = -1;
    public static int otherAlipaySupport = -1;
    public static int otherWXSupport = -1;

    public static int ydMMState = -1;
    public static int ydMGState = -1;
    public static int ltState = -1;
    public static int dxState = -1;
    public static int otherAlipayState = -1;
    public static int otherState = -1;

    public static int internetType = 9;

    /**
     * 当前支付的对象
     */
    PayInstance payInstance;
    /**
     * Carrier-1 channel object, kept apart from payInstance; pay decides when to copy it over.
     */
    PayInstance CMCCpayInstance;
    public PayInstance alipayInstance;
    public PayInstance payCardInstance;

    public ProgressDialog mpDialog;

    public Activity activity;

    String productName;

    /**
     * Carrier code from PubUtils.getIMSI, 0 until init runs; 1, 2 and 3 select carrier channels,
     * other values use the Alipay fallback.
     */
    int imsi = 0;

    boolean simCardReady = true;

    /**
     * Time in ms of the last accepted request; at 0 the first request's difference is huge, so it
     * passes both interval checks.
     */
    private long payTimes = 0;

    /**
     * Minimum gap in ms before the same code and amount may be paid again; starts at 1000 ms.
     */
    private long payTimeInterval30s = 1000;

    /**
     * Only text shown in the failure message; setPayTimeInterval30s updates it with the interval.
     */
    private String payTimeInterval30sShow = "1秒";

    /**
     * Code and amount of the last accepted request; matching them picks the 30s interval, a
     * difference picks the 5s one.
     */
    private String payCode = "";
    private int payRmb = 0;
    private long payTimeInterval5s = 1000;

    private String payTimeInterval5sShow = "1秒";

    public static String getAppid() {
        return appid;
    }

    private Payment() {
    }

    public static String getGameID() {
        return config.GameId;
    }

    /**
     * Builds the singleton on the first call only; later calls return it unchanged and ignore both
     * arguments, even a different Activity. initConfig runs before init because init and
     * PayInitTask read the close flags it sets. An exception from these steps skips the ones after
     * it, yet the instance stays stored and is returned.
     */
    public static Payment getInstance(Activity activity, int payType) {
        if (instance == null) {
            System.out.println("XOPaymentnull instance...version:" + version);
            // Stored before the init steps because initConfig opens the asset through
            // instance.activity and the channel objects are given instance.
            instance = new Payment();
            instance.activity = activity;
            try {
                LoginSession.getInstance(activity);

                instance.initConfig();

                instance.init();

                subChannleId = new GetChannel().GetChannelCode(activity);

            } catch (Exception e) {
                System.out.println("XOPaymentconfig init error");
                e.printStackTrace();
            }
        }

        return instance;
    }

    public static String getUserid() {
        return uid;
    }

    /**
     * Reads the carrier code and SIM state, then queues PayInitTask; getSupportBuy runs at once,
     * before that task has created any channel object.
     */
    private void init() {
        // 这里判断运营商渠道
        imsi = PubUtils.getIMSI(activity);
        simCardReady = PubUtils.simCardReady(activity);
        new Handler().post(new PayInitTask(this));

        getSupportBuy();
    }

    /**
     * Used when no carrier branch applies in PayInitTask and Alipay is open.
     */
    final void initAlipayForSDK() {
        payInstance = new Alipay(activity, instance);
    }

    /**
     * Unlike the other carrier inits, this fills CMCCpayInstance and leaves payInstance as it was.
     */
    public void initCmcc() {
        CMCCpayInstance = Cmcc2Pay.getInstance(activity, instance);

    }

    public void initUnionComWO() {
        payInstance = new UnicomWoPay(activity, instance);
    }

    public void initCt189() {
        payInstance = new CT189Pay(activity, instance);
    }

    public void initWeiXin() {
        if (weiXinInstance == null) {

            weiXinInstance = IPayNowWeiXin.getInstance(activity, instance);
        }
    }

    public void initAlipay() {
        if (alipayInstance == null) {

            alipayInstance = new Alipay(activity, instance);
        }
    }

    /**
     * Assigns on every call with no null check, unlike the WeiXin, Alipay and Swift inits.
     */
    public void initCard() {

        payCardInstance = CardProPay.getInstance(activity, instance);
    }

    public void initSwift() {
        if (swiftInstance == null) {
            swiftInstance = SwiftPay.getInstance(activity, instance);
        }
    }

    /**
     * Decodes the config asset and copies its switches into the static fields. Any exception is
     * only printed, so the remaining steps are skipped and the switches keep their earlier values.
     */
    private void initConfig() {
        // 加载配置文件
        try {
            // Index into KEYVALUE; it carries over between read chunks, so the mask follows the
            // offset in the whole file rather than restarting at each 1024-byte chunk.
            int i = 0;

            int len = KEYVALUE.length;

            byte[] rBuffer = new byte[1024];
            ByteArrayOutputStream writeBuffer = new ByteArrayOutputStream();

            DataInputStream bufferRead = new DataInputStream(
                    instance.activity.getAssets().open("xo.const.bin2"));

            for (int count; (count = bufferRead.read(rBuffer)) != -1; ) {
                for (int j = 0; j < count; j++) {
                    // Example with an 18-byte mask: bytes 0 to 17 use KEYVALUE[0] to [17], then i
                    // wraps, so byte 20 uses KEYVALUE[2].
                    rBuffer[j] ^= KEYVALUE[i];
                    i++;
                    if (i == len) {
                        i = 0;
                    }

                    writeBuffer.write(rBuffer[j]);
                }

            }

            bufferRead.close();

            ByteArrayInputStream bais = new ByteArrayInputStream(
                    writeBuffer.toByteArray());

            // The unmasked bytes must be a Java-serialized Const; other data makes readObject or
            // the cast throw, caught below.
            ObjectInputStream is = new ObjectInputStream(bais);
            config = (Const) is.readObject();

            writeBuffer.close();
            is.close();

            // appid comes from PubUtils, not from the decoded config.
            appid = PubUtils.getAppID(activity);

            System.out.println("XOPaymentconfig init getGameName:"
                    + config.getGameName());
            System.out.println("XOPaymentconfig init getAppid:" + appid);

            // 短信开关
            closeMM = config.isCloseMM();

            closeCmcc = config.isCloseCmcc();

            closeCT = config.isCloseCT189();

            closeUnicomWo = config.isCloseUnicomWo();

            closeAlipay = config.isCloseAlipay();

            closeWeiXin = config.isCloseWeiXin();

            // The config value replaces whatever setDebug stored earlier.
            debug = config.isDebug();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Sets to 0 the markers for channels usable with this carrier and these switches; markers are
     * never set back to -1. Carrier 1 marks ydMGSupport without checking closeCmcc, and Alipay is
     * marked whenever closeAlipay is false, whatever the carrier.
     */
    public void getSupportBuy() {

        if (imsi == 1) {
            ydMGSupport = 0;
        } else if (imsi == 2) {

            if (!closeUnicomWo)
                ltSupport = 0;

        } else if (imsi == 3) {
            if (!closeCT)
                dxSupport = 0;
        } else {
            if (!closeAlipay)
                otherAlipaySupport = 0;
        }

        if (!closeAlipay) {
            otherAlipaySupport = 0;
        }

        if (!closeWeiXin) {
            otherWXSupport = 0;
        }

        // pay later reads UpdateGame's static instance, otherCharge and chinaMobile.
        new UpdateGame(activity);

    }

    /**
     * Chooses the channel. With an UpdateGame instance and a positive otherCharge, values 1, 2 and
     * 3 go to Alipay, WeiXin and Swift, creating that object if needed. Otherwise the carrier path
     * runs through payByInstance. A missing user id only queues a login on the UI thread; the
     * payment goes on without waiting for it.
     */
    public void pay(final int payType, final int rmb,
                    final String code, final String xo, final PayCallback callback) {

        if (getUserid() == null) {
            try {
                activity.runOnUiThread(new ResetPayTask(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (UpdateGame.instance != null && UpdateGame.otherCharge > 0) {

            if (UpdateGame.otherCharge == 1) {
                if (alipayInstance == null) {

                    alipayInstance = new Alipay(activity, instance);
                }

                payByAlipay(payType, rmb, code, xo, callback);

            } else if (UpdateGame.otherCharge == 2) {
                if (weiXinInstance == null) {
                    weiXinInstance = IPayNowWeiXin.getInstance(activity,
                            instance);
                }

                payByWeiXin(payType, rmb, code, xo, callback);

            } else if (UpdateGame.otherCharge == 3) {
                if (swiftInstance == null) {
                    swiftInstance = SwiftPay.getInstance(activity, instance);
                }

                payBySwiftWeiXin(payType, rmb, code, xo, callback);

            }

        } else {
            // 判断是否有新用cmcc2 计费
            if (UpdateGame.instance != null && UpdateGame.chinaMobile > 0
                    && PubUtils.getIMSI(activity) == 1) {
                payInstance = CMCCpayInstance;
            } else if (PubUtils.getIMSI(activity) == 1) {
                setCmccUseWhatPayInstance();
            }

            payByInstance(payType, rmb, code, xo, callback);
        }
    }

    private void setCmccUseWhatPayInstance() {
        if (payInstance == null && CMCCpayInstance != null) {
            payInstance = CMCCpayInstance;
        }
    }

    /**
     * Reuses the kept dialog if any; it cannot be cancelled, so it stays until
     * closeProgressDialog, which also drops the reference so the next call builds a new one.
     */
    void showProcessDialog() {

        if (mpDialog == null) {
            mpDialog = new ProgressDialog(activity);

        }
        mpDialog.setTitle("等待");
        mpDialog.setMessage("正在支付...");
        mpDialog.setCancelable(false);

        mpDialog.show();
    }

    public void closeProgressDialog() {
        if (mpDialog != null && mpDialog.isShowing()) {
            mpDialog.dismiss();
        }

        mpDialog = null;
    }

    /**
     * Card path: no interval check and payTimes is left alone, but payCode and payRmb are set, so
     * the next Alipay, WeiXin, Swift or carrier request compares against this card request.
     */
    public void payByCardPay(final int payType, final int rmb,
                             final String code, final String xo, final PayCallback callback) {

        if (getUserid() == null) {
            try {
                activity.runOnUiThread(new ResetCardPayTask(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (payCardInstance == null) {

            // Code 2 reports a missing channel object; the interval refusals on the other paths
            // use 3.
            callback.payResult(payType, 2, "计费对象获取失败！", ""
                    + System.currentTimeMillis(), "null");
            return;
        }

        showProcessDialog();
        String newxo = "";
        // An empty xo is replaced by appid; xo is dereferenced, so it must not be null.
        if (xo.equals(""))
            newxo = appid;
        else
            newxo = xo;

        payCode = code;
        payRmb = rmb;
        payCardInstance.pay(payType, rmb, code, newxo, appid, callback);
    }

    /**
     * Refuses with code 3 when the last accepted request was under payTimeInterval5s ago and the
     * code or amount differ, or under payTimeInterval30s ago and both match. Example with both at
     * 1000 ms: a request 600 ms after an accepted one is refused either way, one at 1200 ms
     * passes. A refused request leaves payCode, payRmb and payTimes unchanged.
     */
    public void payByAlipay(final int payType, final int rmb,
                            final String code, final String xo, final PayCallback callback) {

        if (getUserid() == null) {
            try {
                activity.runOnUiThread(new ResetAlipayTask(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 控制支付间隔
        long currentTimes = System.currentTimeMillis();// 得到系统当前时间

        if (alipayInstance == null) {

            callback.payResult(payType, 2, "计费对象获取失败！", ""
                    + System.currentTimeMillis(), "null");
            return;

        } else if ((!payCode.equals(code) || payRmb != rmb)
                && (currentTimes - payTimes) < payTimeInterval5s) {
            callback.payResult(payType, 3, "计费失败,时间间隔小于"
                            + payTimeInterval5sShow + "！", "" + System.currentTimeMillis(),
                    "null");
            return;
        } else if (payCode.equals(code) && payRmb == rmb
                && (currentTimes - payTimes) < payTimeInterval30s) {
            callback.payResult(payType, 3, "计费失败,时间间隔小于"
                            + payTimeInterval30sShow + "！", "" + System.currentTimeMillis(),
                    "null");
            return;
        }

        showProcessDialog();
        String newxo = "";
        if (xo.equals(""))
            newxo = appid;
        else
            newxo = xo;

        // Updated only after every check passes, so this request becomes the baseline for the next
        // interval check.
        payCode = code;
        payRmb = rmb;
        updatePayTimes(currentTimes);
        alipayInstance.pay(payType, rmb, code, newxo, appid, callback);
    }

    /**
     * Same order as payByAlipay: queue a login if needed, check the object, apply both intervals,
     * then record and delegate to weiXinInstance.
     */
    public void payByWeiXin(final int payType, final int rmb,
                            final String code, final String xo, final PayCallback callback) {

        if (getUserid() == null) {
            try {
                activity.runOnUiThread(new ResetWeiXinTask(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 控制支付间隔
        long currentTimes = System.currentTimeMillis();// 得到系统当前时间

        if (weiXinInstance == null) {

            callback.payResult(payType, 2, "计费对象获取失败！", ""
                    + System.currentTimeMillis(), "null");
            return;

        } else if ((!payCode.equals(code) || payRmb != rmb)
                && (currentTimes - payTimes) < payTimeInterval5s) {
            callback.payResult(payType, 3, "计费失败,时间间隔小于"
                            + payTimeInterval5sShow + "！", "" + System.currentTimeMillis(),
                    "null");
            return;
        } else if (payCode.equals(code) && payRmb == rmb
                && (currentTimes - payTimes) < payTimeInterval30s) {
            callback.payResult(payType, 3, "计费失败,时间间隔小于"
                            + payTimeInterval30sShow + "！", "" + System.currentTimeMillis(),
                    "null");

            return;
        }

        // Unlike payByAlipay, this path shows no progress dialog.
        String newxo = "";
        if (xo.equals(""))
            newxo = appid;
        else
            newxo = xo;

        payCode = code;
        payRmb = rmb;
        updatePayTimes(currentTimes);
        weiXinInstance.pay(payType, rmb, code, newxo, appid, callback);
    }

    /**
     * Same checks and recording as payByWeiXin, delegating to swiftInstance; no progress dialog is
     * shown either.
     */
    public void payBySwiftWeiXin(final int payType, final int rmb,
                                 final String code, final String xo, final PayCallback callback) {

        if (getUserid() == null) {
            try {
                activity.runOnUiThread(new ResetSwiftTask(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 控制支付间隔
        long currentTimes = System.currentTimeMillis();// 得到系统当前时间

        if (swiftInstance == null) {

            callback.payResult(payType, 2, "计费对象获取失败！", ""
                    + System.currentTimeMillis(), "null");
            return;

        } else if ((!payCode.equals(code) || payRmb != rmb)
                && (currentTimes - payTimes) < payTimeInterval5s) {
            callback.payResult(payType, 3, "计费失败,时间间隔小于"
                            + payTimeInterval5sShow + "！", "" + System.currentTimeMillis(),
                    "null");
            return;
        } else if (payCode.equals(code) && payRmb == rmb
                && (currentTimes - payTimes) < payTimeInterval30s) {
            callback.payResult(payType, 3, "计费失败,时间间隔小于"
                            + payTimeInterval30sShow + "！", "" + System.currentTimeMillis(),
                    "null");

            return;
        }

        String newxo = "";
        if (xo.equals(""))
            newxo = appid;
        else
            newxo = xo;

        payCode = code;
        payRmb = rmb;
        updatePayTimes(currentTimes);
        swiftInstance.pay(payType, rmb, code, newxo, appid, callback);
    }

    /**
     * Does nothing while no payInstance is set, for example on carrier 1 before the first payment,
     * where only CMCCpayInstance is filled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (payInstance != null)
            payInstance.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the card object if needed, then calls CardProPay statically with the given activity,
     * not Payment.activity.
     */
    public void queryCardInitOrderId(Activity activity,
                                     PayCardCallback payCallback) {

        if (payCardInstance == null)
            initCard();
        CardProPay.queryCardInitOrderId(activity, payCallback);
    }

    /**
     * Carrier and fallback path. When the cached imsi is 1 both interval checks are skipped; other
     * carriers get the same two checks as payByAlipay.
     */
    private void payByInstance(final int payType, final int rmb,
                               final String code, final String xo, final PayCallback callback) {
        // 控制支付间隔
        long currentTimes = System.currentTimeMillis();// 得到系统当前时间

        if (payInstance == null) {

            callback.payResult(payType, 2, "计费对象获取失败！", ""
                    + System.currentTimeMillis(), "null");
            return;

        } else if (imsi != 1 && (currentTimes - payTimes) < payTimeInterval5s
        // 是否同一次计费
                && (!payCode.equals(code) || payRmb != rmb)) {
            callback.payResult(payType, 3, "计费失败,时间间隔小于"
                            + payTimeInterval5sShow + "！", "" + System.currentTimeMillis(),
                    "null");
            return;
        } else if (imsi != 1 && (currentTimes - payTimes) < payTimeInterval30s
                && payCode.equals(code) && payRmb == rmb) {
            callback.payResult(payType, 3, "计费失败,时间间隔小于"
                            + payTimeInterval30sShow + "！", "" + System.currentTimeMillis(),
                    "null");
            return;
        }

        showProcessDialog();
        String newxo = "";

        if (xo.equals(""))
            newxo = appid;
        else {
            // Reads the carrier code again instead of using the cached imsi; for code 1 a
            // non-empty xo goes through PubUtils.parseInt and toHexString.
            if (PubUtils.getIMSI(activity) == 1)
                newxo = PubUtils.toHexString(PubUtils.parseInt(xo));
            else
                newxo = xo;
        }

        payCode = code;
        payRmb = rmb;
        updatePayTimes(currentTimes);
        payInstance.pay(payType, rmb, code, newxo, appid, callback);
    }

    /**
     * Also reached through PayInstance.updatePayTimes, so a channel can restart the interval clock
     * itself.
     */
    public void updatePayTimes(long currentTimes) {
        this.payTimes = currentTimes;
    }

    /**
     * The message uses whole seconds by integer division: 30000 gives 30秒, 1500 gives 1秒.
     */
    public void setPayTimeInterval30s(long payTimeInterval30s) {
        this.payTimeInterval30s = payTimeInterval30s;
        this.payTimeInterval30sShow = payTimeInterval30s / 1000 + "秒";
    }

    /**
     * The pay methods queue a login request while this is still null.
     */
    public static void setUerId(String id) {
        uid = id;
    }

    public static void setDebug(boolean debug) {
        Payment.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Changes only the flag for later reads; channel objects already built are kept.
     */
    public static void setCloseAlipay(boolean closeAlipay) {
        Payment.closeAlipay = closeAlipay;
    }

    // 弹出支付方式选择
    public void payByChooseDialog(final int payType, final int rmb,
                                  final String code, final String xo, boolean isClickweixin,
                                  boolean isClickalipay, boolean isClickaliandWeixin,
                                  final PayCallback finalPayback) {
        // Stores finalPayback in the static choosepayCallback for chooseResult and falls back to a
        // default product name. Requests under 100, or with the Alipay or WeiXin object missing,
        // go straight to pay; otherwise ChoosePayDialogTask runs on the UI thread. Example: rmb 99
        // pays at once, rmb 100 with both objects shows the choice.
        productName = config.getWeiXinProductName(rmb, code);
        choosepayCallback = finalPayback;
        if (productName == null || productName.equals("")) {
            productName = "道具";
            Log.v("hc", "支付失败！没有获取到产品名称。");

        }
        if (alipayInstance == null || weiXinInstance == null || rmb < 100) {  // 缺少支付对象或金额小于100时直接支付，不弹选择框
            pay(payType, rmb, code, xo, finalPayback);
        } else {
            activity.runOnUiThread(new ChoosePayDialogTask(this, xo, code,
                    rmb, isClickweixin, isClickalipay, isClickaliandWeixin,
                    finalPayback));
        }

    }

    /**
     * Reports code 2 with payType 1 and detail "choose" to the callback from the latest
     * payByChooseDialog; the field starts null, so a call before that throws.
     */
    public static void chooseResult() {
        choosepayCallback.payResult(1, 2, "失败", "" + System.currentTimeMillis(),
                "choose");
    }

    public static PayCallback choosepayCallback;

    /**
     * Forwards only when wxType is "weixin"; wxType starts null, and then nothing is forwarded.
     */
    public static void onDestroy() {
        if (weiXinInstance != null && "weixin".equals(wxType)) {
            weiXinInstance.onDestroy();
        }
    }

    /**
     * Routes activity results to the WeiXin or Swift object by wxType, while the instance method
     * onActivityResult targets payInstance.
     */
    public static void payAcResult(int requestCode, int resultCode, Intent data) {

        if (weiXinInstance != null && "weixin".equals(wxType)) {
            weiXinInstance.onActivityResult(requestCode, resultCode, data);
        } else if (swiftInstance != null && "swift".equals(wxType)) {
            swiftInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

}
