package com.linecorp.game.network.android.http;

import com.linecorp.game.cache.android.CacheManager;
import com.linecorp.game.commons.android.Log;
import com.linecorp.game.commons.android.shaded.google.common.collect.ImmutableMap;
import com.linecorp.game.commons.android.shaded.google.gson.Gson;
import com.linecorp.game.commons.android.shaded.google.gson.GsonBuilder;
import com.linecorp.game.network.android.constant.Constants;
import com.linecorp.game.network.android.http.domain.HttpResData;
import com.linecorp.game.network.android.http.domain.InnerHttpResData;
import com.linecorp.game.network.android.http.domain.InnerResponse;
import com.linecorp.game.network.android.http.domain.Response;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * TEL API Response 를 캐시에 쓰기/읽기 위한 기능 제공하는 클래스
 */
public class HttpResponseCacheHelper {

    private static final String TAG = "HttpResponseCacheHelper";

    @Nonnull
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private final CacheManager cacheManager;

    /**
     * 생성자
     * @param cacheManager CacheManager
     */
    public HttpResponseCacheHelper(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * 클래스 타입을 받아 캐시에 있는 값을 반환하는 메서드
     * @param fileName 파일명
     * @param expectedType 클래스 타입
     * @param <V> 반환하고자 하는 클래스 타입
     * @return 클래스 타입에 따른 값
     */
    @Nonnull
    public <V> V getCachedResponseWithClassType(String fileName, Class<V> expectedType) {

        // Response values are stored as InnerResponse, so they need conversion back; other types
        // are read directly as the requested class.
        if (expectedType.equals(Response.class)) {
            Log.i(TAG, "Response Class Type.");
            return expectedType.cast(getCachedResponse(fileName));
        } else {
            Log.i(TAG, "Custome Class Type.");
            return cacheManager.readLocalCachingData(fileName, expectedType);
        }
    }

    /**
     * 파일명에 따라  Cache 값을 Response 타입으로 반환하는 메서드
     * @param fileName 파일명
     * @return Response 값
     */
    @Nonnull
    public Response getCachedResponse(String fileName) {
        return getCachedResponse(fileName, Constants.empty_cache_response);
    }

    /**
     * 파일명에 따라  Cache 값을 Response 타입으로 반환하는 메서드
     * @param fileName 파일명
     * @param defaultResponse 값이 없거나 파일 읽기 실패하는 경우 대체값을 지정하는 매개변수
     * @return Response 값
     */
    @Nonnull
    private Response getCachedResponse(String fileName, Response defaultResponse) {
        try {
            Log.i(TAG, "getCachedResponse. innerResponse start.");
            InnerResponse innerResponse = cacheManager.readLocalCachingData(fileName, InnerResponse.klass);

            // No cached entry yields the supplied default instead of null, which keeps the
            // @Nonnull contract.
            if (innerResponse == null) {
                Log.i(TAG, "getCachedResponse. innerResponse is null.");
                return defaultResponse;
            }

            InnerHttpResData innerHttpResData;
            if (innerResponse.httpResData() == null) {
                // A missing httpResData becomes empty headers and an empty body, so the resulting
                // Response is still well-formed.
                innerHttpResData = InnerHttpResData.create(ImmutableMap.<String, List<String>>of(), "");
            } else {
                // httpResData is held as a JSON tree and is parsed into InnerHttpResData here.
                innerHttpResData = gson.fromJson(innerResponse.httpResData(), InnerHttpResData.type);
            }

            HttpResData retHttpResData = HttpResData.create(innerHttpResData.headers(), innerHttpResData.body());
            Log.i(TAG, "getCachedResponse. retHttpResData:" + retHttpResData);

            return Response.create(innerResponse.txid(), retHttpResData, innerResponse.code(), innerResponse.e());

        } catch (Exception e) {
            Log.e(TAG, "getCachedResponse. error:", e);
            return defaultResponse;
        }
    }

    /**
     * HttpResponse 를 Cache에 쓰기 위한 메서드
     * @param fileName 파일명
     * @param response   HttpResponse
     * @param <V> Value 타입
     */
    public <V> void setHttpResponseToCache(String fileName, @Nullable V response) {
        if (response instanceof Response) {
            Log.i(TAG, "Response Type");
            Response defaultResponse = (Response) response;
            // httpResData is converted to a JSON object tree, because getAsJsonObject requires it
            // to serialize as an object.
            InnerResponse innerResponse = InnerResponse.create(defaultResponse.txid(),
                    gson.toJsonTree(defaultResponse.httpResData()).getAsJsonObject(),
                    defaultResponse.code(),
                    defaultResponse.e());
            Log.d(TAG, "setHttpResponseToCache start");
            cacheManager.writeLocalCachingData(fileName, innerResponse);
            Log.i(TAG, "setHttpResponseToCache end");
        } else {
            Log.i(TAG, "Custome value Type");
            // A null response also takes this branch and is passed to the cache manager as is.
            cacheManager.writeLocalCachingData(fileName, response);
            Log.i(TAG, "setHttpResponseToCache end");
        }
    }

}
