/*
 * Answers network questions from the Android system services, looked up on each call through the
 * context held by LGResourceUtil, so LGResourceUtil.setContext must run first. The connectivity
 * checks treat a missing active network as not connected. The operator getters pass on what
 * TelephonyManager reports, and getLocal4IpAddress scans the interfaces for an IPv4 address.
 */
package com.linecorp.lgcore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network state, read through LGResourceUtil's context.
 */
public class LGNetworkUtil {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) LGResourceUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which both checks
        // below handle.
        return connectivity.getActiveNetworkInfo();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) LGResourceUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean isNetworkConnected() {
        NetworkInfo network = activeNetwork();
        return network != null && network.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo network = activeNetwork();
        // Only a connected Wi-Fi active network counts; a connected mobile network gives false
        // here, while isNetworkConnected gives true.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetworkOperatorName() {
        return telephony().getNetworkOperatorName();
    }

    public static String getSimOperator() {
        return telephony().getSimOperator();
    }

    /** The first IPv4 address of the device that is not loopback, or "". */
    public static String getLocal4IpAddress() {
        try {
            // Interfaces and addresses are scanned in the order the system lists them, so with
            // several interfaces up the result depends on that order; if getNetworkInterfaces
            // returns null, Collections.list throws and the catch turns that into "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a SocketException during the scan, gives the same "" as finding
            // nothing.
            return "";
        }
        return "";
    }
}
