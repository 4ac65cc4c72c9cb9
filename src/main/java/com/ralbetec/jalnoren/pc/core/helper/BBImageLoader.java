/*
 * Loads an image into an ImageView with Glide, parsing the string as a Uri so web addresses, asset
 * addresses and file URIs all take the same path. The short overloads pass no listener. The full
 * overload reports the outcome to an optional ImageLoaderListener: onError for an empty string or
 * a failed load, onSuccess when the drawable is ready.
 */
package com.ralbetec.jalnoren.pc.core.helper;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener;

/** Loads the parent centre's images (addresses, asset and file URIs) into image views. */
public class BBImageLoader {

    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, null);
    }

    /** An empty address fails at once. */
    public static void loadImage(ImageView view, String url, ImageLoaderListener listener) {
        // A null view is dropped silently and the listener hears nothing, unlike an empty address.
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        Glide.with(view.getContext())
                .load(Uri.parse(url))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onError();
                        }
                        // Returning false lets Glide go on with its own failure handling after the
                        // listener has been told.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        // False lets Glide set the drawable on the view itself; returning true
                        // would leave the view unchanged.
                        return false;
                    }
                })
                .into(view);
    }

    /**
     * A file URI goes through the same Uri parsing as any other address, with no listener
     * attached.
     */
    public static void loadFile(ImageView view, String fileUri) {
        loadImage(view, fileUri, null);
    }
}
