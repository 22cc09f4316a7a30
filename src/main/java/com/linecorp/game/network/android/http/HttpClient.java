/*
 * Sends HTTP GET and POST requests either asynchronously, by handing a deferred send to Async with
 * a cache key and listener, or synchronously, by blocking on the Future that the send returns. The
 * static initializer picks one IHttpClientImpl by SDK level. It also builds a pool of up to five
 * threads with a SynchronousQueue, so tasks are never queued and a sixth concurrent task is
 * rejected by the default handler. Every method shares that one client, that pool and the static
 * timeouts. Cache keys hash the URL, the sorted parameters and the body, after token, txid and
 * request-id values are stripped, so requests that differ only in those share a key.
 */
package com.linecorp.game.network.android.http;

import android.os.Build;

import com.linecorp.game.cache.android.CacheManager;
import com.linecorp.game.commons.android.LGEnsure;
import com.linecorp.game.commons.android.Log;
import com.linecorp.game.network.android.constant.Constants;
import com.linecorp.game.network.android.http.domain.Response;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * HttpClient 인터페이스<br />
 * <ul> 특징
 * <li> apache <-> HttpUrlConnection 을 SDK 버전에 따라 분리, FROYO 이하에서만 apache사용
 * </ul>
 * 
 */
@ParametersAreNonnullByDefault
public class HttpClient {
	/**
	 * Named values for the isHttps argument that every request method takes.
	 */
	public static final boolean MODE_HTTP = false;
	public static final boolean MODE_HTTPS = true;


	/**
	 * TAG 생성
	 */
	private static final String TAG = LGEnsure.assertNotNull( HttpClient.class.getName() );

	/**
	 * 인터넷 타임 아웃 설정 (msec)
	 */
	private static long CONNECTION_TIMEOUT_ms = 10000;
	private static long READ_TIMEOUT_ms = 10000;
	/**
	 * Wait limit handed to each Async instance; it is read when aSyncPost or aSyncGet builds its
	 * Async.
	 */
	private static long ASYNC_TIMEOUT_ms = 3000;

	/** interface client (구현은 static 블록에서 선택) */
	private static IHttpClientImpl httpClient;

	/** 비동기 호출용 - 최대 5개 작업 가능 - 작업 대기 가능한 queue는 SynchronousQueue */
	private static ExecutorService callback_executor;



	static {
		Log.i(TAG, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT + ",Build.VERSION_CODES.FROYO:" + Build.VERSION_CODES.FROYO);
		// FROYO is API level 8, so devices at level 8 or lower get the Apache client and newer
		// ones get HttpURLConnection.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			Log.i(TAG, "USE - HttpClientImplApacheHttpClient!!");
			httpClient = new HttpClientImplApacheHttpClient();
		} else {
			Log.i(TAG, "USE - HttpClientImplHttpUrlConnection!!");
			httpClient = new HttpClientImplHttpUrlConnection();

		}


