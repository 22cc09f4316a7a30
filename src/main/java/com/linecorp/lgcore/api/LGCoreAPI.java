/*
 * The game-facing contract that LGCore implements: sign-in and its removal, notices, product
 * prices, billing results and lifecycle events. Only getProductsInfo returns its answer directly.
 */
package com.linecorp.lgcore.api;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.lgcore.model.LGProductInfoModel;

import java.util.List;

/**
 * LGCore's calls. Those without a return value answer later through LGCoreListener.
 */
public interface LGCoreAPI {

    void login(Activity activity);

    void loginWithoutView(Activity activity, boolean isLine);

    void leadLineLogin(Activity activity);

    void deleteAuthInfo(boolean isLine);

    void showNotice(boolean requestToServer);

    void getNotice(boolean requestToServer);

    void setLANLanguageCode(String languageCode);

    List<LGProductInfoModel> getProductsInfo(List<String> productIds);

    void pause(Activity activity, boolean userLeft);

    void resume(Activity activity);

    void dispose();

    /**
     * Passes an activity result on; in LGCore only resultCode and the intent decide the outcome.
     */
    void sendBillingResult(int requestCode, int resultCode, Intent data);
}
