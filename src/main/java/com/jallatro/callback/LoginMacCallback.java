/*
 * Handles the MAC login reply: a positive flag counts as success and, if the Unity activity
 * exists, is reported to MMSDK via onLoginSuc; a zero or negative flag sends nothing.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.user.ILoginMacDo;
import com.jallatro.tinytroopers2.UnityPlayerNativeActivity;

final class LoginMacCallback implements ILoginMacDo{
	final GameBridge bridge;

	LoginMacCallback(GameBridge bridge){
		this.bridge=bridge;
	}

	@Override
	public final void doLoginMac(long flag) {
		
		System.out.println(flag);									   

		 if(flag>0){
			 System.out.println("登陆成功");
			 if(UnityPlayerNativeActivity.s_Activity != null){
				 UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("MMSDK", "onLoginSuc", "");
			 }
		 }
	}

}
