/*
 * Holds the release version numbers, joined on demand into a dotted string, and a set of string
 * constants whose values are identical to their own field names.
 */
package com.linecorp.lgsdktest;

public class LGCReservedAPIs {

	/*	릴리즈 버전 (Major / Minor / Patch)
		usage) getVersion() 함수로 조회 가능
	*/

	private static final int MAJOR_VERSION = 0;
	private static final int MINOR_VERSION = 4;
	private static final int PATCH_VERSION = 4;

	/**
	 * Joins the three numbers in major, minor, patch order with dots, so the current values 0, 4
	 * and 4 give "0.4.4".
	 */
	public static final String getVersion() {
		return 	new StringBuilder()
				.append(MAJOR_VERSION)
				.append(".")
				.append(MINOR_VERSION)
				.append(".")
				.append(PATCH_VERSION)
				.toString();
	}

	/**
	 * Each constant's value equals its field name, so a field rename leaves the string unchanged
	 * and the two can drift apart.
	 */
	public static final String addListener		= "addListener";
	public static final String init				= "init";
	public static final String setLANLanguageCode = "setLANLanguageCode";
	public static final String deleteAuthInfo	= "deleteAuthInfo";
	public static final String loginWithoutView	= "loginWithoutView";
	public static final String getUserDefaultInfo	= "getUserDefaultInfo";
	public static final String leadLineLogin	= "leadLineLogin";
	public static final String login			= "login";
	public static final String setClientInfoToPush = "setClientInfoToPush";
	public static final String getNotice		= "getNotice";
	public static final String showNotice		= "showNotice";
	public static final String getProductsInfo	= "getProductsInfo";
	public static final String getAggregatedInfo = "getAggregatedInfo";



}
