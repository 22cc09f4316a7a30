/*
 * Wraps the promotion SQLite database as a process-wide singleton that inserts, selects, updates
 * and clears rows of the webview table, each row keyed by a trigger id and promotion id pair.
 * getInstance returns null until createInstance has run. Every method opens the database through
 * the one shared PromotionDBOpenHelper, and the write methods report failure by throwing
 * DBException instead of returning a code.
 */
package com.linecorp.pion.promotion.internal.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.NonNull;

import com.linecorp.pion.promotion.internal.database.DBConstant.WebViewTable;
import com.linecorp.pion.promotion.internal.exception.DBException;
import com.linecorp.pion.promotion.internal.model.PromotionTrigger;

public class DBManager {

    private static final String TAG = "PION_DBManager";

    /**
     * Lint flags a static field that reaches a Context through the helper, and that warning is
     * suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile DBManager instance;

    private PromotionDBOpenHelper mOpenHelper;

    private DBManager(Context context) {
        mOpenHelper = new PromotionDBOpenHelper(context);
    }

    /**
     * Double-checked locking. The volatile field lets the unlocked check skip the lock once the
     * instance exists, and the second check stops two threads from both constructing it. Only the
     * first caller's Context is used, and later arguments are ignored.
     */
    public static DBManager createInstance(Context context) {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager(context);
                }
            }
        }

        return instance;
    }
    public static DBManager getInstance() {
        return instance;
    }

    /**
     * SQLiteDatabase.insert returns -1 instead of throwing, for example when a row with the same
     * promotionId and triggerId already exists, so that result becomes a DBException. Use
     * updateWebView for a pair that already has a row.
     */
    public void insertWebView(@NonNull PromotionTrigger promotionTrigger) throws DBException {
        Log.i(TAG, String.format("insertWebView: promotionTrigger:%s", promotionTrigger));
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        long id = database.insert(WebViewTable.TABLE_NAME, null, promotionTrigger.toContentValuesWithPk());
        if (id == -1) {
            String message = String.format("an error occured while inserting.(" +
                    "promotionTrigger:%s)", promotionTrigger);
            throw new DBException(message);
        }
    }

    /**
     * Runs a full selectWebView, including its logging and row read, and only checks whether a row
     * came back.
     */
    public boolean hasWebView(@NonNull String triggerId, @NonNull String promotionId) {
        return selectWebView(triggerId, promotionId) != null;
    }

    /**
     * Matches the row by the trigger's own ids and writes toContentValues() over it. update
     * returns the count of changed rows, and 0 means no row had that pair, which throws rather
     * than inserting.
     */
    public void updateWebView(@NonNull PromotionTrigger promotionTrigger) throws DBException {
        Log.i(TAG, String.format("updateWebView: promotionTrigger:%s", promotionTrigger));
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        String strFilter = WebViewTable.TRIGGER_ID + " = ? AND " + WebViewTable.PROMOTION_ID +  " = ?";
        String[] args = new String[] {
                promotionTrigger.getTriggerId(),
                promotionTrigger.getPromotionId()
        };

        int updatedRow = database.update(WebViewTable.TABLE_NAME, promotionTrigger.toContentValues(), strFilter, args);
        if (updatedRow == 0) {
            String message = String.format("webview is not updated." +
                    "(promotionTrigger:%s)", promotionTrigger);
            throw new DBException(message);
        }
    }

    /**
     * Returns null when no row matches. A null column list selects every column, and
     * cursorRowToContentValues copies the row into ContentValues keyed by column name to build the
     * PromotionTrigger. Only the first row is read, and the composite primary key allows at most
     * one.
     */
    public PromotionTrigger selectWebView(@NonNull String triggerId, @NonNull String promotionId) {
        Log.i(TAG, String.format("selectWebView: triggerId:%s, promotionId:%s", triggerId, promotionId));
        SQLiteDatabase database = mOpenHelper.getReadableDatabase();
        PromotionTrigger promotionTrigger = null;

        String selection = WebViewTable.TRIGGER_ID + " = ? AND " + WebViewTable.PROMOTION_ID + " = ?";
        String[] selectionArr = new String[] {
                triggerId,
                promotionId
        };

        Cursor cursor = database.query(
                WebViewTable.TABLE_NAME,
                null,
                selection,
                selectionArr,
                null,
                null,
                null);

        if (cursor.moveToFirst()) {
            ContentValues cv = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, cv);
            promotionTrigger = new PromotionTrigger(cv);
        }

        cursor.close();

        Log.i(TAG, String.format("selectWebView: promotionTrigger:%s", promotionTrigger));

        return promotionTrigger;
    }

    /**
     * Changes only the hide column, stored as an integer (hide=true writes 1, false writes 0). As
     * in updateWebView, matching no row throws DBException.
     */
    public void updateWebViewHide(@NonNull String triggerId, @NonNull String promotionId, boolean hide) throws DBException {
        Log.i(TAG, String.format("updateWebViewHide: triggerId:%s, promotionId:%s, hide:%b", triggerId, promotionId, hide));
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();

        String strFilter = WebViewTable.TRIGGER_ID + " = ? AND " + WebViewTable.PROMOTION_ID + " = ?";
        String[] args = new String[] {
                triggerId,
                promotionId
        };

        ContentValues contentValues = new ContentValues();
        contentValues.put(WebViewTable.HIDE, hide ? 1 : 0);
        int updatedRow = database.update(WebViewTable.TABLE_NAME, contentValues, strFilter, args);
        if (updatedRow == 0) {
            String message = String.format("webview is not updated." +
                    "(triggerId:%s, promotionId:%s, hide:%b)",
                    triggerId, promotionId, hide);
            throw new DBException(message);
        }
    }

    /**
     * All deletes run inside one transaction. endTransaction in finally commits only if
     * setTransactionSuccessful was reached, so any exception rolls the deletes back and is
     * rethrown as DBException carrying only the original message.
     */
    public void truncateWebViewTables() throws DBException {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        try {
            db.beginTransaction();
            db.delete(WebViewTable.TABLE_NAME, null, null);
            String truncateSQL = "DELETE FROM " + WebViewTable.TABLE_NAME;
            db.execSQL(truncateSQL);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new DBException("truncateWebViewTables error: " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
}
