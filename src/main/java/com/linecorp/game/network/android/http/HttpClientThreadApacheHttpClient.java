/*
 * Performs one HTTP request with the Apache client as a Callable and turns the outcome into a
 * Response tagged with txid. call() rewrites the URL to the chosen scheme and appends param as
 * query parameters. It then sends GET, or POST for any other method, with the headers, and reads
 * the body, decompressing gzip content. Send and body-read failures are caught and reported inside
 * the Response. The connection manager is shut down when the call finishes.
 */
package com.linecorp.game.network.android.http;

import android.net.Uri;
import android.text.TextUtils;

import com.linecorp.game.commons.android.LGEnsure;
import com.linecorp.game.commons.android.Log;
import com.linecorp.game.network.android.constant.Constants;
import com.linecorp.game.network.android.http.apachewrap.HttpClientWrap;
import com.linecorp.game.network.android.http.domain.HttpResData;
import com.linecorp.game.network.android.http.domain.Response;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

/**
 *  Apache HttpClient 기반 Http 통신쓰레드 <br />
 *
 */
@ParametersAreNonnullByDefault
public class HttpClientThreadApacheHttpClient extends AbstractHttpClientThread<Response>
{
	private static final String TAG = LGEnsure.assertNotNull(HttpClientThreadApacheHttpClient.class.getName());

	private final String reqMethod;
	private final boolean isHttps;
	private final String reqUrl;
	private final String txid;
	private final Map<String, String> param;
	private final Map<String, String> header;
	@Nullable private String requestBody;
	private final HttpClientWrap httpClientWrap;

	/**
	 * Stores the maps and the client wrap by reference; nothing is sent until call() runs.
	 */
	public HttpClientThreadApacheHttpClient(
			final String reqMethod,
			final boolean isHttps,
			final String reqUrl,
			final String txid,
			final Map<String, String> param,
			final Map<String, String> header,
			final @Nullable String requestBody,
			final HttpClientWrap httpClient)
	{
		super();
		this.reqMethod = reqMethod;
		this.isHttps = isHttps;
		this.reqUrl = reqUrl;
		this.txid = txid;
		this.param = param;
		this.header = header;
		this.requestBody = requestBody;
		this.httpClientWrap = httpClient;
	}


