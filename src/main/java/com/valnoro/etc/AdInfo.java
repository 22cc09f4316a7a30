/*
 * Fetches the device advertising ID through Google Play Services, either blocking on the caller's
 * thread or on a new background thread that reports to a listener. initialize must run first to
 * store the Context that both request paths read; otherwise either request throws an Error. The
 * async path keeps its listener in a shared static field, so a later request replaces the listener
 * that any still-running thread will call.
 */
package com.valnoro.etc;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdInfo {
    
    static Context mContext;
    static IOnLoadAdvertisingPolicy mListener;
    
    public static void initialize(Context context){
        mContext = context;
    }
    
    public static void requestAdvertisingId(IOnLoadAdvertisingPolicy listener){
        if(mContext == null) throw new Error("initialize!");
        
        setOnLoadAdvertisingPolicy(listener);
        // Returns at once; the ID arrives later through the listener, on the new thread.
        new AdvertisingPolicyProcess().start();
    }
    
    public static String requestSyncAdvertisingId(){
        if(mContext == null) throw new Error("initialize!");
        
        AdvertisingIdClient.Info mAdvertisingId = null;
        try {
            // Any exception leaves the info null, so the caller gets null rather than an
            // exception.
            mAdvertisingId = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
        } catch (Exception e) {
        }

        if(mAdvertisingId != null){
            return mAdvertisingId.getId();
        }
        
        return null;
    }
    
    public static interface IOnLoadAdvertisingPolicy {
        void onComplete(String aid, boolean isLatEnabled);
    }

    public static void setOnLoadAdvertisingPolicy(IOnLoadAdvertisingPolicy listener){
        if(mListener != listener) mListener = null;
        mListener = listener;
    }
    
    private static class AdvertisingPolicyProcess extends Thread {
        public void run(){
            AdvertisingIdClient.Info mAdvertisingId = null;
            // Code (0003) is kept when Google Play Services is not available
            String mExceptionNumber = "(0003)";
            try {
                mAdvertisingId = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                mExceptionNumber = null;
            } catch (IOException e) {
                mExceptionNumber = "(0001)";
            } catch (GooglePlayServicesNotAvailableException e) {
            } catch (GooglePlayServicesRepairableException e) {
                mExceptionNumber = "(0002)";
            }

            String mAid = "AdIdIsNull";
            if(mAdvertisingId != null){
                mAid = mAdvertisingId.getId();
            } else {
                // For example, an IOException gives "AdIdIsNull(0001)", while an unavailable Play
                // Services keeps the initial code.
                mAid += mExceptionNumber;
            }
            
            // The limit-tracking flag is false whenever no ID was obtained.
            if(mListener != null) mListener.onComplete(mAid, mAdvertisingId != null && mAdvertisingId.isLimitAdTrackingEnabled());
        }
    }
}
