/*
 * Carries the routing data for a reply to Unity: the game object to address, the callback method
 * to invoke, a service id and a registration time. NativeSDKCaller's listeners read these fields
 * when they build the JSON reply string.
 */
package com.linecorp.lgsdktest.domain;

public class SendMessageToUnityPojo {
	/**
	 * Each field starts as an empty string, so a default-constructed instance holds no nulls.
	 */
	private String serviceId = "";
	private String gameObjectName  = "";
	private String callbackName  = "";
	private String registTime = "";
	

	/**
	 * Resets all four fields to empty strings, matching the field initializers.
	 */
	public SendMessageToUnityPojo() {
		this.serviceId= "";
		this.gameObjectName = "";
		this.callbackName = "";
		this.registTime = "";
	}
	
	/**
	 * Stores the arguments as given, so nulls passed here stay null and later appear as "null" in
	 * replies and in toString.
	 */
	public SendMessageToUnityPojo(
			String serviceId,
			String gameObjectName,
			String callbackName,
			String registTime) {
		this.serviceId = serviceId;
		this.gameObjectName = gameObjectName;
		this.callbackName = callbackName;
		this.registTime = registTime;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	
	public String getGameObjectName() {
		return gameObjectName;
	}
	public void setGameObjectName(String gameObjectName) {
		this.gameObjectName = gameObjectName;
	}
	public String getCallbackName() {
		return callbackName;
	}
	public void setCallbackName(String callbackName) {
		this.callbackName = callbackName;
	}
	public String getRegistTime() {
		return registTime;
	}
	public void setRegistTime(String registTime) {
		this.registTime = registTime;
	}
	
	@Override
	public String toString() {
		return 
		"serviceId:" + serviceId +
		", gameObjectName:" + gameObjectName +
		", callbackName:" + callbackName +
		", registTime:" + registTime
		;
	}

	

}
