package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the native-activity flavour of Unity's player activity: a plain Activity, with no
 * player view and no native library.
 */
public class UnityPlayerNativeActivity extends Activity {
}
