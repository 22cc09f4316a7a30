/*
 * Tests AdInfo's advertising id calls against a Play services package that each test installs,
 * enabled or disabled, through the shadow package manager. setUp initializes AdInfo with the
 * application context before every test. The requestAdvertisingId helper turns the listener's
 * callback into one string, adding " limited" when ad tracking is limited, and waits up to five
 * seconds for it.
 */
package com.valnoro.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdInfoTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AdInfo.initialize(context);
    }

    private void installPlayServices(boolean enabled) {
        // Only the package name and the enabled flag matter; AdvertisingIdClient refuses with one
        // exception when the package is missing and another when it is disabled.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = enabled;
        shadowOf(context.getPackageManager()).installPackage(gms);
    }

    /** The id and whether ad tracking is limited, as the listener heard them. */
    private static String requestAdvertisingId() throws InterruptedException {
        final BlockingQueue<String> ids = new ArrayBlockingQueue<String>(1);
        AdInfo.requestAdvertisingId(new AdInfo.IOnLoadAdvertisingPolicy() {
            public void onComplete(String aid, boolean isLatEnabled) {
                ids.add(aid + (isLatEnabled ? " limited" : ""));
            }
        });
        return ids.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void theListenerAndTheSyncCallGetTheDevicesAdvertisingId() throws Exception {
        installPlayServices(true);

        String id = requestAdvertisingId();
        assertNotNull(id);
        // AdvertisingIdClient keeps the id in shared preferences after the first request, so the
        // sync call must return the same id.
        assertEquals(id, AdInfo.requestSyncAdvertisingId());

        // Any nonzero limit_ad_tracking value makes isLatEnabled true, so the same id now comes
        // back as "<id> limited".
        Settings.Secure.putInt(context.getContentResolver(), "limit_ad_tracking", 1);
        assertEquals(id + " limited", requestAdvertisingId());
    }

    @Test
    public void eachFailureGivesItsMarker() throws Exception {
        // With no Play services package installed, the listener gets the marker AdIdIsNull(0003)
        // and the sync call gets null; a disabled package gives AdIdIsNull(0002).
        assertEquals("AdIdIsNull(0003)", requestAdvertisingId());
        assertNull(AdInfo.requestSyncAdvertisingId());

        installPlayServices(false);
        assertEquals("AdIdIsNull(0002)", requestAdvertisingId());
    }
}
