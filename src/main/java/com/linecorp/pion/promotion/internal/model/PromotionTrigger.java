/*
 * Holds one promotion trigger, made up of its id, the promotion template data it points to, when
 * it was last accessed and whether it is hidden, and converts it to and from ContentValues rows
 * and Template objects. A Template supplies the promotion id, channel, cache flag, type and frame
 * JSON, and getTemplate rebuilds a Template from those same five fields. In ContentValues the
 * timestamp is stored as a string and hide as 1 or 0, and the ContentValues constructor reverses
 * both conversions.
 */
package com.linecorp.pion.promotion.internal.model;

import static lombok.AccessLevel.PRIVATE;

import android.content.ContentValues;

import lombok.Builder;
import lombok.Data;
import lombok.experimental.FieldDefaults;

//================= lombok ================================
@FieldDefaults(level = PRIVATE)
@Data
@Builder
//=========================================================
public class PromotionTrigger {
    private String triggerId;
    private String promotionId;
    private String channel;
    private boolean allowCache;
    private String type;
    private String frame;
    private Long lastAccessTimestamp;
    private Boolean hide;

    public PromotionTrigger() {}

    public PromotionTrigger(String triggerId, String promotionId, String channel, boolean allowCache, String type,
                            String frame, Long lastAccessTimestamp, Boolean hide) {
        this.triggerId = triggerId;
        this.promotionId = promotionId;
        this.channel = channel;
        this.allowCache = allowCache;
        this.type = type;
        this.frame = frame;
        this.lastAccessTimestamp = lastAccessTimestamp;
        this.hide = hide;
    }

    /**
     * Copies the five template fields, storing the template's frame JSON in frame.
     */
    public PromotionTrigger(String triggerId, Template template, Long lastAccessTimestamp, Boolean hide) {
        this.triggerId = triggerId;
        this.promotionId = template.getPromotionId();
        this.channel = template.getChannel();
        this.allowCache = template.isAllowCache();
        this.type = template.getType();
        this.frame = template.getFrameJson();
        this.lastAccessTimestamp = lastAccessTimestamp;
        this.hide = hide;
    }

    /**
     * Expects every column to be present: a missing allowCache or hide fails on unboxing, and a
     * missing timestamp fails in Long.parseLong. hide becomes true only for the stored value 1.
     */
    public PromotionTrigger(ContentValues cv) {
        this.promotionId = cv.getAsString("promotionId");
        this.triggerId = cv.getAsString("triggerId");
        this.channel = cv.getAsString("channel");
        this.allowCache = cv.getAsBoolean("allowCache");
        this.type = cv.getAsString("type");
        this.frame = cv.getAsString("frame");
        this.lastAccessTimestamp = Long.parseLong(cv.getAsString("lastAccessTimestamp"));
        this.hide = cv.getAsInteger("hide") == 1;
    }

    /**
     * triggerId, lastAccessTimestamp and hide are not carried into the Template.
     */
    public Template getTemplate() {
        return Template.builder()
                .promotionId(promotionId)
                .channel(channel)
                .allowCache(allowCache)
                .type(type)
                .frameJson(frame)
                .build();
    }

    /**
     * Writes only the non-id columns; lastAccessTimestamp and hide must be non-null or unboxing
     * throws. For example, a timestamp of 1500 is stored as "1500" and a hide of true as 1.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("lastAccessTimestamp", Long.toString(getLastAccessTimestamp()));
        cv.put("allowCache", isAllowCache());
        cv.put("channel", getChannel());
        cv.put("type", getType());
        cv.put("frame", getFrame());
        cv.put("hide", getHide() ? 1 : 0);
        return cv;
    }

    /**
     * Adds the trigger and promotion ids to the columns from toContentValues, giving the full set
     * of columns that the ContentValues constructor reads back.
     */
    public ContentValues toContentValuesWithPk() {
        ContentValues cv = toContentValues();

        cv.put("triggerId", getTriggerId());
        cv.put("promotionId", getPromotionId());
        return cv;
    }
}
