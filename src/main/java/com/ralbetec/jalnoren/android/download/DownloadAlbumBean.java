/*
 * Maps one row of the DownloadAlbum table through xUtils annotations, each field bound to the
 * column named in its @Column, with id as the key column. It holds per-album data such as type,
 * name, item count, total file size and prices through plain getters and setters with no logic.
 * BBDownload returns lists of these and takes them as arguments when tasks are added or albums are
 * updated or deleted.
 */
package com.ralbetec.jalnoren.android.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DownloadAlbum")
public class DownloadAlbumBean {

    /**
     * isId marks this column as the table key. As an int, it reads 0 on a new bean until a value
     * is set.
     */
    @Column(name = "id", isId = true)
    private int id;  // 自增Id

    @Column(name = "albumId")
    private int albumId;  // 专辑Id(baseAlbumId)

    /**
     * Holds a DownloadInfo.Type enum directly, the same Type that BBDownload uses to filter task
     * lists.
     */
    @Column(name = "albumType")
    private DownloadInfo.Type albumType; // 专辑类型 （直播，音频，课程）

    @Column(name = "albumName")
    private String albumName; // 专辑名称

    @Column(name = "albumImage")
    private String albumImage;  // 专辑图片

    @Column(name = "albumDescribe")
    private String albumDescribe;  // 专辑描述

    @Column(name = "albumNumber")
    private int albumNumber; // 专辑视频数量、音频数量、还有课程数量

    /**
     * Starts as an empty string, so a bean built in code returns non-null from getLanguage unless
     * it is set to null. albumName, albumImage, albumDescribe and albumSource have no initializer
     * and start as null.
     */
    @Column(name = "language")
    private String language = ""; // Translation

    @Column(name = "albumFileLength")
    private long albumFileLength; // 专辑文件大小

    @Column(name = "albumSource")
    private String albumSource;  // 专集来源 例如播放列表ID，免费，一键下载，VIP一键下载，后台添加

    /**
     * Same non-null default as language.
     */
    @Column(name = "sysTag")
    private String sysTag = "";

    @Column(name = "updateTime")
    private long updateTime;   //add to database ..For video is UpdatTime_seq,for Audio is updateTime.

    @Column(name = "price")
    private double price;  // unit  CNY (RMB).

    @Column(name = "vipPrice")
    private double vipPrice; // 专辑Vip价格。

    /**
     * Also initialized to an empty string, so getBundleType on a fresh bean never returns null.
     */
    @Column(name = "bundleType")
    private String bundleType="";

    public String getBundleType() {
        return bundleType;
    }

    public void setBundleType(String bundleType) {
        this.bundleType = bundleType;
    }

    public String getSysTag() {
        return sysTag;
    }

    public void setSysTag(String sysTag) {
        this.sysTag = sysTag;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public DownloadInfo.Type getAlbumType() {
        return albumType;
    }

    public void setAlbumType(DownloadInfo.Type albumType) {
        this.albumType = albumType;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public String getAlbumDescribe() {
        return albumDescribe;
    }

    public void setAlbumDescribe(String albumDescribe) {
        this.albumDescribe = albumDescribe;
    }

    public int getAlbumNumber() {
        return albumNumber;
    }

    public void setAlbumNumber(int albumNumber) {
        this.albumNumber = albumNumber;
    }

    public long getAlbumFileLength() {
        return albumFileLength;
    }

    public void setAlbumFileLength(long albumFileLength) {
        this.albumFileLength = albumFileLength;
    }

    public String getAlbumSource() {
        return albumSource;
    }

    public void setAlbumSource(String albumSource) {
        this.albumSource = albumSource;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Both prices are doubles, read and written without rounding or range checks.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }
}
