/*
 * Sends one HTTP request through HttpURLConnection and packs the outcome into a Response whose
 * body, headers, status code and any caught exception come from the exchange. The constructor
 * stores the request settings, and call() does the rest. It normalises the URL scheme, appends
 * URL-encoded query parameters, configures and connects the connection, and writes the optional
 * body. It then reads the status code and the response stream, falling back to the error stream
 * when reading fails. The finally block reads the body, builds the Response and disconnects.
 */
package com.linecorp.game.network.android.http;

import android.net.Uri;

import com.linecorp.game.commons.android.LGEnsure;
import com.linecorp.game.commons.android.Log;
import com.linecorp.game.commons.android.shaded.google.common.collect.ImmutableMap;
import com.linecorp.game.network.android.constant.Constants;
import com.linecorp.game.network.android.http.domain.HttpResData;
import com.linecorp.game.network.android.http.domain.Response;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTP 통신 REQUEST Thread
 * HttpURLConnection 을 사용합니다.
 */
@ParametersAreNonnullByDefault
public class HttpClientThreadHttpUrlConnection extends AbstractHttpClientThread<Response> {

    private final static String TAG = LGEnsure.assertNotNull(HttpClientThreadHttpUrlConnection.class.getName());

    /**
     * When null, connections keep their default socket factory.
     */
    @Nullable private final SSLSocketFactory sslSocketFactory;

