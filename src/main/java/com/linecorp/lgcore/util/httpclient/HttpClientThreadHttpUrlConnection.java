/*
 * Runs one HTTP request on its own thread and hands the outcome to a callback. The constructor
 * only copies its arguments into inherited fields, which run() then reads. run() forces the URL's
 * scheme to match the HTTPS flag, appends the query parameters, opens an HttpURLConnection, writes
 * any body and gets a status code and a response stream. Whatever happens, the finally block
 * passes the stream, the code and any exception to the callback exactly once, then disconnects.
 * The callback must therefore finish reading the stream before it returns.
 */
package com.linecorp.lgcore.util.httpclient;

import android.net.Uri;

import com.linecorp.game.commons.android.Log;
import com.linecorp.lgcore.enums.LGCoreErrorCode;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLSocketFactory;

public class HttpClientThreadHttpUrlConnection extends AbstractHttpClientThread {
  private static final String TAG = HttpClientThreadHttpUrlConnection.class.getName();

  public HttpClientThreadHttpUrlConnection(String reqMethod,
                                           boolean isHttps,
                                           String url,
                                           Map<String, String> param,
                                           Map<String, String> header,
                                           String postData,
                                           HttpClient.Response callback,
                                           int connectionTimers,
                                           int socketTimers,
                                           SSLSocketFactory sslSocketFactory /*nouse*/) {
    this.reqMethod = reqMethod;
    this.isHttps = isHttps;
    this.reqUrl = url;
    this.param = param;
    this.prop = header;
    this.requestBody = postData;
    this.callback = callback;
    // Both timeouts are passed to the connection as milliseconds; zero means no timeout for
    // HttpURLConnection.
    this.connectionTimerMillis = connectionTimers;
    this.readTimerMillis = socketTimers;
  }

