/*
 * Routes numbered commands from the U3D side to a networked game client, and answers some of them
 * at once with activity settings as strings. getInstance builds the single bridge once. It
 * initialises the client with the given Context, starts a MAC login and registers one handler
 * object per reply kind, each holding the bridge. It then requests the activity list.
 * handleU3dCommand either reads the activities map, keyed by activity number, or fires a client
 * request whose reply goes to the handler registered for it. getInstance must run before
 * exchangeCode or handleU3dCommand, since both use the static gameClient it sets.
 */
package com.jallatro.callback;

import android.content.Context;
import android.util.Log;

import com.pxiaoao.GameClient;
import com.pxiaoao.pojo.activity.GameActivity;
import com.jallatro.tinytroopers2.UnityPlayerNativeActivity;

import java.util.HashMap;
import java.util.Map;

public final class GameBridge {

	///Begin 活动编号 ***************
	private final int ACTIVITY_42 = 42;
	/**
	 * Activity numbers used as keys into the activities map; for example CMD_GAME_ITEM reads
	 * ZB_MONEY_GET1, and both base-HP commands read ZB_BASEHP_PRICE.
	 */
	private final int ZB_MONEY_GET1 = 60;
	private final int ZB_BASEHP_PRICE = 64;
	private final int ZB_BASEHP_RELIVE = 65;
	private final int BUYLEVEL = 66;
	private final int ZB_WHITE_GOLD = 70;
	private final int ACTIVITY_69 = 69;
	private final int ACTIVITY_73 = 73;
	private final int ACTIVITY_74 = 74;
	private final int ACTIVITY_75 = 75;
	private final int ACTIVITY_76 = 76;
	private final int ACTIVITY_77 = 77;
	private final int ACTIVITY_79 = 79;
	private final int ACTIVITY_80 = 80;
	private final int ACTIVITY_81 = 81;
	private final int ACTIVITY_82 = 82;
	private final int ACTIVITY_83 = 83;
	private final int ACTIVITY_84 = 84;
	private final int ACTIVITY_85 = 85;
	private final int ACTIVITY_87 = 87;
	///End 活动编号 ***************

	///Begin U3D指令编号 ***************
	private final int CMD_GAME_ITEM = 2;
	/**
	 * Values of cmdIndex that handleU3dCommand switches on. Though instance fields, each is final
	 * with a constant initialiser, so Java treats it as a constant variable and accepts it as a
	 * case label. Cases 1 and 3 use bare literals instead.
	 */
	private final int CMD_BUY_LEVEL = 4;
	private final int CMD_BASEHP_G2 = 5;
	private final int CMD_BASEHP_G1 = 6;
	private final int CMD_RELIVE = 7;
	private final int CMD_CHARGE_RANK_DAY = 8;
	private final int CMD_CHARGE_RANK_ALL = 9;
	private final int CMD_CHARGE_SELF_RANK_DAY = 10;
	private final int CMD_CHARGE_SELF_RANK_ALL = 11;
	private final int CMD_CHARGE_RANK_INFO = 12;
	private final int CMD_CHARGE_SUBMIT = 13;
	public final int CMD_ZOMBIE_RANK_DAY = 21;
	public final int CMD_ZOMBIE_RANK_TOTAL = 22;
	public final int CMD_ZOMBIE_SELF_RANK_DAY = 23;
	public final int CMD_ZOMBIE_SELF_RANK_TOTAL = 24;
	public final int CMD_ZOMBIE_SELF_RANK_YESTERDAY = 25;
	public final int CMD_ZOMBIE_ALL_RANKS = 26;
	public final int CMD_ZOMBIE_SUBMIT_POINT = 27;
	public final int CMD_ZOMBIE_UPDATE_NAME = 28;
	public final int CMD_ZOMBIE_GET_AWARD = 29;
	public final int CMD_WHITE_GOLD = 30;
	public final int CMD_RETURN_ONE = 31;
	public final int CMD_MD5_KEY = 35;
	public final int CMD_MISSION_INFO = 40;
	public final int CMD_MISSION_ENTER = 41;
	public final int CMD_MISSION_RESET = 42;
	public final int CMD_MISSION_SETTLE = 43;
	///End U3D指令编号 ***************
	
	
	private static GameBridge instance = null;
	/**
	 * Shared by the static and instance methods; it stays null until the first getInstance call
	 * assigns it.
	 */
	private static GameClient gameClient;
	