		//3.메니저 생성
		callback_executor = new ThreadPoolExecutor(
				0 // int corePoolSize
				,
				5  // int maximumPoolSize
				,
				120L // 유휴 thread를 유지할 시간
				,
				TimeUnit.SECONDS  // 1)Thread timeout
				,
				new SynchronousQueue<Runnable>()
		);
	}

	/**
	 * Converts to milliseconds, for example (5, SECONDS) gives 5000. The value is read when each
	 * send runs, so tasks that have not started yet use the new value.
	 */
	public static void setConnectionTimeout(long time, TimeUnit tu) {
		CONNECTION_TIMEOUT_ms = TimeUnit.MILLISECONDS.convert(time, tu);
	}

	public static void setReadTimeout(long time, TimeUnit tu) {
		READ_TIMEOUT_ms = TimeUnit.MILLISECONDS.convert(time, tu);
	}

	public static void setAsyncWaitTimeout(long time, TimeUnit tu) {
		ASYNC_TIMEOUT_ms = TimeUnit.MILLISECONDS.convert(time, tu);
	}


	/**
	 * The Callable defers the send to a pool thread. The cache key, listener and two fallback
	 * responses go to Async.reqWith, and whatever it returns is returned here.
	 */
	public static Response aSyncPost(
			final boolean isHttps
			, final String url
			, final String txid
			, final Map<String,String> param
			, final Map<String,String> header
			, final String requestbody
			, final ResultListener listener
			, final CacheManager cacheManager) {
		//로그 추가
		LGEnsure.logParams(TAG, "aSyncPost",
				"isHttps", isHttps,
				"url", url,
				"txid", txid,
				"param", param,
				"header", header,
				"requestbody", requestbody,
				"listener", listener,
				"cacheManager", cacheManager);

		//3.콜백 생성
		Callable<Future<Response>> task = new Callable<Future<Response>>() {
			@Override
			public Future<Response> call() throws Exception {
				Log.d(TAG, "API EXECUTE[POST]!");
				return httpClient.send(
						"POST", isHttps, url, txid, param, header, requestbody, CONNECTION_TIMEOUT_ms, READ_TIMEOUT_ms
				);
			}
		};


		//이제 넘기기만 하면된다!
		return new Async(cacheManager, callback_executor, ASYNC_TIMEOUT_ms)
				.reqWith(
						task
						, makeCacheKey(url, param, requestbody)
						, listener
						, Response.class
						, Constants.error_client_response
						, Constants.http_timeout_response);

	}


	/**
	 * Same flow as aSyncPost, but with no body; the cache key is built with an empty body.
	 */
	public static Response aSyncGet(
			final boolean isHttps
			, final String url
			, final String txid
			, final Map<String, String> param
			, final Map<String, String> header
			, final ResultListener listener
			, final CacheManager cacheManager) {
		//로그 추가
		LGEnsure.logParams(TAG, "aSyncGet",
				"isHttps", isHttps,
				"url", url,
				"txid", txid,
				"param", param,
				"header", header,
				"listener", listener,
				"cacheManager", cacheManager);

		//3.콜백 생성
		Callable<Future<Response>> task = new Callable<Future<Response>>() {
			@Override
			public Future<Response> call() throws Exception {
				Log.d(TAG, "API EXECUTE[GET]!");
				return httpClient.send(
						"GET", isHttps, url, txid, param, header, null, CONNECTION_TIMEOUT_ms, READ_TIMEOUT_ms
				);
			}
		};


		//4. 이제 넘기기만 하면된다!
		return  new Async(cacheManager, callback_executor, ASYNC_TIMEOUT_ms)
				.reqWith(
						task
						, makeCacheKey(url, param, "")
						, listener
						, Response.class
						, Constants.error_client_response
						, Constants.http_timeout_response);
	}

	/**
	 *param, body(option)을 이용해서 작성
	 * @return MD5 해시된 key
	 */
	public static String makeCacheKey(String url, Map<String, String> param, String requestBody) {
		//설정 시작
		StringBuilder keyStream = new StringBuilder();
		// The URL starts the key, for example "u" with param {b=2, a=1} gives "u&a=1&b=2" before
		// the body is appended.
		keyStream.append(url);

		//parameter고정 순서 맞추기
		TreeMap<String, String> temp = new TreeMap<String, String>();
		// param must be non-null because keySet() is called on it. An empty map adds nothing after
		// the URL.
		Log.i(TAG, "param:"+param.keySet());
		Iterator<String> it = param.keySet().iterator();
		while (it.hasNext()) {
			String keyEach = it.next();
			// Keys containing TOKEN or REQUESTID in any case, such as "accessToken" or
			// "requestId", are left out. The TreeMap sorts the rest, so the caller's map order
			// does not change the key.
			if (keyEach.toUpperCase(Locale.ENGLISH).contains("TOKEN") || keyEach.toUpperCase(Locale.ENGLISH).contains("REQUESTID")) {
				Log.d(TAG, "removed header:" + keyEach);
			} else {
				temp.put(keyEach, param.get(keyEach));
			}
		}
		Iterator<String> inner = temp.keySet().iterator();
		while (inner.hasNext()) {
			String key = inner.next();
			// Each pair is appended as "&key=value", so {a=1, b=2} and {a=12} give different keys.
			keyStream.append('&').append(key).append('=').append(temp.get(key));
		}

		String modBody = Matcher.quoteReplacement(requestBody);

		// Each pattern removes a name, a quote, a colon, a quote and the characters up to the next
		// double quote or dot. For example {"token":"abc","x":1} becomes {"","x":1}. It only
		// matches when there is no space around the colon.
		modBody = modBody.replaceAll("(t|T)(o|O)(k|K)(e|E)(n|N)(\"|'):(\"|')[^\".]+", "");
		modBody = modBody.replaceAll("(t|T)(x|X)(i|I)(d|D)(\"|'):(\"|')[^\".]+", "");
		modBody = modBody.replaceAll("(r|R)(e|E)(q|Q)(u|U)(e|E)(s|S)(t|T)(i|I)(d|D)(\"|'):(\"|')[^\".]+", "");
		keyStream.append(modBody);

		Log.i(TAG, "keyStream:"+keyStream.toString());

		// Hashing gives a fixed 32-character key no matter how long the URL and body are.
		return  makeMD5(keyStream.toString());
	}

	/**
	 * 문자열의 MD5 값을 hex 문자열로 만든다.
	 */
	private static String makeMD5(String log){
		StringBuffer md5 =  new StringBuffer();

		try {
			MessageDigest hashMessageDiegest = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so the bytes hashed for non-ASCII text
			// depend on it.
			byte[] hexValue = hashMessageDiegest.digest( log.getBytes() );

			for (int i = 0; i < hexValue.length; i++) {
				// Each byte becomes two lowercase hex digits. The masks drop the sign, so -1
				// (0xFF) gives "ff" and 0x0A gives "0a".
				md5.append(Integer.toString((hexValue[i] & 0xf0) >> 4, 16));
				md5.append(Integer.toString(hexValue[i] & 0xf, 16));
			}
		} catch (NoSuchAlgorithmException e) {
			// The digest fails before anything is appended, so the method then returns an empty
			// string.
			Log.e(TAG, "Fail MD5", e);
		}
		return md5.toString();
	}



	/*----------------------- SYNC SECTION -----------------------*/
	/**
	 * 동기 POST 요청, 실패 시 error_client_response 리턴
	 */
	public static Response syncPost(
			final boolean isHttps
			, final String url
			, final String txid
			, final Map<String, String> param
			, final Map<String, String> header
			, final String requestBody) {
		try {
			// Runs on the caller's thread, with the same connection and read timeouts as the async
			// path.
			Future<Response> response = httpClient.send(
					"POST", isHttps, url, txid, param, header, requestBody, CONNECTION_TIMEOUT_ms, READ_TIMEOUT_ms
			);
			if (response == null) return Constants.error_client_response;
			// get() waits with no time limit of its own and relies on the timeouts passed to send.
			return response.get();
		} catch (Exception aEx) {
			// Any failure, including ExecutionException and InterruptedException from get(), is
			// turned into error_client_response.
			Log.e(TAG, "syncPost " + aEx.getLocalizedMessage(), aEx);
			return Constants.error_client_response;
		}
	}


	/**
	 * Same as syncPost but sends GET with no body.
	 */
	public static Response syncGet(
			final boolean isHttps
			, final String url
			, final String txid
			, final Map<String, String> param
			, final Map<String, String> header) {
		try {
			Future<Response> response = httpClient.send(
					"GET", isHttps, url, txid, param, header, null, CONNECTION_TIMEOUT_ms, READ_TIMEOUT_ms
			);
			if (response == null) return Constants.error_client_response;
			return response.get();
		} catch (Exception aEx) {
			Log.e(TAG, "syncGet " + aEx.getLocalizedMessage(), aEx);
			return Constants.error_client_response;
		}
	}
	/*----------------------- SYNC SECTION -----------------------*/

}
