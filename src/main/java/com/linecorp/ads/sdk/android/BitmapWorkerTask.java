package com.linecorp.ads.sdk.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the image at a URL into an ImageView, off the main thread; the view stays as it was when
 * the image cannot be loaded.
 */
public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

    private final ImageView imageView;

    public BitmapWorkerTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            // Only the first URL is read. A bad URL, a network failure or an exception while
            // decoding ends in the catch below.
            InputStream in = new URL(urls[0]).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closed in finally, so the stream is released even when decoding throws.
                in.close();
            }
        } catch (Exception e) {
            Util.debug(true, "BitmapWorkerTask: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Null means the image could not be loaded, and the view keeps its current image. This
        // runs on the main thread, so the view may be touched here.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
