// Stand-in for Play asset delivery (com.google.android.play:asset-delivery): one pack's status
// (Play's codes: 1 pending, 2 downloading, 3 transferring, 4 completed, 5 failed, 6 canceled,
// 8 not installed), its bytes and its error code.
package com.google.android.play.core.assetpacks;

public final class AssetPackState {

    static final int PENDING = 1, DOWNLOADING = 2, TRANSFERRING = 3, COMPLETED = 4, FAILED = 5,
            CANCELED = 6, NOT_INSTALLED = 8;
    static final int NO_ERROR = 0, PACK_UNAVAILABLE = -2, NETWORK_ERROR = -6;

    private final String name;
    private final int status;
    private final int errorCode;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    AssetPackState(String name, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload) {
        this.name = name;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public String name() {
        return name;
    }

    public int status() {
        return status;
    }

    public int errorCode() {
        return errorCode;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }
}
