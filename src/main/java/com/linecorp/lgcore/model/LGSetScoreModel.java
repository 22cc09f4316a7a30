/*
 * Request body for writing scores: a transaction id and a list of score entries, each carrying its
 * factor type. create stores both as given, and typeToken supplies the Type Gson needs; the fields
 * have no getters, so reflection reads them.
 */
package com.linecorp.lgcore.model;

import com.linecorp.game.commons.android.shaded.google.gson.reflect.TypeToken;
import com.linecorp.game.ranking.android.domain.ReqScoreDataWithFactorType;

import java.lang.reflect.Type;
import java.util.List;

public class LGSetScoreModel {

    private String txid;
    private List<ReqScoreDataWithFactorType> inputScoreWithFactorType;

    public static Type typeToken() {
        return new TypeToken<LGSetScoreModel>() {
        }.getType();
    }

    public static LGSetScoreModel create(String txid, List<ReqScoreDataWithFactorType> inputScoreWithFactorType) {
        LGSetScoreModel model = new LGSetScoreModel();
        model.txid = txid;
        model.inputScoreWithFactorType = inputScoreWithFactorType;
        return model;
    }
}