	public GameBridge(){}
	
	/*************************
	 ***初始化客户端并注册回调
	 *************************/
	public static GameBridge getInstance(Context context){
		// Only the first call initialises; later calls ignore their Context and return the
		// existing bridge without logging in or registering again.
		if (instance == null) {
			instance = new GameBridge();
			
			gameClient = GameClient.getInstance().init("http://gameserver.example:86/client/index.jsp", context);
			
			gameClient.loginMac();
			
			// Every handler receives the bridge just built, so instance has to be assigned before
			// these registrations.
			gameClient.callBack_LoginMac(new LoginMacCallback(instance));
			//注册所有活动回调
			gameClient.callBack_AllActivityList(new ActivityListHandler(instance));
			//注册网络错误回调
			gameClient.doNetWorkError(new NetworkErrorHandler(instance));
			
			gameClient.callBack_Dropped(new DroppedHandler(instance));
			//兑换码回调
			gameClient.callBack_exchangeCode(new ExchangeHandler(instance));
			//提交充值金币
			gameClient.doTinyArmyChargeSubmit(new SubmitChargeHandler(instance));
			//充值数排行
			gameClient.doTinyArmyChargeRanks(new ChargeRanksHandler(instance));
			//充值个人排行
			gameClient.doTinyArmyChargeRanksSelf(new ChargeRanksSelfHandler(instance));
			//查询15天的充值排行
			gameClient.doTinyArmyChargeRanksInfo(new ChargeRanksInfoHandler(instance));
			//僵尸领奖返回数据
			gameClient.doTinyArmyZombieGetAward(new ZombieAwardCallback(instance));
			//僵尸模式排行榜接口
			gameClient.doTinyArmyZombieRanks(new ZombieRanksCallback(instance));
			//僵尸模式自身排名接口
			gameClient.doTinyArmyZombieRanksSelf(new ZombieRanksSelfCallback(instance));
			//僵尸提交积分返回数据接口
			gameClient.doTinyArmyZombieSubmitPoint(new ZombieSubmitPointCallback(instance));
			//僵尸更新昵称接口
			gameClient.doTinyArmyZombieUpdateName(new ZombieUpdateNameCallback(instance));
			//僵尸请求所有榜单信息返回接口
			gameClient.doTinyArmyZombieAllRanks(new ZombieAllRanksCallback(instance));
			//赏金关卡
			gameClient.doTinyArmyMission(new MissionCallback(instance));
			
			// Issued only after all handlers are registered, so the activity-list reply already
			// has its handler in place.
			gameClient.getAllActivityList();
		}
		return instance;
	}

	/*************************
	 ***兑换码
	 *************************/
	public static void exchangeCode(String code){
		// Needs getInstance to have run first; before that gameClient is null and this call throws
		// NullPointerException.
		gameClient.exchangeCode(code);
	}

	
	/**
	 * 赏金关卡数据请求*/
	private static void requestLevelMission(int type){
		// type selects the request as the log text lists it; MissionCallback tags the reply with
		// the matching command number.
		System.out.println("newLevel 请求赏金关卡********:"+type+"\t(1:所有信息、2：重置次数、3：进入赏金、4：结算产出)");
    	gameClient.tinyArmyMission(type);
    }
	
	/**
	 * Activity settings keyed by activity number; a missing key makes getActivity return null and
	 * makes handleU3dCommand fall back to its defaults.
	 */
	Map<Integer, GameActivity> activities = new HashMap<Integer, GameActivity>();
	public final GameActivity getActivity(int type) {
		return activities.get(type);
	}
	
