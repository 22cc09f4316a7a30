/*
 * Wraps HttpClient's asynchronous GET and POST: each request takes a callback that reads the
 * response stream into text and hands it, with the response code and any exception, to the
 * caller's Listener. Timeouts are kept in fields and pushed to HttpClient through its static
 * setters each time a setter runs.
 */
package com.linecorp.lgcore.util;

import com.linecorp.game.commons.android.LGEnsure;
import com.linecorp.game.commons.android.Log;
import com.linecorp.lgcore.util.httpclient.HttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import javax.annotation.Nonnull;

public class LGHttpCommunicator {
    @Nonnull
    private static final String TAG = "com.linecorp.lgcore.util.LGHttpCommunicator";

    /**
     * The message is never null: a response without a stream arrives as "".
     */
    public interface Listener {
        void onResultServer(String messageString, int responseCode, Exception exception);
    }

    /**
     * These defaults hold until a setter receives a positive value.
     */
    private int connectionTimeout = 10000;
    private int readTimeout = 10000;
    
    
    /**
     * A zero or negative value keeps the old timeout but still re-sends it; after
     * setConnectionTimeout(5000), setConnectionTimeout(0) sends 5000 again.
     */
    public void setConnectionTimeout(int connectionTimeout){
    	Log.d(TAG, "connectionTimeout:" + connectionTimeout);
    	if (connectionTimeout > 0) {
    		this.connectionTimeout = connectionTimeout;
    	}
        HttpClient.setConnectionTimeout(this.connectionTimeout);
    	Log.d(TAG, "end");
    }
    
    public void setReadTimeout(int readTimeout){
    	Log.d(TAG, "readTimeout:" + readTimeout);
    	if (readTimeout > 0) {
    		this.readTimeout = readTimeout;
    	}
        HttpClient.setReadTimeout(this.readTimeout);
    	Log.d(TAG, "end");
    }
    
    public void sendRequestAsyncGet(String urlParam, boolean isEnablePerformanceTest, Map<String, String> headers
    		, Map<String, String> paramsParam, final Listener listener) {
        // With a null listener the response stream is neither read nor closed by this callback.
        HttpClient.aSyncGet(isEnablePerformanceTest, urlParam, headers, paramsParam, new HttpClient.Response() {
            public void onResponse(InputStream os, int responseCode, Exception exception) {
                Log.d(TAG, "sendRequestAsyncGet onResponse code : " + responseCode);
                String result = null;
                if (listener != null) {
                    // A null stream becomes "", so the listener still gets the code and exception.
                    if (os == null) {
                        result = "";
                    } else {
                        result = convertStreamToString(os);
                    }
                    listener.onResultServer(result, responseCode, exception);
                }
            }
        });
    }
    
    public void sendRequestAsyncPost(String urlParam, boolean isEnablePerformanceTest, Map<String, String> headers
    		, Map<String, String> paramsParam, String bodyParamStr, final Listener listener) {

        // Same flow as the GET, with bodyParamStr also passed to HttpClient.
        HttpClient.aSyncPost(isEnablePerformanceTest, urlParam, headers, paramsParam, bodyParamStr, new HttpClient.Response() {
            public void onResponse(InputStream os, int responseCode, Exception exception) {
                Log.d(TAG, "sendRequestAsyncGet onResponse code : " + responseCode);
                String result = null;
                if (listener != null) {
                    if (os == null) {
                        result = "";
                    } else {
                        result = convertStreamToString(os);
                    }
                    listener.onResultServer(result, responseCode, exception);
                }
            }
        });
    }
    
    /**
     * Reads line by line in the default charset, appending "\n" to each, and closes the stream; a
     * read error returns the text gathered so far.
     */
    public static String convertStreamToString(InputStream is) {
        final BufferedReader reader;
        String line = "";
        StringBuffer sb = new StringBuffer();
        reader = new BufferedReader(new InputStreamReader(is));
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString(), e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(TAG, e.toString(), e);
            }
        }
        Log.d(TAG, "is finished.");
        return LGEnsure.notNull(sb.toString(), "");
    }

}