  @Override
  public void run() {
    HttpURLConnection httpConnection = null;
    InputStream response = null;
    // Integer.MIN_VALUE means no status was read; it reaches the callback when getResponseCode
    // itself throws an IOException with no authentication challenge.
    int resCode = Integer.MIN_VALUE;
    Exception exception = null;
    OutputStream bos;
    URL url;
    String sendUrl;

    try {
      String reqUrl = this.reqUrl;
      Log.i(TAG, "reqUrl:" + reqUrl);
      if (reqUrl == null) {
        Log.e(TAG, "request url is null!");
        // An empty URL makes new URL throw MalformedURLException below, so a null URL is reported
        // as an internal error.
        sendUrl = "";
      } else {
        if (isHttps) {
          if (!reqUrl.startsWith("https")) {
            if (reqUrl.startsWith("http://")) {
              reqUrl = "https://" + reqUrl.substring(7);
            } else {
              reqUrl = "https://" + reqUrl;
            }
          }
          // String.replace removes every occurrence of this port text, not just the first.
          if (reqUrl.contains(":11000")) {
            reqUrl = reqUrl.replace(":11000", "");
          }
        } else {
          if (!reqUrl.startsWith("http")) {
            if (reqUrl.startsWith("https://")) {
              reqUrl = "http://" + reqUrl.substring(8);
            } else {
              reqUrl = "http://" + reqUrl;
            }
          }
        }
        sendUrl = reqUrl;
        Log.i(TAG, "sendUrl:" + sendUrl);
      }
      // param must not be null; a null map throws inside the try and is reported as an internal
      // error. For example, {a=1, b=2} gives "sendUrl?a=1&b=2".
      StringBuffer requestUrl = new StringBuffer();

      // Keys and values are URL-encoded, and order follows the map's iteration order; a null value
      // becomes the text "null".
      if (!param.isEmpty()) {
        for (String key : param.keySet()) {
          if (requestUrl.length() != 0) {
            requestUrl.append("&");
          } else {
            requestUrl.append(sendUrl + "?");
          }
          requestUrl.append(Uri.encode(key) + "=");
          requestUrl.append(Uri.encode(param.get(key)));
        }
      } else {
        requestUrl.append(sendUrl);
      }

      try {
        url = new URL(requestUrl.toString());
      } catch (MalformedURLException e) {
        Log.e(TAG, "url: ", e);
        // Rethrown so that the outer catch reports it with the internal error code.
        throw e;
      }

      httpConnection = (HttpURLConnection) url.openConnection();
      httpConnection.setUseCaches(false);
      httpConnection.setRequestMethod(this.reqMethod);
      httpConnection.setConnectTimeout(this.connectionTimerMillis);
      httpConnection.setReadTimeout(this.readTimerMillis);
      if (this.requestBody != null) {
        // Output has to be enabled before connect(); it is turned on only when there is a body to
        // send.
        httpConnection.setDoOutput(true);
      }
      if (prop != null) {
        for (String key : prop.keySet()) {
          httpConnection.setRequestProperty(key, prop.get(key));
        }
      }
      httpConnection.setDoInput(true);
      Log.d(TAG, "URL " + httpConnection.getURL().toString());
      Log.d(TAG, "UseCaches " + httpConnection.getUseCaches());
      Log.d(TAG, "RequestMethod " + httpConnection.getRequestMethod());
      Log.d(TAG, "RequestBody " + this.requestBody);
      Log.d(TAG, "ConnectTimeout " + httpConnection.getConnectTimeout());
      Log.d(TAG, "DoOutput " + httpConnection.getDoOutput());
      Log.d(TAG, "RequestProperties.size() " + httpConnection.getRequestProperties().size());
      Log.d(TAG, "RequestProperties : " + httpConnection.getRequestProperties());

      httpConnection.connect();
      if (this.requestBody != null) {
        bos = new BufferedOutputStream(httpConnection.getOutputStream());
        // getBytes() uses the platform default charset, and no Content-Length is set here.
        bos.write(requestBody.getBytes());
        bos.flush();
      }

      // I/O failures while reading the response fall back to the error stream
      try {
        Log.d(TAG, "check start. ");
        // For a status of 400 or more, getInputStream throws, so the code already read is kept.
        // For example, a 404 reaches the callback as 404 with the error stream.
        resCode = httpConnection.getResponseCode();
        Log.d(TAG, "check resCode : " + resCode);
        response = httpConnection.getInputStream();
        Log.d(TAG, "check data : " + response);
        if ((httpConnection.getContentEncoding() != null) &&
            (httpConnection.getContentEncoding().equalsIgnoreCase("gzip"))) {
          // The stream is unzipped only when the server sends Content-Encoding gzip; the error
          // stream is never unzipped.
          response = new GZIPInputStream(response);
        }
        Log.d(TAG, "check GZIP data : " + response);
      } catch (IOException e) {
        // getMessage may be null, so it is checked before it is searched.
        if (e.getMessage() != null && e.getMessage().contains("authentication challenge")) {
          // The status is set to 401 when the exception's message reports an authentication
          // challenge.
          resCode = 401;
        }
        Log.e(TAG, " catch. IOException e:" + e.toString());
        if (response != null) {
          response.close();
        }
        // getErrorStream can return null, so the callback may get a null stream.
        response = httpConnection.getErrorStream();
      }
    } catch (Exception e) {
      // Any other failure, including a bad URL, replaces the status with the library's internal
      // error code and passes the exception along.
      resCode = LGCoreErrorCode.LGCORE_ERROR_INTERNAL.getCode();
      exception = e;
      Log.e(TAG, "exception:" + exception.toString());
    } finally {
      Log.d(TAG, "before call onResponse : " + resCode);
      // The callback is called before disconnect() because the response stream becomes unusable
      // after the connection is closed.
      callback.onResponse(response, resCode, exception);
      if (httpConnection != null) {
        httpConnection.disconnect();
        Log.d(TAG, "disconnected ");
      }
      Log.d(TAG, "end call onResponse : " + resCode);
    }
  }
}