	//这是给u3d回调的函数都在这个里面
	public final String handleU3dCommand(int cmdIndex,String data) {
		// Default reply, returned by every command that only fires a request and by any cmdIndex
		// without a case. CMD_GAME_ITEM, CMD_BUY_LEVEL, CMD_BASEHP_G2 and CMD_WHITE_GOLD also
		// return it when their activity is absent.
		String result = "";

		switch(cmdIndex) {
		//空回调
		case 1:
			result = "";
			break;
			
			
		//道具数量、自动购买数量、复活价格、血量与等级相关
		case CMD_GAME_ITEM:
			{
				// G1 is returned, and all four G fields are also pushed to MMSDK, but only when
				// s_Activity exists; with the activity missing nothing is sent and the reply stays
				// empty.
				GameActivity itemActivity = activities.get(ZB_MONEY_GET1);
				if(itemActivity!=null){
					result = itemActivity.getG1();
					if (UnityPlayerNativeActivity.s_Activity != null) {
						UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("MMSDK", "onGetGameItemNum", result);
						UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("MMSDK", "setAutoBuyItemNum", itemActivity.getG2());
						UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("MMSDK", "setRelivePrice", itemActivity.getG3());
						UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("MMSDK", "setHpRelatedToLevel", itemActivity.getG4());
					}
				}
			}
			
			break;
			
		//刷新活动列表
		case 3:
			// The list is fetched again and arrives through the registered list handler, so this
			// returns an empty string at once.
			gameClient.getAllActivityList();
			result = "";
			break;		
	
		case CMD_BUY_LEVEL: 
			{
				GameActivity activity = activities.get(BUYLEVEL);
				if(activity!=null)
					result = activity.getG1();
			}
			break;
			
		case CMD_BASEHP_G2:
			{
				GameActivity activity = activities.get(ZB_BASEHP_PRICE);
				if(activity!=null)
					result = activity.getG2();			
			}
			break;
			
		//支付通道为2时返回0
		case CMD_BASEHP_G1:
			{
				// Starts at "1" for a missing activity, takes G1 when present, then is forced to
				// "0" when the pay channel is 2; e.g. G1 "5" on channel 2 returns "0". s_Activity
				// must be non-null here, as it is read without a check.
				result = "1";
				GameActivity activity = activities.get(ZB_BASEHP_PRICE);
				if(activity!=null){
					result = activity.getG1();
				}
				
				int chargeCode = UnityPlayerNativeActivity.s_Activity.getPayConfig();//当前支付通道
				if(chargeCode==2)
				{
					result = "0";
				}
				
			}
			break;
			
		case CMD_RELIVE:
			
			{
				// Falls back to "1" when the relive activity has not been loaded.
				result = "1";
				GameActivity itemActivity = activities.get(ZB_BASEHP_RELIVE);
				if(itemActivity!=null){
					result = itemActivity.getG1();
				}
			}
			break;
	        
		case CMD_CHARGE_RANK_DAY:			//查询充值排行接口
	        Log.v("MSG_ID_GetTopTenDay", "接收到U3D指令");
	        // Without a logged-in user this only starts a MAC login and no ranking is requested,
	        // so U3D has to send the command again; 1 asks for the daily list and 2 for the
	        // overall one.
	        if (gameClient.getUser() == null) {
	        	gameClient.loginMac();
			} else{
				gameClient.tinyArmyChargeRanks(1);
			}
	        break;
	        
		case CMD_CHARGE_RANK_ALL:		//查询总排行接口
	        Log.v("MSG_ID_GetTopTenAll", "接收到U3D指令");
	        if (gameClient.getUser() == null) {
	        	gameClient.loginMac();
			} else{
				gameClient.tinyArmyChargeRanks(2);
			}
	        break;
	        
		case CMD_CHARGE_SELF_RANK_DAY:			//查询充值排行玩家自身排名
			Log.v("MSG_ID_GetPlayerSelfRankDay", "接收到U3D指令");
			// Unlike the two list queries above, the self-rank requests are sent without checking
			// for a logged-in user.
			gameClient.tinyArmyChargeRanksSelf(1);
	        
	        break;
	        
		case CMD_CHARGE_SELF_RANK_ALL:		//查询总排行玩家自身排名
	        Log.v("MSG_ID_GetPlayerSelfRankAll", "接收到U3D指令");
	        gameClient.tinyArmyChargeRanksSelf(2);
	        
	        break;
	        
		case CMD_CHARGE_RANK_INFO:		//请求查询玩家15天排行详细信息
	        Log.v("MSG_ID_GetPlayer15DayRank", "接收到U3D指令");
	        gameClient.tinyArmyChargeRanksInfo();
	        
	        break;
	        
		case CMD_CHARGE_SUBMIT:		//上传充值金币数
	        // data must be a decimal integer; "120" submits 120, while "" or null makes
	        // Integer.valueOf throw NumberFormatException out of this method.
	        int num = Integer.valueOf(data);
	        gameClient.tinyArmyChargeSubmit(num);
	        break;
	        
			//僵尸排行榜接口*****************************************************
			case CMD_ZOMBIE_RANK_DAY://当日排行榜
				System.out.println("11111111111 请求类型（1当日排行榜，2总榜）*************************:" + "1");
				gameClient.tinyArmyZombieRanks(1);
			
			break;
			
			case CMD_ZOMBIE_RANK_TOTAL://总排行榜
				System.out.println("11111111111 请求类型（1当日排行榜，2总榜）*************************:" + "2");
				gameClient.tinyArmyZombieRanks(2);
			
			break;
			//僵尸自身排名接口
			case CMD_ZOMBIE_SELF_RANK_DAY://当日排行榜
				System.out.println("11111111111 请求类型（1，当日；2，总榜；3昨天排行及领奖信息*************************:" + "1");
				gameClient.tinyArmyZombieRanksSelf(1);
			
			break;

			case CMD_ZOMBIE_SELF_RANK_TOTAL://总排行榜
				System.out.println("11111111111 请求类型（1，当日；2，总榜；3昨天排行及领奖信息*************************:" + "2");
				gameClient.tinyArmyZombieRanksSelf(2);
			break;

			case CMD_ZOMBIE_SELF_RANK_YESTERDAY://昨天排行榜及领奖信息
				System.out.println("11111111111 请求类型（1，当日；2，总榜；3昨天排行及领奖信息*************************:" + "3");
				gameClient.tinyArmyZombieRanksSelf(3);
				break;

			case CMD_ZOMBIE_ALL_RANKS://请求所有排行榜信息
				System.out.println("11111111111 请求类型所有*************************:");
				gameClient.tinyArmyZombieAllRanks();
				break;

			case CMD_ZOMBIE_SUBMIT_POINT://提交僵尸积分
				// Parsed like the charge submit, so non-numeric data throws before anything is
				// sent.
				int point = Integer.valueOf(data);
				System.out.println("11111111111 提交僵尸积分*************************:" + point);
				gameClient.tinyArmyZombieSubmitPoint(point);
				break;

			case CMD_ZOMBIE_UPDATE_NAME://修改僵尸昵称请求
				System.out.println("11111111111 提交僵尸昵称*************************:" + data);
				gameClient.tinyArmyZombieUpdateName(data);
				break;
			case CMD_ZOMBIE_GET_AWARD://领取奖励ID
				int awardID = Integer.valueOf(data);
				gameClient.tinyArmyZombieGetAward(awardID);
				break;
			case CMD_WHITE_GOLD:
				GameActivity whiteGoldActivity = activities.get(ZB_WHITE_GOLD);
				if(whiteGoldActivity!=null){
					result = whiteGoldActivity.getG1();
				}
				break;
			case CMD_RETURN_ONE:
				result = "1";
			    break;
			//MD5 key发送给U3D
				case CMD_MD5_KEY: {
				// The key is pushed to U3D through AndroidToU3DMsg rather than returned, and
				// s_Activity must be non-null.
				String content = UnityPlayerNativeActivity.MD5key;
				UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg", "Getappmdk5key", content);
				result = "";
			}
			break;
			//赏金关卡：所有信息
			case CMD_MISSION_INFO:
				// INFO sends type 1, RESET type 2, ENTER type 3 and SETTLE type 4, so the type
				// order differs from the command numbers 40, 42, 41 and 43.
				requestLevelMission(1);
				break;
				case CMD_MISSION_RESET://赏金关卡：重置次数
					requestLevelMission(2);
					break;
			//赏金关卡：进入赏金
				case CMD_MISSION_ENTER:
					requestLevelMission(3);
					break;
			//赏金关卡：结算产出
				case CMD_MISSION_SETTLE:
					requestLevelMission(4);
					break;
		}
    	return result;
    }
	
}
