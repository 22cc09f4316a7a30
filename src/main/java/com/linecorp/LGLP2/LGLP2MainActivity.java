/*
 * Activity built on the Unity native player that, on creation, passes the data URI of the intent
 * that launched it to GrowthyManager.
 */
package com.linecorp.LGLP2;

import android.os.Bundle;

import com.linecorp.common.android.growthy.GrowthyManager;
import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * @brief 게임에서 제작된 메인 액티비티
 */
public class LGLP2MainActivity extends UnityPlayerNativeActivity{

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // getData() returns null when the launching intent carries no URI.
        GrowthyManager.saveLaunchUri(getApplicationContext(), getIntent().getData());
    }
}
