package com.jallatro.pay.cardpro;

import java.util.Timer;

public class RechargeCardPay {
	private static RechargeCardPay action = null;
	private long period = 10000L; // 首次查询前的延时
	private long delay = 20000L; // 查询周期
	int MAX_TIMES_PERIOD = 10*60*1000; // 最大的轮询时间 10分钟
    // 线上查询地址
    private String QUERY_URL = "http://pay.example/PayServer/yeecardpay/yeecardquery.do";
    private String UPDATE_URL = "http://pay.example/PayServer/yeecardpay/yeecardupdate.do";

    /***
     * 单例模式
     * */
	public static RechargeCardPay getInstance() {
		if (action == null) {
			action = new RechargeCardPay();
		}
		return action;
	}

	final int parseInt(String srt) {
		int re = 0;
		try {
			re = Integer.parseInt(srt);
		} catch (Exception e) {

		}
		return re;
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
	public void queryRechargeCardStatus(String orderNum, String cardNo, String request, String response, RechargeCardPayBack callback) {
        StringBuffer buffer = new StringBuffer(this.QUERY_URL);
        buffer.append("?money=" + orderNum);
        buffer.append("&cardno=" + cardNo);
        buffer.append("&cardpwd=" + request);
        buffer.append("&ordernum=" + response);
        Timer timer = new Timer();
        CardStatusPollTask task = new CardStatusPollTask(this, buffer,
                timer, callback);
        timer.schedule(task, this.period, this.delay);
	}

    /***
     * 刷新状态
     * */

	public void updateRechargeCardStatus(int orderNum, String cardNo,
			String request, String response, String imei) {
		StringBuffer buffer = new StringBuffer(this.UPDATE_URL);
        buffer.append("?money=" + orderNum);
        buffer.append("&cardno=" + cardNo);
        buffer.append("&cardpwd=" + request);
        buffer.append("&ordernum=" + response);
        buffer.append("&imei=" + imei);
        CardUpdateTask task = new CardUpdateTask(this, buffer);
        new Thread(task).start();
    }
}
