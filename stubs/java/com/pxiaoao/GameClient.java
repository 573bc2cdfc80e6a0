/* Stand-in for the pxiaoao game-server client: answers from an in-memory state for this one player, posted to the main looper. */
package com.pxiaoao;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.pxiaoao.doAction.activity.GameActivityHolidayDo;
import com.pxiaoao.doAction.exchange.IExchangeDo;
import com.pxiaoao.doAction.system.INetworkErrorDo;
import com.pxiaoao.doAction.tinyArmy.TinyArmyChargeRanksDo;
import com.pxiaoao.doAction.tinyArmy.TinyArmyChargeRanksInfoDo;
import com.pxiaoao.doAction.tinyArmy.TinyArmyChargeRanksSelfDo;
import com.pxiaoao.doAction.tinyArmy.TinyArmySubmitChargeDo;
import com.pxiaoao.doAction.tinyArmyMission.TinyArmyMissionDo;
import com.pxiaoao.doAction.tinyArmyZombie.TinyArmyZombieAllRanksDo;
import com.pxiaoao.doAction.tinyArmyZombie.TinyArmyZombieGetAwardDo;
import com.pxiaoao.doAction.tinyArmyZombie.TinyArmyZombieRanksDo;
import com.pxiaoao.doAction.tinyArmyZombie.TinyArmyZombieRanksSelfDo;
import com.pxiaoao.doAction.tinyArmyZombie.TinyArmyZombieSubmitPointDo;
import com.pxiaoao.doAction.tinyArmyZombie.TinyArmyZombieUpdateNameDo;
import com.pxiaoao.doAction.user.IDroppedDo;
import com.pxiaoao.doAction.user.ILoginMacDo;
import com.pxiaoao.pojo.activity.GameActivity;
import com.pxiaoao.pojo.exchange.ExchangeCode;
import com.pxiaoao.util.PubUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every request changes or reads the state held here and its answer is posted to the main looper,
 * where the handler registered for it at that moment receives it. Offline, a request answers a
 * network error instead. Ranks are among the players held, and only this player is held: rank 1
 * with a positive amount, 0 (not ranked) without. Rank lists are records ended by "#": charges
 * "rank&name&money#", zombie points "rank|name|point#". Days are local "yyyy-MM-dd".
 */
public class GameClient {

	/** The code given to INetworkErrorDo: 1 无网络. */
	public static final int NO_NETWORK = 1;

	private static final GameClient instance = new GameClient();
	private static final List<GameActivity> activities = new ArrayList<>();
	private static final Map<String, ExchangeCode> codes = new HashMap<>();

	private Context context;
	private String mac;
	private String user;
	private String name = "";
	private final Set<String> usedCodes = new HashSet<>();
	private final Map<String, Integer> charges = new HashMap<>();
	private final Map<String, Integer> points = new HashMap<>();
	private String awardDay = "";
	private int missionRound, missionDone, missionMills;
	private long missionStart;

	private ILoginMacDo loginMacDo;
	private GameActivityHolidayDo activityDo;
	private INetworkErrorDo networkErrorDo;
	private IDroppedDo droppedDo;
	private IExchangeDo exchangeDo;
	private TinyArmySubmitChargeDo chargeSubmitDo;
	private TinyArmyChargeRanksDo chargeRanksDo;
	private TinyArmyChargeRanksSelfDo chargeRanksSelfDo;
	private TinyArmyChargeRanksInfoDo chargeRanksInfoDo;
	private TinyArmyZombieGetAwardDo zombieAwardDo;
	private TinyArmyZombieRanksDo zombieRanksDo;
	private TinyArmyZombieRanksSelfDo zombieRanksSelfDo;
	private TinyArmyZombieSubmitPointDo zombieSubmitDo;
	private TinyArmyZombieUpdateNameDo zombieNameDo;
	private TinyArmyZombieAllRanksDo zombieAllRanksDo;
	private TinyArmyMissionDo missionDo;

	/** For a test or the start: an activity the server's list holds, in the order held. */
	public static void holdActivity(GameActivity activity) {
		activities.add(activity);
	}

	/** For a test or the start: a code the server holds; it gives its reward once. */
	public static void holdExchangeCode(String code, String reward) {
		codes.put(code, new ExchangeCode(reward));
	}

	public static GameClient getInstance() {
		return instance;
	}

	/** The server is not reached: url is not used. The MAC is the device's Wi-Fi MAC. */
	public GameClient init(String url, Context context) {
		this.context = context.getApplicationContext();
		WifiManager wifi = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		mac = wifi.getConnectionInfo().getMacAddress();
		return this;
	}

	/** The MAC once a login was answered, null before. */
	public String getUser() {
		return user;
	}

