/*
 * A full-screen landscape activity plays the video named by the "url" extra and reports the
 * outcome back through an activity result. onCreate builds a black FrameLayout with a centred
 * VideoView, sets the video URI and shows a spinner dialog. It also prepares a play image and a
 * bottom Close bar but leaves both off screen. The prepared listener starts playback and dismisses
 * the spinner, and each touch-up toggles between playing and paused, adding or removing the two
 * overlays. Completion returns "result" "true" and Close returns "false", each with the two
 * callback strings, before the activity finishes; isPlay keeps these handlers in step.
 */
package com.linecorp.ads.sdk.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Video Player
 *
 */
public class PlayerView extends Activity {
    private Context mContext;
    private VideoView videoview;
    private String url;
    private TextView btnCloseView;
    private ProgressDialog pd;
    private FrameLayout layout;
    private ImageView imgPlay;
    private String successCallback;
    private String errorCallback;
    /**
     * Both flags are replaced in onCreate from the intent extras, where a missing extra gives
     * false, so the initial true holds only until then.
     */
    public boolean SDK_DEBUG = true;
    public boolean debug = false;
    /**
     * True while the video plays; onPrepared, onTouchEvent and onCompletion read it to choose
     * between start and pause and to decide whether the overlays belong on screen.
     */
    private boolean isPlay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features have to be requested before setContentView is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        DisplayMetrics dm = new DisplayMetrics();
        // The metrics are read only for density, which sizes the Close bar.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Get extra data
        Intent extras = getIntent();
        url = extras.getStringExtra("url");
        successCallback = extras.getStringExtra("successCallback");
        errorCallback = extras.getStringExtra("errorCallback");

        // debug gates the exception log, while SDK_DEBUG gates the lifecycle and touch tracing.
        debug = extras.getBooleanExtra("debug", false);
        SDK_DEBUG = extras.getBooleanExtra("SDK_DEBUG", false);

        layout = new FrameLayout(this);
        layout.setBackgroundColor(0xff000000);

        videoview = new VideoView(this);
        // Full width with wrapped height, centred, so the video sits in the middle of the black
        // layout.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.CENTER;
        videoview.setLayoutParams(fl);
        layout.addView(videoview);


        // The play image is created here but only enters the layout when playback pauses or
        // completes.
        imgPlay = new ImageView(this);
        imgPlay.setScaleType(ImageView.ScaleType.CENTER);
        // BitmapWorkerTask is given the ImageView and run with an image address.
        BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask(imgPlay);
        bitmapWorkerTask.execute("https://reward-ads.example/img/btn_play_android.png");

        fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (32 * dm.density));
        fl.gravity = Gravity.BOTTOM;
        btnCloseView = new TextView(this);
        btnCloseView.setBackgroundColor(0xEEFFFFFF);
        btnCloseView.setTextColor(0xEE222222);
        btnCloseView.setTextSize(16);
        btnCloseView.setText("Close");
        btnCloseView.setGravity(Gravity.CENTER);
        btnCloseView.setLayoutParams(fl);

        setContentView(layout);

        // An exception while setting the URI or showing the dialog is caught and only logged, and
        // listener setup continues.
        try {
            // isPlay is still false on this new instance, so this branch runs on each onCreate.
            if (!isPlay) {
                videoview.setVideoURI(Uri.parse(url));

                pd = new ProgressDialog(mContext);
                pd.setMessage("Loading...");
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.show();
            }
        } catch (Exception e) {
            Util.debug(debug, "Video Exception");
        }

        // Leaving through Close reports "result" as "false" and hands back both callback strings
        // unchanged.
        btnCloseView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Util.debug(SDK_DEBUG, "onClick");
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("operation", "playerview");
                bundle.putString("result", "false");
                bundle.putString("successCallback", successCallback);
                bundle.putString("errorCallback", errorCallback);
                result.putExtras(bundle);
                // Both outcomes use RESULT_FIRST_USER, so the caller tells them apart by the
                // "result" string.
                setResult(Activity.RESULT_FIRST_USER, result);
                finish();
            }
        });

        videoview.setOnPreparedListener(new OnPreparedListener() {

            public void onPrepared(MediaPlayer arg0) {
                Util.debug(SDK_DEBUG, "onPrepared");
                // Only a paused player is started here; if it is already playing, it just loses
                // the spinner.
                if (!isPlay) {
                    videoview.start();
                    isPlay = true;
                    // Preparing again after a pause (leaving and returning) plays on, so the pause
                    // overlays go as they do on a tap.
                    layout.removeView(imgPlay);
                    layout.removeView(btnCloseView);
                }
                // The spinner is dismissed on every prepare, whichever branch ran.
                pd.dismiss();
            }
        });

        videoview.setOnCompletionListener(new OnCompletionListener() {

            public void onCompletion(MediaPlayer mediaPlayer) {
                Util.debug(SDK_DEBUG, "onCompletion");
                // Playback is paused and the overlays are shown again before the "true" result is
                // set and the activity finishes.
                videoview.pause();
                isPlay = false;
                layout.addView(imgPlay);
                layout.addView(btnCloseView);
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("operation", "playerview");
                bundle.putString("result", "true");
                bundle.putString("successCallback", successCallback);
                bundle.putString("errorCallback", errorCallback);
                result.putExtras(bundle);
                setResult(Activity.RESULT_FIRST_USER, result);
                finish();
            }
        });

    }

    /**
     * Only ACTION_UP changes state; DOWN, MOVE and CANCEL are traced only, and every event is
     * consumed by returning true.
     */
    public boolean onTouchEvent(MotionEvent event) {
        Util.debug(SDK_DEBUG, "onTouchEvent");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Util.debug(SDK_DEBUG, "onTouchEvent DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                Util.debug(SDK_DEBUG, "onTouchEvent MOVE");
                break;
            case MotionEvent.ACTION_UP:
                Util.debug(SDK_DEBUG, "onTouchEvent UP");
                // A tap while playing pauses and shows the overlays, and a tap while paused
                // resumes and hides them.
                if (isPlay) {
                    Util.debug(SDK_DEBUG, "onTouchEvent UP pause");
                    videoview.pause();
                    isPlay = false;

                    // Fades in from 0 to 0.8 alpha over 100 ms; fill-after keeps the overlay at
                    // 0.8 so the video shows through.
                    AlphaAnimation anim = new AlphaAnimation(0f, 0.8f);
                    anim.setDuration(100);
                    anim.setFillAfter(true);
                    anim.setFillEnabled(true);
                    imgPlay.startAnimation(anim);
                    layout.addView(imgPlay);

                    anim = new AlphaAnimation(0f, 0.8f);
                    anim.setDuration(100);
                    anim.setFillAfter(true);
                    anim.setFillEnabled(true);
                    btnCloseView.startAnimation(anim);
                    layout.addView(btnCloseView);

                } else {
                    Util.debug(SDK_DEBUG, "onTouchEvent UP start");
                    videoview.start();
                    isPlay = true;

                    // A fade from 0.8 to 0 is started on each overlay before it is removed from
                    // the layout.
                    AlphaAnimation anim = new AlphaAnimation(0.8f, 0f);
                    anim.setDuration(100);
                    anim.setFillAfter(true);
                    anim.setFillEnabled(true);
                    imgPlay.startAnimation(anim);
                    layout.removeView(imgPlay);

                    anim = new AlphaAnimation(0.8f, 0f);
                    anim.setDuration(100);
                    anim.setFillAfter(true);
                    anim.setFillEnabled(true);
                    btnCloseView.startAnimation(anim);
                    layout.removeView(btnCloseView);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                Util.debug(SDK_DEBUG, "onTouchEvent CANCEL");
                break;
        }
        return true;
    }

    /**
     * Back key-down events are consumed so they never reach the activity's default key handling;
     * every other event, back key-up included, goes to super.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
