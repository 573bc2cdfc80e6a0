/*
 * Gives the Unity native activity a second class name, adding nothing.
 */
package com.jallatro.tinytroopers2;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
