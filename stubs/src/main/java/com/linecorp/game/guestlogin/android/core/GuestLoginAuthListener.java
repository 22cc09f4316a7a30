package com.linecorp.game.guestlogin.android.core;

import com.linecorp.game.guestlogin.android.domain.GuestAuth;

/**
 * Stand-in for the guest sign-in callback: auth is null when the sign-in failed.
 */
public interface GuestLoginAuthListener {

    void onGuestLoginAuth(GuestAuth auth);
}
