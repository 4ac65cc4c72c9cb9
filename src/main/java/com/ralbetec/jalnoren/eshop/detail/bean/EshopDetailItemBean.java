/*
 * Holds one entry of a goods detail gallery: an image URL or path, an optional video path and a
 * goods id. The type it reports comes from whether a video path is present.
 */
package com.ralbetec.jalnoren.eshop.detail.bean;

import android.text.TextUtils;

public class EshopDetailItemBean {
    private String image;
    private String videoPath;
    private int itemType;
    private String goodsId;

    public String getGoodsId() {
        return goodsId;
    }

    public String getImage() {
        return image;
    }

    /**
     * The stored itemType is not read here. A non-null, non-empty videoPath gives TYPE_VIDEO, and
     * anything else (null or "") gives TYPE_IMAGE, so setItemType and the constructor's itemType
     * do not change the result.
     */
    public int getItemType() {
        if (TextUtils.isEmpty(videoPath)) {
            return ItemType.TYPE_IMAGE;
        } else {
            return ItemType.TYPE_VIDEO;
        }

    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public EshopDetailItemBean() {
    }

    public EshopDetailItemBean(String image, String videoPath, int itemType, String goodsId) {
        this.image = image;
        this.videoPath = videoPath;
        this.itemType = itemType;
        this.goodsId = goodsId;
    }

    /**
     * The codes getItemType returns: 0 for an image entry, 1 for a video entry.
     */
    public @interface ItemType {
        int TYPE_IMAGE = 0;
        int TYPE_VIDEO = 1;
    }
}
