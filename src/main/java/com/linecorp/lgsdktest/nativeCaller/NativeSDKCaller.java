/*
 * Bridges string requests from Unity to SDK methods through reflection. The constructor collects
 * the public methods of a named class that carry a given annotation, keyed by method name.
 * callNativeSDK looks a method up by name and chooses how to call it from its parameter count. It
 * converts the JSON request into the parameter's model type and wraps the reply routing in a
 * listener that later sends results back through UnityPlayer.UnitySendMessage. Lookup, conversion
 * and invocation failures are logged, and the call then returns null.
 */
package com.linecorp.lgsdktest.nativeCaller;

import com.linecorp.game.commons.android.Log;
import com.linecorp.game.commons.android.shaded.google.gson.Gson;
import com.linecorp.game.commons.android.shaded.google.gson.JsonSyntaxException;
import com.linecorp.game.commons.android.shaded.google.gson.reflect.TypeToken;
import com.linecorp.game.ranking.android.domain.ReqFactor;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;
import com.linecorp.lgcore.Callback;
import com.linecorp.lgcore.enums.LGCoreStatus;
import com.linecorp.lgcore.listener.LGChannelAPIListener;
import com.linecorp.lgcore.model.InternalAggregateRequestHelper;
import com.linecorp.lgcore.model.LGAggregateRequest;
import com.linecorp.lgcore.model.LGGetScoreModel;
import com.linecorp.lgcore.model.LGSendMessageModel;
import com.linecorp.lgcore.model.LGSetScoreModel;
import com.linecorp.lgsdktest.domain.SendMessageToUnityPojo;
import com.unity3d.player.UnityPlayer;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.Users;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeSDKCaller {
	public static final String TAG = "NativeSDKCaller";
	
	/**
	 * Shared by request conversion and by both listener classes when they serialize results.
	 */
	private Gson gson;

	/**
	 * Keyed by simple method name, so for an overloaded name only the last Method that getMethods
	 * lists is kept.
	 */
	private Map<String, Method> mMethods = new HashMap<String, Method>();
	
	/**
	 * Decode JSON text that a request carries inside a string field into a Map of strings or a
	 * List of strings.
	 */
	private static Type __raw_map_type	= new TypeToken<Map<String, String>>(){}.getType();
	private static Type __raw_list_type	= new TypeToken<List<String>>(){}.getType();

	/**
	 * Used to decode "listFactor" for score reads; the next token decodes
	 * "inputScoreWithFactorType" for score writes.
	 */
	private static TypeToken<List<ReqFactor>>              REQ_GET_SCORE_TYPE_TOKEN = new TypeToken<List<ReqFactor>>() { };
    private static TypeToken<List<ReqScoreDataWithFactorType>> REQ_SET_SCORE_TYPE_TOKEN = new TypeToken<List<ReqScoreDataWithFactorType>>() { };

    /**
     * If the class is not found, the stack trace is printed and mMethods stays an empty map, so
     * every later callNativeSDK returns null.
     */
    public NativeSDKCaller(String callTo, Class<? extends Annotation> anno) {
		gson = new Gson();

		
		try {
			mMethods = getMethodsByAnnotation(callTo, anno);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * getMethods returns public methods only, including inherited ones. getAnnotation can see only
	 * annotations retained at runtime.
	 */
	public static Map<String, java.lang.reflect.Method> getMethodsByAnnotation(
			String className, Class<? extends Annotation> anno) throws ClassNotFoundException {
		Map<String, java.lang.reflect.Method> methods = new HashMap<String, java.lang.reflect.Method>();
		for (java.lang.reflect.Method m : Class.forName(className).getMethods()) {
			if (m.getAnnotation(anno) != null) {
				methods.put(m.getName(), m);
			}
		}
		return methods;
	}

	/**
	 * With two parameters, the request fills the first and a listener the second; the method runs
	 * only if the second is a supported listener type. With one parameter, a listener type gets
	 * only the listener and the request is ignored; any other type gets the converted request.
	 * Exceptions, including the target's own wrapped in InvocationTargetException, are logged and
	 * leave result null.
	 */
	public Object callNativeSDK(Object mInstance, String methodName, String request, final SendMessageToUnityPojo obj)  {

		java.lang.reflect.Method m = mMethods.get(methodName);
		Log.d(TAG, "callNativeSDK - methodName : " + methodName + ", request : " + request);			
		Object result = null;
		try {
			if (m != null) {
				Class<?>[] methodParams = m.getParameterTypes();
				if ( methodParams != null) {
					if (methodParams.length == 2) {
						Object listner = makeListener(methodParams[1], obj);

						Log.d(TAG, "patten1 : " + methodName + ", request : "
								+ request + ", isArg2Correct : " + listner);
						if (listner != null) {
							result = m.invoke(mInstance,
								convertToModel(request, methodParams[0]), listner);
						} else {
							Log.d(TAG, "not support Method");
						}
	
					}

					else if (methodParams.length == 1) {	
						Object listner = makeListener(methodParams[0], obj);
						
						if (listner == null) {
							Log.d(TAG, "patten2 : " + methodName + ", request : " + request);
							result = m.invoke(mInstance, convertToModel(request, methodParams[0]));
							
							Log.d(TAG,"patter2 ret:"+result);
							if(result == null) {
								// A null or void return becomes a fresh Object, so a completed
								// request-model call is told apart from a failure, which returns
								// null.
								result = new Object();
							}
							
						} else {							
							Log.d(TAG, "patten3 : " + methodName + ", isArg2Correct : " + listner);
							result = m.invoke(mInstance, listner);
						}
	
					}
	
					else if (methodParams.length == 0) {
						Log.d(TAG, "patten4 : " + methodName);
						result =  m.invoke(mInstance);
					} else {
						Log.d(TAG, "not support Method");
					}
				} else {
					Log.d(TAG, "Can't find Method");
				}
			} else {
				Log.d(TAG, "Can't find Method");
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception : ", e);
		}
		return result;
	}

	/**
	 * If klass has a public typeToken method, three model types are built field by field and
	 * others are decoded with the Type it returns. Otherwise LGAggregateRequest uses its own
	 * fromJson and anything else gets plain Gson binding. Errors return null.
	 */
	private Object convertToModel(String request, Class klass) {
		try {
			Log.d(TAG, "request : " + request);
			Log.d(TAG, "klass : " + klass.getName());
			java.lang.reflect.Method m;
			try {
				m = klass.getMethod("typeToken");
				try {
					if(klass.equals(LGSendMessageModel.class))  {
						//Json Parsing issue(Json array contain json )
						Log.d(TAG, "check[LGSendMessageModel]" + request);	
						Log.i(TAG, "changed:"+gson.toJsonTree(request));

						try {
							// Each nested value is read as text and decoded separately; for
							// example, "userIds":"[\"a\",\"b\"]" gives the list [a, b]. A missing
							// key throws JSONException, so the method returns null.
							JSONObject sRequest = new JSONObject(request);
							String strUserIds = sRequest.getString("userIds");
							List<String> userIds = gson.fromJson(strUserIds, __raw_list_type);

							String strMsg = sRequest.getString("msg");
							Map<String, String> msg = gson.fromJson(strMsg, __raw_map_type);
							
							String strSubMsg = sRequest.getString("subMsg");
							Map<String, String> subMsg = gson.fromJson(strSubMsg, __raw_map_type);
							
							String strAltMsg = sRequest.getString("altMsg");
							Map<String, String> altMsg = gson.fromJson(strAltMsg, __raw_map_type);
							
							String strLinkMsg = sRequest.getString("linkMsg");
							Map<String, String> linkMsg = gson.fromJson(strLinkMsg, __raw_map_type);
							
							Object lgSendMessage = (LGSendMessageModel.create(
									userIds,
									sRequest.getString("templateId"),
									msg,
									subMsg,
									altMsg,
									linkMsg));

							Log.d(TAG,"lgSendMessage:"+lgSendMessage.toString());
							return lgSendMessage;
						} catch (JSONException e) {
							e.printStackTrace();
							return null;
						}
					} else if(klass.equals(LGGetScoreModel.class))  {				
						
						//Json Parsing issue(Json array contain json )						
						Log.d(TAG, "check[LGGetScoreModel]" + request);
						Log.i(TAG,"changed:"+gson.toJsonTree(request));
						
						try {
							JSONObject sRequest = new JSONObject(request);							
							String strListFactor = sRequest.getString("listFactor");
							
							// Same approach: "listFactor" holds a JSON array as text, which the
							// list type token decodes into ReqFactor objects.
							List<ReqFactor> listFactor = gson.fromJson(strListFactor, REQ_GET_SCORE_TYPE_TOKEN.getType());

							Object lgGetScore = LGGetScoreModel.create(
									sRequest.getString("txid"),									
									listFactor);
							
							Log.d(TAG,"lgGetScore:"+lgGetScore.toString());
							return lgGetScore;
						} catch (JSONException e) {
							e.printStackTrace();
							return null;
						}
						
						
					} else if(klass.equals(LGSetScoreModel.class))  {
						//Json Parsing issue(Json array contain json )
						Log.d(TAG, "check[LGSetScoreModel]" + request);
						Log.i(TAG, "changed:"+gson.toJsonTree(request));

						try {
							JSONObject sRequest = new JSONObject(request);
							String strInputScoreWithFactorType = sRequest.getString("inputScoreWithFactorType");
							// The score entries arrive as text and are decoded into
							// ReqScoreDataWithFactorType objects before the model is created with
							// "txid".
							List<ReqScoreDataWithFactorType> inputScoreWithFactorType = 
								gson.fromJson(strInputScoreWithFactorType, REQ_SET_SCORE_TYPE_TOKEN.getType());
	                		
							
							Object lgSetScore = LGSetScoreModel.create(
									sRequest.getString("txid"),
									inputScoreWithFactorType);
							
							Log.d(TAG,"lgSetScore:"+lgSetScore.toString());
							return lgSetScore;
						} catch (JSONException e) {
							e.printStackTrace();
							return null;
						}
						
					}
				// typeToken is called with the Class as receiver, which Java ignores for a static
				// method. Its result is cast to Type; a non-Type result throws ClassCastException,
				// which is caught and logged by callNativeSDK.
				Object obj = m.invoke(klass);				
				return gson.fromJson(request, (Type) obj);
				
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) { // Aggregate
				if(klass.equals(LGAggregateRequest.class)) {
					LGAggregateRequest lgAggReq = LGAggregateRequest.fromJson(request);
					
			         Log.i(TAG,"[LGAggregateRequest] check internalMap>>"+InternalAggregateRequestHelper.getInternalMap(lgAggReq));
					
			         return lgAggReq;
				} else {
					return gson.fromJson(request, klass);
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Matches by exact class equality, so a subtype or supertype parameter gets null. In
	 * callNativeSDK that null makes a single parameter be treated as a request model.
	 */
	private Object makeListener(Class<?> klass, final SendMessageToUnityPojo unityPojo) {
		Object classInstance = null; 
		if (Callback.class.equals(klass)) {
			Log.d(TAG, "\r\nCALLBACK :" + klass);
			classInstance = new listenerCallBack(unityPojo);
		} else if (LGChannelAPIListener.class.equals(klass)) {
			classInstance = new listenerChannelCallback(unityPojo);
		} else {
			Log.d(TAG, "Wrong listener was called by LGCore.");
		}
		return classInstance;
	}

	/**
	 * Replies always report the STAT_SUCCESS code and take serviceId and registTime from the pojo.
	 * RstMsg is the Gson JSON of the callback's argument, for example an object serialized as
	 * {"a":1}.
	 */
	class listenerCallBack<T> implements Callback<T> {
		
		private SendMessageToUnityPojo unityPojo = null;
		
		listenerCallBack(SendMessageToUnityPojo obj) {
			unityPojo = obj;
		}
		

		@Override
		public void call(T arg) {
			Log.d(TAG,"======arg:"+arg); 
			Log.d(TAG,"======arg(toString):"+arg.toString()); 
			Log.d(TAG,"======arg(json):"+gson.toJson(arg));
			
			String rstMsg = gson.toJson(arg);			
					
			// The reply is built by string concatenation: serviceId goes in as a JSON string and
			// registTime unquoted, so registTime has to be a valid JSON number itself.
			UnityPlayer.UnitySendMessage(	
					unityPojo.getGameObjectName(),
					unityPojo.getCallbackName(),
					"{\"serviceId\":\"" 
							+ unityPojo.getServiceId() 
							+ "\",\"status\":"
							+ LGCoreStatus.STAT_SUCCESS.getCode()
							+ ",\"registTime\":"
							+ unityPojo.getRegistTime() 
							+ ",\"RstMsg\":" 
							+ rstMsg + "}");
		}
	}

	/**
	 * Each callback overrides the pojo's serviceId with a fixed command name, uses the current
	 * time in milliseconds as registTime and passes the SDK's status code through unchanged.
	 */
	class listenerChannelCallback implements LGChannelAPIListener {
		private SendMessageToUnityPojo unityPojo = null;
		
		
		public listenerChannelCallback(SendMessageToUnityPojo obj) {
			unityPojo = obj;
		}
		
		@Override
		public void onGetMyProfileAsyncComplete(int status,
				String statusMessage, Profile myProfile) {
			Log.d(TAG,"status:"+status+", statusMessage:"+statusMessage);
			
			String command = "getMyProfile";
			UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(),
					unityPojo.getCallbackName(),
					"{\"serviceId\":\"" + 
							command + 
							"\",\"status\":" + 
							status +
							",\"registTime\":" + 
							System.currentTimeMillis() + 
							",\"RstMsg\":" + 
							gson.toJson(myProfile) + 
							"}");
		}

		@Override
		public void onGetMyFriendsAsyncComplete(int status,
				String statusMessage, Users friendsList) {			
			Log.d(TAG,"status:"+status+", statusMessage:"+statusMessage);

			String command = "getMyFriends";
			UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(),
					unityPojo.getCallbackName(),
					"{\"serviceId\":\"" + 
							command + 
							"\",\"status\":" + 
							status +
							",\"registTime\":" + 
							System.currentTimeMillis() + 
							",\"RstMsg\":" + 
							gson.toJson(friendsList) +							
							"}");
		}

		@Override
		public void onGetMyGameFriendsAsyncComplete(int status,
				String statusMessage, Users friendsList) {
			Log.d(TAG,"status:"+status+", statusMessage:"+statusMessage);
			
			String command = "getMyGameFriends";
			UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(),
					unityPojo.getCallbackName(),
					"{\"serviceId\":\"" + 
							command + 
							"\",\"status\":" + 
							status +
							",\"registTime\":" + 
							System.currentTimeMillis() + 
							",\"RstMsg\":" + 
							gson.toJson(friendsList) +							
							"}");
		}

		@Override
		public void onSendMessageAsyncComplete(int status, String statusMessage) {
			Log.d(TAG,"status:"+status+", statusMessage:"+statusMessage);

			// Send-message results carry no payload, so RstMsg is the empty string serialized by
			// Gson as "".
			String result = "";
			
			String command = "sendMessage";
			UnityPlayer.UnitySendMessage(unityPojo.getGameObjectName(),
					unityPojo.getCallbackName(),
					"{\"serviceId\":\"" + 
							command + 
							"\",\"status\":" + 
							status +
							",\"registTime\":" + 
							System.currentTimeMillis() + 
							",\"RstMsg\":" + 
							gson.toJson(result) +
							"}");
		}

	}
}
