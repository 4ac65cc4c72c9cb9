/*
 * An immutable set of image load options, made only through Builder and read by
 * ImageLoaderManager. Integer fields left at 0 mean "not set". The GIF and bitmap setters write
 * one shared flag.
 */
package com.ralbetec.jalnoren.core.image.strategy;

/**
 * 图片加载选项：占位图、失败图、裁剪方式、按 GIF 或位图加载
 */
public class ImageLoadConfig {

    /** 居中裁剪 */
    public static final int CROP_CENTER = 1;
    /** 完整放入 */
    public static final int CROP_FIT = 2;

    /**
     * 0 means no placeholder image is applied.
     */
    private final int placeHolderResId;
    private final int errorResId;
    /**
     * CROP_CENTER, CROP_FIT, or 0 for no crop.
     */
    private final int cropType;
    private final boolean asGif;

    /**
     * Copies the builder's values at build time, so later builder changes do not affect a config
     * that is already built.
     */
    private ImageLoadConfig(Builder builder) {
        placeHolderResId = builder.placeHolderResId;
        errorResId = builder.errorResId;
        cropType = builder.cropType;
        asGif = builder.asGif;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public int getCropType() {
        return cropType;
    }

    public boolean isAsGif() {
        return asGif;
    }

    /**
     * Each setter returns the builder so calls can be chained. A builder can be reused to build
     * several configs.
     */
    public static class Builder {
        private int placeHolderResId;
        private int errorResId;
        private int cropType;
        private boolean asGif;

        public Builder setPlaceHolderResId(int resId) {
            placeHolderResId = resId;
            return this;
        }

        public Builder setErrorResId(int resId) {
            errorResId = resId;
            return this;
        }

        public Builder setCropType(int cropType) {
            this.cropType = cropType;
            return this;
        }

        public Builder setAsGif(boolean asGif) {
            this.asGif = asGif;
            return this;
        }

        /**
         * 按位图加载（与按 GIF 加载互斥）
         */
        public Builder setAsBitmap(boolean asBitmap) {
            // Both setters write asGif, so the last call wins: setAsBitmap(false) after
            // setAsGif(false) turns GIF loading on.
            this.asGif = !asBitmap;
            return this;
        }

        public ImageLoadConfig build() {
            return new ImageLoadConfig(this);
        }
    }
}
