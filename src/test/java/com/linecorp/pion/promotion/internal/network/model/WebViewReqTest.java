/*
 * Writes a WebViewReq with only trigger and screenWidth set to a Parcel, reads it back through
 * CREATOR, and checks that the set fields survive while the unset screenHeight and scale come back
 * null.
 */
package com.linecorp.pion.promotion.internal.network.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewReqTest {

    @Test
    public void aRequestWithoutScreenHeightOrScaleSurvivesParceling() {
        WebViewReq request = WebViewReq.builder().trigger("start").screenWidth(1080L).build();
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        // Rewinds to the start, or createFromParcel would read from past the written data.
        parcel.setDataPosition(0);

        WebViewReq back = WebViewReq.CREATOR.createFromParcel(parcel);
        assertEquals("start", back.getTrigger());
        assertEquals(Long.valueOf(1080), back.getScreenWidth());
        assertNull(back.getScreenHeight());
        assertNull(back.getScale());
    }
}