    /**
     * A non-null SSL socket factory is applied to HTTPS connections.
     */
    public HttpClientThreadHttpUrlConnection(String reqMethod, boolean isHttps, String reqUrl, String txid,
                                             Map<String, String> param, Map<String, String> header,
                                             @Nullable String requestBody, long connectionTimerMillis, long readTimerMillis, @Nullable SSLSocketFactory sslSocketFactory) {
        // These fields are not declared here; they come from AbstractHttpClientThread.
        this.reqMethod = reqMethod;
        this.isHttps = isHttps;
        this.reqUrl = reqUrl;
        this.txid = txid;
        this.param = param;
        this.header = header;
        this.requestBody = requestBody;
        this.connectionTimerMillis = connectionTimerMillis;
        this.readTimerMillis = readTimerMillis;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public Response call() throws Exception {
        // The URL is copied into a local so that normalising it leaves the field unchanged.
        String reqUrl = this.reqUrl;

        // The map stays empty unless headers are read, so a failed request still gets a header
        // map.
        Map<String, List<String>> resHeader = ImmutableMap.of();

        HttpURLConnection conn = null;
        // The outer catch replaces this sentinel on failure; it can still remain if only
        // getResponseCode throws.
        long resCode = Long.MIN_VALUE;
        InputStream resStream = null;
        Exception exception = null;
        Response resData;
        try {
            Log.i(TAG, "reqUrl:" + reqUrl);

            if (reqUrl == null) {
                Log.e(TAG, "request url is null!");

                // An empty URL makes new URL throw MalformedURLException, which ends in
                // ERROR_CLIENT_INTERNAL.
                reqUrl = "";

            } else {
                if(isHttps) {
                    if(!reqUrl.startsWith("https")) {
                        if(reqUrl.startsWith("http://")) {
                            reqUrl = "https://" + reqUrl.substring(7);
                        } else {
                            reqUrl = "https://" + reqUrl;
                        }
                    }

                    // 포트 번호 :11000 이 포함된 경우 제거합니다.
                    if (reqUrl.contains(":11000")) {
                        reqUrl = reqUrl.replace(":11000", "");
                    }
                } else {
                    if(!reqUrl.startsWith("http")) {
                        if(reqUrl.startsWith("https://")) {
                            reqUrl = "http://" + reqUrl.substring(8);
                        } else {
                            reqUrl = "http://" + reqUrl;
                        }
                    }
                }

                Log.i(TAG, "sendUrl:" + reqUrl);
            }

            // An empty buffer marks the first parameter, which adds the base URL and "?" instead
            // of "&".
            StringBuffer url = new StringBuffer();
            Map<String, String> param = this.param;
            // Keys and values are URL-encoded, and the order follows the map's key iteration;
            // {a=1, b=2} gives "base?a=1&b=2".
            if (!param.isEmpty()) {
                for (String key : param.keySet()) {
                    if (url.length() != 0) {
                        url.append("&");
                    } else {
                        url.append(reqUrl + "?");
                    }

                    url.append(Uri.encode(key) + "=");
                    url.append(Uri.encode(param.get(key)));
                }
            } else {
                url.append(reqUrl);
            }

            URL u;
            try {
                u = new URL(url.toString());
            } catch (MalformedURLException e1) {
                Log.e(TAG, "url: ", e1);
                // The rethrown exception reaches the outer catch, which records it with
                // ERROR_CLIENT_INTERNAL.
                throw e1;
            }

            // openConnection does not connect yet, so every setting below must be made before
            // connect().
            conn = (HttpURLConnection) u.openConnection();
            // The factory is applied only to HTTPS connections, so it is ignored for plain http
            // URLs.
            if (sslSocketFactory != null && conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
            }

            conn.setUseCaches(false);
            conn.setRequestMethod(this.reqMethod);
            conn.setConnectTimeout((int) connectionTimerMillis);
            conn.setReadTimeout((int) readTimerMillis);
            // Output is enabled only when there is a body, and this must happen before connect().
            if(null != requestBody) {
                conn.setDoOutput(true);
            }

            Map<String, String> header = this.header;
            if (header != null) {
                Log.d(TAG, "check! header" + this.header.keySet());
                for (String key : header.keySet()) {
                    conn.setRequestProperty(key, header.get(key));
                }
            }

            conn.setDoInput(true);

            Log.d(TAG, "URL " + conn.getURL().toString());
            Log.d(TAG, "UseCaches " + conn.getUseCaches());
            Log.d(TAG, "RequestMethod " + conn.getRequestMethod());
            Log.d(TAG, "ConnectTimeout " + conn.getConnectTimeout());
            Log.d(TAG, "DoOutput " + conn.getDoOutput());
            Log.d(TAG, "RequestProperties.size() " + conn.getRequestProperties().size());

            // The body can be written only after the connection is open and its output stream is
            // obtained.
            conn.connect();

            if(null != requestBody) {
                OutputStream outStream = new BufferedOutputStream(conn.getOutputStream());
                // getBytes() uses the platform default charset.
                outStream.write(requestBody.getBytes());
                outStream.flush();
                outStream.close();
            }

            try {
                // The status code is read first, because getInputStream throws IOException for
                // error statuses, which leads to the catch below.
                resCode = conn.getResponseCode();
                resStream = conn.getInputStream();
                if ((conn.getContentEncoding() != null) &&
                        conn.getContentEncoding().equalsIgnoreCase("gzip")) {
                    resStream = new GZIPInputStream(resStream);
                }

                resHeader = conn.getHeaderFields();

                Log.d(TAG, " success. data:" + resStream);
            } catch (IOException e) {
                // getMessage() may be null, so it is checked before it is searched.
                if (e.getMessage() != null && e.getMessage().contains("authentication challenge")) {
                    // For example, an exception whose message contains that phrase gives resCode
                    // 401, even if no code was read.
                    resCode = 401;
                }
                Log.e(TAG, " catch. IOException e:" + e.toString());

                if (resStream != null)
                    resStream.close();

                // getErrorStream can return null, in which case the body becomes an empty string.
                resStream = conn.getErrorStream();
            }

        } catch (Exception e) {
            Log.e(TAG, " catch. e:" + e.toString());
            resCode = Constants.ERROR_CLIENT_INTERNAL;
            exception = e;

        } finally {
            Log.d(TAG, " finally. resCode:" + resCode);

            // The body is read before disconnect(), because disconnecting would close the stream.
            String body = (resStream == null) ? "" : convertStreamToString(resStream);

            // A null txid becomes "".
            resData = Response.create(LGEnsure.notNull(this.txid, ""), HttpResData.create(resHeader, body), resCode, exception);

            if (conn != null) {
                Log.d(TAG, " end:" + conn);
                conn.disconnect();
            }
        }

        return resData;
    }

}