	@Override
	@Nullable
	public Response call() throws Exception
	{
		// Assigned once from tempHttpResponse so the finally block below can log it.
		final HttpResponse response;
		Exception requestException = null;
		{
			HttpResponse tempHttpResponse = null;
			{

				//2.URL정리 [http(s)로 시작하는 것을 [https]://도메인만 남기고 타입정리 및 파라미터셋팅
				Uri.Builder builder = new Uri.Builder();
				String sendURL;
				if (isHttps) {
					builder.scheme("https");
					if (reqUrl.startsWith("https://")) {
						sendURL = reqUrl.substring("https://".length());
					} else if (reqUrl.startsWith("http://")) {
						sendURL = reqUrl.substring("http://".length());
					} else {
						sendURL = reqUrl;
					}
					// Port 11000 is removed only on the https branch; the http branch keeps any
					// port.
					if (sendURL.contains(":11000")) {
						sendURL = sendURL.replace(":11000", "");
					}
				} else {
					builder.scheme("http");
					if (reqUrl.startsWith("http://")) {
						sendURL = reqUrl.substring("http://".length());
					} else if (reqUrl.startsWith("https://")) {
						sendURL = reqUrl.substring("https://".length());
					} else {
						sendURL = reqUrl;
					}
				}
				Log.i(TAG, "sendUrl:" + sendURL);
				// The whole remainder, including any path, is passed as the already-encoded
				// authority.
				builder.encodedAuthority(sendURL);


				//파라미터 셋팅
				if (null != param) {
					// Uri.Builder encodes each key and value. A null param map adds no query.
					Iterator<String> itr = param.keySet().iterator();
					while (itr.hasNext()) {
						String key = itr.next();
						String value = param.get(key);
						builder.appendQueryParameter(key, value);
					}
				}

				try {
					//3.Method
					HttpUriRequest httpUriRequest;
					// Any method other than "GET" is sent as a POST with requestBody, when there is
					// one, as its entity.
					if ("GET".equals(reqMethod)) {
						Log.d(TAG, "check! GET Apache.requestBody" + requestBody + ", requestURL:" + builder.build().toString());
						httpUriRequest = new HttpGet(builder.build().toString());
					} else {
						Log.d(TAG, "check! POST Apache.requestBody" + requestBody + ", requestURL:" + builder.build().toString());
						httpUriRequest = new HttpPost(builder.build().toString());
						// A null body sends a POST with no entity.
						if (requestBody != null) {
							StringEntity entity = new StringEntity(requestBody);
							((HttpPost)httpUriRequest).setEntity(entity);
						}
					}
					/**add GZIP support.*/
					httpUriRequest.setHeader("Accept-Encoding", "gzip, deflate");
					/** [4] Header 파라미터 세팅*/
					if (null != header) {
						// These are set after Accept-Encoding, and setHeader replaces existing
						// values, so a caller header with the same name overrides the gzip
						// default.
						Log.d(TAG, "check! header:" + header);
						Set<String> headerSet = header.keySet();
						Iterator<String> headerIte = headerSet.iterator();
						while (headerIte.hasNext()) {
							String headerName = headerIte.next();
							String headerValue = header.get(headerName);
							httpUriRequest.setHeader(headerName, headerValue);
						}
					}
					// A thrown exception is kept in requestException and later reported in the
					// Response, leaving the response null.
					tempHttpResponse = httpClientWrap.execute(httpUriRequest);
				} catch (Exception e) {
					Log.d(TAG, "<catch.> =========== Exception:" + e.toString());
					requestException = e;
				}
			}
			response = tempHttpResponse;
		}


		Response resultResponse;
		try {
			//respone 만들기 시작
			if (response != null && response.getStatusLine() != null) {
				// Boxes the int status code into the Long that Response.create takes.
				Long stateCode = Long.valueOf(response.getStatusLine().getStatusCode());
				// A response without an entity yields a Response with the status but no data.
				if (response.getEntity() == null) {
					Log.d(TAG, " 2. NO ENTITY! response:"+response );
					resultResponse = Response.create(txid, null, stateCode, null);
				}
				else {
					String body = "";
					try {
						// isGZipHttpResponse dereferences the entity, which the check above has
						// shown to be non-null.
						if (isGZipHttpResponse(response)) {
							//압축풀기
							Log.d(TAG, " 3. response(GZIPInputStream):" + response.toString());
							body = convertStreamToString(new GZIPInputStream(response.getEntity().getContent()));
						} else {
							Log.d(TAG, " 3.5 response(InputStream):" + response.toString());
							//일반
							HttpEntity entity = response.getEntity();
							if (entity != null) {
								InputStream content = entity.getContent();
								if (content != null) {
									body = convertStreamToString(content);
								}
							}
						}
						HttpResData httpResData = HttpResData.create(null, body);
						resultResponse = Response.create(txid, httpResData, stateCode, null);
					} catch(Exception e) {
						Log.d(TAG, " 4 catch.  getContent() error. >>Exception:" +e.toString());
						// If reading the body fails, the status code is kept and the exception is
						// attached instead of the data.
						resultResponse = Response.create(txid, null, stateCode, e);
					} finally {
						Log.d(TAG, " run end. response:"+response );
						// This shutdown runs only in the entity branch; the outer finally shuts
						// the manager down on every path.
						httpClientWrap.getConnectionManager().shutdown();
						Log.d(TAG, "finally. end of execute.");
					}
				}
			} else {
				// Reached when the send threw or there was no status line. The status becomes
				// ERROR_CLIENT_INTERNAL and requestException, possibly null, is attached.
				Log.d(TAG, " 1. NO response:"+response );
				resultResponse = Response.create(txid, null,
						Constants.ERROR_CLIENT_INTERNAL, requestException);
			}
		}
		finally
		{
			//finally가 IF를 빠져나왔을 때도 모두 호출됨.
			Log.d(TAG, " run end. response:"+response );


			//APACHE http
			//connection 종료
			httpClientWrap.getConnectionManager().shutdown();
			Log.d(TAG, "finally. end of execute.");

		}
		return resultResponse;
	}


	/**
	 * Matches by substring, so "gzip, deflate" returns true. "deflate" alone or an empty header
	 * returns false, and that body is read as plain text.
	 */
	private boolean isGZipHttpResponse(HttpResponse response) {
		Header header = response.getEntity().getContentEncoding();
		Log.d(TAG, "isGZipHttpResponse[0]. header:" + header);
		if (header == null) {
			return false;
		}
		String headerValue = header.getValue();
		Log.d(TAG, "isGZipHttpResponse[1]. value:" + headerValue);
		if (!TextUtils.isEmpty(headerValue) && headerValue.contains("gzip")) {
			return true;
		}
		return false;
	}

}