	public void callBack_LoginMac(ILoginMacDo d) { loginMacDo = d; }
	public void callBack_AllActivityList(GameActivityHolidayDo d) { activityDo = d; }
	public void doNetWorkError(INetworkErrorDo d) { networkErrorDo = d; }
	/** Kept only: the stand-in never drops the player. */
	public void callBack_Dropped(IDroppedDo d) { droppedDo = d; }
	public void callBack_exchangeCode(IExchangeDo d) { exchangeDo = d; }
	public void doTinyArmyChargeSubmit(TinyArmySubmitChargeDo d) { chargeSubmitDo = d; }
	public void doTinyArmyChargeRanks(TinyArmyChargeRanksDo d) { chargeRanksDo = d; }
	public void doTinyArmyChargeRanksSelf(TinyArmyChargeRanksSelfDo d) { chargeRanksSelfDo = d; }
	public void doTinyArmyChargeRanksInfo(TinyArmyChargeRanksInfoDo d) { chargeRanksInfoDo = d; }
	public void doTinyArmyZombieGetAward(TinyArmyZombieGetAwardDo d) { zombieAwardDo = d; }
	public void doTinyArmyZombieRanks(TinyArmyZombieRanksDo d) { zombieRanksDo = d; }
	public void doTinyArmyZombieRanksSelf(TinyArmyZombieRanksSelfDo d) { zombieRanksSelfDo = d; }
	public void doTinyArmyZombieSubmitPoint(TinyArmyZombieSubmitPointDo d) { zombieSubmitDo = d; }
	public void doTinyArmyZombieUpdateName(TinyArmyZombieUpdateNameDo d) { zombieNameDo = d; }
	public void doTinyArmyZombieAllRanks(TinyArmyZombieAllRanksDo d) { zombieAllRanksDo = d; }
	public void doTinyArmyMission(TinyArmyMissionDo d) { missionDo = d; }

	/** Answers the player id (1, the one player) when a MAC was sent, 0 when none. */
	public void loginMac() {
		if (offline())
			return;
		final String m = mac;
		post(() -> {
			if (m != null)
				user = m;
			if (loginMacDo != null)
				loginMacDo.doLoginMac(m != null ? 1 : 0);
		});
	}

	public void getAllActivityList() {
		if (offline())
			return;
		final List<GameActivity> list = new ArrayList<>(activities);
		post(() -> {
			if (activityDo != null)
				activityDo.doGameActities(list);
		});
	}

	/** 0 兑换成功 with the held code; 1 兑换码不存在 or 2 兑换码已使用 with an empty or the held code. */
	public void exchangeCode(String code) {
		if (offline())
			return;
		ExchangeCode held = codes.get(code);
		final int ret = held == null ? 1 : usedCodes.add(code) ? 0 : 2;
		final String msg = ret == 0 ? "兑换成功" : ret == 1 ? "兑换码不存在" : "兑换码已使用";
		final ExchangeCode ec = held == null ? new ExchangeCode("") : held;
		post(() -> {
			if (exchangeDo != null)
				exchangeDo.doExchange(ret, msg, ec);
		});
	}

	/** Adds the money to today's charges and answers the amount taken. */
	public void tinyArmyChargeSubmit(final int money) {
		if (offline())
			return;
		charges.merge(day(0), money, Integer::sum);
		final String m = mac;
		post(() -> {
			if (chargeSubmitDo != null)
				chargeSubmitDo.tinyArmySubmitCharge(m, money);
		});
	}

	/** type 1 today's charges, otherwise all charges. */
	public void tinyArmyChargeRanks(final int type) {
		if (offline())
			return;
		int money = type == 1 ? of(charges, day(0)) : sum(charges);
		final String ranks = money > 0 ? rank(money) + "&" + name + "&" + money + "#" : "";
		post(() -> {
			if (chargeRanksDo != null)
				chargeRanksDo.tinyArmyChargeRanks(type, ranks);
		});
	}

	public void tinyArmyChargeRanksSelf(final int type) {
		if (offline())
			return;
		final int money = type == 1 ? of(charges, day(0)) : sum(charges);
		final String m = mac, n = name;
		post(() -> {
			if (chargeRanksSelfDo != null)
				chargeRanksSelfDo.tinyArmyChargeRanksSelf(type, m, rank(money), money, n);
		});
	}

	/** The last 15 days, today first: "yyyy-MM-dd&rank&money#" each. */
	public void tinyArmyChargeRanksInfo() {
		if (offline())
			return;
		StringBuilder info = new StringBuilder();
		for (int i = 0; i < 15; i++) {
			String d = day(-i);
			int money = of(charges, d);
			info.append(d).append('&').append(rank(money)).append('&').append(money).append('#');
		}
		final String m = mac, s = info.toString();
		post(() -> {
			if (chargeRanksInfoDo != null)
				chargeRanksInfoDo.tinyArmyChargeRanksInfo(m, s);
		});
	}

