/*
 * Checks under Robolectric that launching the main activity with a VIEW intent hands its data URI
 * to Growthy, which then reports that same URI string as the launch URI of the application.
 */
package com.linecorp.LGLP2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.linecorp.common.android.growthy.GrowthyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LGLP2MainActivityTest {

    @Test
    public void theLaunchUriGoesToGrowthy() {
        Uri launch = Uri.parse("lglp2://open?campaign=spring");
        // setup runs create, start and resume, so whichever lifecycle step records the URI has run
        // before the assertion.
        Robolectric.buildActivity(LGLP2MainActivity.class, new Intent(Intent.ACTION_VIEW, launch)).setup();

        assertEquals(launch.toString(), GrowthyManager.getLaunchUri(RuntimeEnvironment.getApplication()));
    }
}
