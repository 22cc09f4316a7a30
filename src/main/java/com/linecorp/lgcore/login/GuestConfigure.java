package com.linecorp.lgcore.login;

import android.content.Context;

import com.linecorp.game.authadapter.android.domain.AuthInfo;
import com.linecorp.game.commons.android.Log;
import com.linecorp.game.guestlogin.android.core.GuestLoginAuthListener;
import com.linecorp.game.guestlogin.android.core.GuestLoginCore;
import com.linecorp.game.guestlogin.android.domain.GuestAuth;
import com.linecorp.lgcore.LGCore;
import com.linecorp.lgcore.model.LGLoginData;

/**
 * ※ Guest 로그인 체계
 * 
 * Guest 로그인을 위한 Configure 작업을 담당한다.
 *
 */
public class GuestConfigure {

	// Log TAG
	private static final String TAG = "GuestConfigure";
 
	/**
	 * Guest 로그인을 실행하기 위한
	 * Core 객체
	 */
	private GuestLoginCore guestLoginCore;

	/**
	 * GuestLoginCore(을) 초기화 및 생성 처리한다.
	 * 
	 * @param context 안드로이드 컨텍스트 객체
	 * @param gameId 게임 아이디
	 * @param phaseStr 단계
	 * @param logLevelStr 로그레벨
	 * @param timeoutMillSec HTTP 연결 타임아웃
	 * @param guestLoginAuthListener 로그인 수행 후 연결될 콜백 리스너
	 */
	public GuestConfigure(Context context, String gameId, String phaseStr, String logLevelStr, int timeoutMillSec, GuestLoginAuthListener guestLoginAuthListener) {
		// loadLoginData must already hold server addresses, otherwise the chained access throws.
		LGLoginData loginData = LGCore.loadLoginData();
		String guestAuthServerAddress = loginData.serverAddress().GUESTAUTHSERVER_ADDRESS;
		Log.i(TAG, "Use guestAuthServerAddress:"+guestAuthServerAddress+", connectionTimeout:"+timeoutMillSec);
		
		// The instance is created with the guest auth server address from stored login data before
		// getInstance is read; reversing these steps would fetch an instance not yet built with
		// this configuration.
		GuestLoginCore.createInstance(context, gameId, guestAuthServerAddress, timeoutMillSec, logLevelStr);
		guestLoginCore = GuestLoginCore.getInstance();
		guestLoginCore.setGuestLoginAuthListenerInstance(guestLoginAuthListener);
	}
	
	/**
	 * 로그인 수행 후 연결될 콜백 리스너를 등록한다.
	 * 
	 * @param guestLoginAuthListener 로그인 수행 후 연결될 콜백 리스너 Guest
	 */
	public void setGuestLoginAuthListener(GuestLoginAuthListener guestLoginAuthListener) {
		// Guards a core that failed to be set; login and logout have no such guard.
		if (guestLoginCore != null)
			guestLoginCore.setGuestLoginAuthListenerInstance(guestLoginAuthListener);
	}
	
	/**
	 * Guest 로그인한 결과 객체를 라인 인증용 데이터로 파싱처리한다
	 * 
	 * @param auth Guest 로그인한 결과 객체
	 * @return 라인 인증용 데이터
	 */
	public static AuthInfo parseLineAuthInfo(GuestAuth auth) {
		// Copies only the mid, the tokens and the expiry date from the guest result; nothing else
		// in GuestAuth carries over.
		AuthInfo retInfo = new AuthInfo();
		retInfo.setMid(auth.getMid());
		retInfo.setAccessToken(auth.getAccessToken());
		retInfo.setRefreshToken(auth.getRefreshToken());
		retInfo.setExpiresDate(auth.getExpiresDate());
		return retInfo;
	}
	
	/**
	 * Guest 로그인을 수행한다.
	 */
	public void login() {
		Log.d(TAG, "[login] start");
		guestLoginCore.executeGuestLoginAuth();
		Log.d(TAG, "[login] end");
	}
	
	/**
	 * Guest 로그인 정보를 초기화하여 로그아웃을 수행한다.
	 */
	public boolean logout() {
		Log.d(TAG, "[logout] start");
		// The return value reports whether stored guest data was cleared.
		boolean ret = guestLoginCore.resetStoredData();
		Log.d(TAG, "[logout] end");
		return ret;
	}
}
