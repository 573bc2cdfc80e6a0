/*
 * Loads the native library megjb before the parent application's own startup runs.
 */
package com.jallatro.tinytroopers2;

import com.unicom.shield.UnicomApplicationWrapper;

public class MyApplication extends UnicomApplicationWrapper {
	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
		super.onCreate();
	}

}
