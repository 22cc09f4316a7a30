/*
 * Callbacks for the asynchronous channel calls, one each for the caller's own profile, all
 * friends, friends who play the game, and sending a message. Each carries a status and a status
 * message alongside any result.
 */
package com.linecorp.lgcore.listener;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.Users;

/**
 * Receives the results of the channel (profile, friends, message) calls.
 */
public interface LGChannelAPIListener {

    void onGetMyProfileAsyncComplete(int status, String statusMessage, Profile myProfile);

    void onGetMyFriendsAsyncComplete(int status, String statusMessage, Users friendsList);

    void onGetMyGameFriendsAsyncComplete(int status, String statusMessage, Users friendsList);

    void onSendMessageAsyncComplete(int status, String statusMessage);
}
