/*
 * Builds the two frame layouts, board and poster, from a JSON object holding "BOARD" and "POSTER"
 * sections, and lets a later custom configuration be applied onto the same layout objects. Each
 * section goes through setLayout, which first fills in any missing child component and then hands
 * each named sub-object to the setter for that component type. Every setter walks its sub-object's
 * keys, checks each value with validate, and only then passes it to the component's
 * checkAndSetProperty. A missing section or a rejected value surfaces as a ConfigurationException.
 */
package com.linecorp.pion.promotion.internal.model;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.linecorp.pion.promotion.Promotion;
import com.linecorp.pion.promotion.internal.exception.ConfigurationException;
import com.linecorp.pion.promotion.internal.model.layout.Checkbox;
import com.linecorp.pion.promotion.internal.model.layout.Container;
import com.linecorp.pion.promotion.internal.model.layout.Image;
import com.linecorp.pion.promotion.internal.model.layout.ImageButton;
import com.linecorp.pion.promotion.internal.model.layout.Label;
import com.linecorp.pion.promotion.internal.model.layout.Layout;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LayoutConfigure {
    private final String TAG = "PION_Manager";
    public static final Integer HEADER_HEIGHT = 32;

    /**
     * Layout returned for every frame type other than POSTER; both layout fields are created by
     * init before any JSON is applied to them.
     */
    private Board boardLayout;
    private Poster posterLayout;

    public LayoutConfigure(Context context, JSONObject jsonObject) throws ConfigurationException {

        JSONObject board;
        JSONObject poster;

        try {
            // getJSONObject throws when a key is absent or not an object, so both sections are
            // required; the failure is rethrown carrying only the JSON error message.
            board = jsonObject.getJSONObject("BOARD");
            poster = jsonObject.getJSONObject("POSTER");
        } catch (JSONException e) {
            throw new ConfigurationException(e.getMessage());
        }

        boardLayout = null;
        posterLayout = null;
        // init must run before setLayout, which calls getters on the layout it is given.
        init();

        setLayout(context, boardLayout, board);
        setLayout(context, posterLayout, poster);
    }

    /**
     * Any frame type other than POSTER, including null, yields the board layout.
     */
    public Layout getLayout(Promotion.FrameType frameType) {
        return frameType == Promotion.FrameType.POSTER ? posterLayout : boardLayout;
    }

    private void init(){
        boardLayout = new Board();
        posterLayout = new Poster();
    }

    /**
     * Applies another configuration on top of the current layouts instead of replacing them:
     * setLayout keeps child components already present, and a sub-object missing from the JSON
     * leaves that component untouched.
     */
    public void setCustomConfiguration(Context context, JSONObject jsonObject) throws ConfigurationException {
        JSONObject board;
        JSONObject poster;

        try {
            board = jsonObject.getJSONObject("BOARD");
            poster = jsonObject.getJSONObject("POSTER");

        } catch (JSONException e) {
            throw new ConfigurationException(e.getMessage());
        }

        // Recreates both layouts only if one is missing, so existing layouts keep their earlier
        // settings.
        if(boardLayout == null || posterLayout == null){
            init();
        }

        setLayout(context, boardLayout, board);
        setLayout(context, posterLayout, poster);
    }

    /**
     * Children are created only when absent, so a second call reuses the objects filled by the
     * first. Sub-object keys are matched case-sensitively; an absent or non-object entry makes
     * optJSONObject return null, and the setter then returns without changes.
     */
    private void setLayout(Context context, Layout l, JSONObject obj) throws ConfigurationException {
        if(l.getShowCheckbox() == null) l.setShowCheckbox(new Checkbox());
        if(l.getWindow() == null) l.setWindow(new Container());
        if(l.getRoot() == null) l.setRoot(new Container());
        if(l.getWebView() == null) l.setWebView(new Container());
        if(l.getHeader() == null) l.setHeader(new Container());
        if(l.getFooter() == null) l.setFooter(new Container());
        if(l.getCloseButton() == null) l.setCloseButton(new ImageButton());
        if(l.getBackButton() == null) l.setBackButton(new ImageButton());
        if(l.getTitleLabel() == null) l.setTitleLabel(new Label());
        if(l.getTitleImage() == null) l.setTitleImage(new Image());

        setContainer(context, l.getWindow(), obj.optJSONObject("window"));
        setContainer(context, l.getRoot(), obj.optJSONObject("root"));
        setContainer(context, l.getWebView(), obj.optJSONObject("webview"));
        setContainer(context, l.getHeader(), obj.optJSONObject("header"));

        setImageButton(context, l.getCloseButton(), obj.optJSONObject("closeButton"));
        setImageButton(context, l.getBackButton(), obj.optJSONObject("backButton"));

        setLabel(context, l.getTitleLabel(), obj.optJSONObject("titleLabel"));
        setImage(context, l.getTitleImage(), obj.optJSONObject("titleImage"));
        setContainer(context, l.getFooter(), obj.optJSONObject("footer"));
        setCheckBox(context, l.getShowCheckbox(), obj.optJSONObject("showCheckbox"));
    }

    private void setContainer(Context context, Container c, JSONObject obj) throws ConfigurationException {
        if(obj == null) return;

        // Each key is validated right before it is set, so an invalid value throws after earlier
        // keys of the same object have already been applied.
        Iterator<String> iter = obj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = obj.opt(key);

            if(value != null) {
                validate(context, key, value.toString());
                c.checkAndSetProperty(key, value);
            }
        }
    }

    /**
     * Same loop as setContainer, except that a null value is logged under TAG instead of being
     * skipped silently.
     */
    private void setCheckBox(Context context, Checkbox c, JSONObject obj) throws ConfigurationException {
        if(obj == null) return;

        Iterator<String> iter = obj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = obj.opt(key);
            if(value != null) {
                validate(context, key, value.toString());
                c.checkAndSetProperty(key, value);
            } else {
                Log.e(TAG, key + " is null");
            }
        }
    }

    private void setImageButton(Context context, ImageButton c, JSONObject obj) throws ConfigurationException {
        if(obj == null) return;

        Iterator<String> iter = obj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = obj.opt(key);
            if(value != null) {
                validate(context, key, value.toString());
                c.checkAndSetProperty(key, value);
            } else {
                Log.e(TAG, key + " is null");
            }
        }
    }

    private void setImage(Context context, Image image, JSONObject obj) throws ConfigurationException {
        if(obj == null) return;

        Iterator<String> iter = obj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = obj.opt(key);
            if(value != null) {
                validate(context, key, value.toString());
                image.checkAndSetProperty(key, value);
            } else {
                Log.e(TAG, key + " is null");
            }
        }
    }

    private void setLabel(Context context, Label label, JSONObject obj) throws ConfigurationException {
        if(obj == null) return;

        Iterator<String> iter = obj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = obj.opt(key);
            if(value != null) {
                validate(context, key, value.toString());
                label.checkAndSetProperty(key, value);
            } else {
                Log.e(TAG, key + " is null");
            }
        }
    }

    /**
     * Chooses the check from the key name, tested in this order: a key containing "color" in any
     * case must parse as an Android color string, a key containing "image" must name an existing
     * drawable resource, exactly "text" or a key containing "style" is accepted as is, and any
     * other key must parse as an int. Because color is tested first, a key such as "imageColor" is
     * checked as a color, and "Text" falls through to the number check.
     */
    private void validate(Context context, String key, String value) throws ConfigurationException {
        // Color 값 체크
        if(key.toLowerCase(Locale.ENGLISH).contains("color")) {
            try {
                Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                throw new ConfigurationException("Unknown Color : " + value);
            }
        }
        // drawable 디렉토리에서 이미지 파일이 있는지 체크
        else if (key.toLowerCase(Locale.ENGLISH).contains("image")) {
            // getIdentifier returns 0 when no drawable of that name exists in the application's
            // package.
            if(context.getResources().getIdentifier(value, "drawable", context.getPackageName()) <= 0) {
                throw new ConfigurationException("Not found file in drawable directory : " + value);
            }
        }
        // String 값은 검사하지 않음
        else if(key.equals("text") || key.toLowerCase(Locale.ENGLISH).contains("style")) {

        }
        // 그 외 (Int) 값 checking
        else {
            try {
                // For example, a height of "32" passes, while "32.5" or "true" throws with the key
                // and value in the message.
                Integer.valueOf(value);
            } catch (NumberFormatException e) {
                throw new ConfigurationException(key + " is not valid number format : " + value);
            }
        }
    }
}
