/*
 * Stores game settings in the activity's private SharedPreferences through one shared instance,
 * keyed by small integers turned into strings. Every setter writes through a single editor and
 * commits at once.
 */
package com.jallatro.tinytroopers2;

import android.content.Context;
import android.content.SharedPreferences;

public class savedata
{
	public static savedata s_savedata = null;
	
	private static SharedPreferences settings;
	private static SharedPreferences.Editor editor;


    // 游戏特有的属性存储
    public static int pay_config = 0;
    /**
     * These are key numbers, not values: default_PayType is stored under the string key "1" and
     * pay_config under "0".
     */
    public static int default_PayType = 1;

	/**
	 * Creates the instance on first use, which needs UnityPlayerNativeActivity.mContext to be set
	 * already, since the constructor reads preferences from it.
	 */
	public static savedata getInstance()
	{
		if (s_savedata == null)
		{
			s_savedata = new savedata();
		}
		
		return s_savedata;
	}
	
	public savedata()
	{
        // settings and editor are static, so each construction replaces them for all callers.
        settings = UnityPlayerNativeActivity.mContext.getPreferences(Context.MODE_PRIVATE);
        editor = settings.edit();
	}
    public int getValue(int key, int defaultValue)
    {
        // Reading a key stored with another type throws ClassCastException, as SharedPreferences
        // does.
        return settings.getInt(""+key, defaultValue);
    }
    public boolean getValueB(int key, boolean defaultValue)
    {
        return settings.getBoolean(""+key, defaultValue);
    }
    public float getValueF(int key,float defaultValue)
    {
        return settings.getFloat(""+key, defaultValue);
    }
    public Long getValueL(int key,Long defaultValue)
    {
        return settings.getLong(""+key, defaultValue);
    }
    public String getValueS(int key,String defaultValue)
    {
        return settings.getString(""+key, defaultValue);
    }

    public void setValue(int key, int value)
    {
        editor.putInt(""+key, value);
        // commit writes synchronously, so the value is persisted when the call returns.
        editor.commit();
    }

    public void setValueB(int key,boolean value)
    {
        editor.putBoolean(""+key, value);
        editor.commit();
    }

    public void setValueF(int key,float value)
    {
        editor.putFloat(""+key, value);
        editor.commit();
    }
    public void setValueL(int key,Long value)
    {
        editor.putLong(""+key, value);
        editor.commit();
    }
    public void setValueS(int key,String value)
    {
        editor.putString(""+key, value);
        editor.commit();
    }

}