	/** Adds the points to today's zombie points and answers the points taken. */
	public void tinyArmyZombieSubmitPoint(final int point) {
		if (offline())
			return;
		points.merge(day(0), point, Integer::sum);
		final String m = mac;
		post(() -> {
			if (zombieSubmitDo != null)
				zombieSubmitDo.tinyArmyZombieSubmitPoint(m, point);
		});
	}

	/** type 1 today's points, otherwise all points. */
	public void tinyArmyZombieRanks(final int type) {
		if (offline())
			return;
		final String ranks = zombieList(type == 1 ? of(points, day(0)) : sum(points));
		post(() -> {
			if (zombieRanksDo != null)
				zombieRanksDo.tinyArmyZombieRanks(type, ranks);
		});
	}

	/** type 1 today, 2 all days, 3 yesterday; yesterday's points come with each. */
	public void tinyArmyZombieRanksSelf(final int type) {
		if (offline())
			return;
		final int yesterday = of(points, day(-1));
		final int point = type == 1 ? of(points, day(0)) : type == 2 ? sum(points) : yesterday;
		final String m = mac, n = name;
		post(() -> {
			if (zombieRanksSelfDo != null)
				zombieRanksSelfDo.tinyArmyZombieRanksSelf(type, m, rank(point), n, point, yesterday);
		});
	}

	public void tinyArmyZombieAllRanks() {
		if (offline())
			return;
		final int yesterday = of(points, day(-1)), today = of(points, day(0)), all = sum(points);
		final int award = awardDay.equals(day(-1)) ? 1 : 0;
		final String m = mac, n = name, ranksDay = zombieList(today), ranksSum = zombieList(all);
		post(() -> {
			if (zombieAllRanksDo != null)
				zombieAllRanksDo.tinyArmyZombieAllRanks(m, rank(yesterday), rank(today), rank(all), yesterday, today,
						all, award, ranksDay, ranksSum, n);
		});
	}

	public void tinyArmyZombieUpdateName(final String newName) {
		if (offline())
			return;
		name = newName;
		final String m = mac;
		post(() -> {
			if (zombieNameDo != null)
				zombieNameDo.tinyArmyZombieUpdateName(m, newName);
		});
	}

	/** Yesterday's award, once: result 0 when yesterday has points and it was not taken, else 1. */
	public void tinyArmyZombieGetAward(final int awardID) {
		if (offline())
			return;
		String yesterday = day(-1);
		final int result = of(points, yesterday) > 0 && !awardDay.equals(yesterday) ? 0 : 1;
		if (result == 0)
			awardDay = yesterday;
		final String m = mac;
		post(() -> {
			if (zombieAwardDo != null)
				zombieAwardDo.tinyArmyZombieGetAward(m, awardID, result);
		});
	}

	/**
	 * type 1 all information, 2 reset the count of runs, 3 enter a run, 4 settle the open run.
	 * round: runs entered since the last reset; level and rewardNumber: runs settled; missionId:
	 * the next level; timeMills/time: length of the last settled run. flag: 1 done (for 1: a run is
	 * open), 0 not (4 with no open run). Nothing sent gives gold, stars, states or sequences: 0/"".
	 */
	public void tinyArmyMission(final int type) {
		if (offline())
			return;
		long now = System.currentTimeMillis();
		int f = 1;
		if (type == 1) {
			f = missionStart != 0 ? 1 : 0;
		} else if (type == 2) {
			missionRound = 0;
		} else if (type == 3) {
			missionRound++;
			missionStart = now;
		} else if (type == 4) {
			if (missionStart == 0) {
				f = 0;
			} else {
				missionDone++;
				missionMills = (int) (now - missionStart);
				missionStart = 0;
			}
		}
		final int flag = f, round = missionRound, done = missionDone, mills = missionMills;
		final String m = mac;
		post(() -> {
			if (missionDo != null)
				missionDo.tinyArmyMission(type, m, done + 1, round, done, 0, 0, 0, 0, 0, mills, mills / 1000,
						done, "", "", flag);
		});
	}

	private String zombieList(int point) {
		return point > 0 ? rank(point) + "|" + name + "|" + point + "#" : "";
	}

	/** Rank among the players held (only this one): 1 with a positive amount, 0 unranked. */
	private static int rank(int amount) {
		return amount > 0 ? 1 : 0;
	}

	private static int of(Map<String, Integer> perDay, String day) {
		Integer v = perDay.get(day);
		return v == null ? 0 : v;
	}

	private static int sum(Map<String, Integer> perDay) {
		int s = 0;
		for (int v : perDay.values())
			s += v;
		return s;
	}

	/** The local day offset days from today, "yyyy-MM-dd". */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private boolean offline() {
		if (PubUtil.IsHaveInternet(context))
			return false;
		post(() -> {
			if (networkErrorDo != null)
				networkErrorDo.doNetworkError(NO_NETWORK);
		});
		return true;
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
