package com.jallatro.pay.login;

import org.json.JSONObject;

public final class UserCode {
  private String userCode = "0";

  public UserCode(String paramString)
  {
    try
    {
      JSONObject userCode = new JSONObject(paramString);
      if (userCode.has("usercodeHEX"))
        this.userCode = userCode.getString("usercodeHEX");
    }
    catch (Exception usercodeHEX)
    {
      usercodeHEX.printStackTrace();
    }
  }

  private void setUserCode(String paramString)
  {
    this.userCode = paramString;
  }

  private void parseUserCode(String paramString)
  {
    try
    {
      JSONObject userCode = new JSONObject(paramString);
      if (userCode.has("usercodeHEX"))
        this.userCode = userCode.getString("usercodeHEX");
    }
    catch (Exception usercodeHEX)
    {
      usercodeHEX.printStackTrace();
    }
  }

  public final String getUserCode()
  {
    return this.userCode;
  }
}
