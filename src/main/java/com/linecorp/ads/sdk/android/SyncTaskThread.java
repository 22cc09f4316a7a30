package com.linecorp.ads.sdk.android;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Submit a request via HTTP using synchronization
 *
 */
public class SyncTaskThread {
    /**
     * Separate flags for verbose SDK tracing and for error logging.
     */
    public boolean SDK_DEBUG = false;
    public boolean debug = false;

    /**
     * @param url   URL to connect
     * @param query Use equals signs and ampersand as a delimiter as a request parameter
     *
     * @return Request result. or null = Failed
     */
    public String excute(String url, String query) {
        Util.debug(SDK_DEBUG, "SyncTaskThread.excute");
        Util.debug(SDK_DEBUG, "url=" + url);
        Util.debug(SDK_DEBUG, "query=" + query);

        String sResult = null;

        HttpClient client = new DefaultHttpClient();
        final HttpPost post = new HttpPost(url);

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        try {
            // Each pair must contain "=" with a non-empty value; a pair such as "a=" or "a"
            // throws, and the request then returns null.
            String arrayValue[] = query.split("&");
            for (int i = 0; i < arrayValue.length; i++) {
                String[] strArray = arrayValue[i].split("=");
                // Values are passed as given and then URL-encoded again by the entity, so the
                // query must not already be encoded.
                parameters.add(new BasicNameValuePair(strArray[0], strArray[1]));
            }

            HttpParams httpParams = client.getParams();
            // 10000 ms for connecting and 10000 ms between reads of the socket.
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "UTF-8");
            post.setEntity(entity);

            // Send a request
            HttpResponse response = client.execute(post);

            int status = response.getStatusLine().getStatusCode();
            Util.debug(SDK_DEBUG, String.format("HttpClient status=%d", status));

			// Valid HttpStatus
            if (HttpStatus.SC_OK == status) {
                ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                response.getEntity().writeTo(ostream);
                // Decoded with the platform default charset.
                sResult = ostream.toString();
                Util.debug(SDK_DEBUG, "result=" + sResult);
            }

        } catch (Exception e) {
            // Failed to connect
            Util.debug(debug, "HttpClient Exception");
            e.printStackTrace();
        } finally {
            // Each call makes its own client, so its connections are closed here.
            client.getConnectionManager().shutdown();
        }
        return sResult;
    }

}
