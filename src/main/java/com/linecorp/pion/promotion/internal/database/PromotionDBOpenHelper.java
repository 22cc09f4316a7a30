/*
 * Creates promotion_data.db with a single webview table the first time it is opened.
 * SQLiteOpenHelper calls onCreate only when the file does not yet exist, so the schema is built
 * once unless the file is removed.
 */
package com.linecorp.pion.promotion.internal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.linecorp.pion.promotion.internal.database.DBConstant.WebViewTable;

public class PromotionDBOpenHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "promotion_data.db";

    public PromotionDBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Raising DB_VERSION makes SQLiteOpenHelper call this method, which as written leaves the
     * existing table untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // do nothing
    }

    /**
     * The primary key on promotionId and triggerId permits one row per pair. hide defaults to 0,
     * so a row inserted without it reads as not hidden.
     */
    void createTables(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE " + WebViewTable.TABLE_NAME + "("
                + WebViewTable.PROMOTION_ID + " text, "
                + WebViewTable.TRIGGER_ID + " text, "
                + WebViewTable.LAST_ACCESS_TIMESTAMP + " text, "
                + WebViewTable.ALLOW_CACHE + " boolean, "
                + WebViewTable.HIDE + " integer default 0, "
                + WebViewTable.CHANNEL + " text, "
                + WebViewTable.FRAME + " text, "
                + WebViewTable.TYPE + " text" + ", "
                + " PRIMARY KEY ( "+ WebViewTable.PROMOTION_ID + ", " + WebViewTable.TRIGGER_ID + ") "
                + ")");
    }
}
