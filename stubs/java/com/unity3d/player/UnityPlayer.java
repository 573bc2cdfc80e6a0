/* Stand-in for the Unity engine's player view: records the calls it gets and what Unity received. */
package com.unity3d.player;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records lifecycle and input calls in calls instead of running Unity's engine, which pauses,
 * resumes, quits and takes input there.
 */
public class UnityPlayer extends FrameLayout {
    /** Every UnitySendMessage as "object/method/message", in arrival order. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /** The calls this player got, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private final Bundle settings = new Bundle();

    public UnityPlayer(ContextWrapper context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Only logs and records; Unity would call the method on the named GameObject.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", "UnitySendMessage: " + object + "." + method + "(" + message + ")");
        received.add(object + "/" + method + "/" + message);
    }

    public Bundle getSettings() {
        return settings;
    }

    public void quit() {
        calls.add("quit");
    }

    public void pause() {
        calls.add("pause");
    }

    public void resume() {
        calls.add("resume");
    }

    public void configurationChanged(Configuration newConfig) {
        calls.add("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("windowFocusChanged:" + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        if (event instanceof KeyEvent) {
            KeyEvent key = (KeyEvent) event;
            calls.add("injectEvent:key:" + key.getKeyCode() + ":" + key.getAction());
        } else if (event instanceof MotionEvent) {
            calls.add("injectEvent:motion:" + ((MotionEvent) event).getActionMasked());
        } else {
            calls.add("injectEvent:" + event);
        }
        return true;
    }
}
