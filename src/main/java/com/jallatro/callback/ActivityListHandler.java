/*
 * Caches each game activity from the server callback in the bridge's activities map, keyed by
 * type, and sends the list to the U3d side as two delimited strings. It then calls
 * manager.handleU3dCommand(2, "") and looks up a fixed set of activity types through
 * manager.getActivity. For each type that is found, it pushes that activity's g1 value, or its
 * dates, to the U3d side under a message name of its own. The per-type lookups run only after the
 * map has been refilled from this list.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.activity.GameActivityHolidayDo;
import com.pxiaoao.pojo.activity.GameActivity;
import com.jallatro.tinytroopers2.UnityPlayerNativeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class ActivityListHandler implements GameActivityHolidayDo
{
	final GameBridge manager;
	ActivityListHandler(GameBridge manager)
	{
		this.manager = manager;
	}
	@Override
	public final void doGameActities(List list)
	{
		String activityList = "";
		String activityTypes = "";
		// Clearing first means that types from an earlier callback do not linger when the new list
		// leaves them out.
		manager.activities.clear();
		for (GameActivity gameActivity : (List<GameActivity>) list) 
		{
			// When a type appears twice in the list, the later entry replaces the earlier one in
			// the map, but both still appear in the strings built below.
			manager.activities.put( gameActivity.getType(), gameActivity);
			System.out.println("> 11111111111:" + gameActivity);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// Each record is type*start*end*g1*g2*g3*g4*g5 followed by "$", with dates in
			// yyyy-MM-dd form so the time is dropped. An empty list leaves both strings as "".
			activityTypes = activityTypes + gameActivity.getType() + "*" +simpleDateFormat.format(gameActivity.getStartDate()) + "*" + simpleDateFormat.format(gameActivity.getEndDate()) + "*" +
					gameActivity.getG1() + "*" + gameActivity.getG2() + "*" +
					gameActivity.getG3() + "*" + gameActivity.getG4() + "*" + gameActivity.getG5() + "$";
			// Only types 73 and 69 go into activityList, each as type|g1|start followed by "#".
			if (gameActivity.getType() == 73 || gameActivity.getType() == 69) {
				activityList += gameActivity.getType() + "|" + gameActivity.getG1() + "|" + simpleDateFormat.format(gameActivity.getStartDate()) + "#";
			}
		}
		
		System.out.println("> 11111111111:str"+activityList);
		// Both strings are sent even when they are empty, so the U3d side always gets both
		// messages.
		UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","onGetAllActivityList",activityList);
		UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","OnGetAllActivityType",activityTypes);
		
		manager.handleU3dCommand(2, "");
		Date date;
		// The g1 of type 42 is parsed as a yyyy-MM-dd date in the default time zone. DateTime gets
		// that day's midnight in epoch milliseconds. Text after the date is ignored by parse, and
		// a parse error leaves DateTime unchanged.
		GameActivity activity = manager.getActivity(42);
		if (activity == null) {
			
		} else {
			String g1 = activity.getG1();
			try {
				date = new SimpleDateFormat("yyyy-MM-dd").parse(g1);
				if (UnityPlayerNativeActivity.s_Activity != null) {
					UnityPlayerNativeActivity.s_Activity.DateTime = date.getTime();
				}
			} catch (Exception e) {
				
			}
		}
		// Each block from here on runs only when the activity exists and s_Activity is non-null.
		// It forwards g1 as it stands under one message name.
		GameActivity activity1 = manager.getActivity(74);
		if (activity1 == null) {
			
		} else {
			if (UnityPlayerNativeActivity.s_Activity != null) {
				UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","setAutoPay",activity1.getG1());
			}
		}
		GameActivity activity2 = manager.getActivity(76);
		if (activity2 == null) {
			
		} else {
			if (UnityPlayerNativeActivity.s_Activity != null) {
				UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","SetSpecialCharge",activity2.getG1());
			}
		}
		GameActivity activity3 = manager.getActivity(77);
		if (activity3 == null) {
			
		} else {
			if (UnityPlayerNativeActivity.s_Activity != null) {
				UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","OnGetEquipmentPrice",activity3.getG1());
			}
		}
		GameActivity activity4 = manager.getActivity(79);
		if (activity4 == null) {
			
		} else {
			
			if (UnityPlayerNativeActivity.s_Activity != null) {
				// Type 79 sends full date-time values, "start#end", in yyyy-MM-dd HH:mm:ss form.
				SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				System.out.println("sevenday:" + simpleDateFormat2.format(activity4.getStartDate())+ "#" + simpleDateFormat2.format(activity4.getEndDate()));
				UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","OnGetSeventBuyactivityTime",simpleDateFormat2.format(activity4.getStartDate()) + "#" + simpleDateFormat2.format(activity4.getEndDate()));
			}
		}
		GameActivity activity5 = manager.getActivity(80);
		if (activity5 == null) {
			
		} else {
			if (UnityPlayerNativeActivity.s_Activity != null) {
				UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","OnGetChannelTag",activity5.getG1());
				System.out.println("ChannelTag:" + activity5);
			}
		}
		GameActivity activity6 = manager.getActivity(81);
		if (activity6 == null) {
			
		} else {
			if (UnityPlayerNativeActivity.s_Activity != null) {
				UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","OnGetSkinPrice",activity6.getG1());
				System.out.println("SkinPrice:" + activity6);
			}
		}
		GameActivity activity7 = manager.getActivity(82);
		if (activity7 == null) {
			
		} else {
			if (UnityPlayerNativeActivity.s_Activity != null) {
				UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","OnGetAllEquipmentPrice",activity7.getG1());
				System.out.println("EquipmentPrice:" + activity7);
			}
		}
		GameActivity activity8 = manager.getActivity(83);
		if (activity8 == null) {
			
		} else {
			if (UnityPlayerNativeActivity.s_Activity != null) {
				UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","OnGetZombieUnlockBullet",activity8.getG1());
				System.out.println("ZombieUnlock:" + activity8);
			}
		}
		GameActivity activity9 = manager.getActivity(84);
		if (activity9 == null) {
			
		} else {
			if (UnityPlayerNativeActivity.s_Activity != null) {
				UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","OnUseSdkBuyItem",activity9.getG1());
				System.out.println("UseSdkBuyItem:" + activity9);
			}
		}
		GameActivity activity10 = manager.getActivity(85);
		if (activity10 == null) {
			
		} else {
			if (UnityPlayerNativeActivity.s_Activity != null) {
				UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","OnControlGiftShow",activity10.getG1());
				System.out.println("ControlGiftShow:" + activity10);
			}
		}
		GameActivity activity11 = manager.getActivity(87);
		if(activity11 != null)
		{
			if (UnityPlayerNativeActivity.s_Activity != null) {
				SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Type 87 combines g1 and the full end date-time as "g1|end", with the end time in
				// yyyy-MM-dd HH:mm:ss form.
				UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","OnControlDoubleRewards",activity11.getG1() + "|" + simpleDateFormat2.format(activity11.getEndDate()));
				System.out.println("ControlDoubleRewards:" + activity11+"<>"+simpleDateFormat2.format(activity11.getEndDate()));
			}
		}
	}
}
