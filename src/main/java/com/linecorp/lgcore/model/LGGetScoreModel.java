/*
 * Request body for a score lookup: a transaction id and the factors to read. create fills the
 * private fields directly, and typeToken returns a fresh anonymous TypeToken's Type so Gson can
 * handle this class.
 */
package com.linecorp.lgcore.model;

import com.linecorp.game.commons.android.shaded.google.gson.reflect.TypeToken;
import com.linecorp.game.ranking.android.domain.ReqFactor;

import java.lang.reflect.Type;
import java.util.List;

public class LGGetScoreModel {

    private String txid;
    private List<ReqFactor> listFactor;

    public static Type typeToken() {
        return new TypeToken<LGGetScoreModel>() {
        }.getType();
    }

    public static LGGetScoreModel create(String txid, List<ReqFactor> listFactor) {
        LGGetScoreModel model = new LGGetScoreModel();
        model.txid = txid;
        model.listFactor = listFactor;
        return model;
    }
}
