/*
 * Pulls the "usercodeHEX" string out of a JSON user object, keeping "0" when the text cannot be
 * parsed or lacks that key.
 */
package com.jallatro.pay.login;

import org.json.JSONObject;

public final class UserCode {
  private String userCode = "0";

  public UserCode(String user)
  {
    try
    {
      JSONObject json = new JSONObject(user);
      if (json.has("usercodeHEX"))
        this.userCode = json.getString("usercodeHEX");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void setUserCode(String userCode)
  {
    this.userCode = userCode;
  }

  /**
   * Repeats the constructor's parse on an existing object; the current value stays when parsing
   * fails or the key is absent.
   */
  private void parseUserCode(String user)
  {
    try
    {
      JSONObject json = new JSONObject(user);
      if (json.has("usercodeHEX"))
        this.userCode = json.getString("usercodeHEX");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final String getUserCode()
  {
    return this.userCode;
  }
}
