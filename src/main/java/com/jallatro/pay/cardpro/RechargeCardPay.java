/*
 * Builds the query and update URLs for card orders and runs each request off the UI thread.
 * queryRCStatusNoHeartBeat makes one query on a new thread, queryRechargeCardStatus polls with a
 * Timer, and updateRechargeCardStatus sends one update. The shared singleton holds only the URLs
 * and timing values; every call gets its own thread or Timer.
 */
package com.jallatro.pay.cardpro;

import java.util.Timer;

public class RechargeCardPay {
	private static RechargeCardPay instance = null;
	private long delay = 10000L; // 首次查询前的延时
	private long period = 20000L; // 查询周期
	/**
	 * 10*60*1000 is 600000 ms.
	 */
	int MAX_TIMES_PERIOD = 10*60*1000; // 最大的轮询时间 10分钟
    // 线上查询地址
    private String QUERY_URL = "http://pay.example/PayServer/yeecardpay/yeecardquery.do";
    private String UPDATE_URL = "http://pay.example/PayServer/yeecardpay/yeecardupdate.do";

    /***
     * 单例模式
     * */
	public static RechargeCardPay getInstance() {
		if (instance == null) {
			instance = new RechargeCardPay();
		}
		return instance;
	}

	/**
	 * Returns 0 for null or non-numeric input, so "abc" and "0" both give 0 and callers cannot
	 * tell them apart.
	 */
	final int parseInt(String value) {
		int result = 0;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {

		}
		return result;
	}

    /***
     * 查询订单
     * */
	public void queryRCStatusNoHeartBeat(String cardNo,String orderNum,
			RechargeCardPayBack callback) {
        StringBuffer buffer = new StringBuffer(this.QUERY_URL);
        buffer.append("?cardno=" + cardNo);
        buffer.append("&ordernum=" + orderNum);
        CardStatusQueryTask task = new CardStatusQueryTask(this, buffer,
                callback);
        new Thread(task).start();
	}


    /***
     * 发送心跳
     * */
	public void queryRechargeCardStatus(String money, String cardNo, String cardPwd, String orderNum, RechargeCardPayBack callback) {
        StringBuffer buffer = new StringBuffer(this.QUERY_URL);
        buffer.append("?money=" + money);
        buffer.append("&cardno=" + cardNo);
        buffer.append("&cardpwd=" + cardPwd);
        buffer.append("&ordernum=" + orderNum);
        // A new Timer per call; its thread keeps running until the Timer is cancelled, which is
        // why the task is handed the Timer along with the callback.
        Timer timer = new Timer();
        CardStatusPollTask task = new CardStatusPollTask(this, buffer,
                timer, callback);
        // With a 10000 ms delay and a 20000 ms period, queries run at 10 s, 30 s, 50 s and so on.
        timer.schedule(task, this.delay, this.period);
	}

    /***
     * 刷新状态
     * */

	public void updateRechargeCardStatus(int money, String cardNo,
			String cardPwd, String orderNum, String imei) {
		StringBuffer buffer = new StringBuffer(this.UPDATE_URL);
        buffer.append("?money=" + money);
        buffer.append("&cardno=" + cardNo);
        buffer.append("&cardpwd=" + cardPwd);
        buffer.append("&ordernum=" + orderNum);
        buffer.append("&imei=" + imei);
        CardUpdateTask task = new CardUpdateTask(this, buffer);
        new Thread(task).start();
    }
}
