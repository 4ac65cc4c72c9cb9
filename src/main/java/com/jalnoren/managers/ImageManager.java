package com.jalnoren.managers;

import android.widget.ImageView;

import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

/**
 * The app's image entry: loads a url into an ImageView through the image loader.
 */
public class ImageManager {

    /**
     * The resource shows while loading and stays when the url is empty or fails.
     */
    public static void loadImage(ImageView imageView, String url, int placeHolderResId) {
        displayImage(imageView, url, new ImageLoadConfig.Builder()
                .setPlaceHolderResId(placeHolderResId)
                .setErrorResId(placeHolderResId)
                .build());
    }

    public static void loadImage(ImageView imageView, String url) {
        displayImage(imageView, url, new ImageLoadConfig.Builder().build());
    }

    public static void displayImage(ImageView imageView, String url, ImageLoadConfig config) {
        if (imageView == null) {
            return;
        }
        ImageLoaderManager.getInstance().loadImage(imageView, url, config);
    }
}
