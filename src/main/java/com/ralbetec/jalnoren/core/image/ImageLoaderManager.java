/*
 * Loads images with Glide, either into an ImageView or as a Bitmap passed to a callback. loadImage
 * turns an ImageLoadConfig into request options (GIF decoding, placeholder, error image, crop). It
 * wraps an optional ImageLoaderListener as a Glide RequestListener. The single shared instance
 * holds no state.
 */
package com.ralbetec.jalnoren.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.jalnoren.core.image.listener.BitmapLoaderListener;
import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

/**
 * 图片加载（Glide）：按选项加载网址或本地路径到视图，或取得位图
 */
public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView view, String url, ImageLoadConfig config) {
        // Same as the four-argument form with no listener.
        loadImage(view, url, config, null);
    }

    public void loadImage(ImageView view, String url, ImageLoadConfig config, ImageLoaderListener listener) {
        // Without a view there is nothing to bind the request to, so the call does nothing.
        if (view == null) {
            return;
        }
        // GIF decoding is chosen only when a config asks for it. With a null config the plain
        // Drawable request is used and no options are applied.
        RequestBuilder<? extends Drawable> request = config != null && config.isAsGif()
                ? Glide.with(view).asGif().load(url) : Glide.with(view).load(url);
        if (config != null) {
            // A resource ID of 0 means "not set", so the Builder's default of 0 leaves Glide's
            // default behaviour in place.
            if (config.getPlaceHolderResId() != 0) {
                request = request.placeholder(config.getPlaceHolderResId());
            }
            if (config.getErrorResId() != 0) {
                request = request.error(config.getErrorResId());
            }
            // cropType 0, the Builder default, or any value other than the two constants applies
            // no crop transformation.
            if (config.getCropType() == ImageLoadConfig.CROP_CENTER) {
                request = request.centerCrop();
            } else if (config.getCropType() == ImageLoadConfig.CROP_FIT) {
                request = request.fitCenter();
            }
        }
        if (listener != null) {
            // Done after the options are set, just before into(), which starts the load.
            request = addListener(request, listener);
        }
        request.into(view);
    }

    /**
     * Generic so that the wildcard type of the builder passed in is captured and the same builder
     * type comes back.
     */
    private static <T> RequestBuilder<T> addListener(RequestBuilder<T> request, ImageLoaderListener listener) {
        return request.listener(new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
                listener.onError();
                // Returning false lets Glide still show the error image in the target; the
                // listener is only told.
                return false;
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
                listener.onSuccess();
                // False again, so Glide still puts the loaded image into the view.
                return false;
            }
        });
    }

    public void loadBitmap(Context context, String url, BitmapLoaderListener listener) {
        // Unlike loadImage there is no null check here: listener is called directly from both
        // callbacks. The load follows the lifecycle of the given context.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onError();
            }

            // No bitmap reference is kept, so there is nothing to release when the target is
            // cleared.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
