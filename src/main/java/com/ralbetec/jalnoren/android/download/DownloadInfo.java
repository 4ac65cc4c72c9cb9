/*
 * Holds one download task as a plain object whose annotated fields map one to one onto columns of
 * the DownloadInfo table. Kind, album, source URL and target file are set through setters, while
 * state, progress, speed and length change as the task runs. The two nested enums turn ints back
 * into constants, and each falls back to a default for an int it does not know. deepCopy moves one
 * task's contents onto another row object, and equals with hashCode key a task by kind, URL and
 * save path only.
 */
package com.ralbetec.jalnoren.android.download;

import com.ralbetec.jalnoren.android.download.state.DownloadState;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.Objects;

/**
 * One download task and its row in the download database: what is fetched (video, APK, audio or
 * game, with the fields of each kind), where it is saved, and its state and progress. Two tasks are
 * the same task when they fetch the same URL of the same kind into the same file.
 */
@Table(name = "DownloadInfo")
public class DownloadInfo {

    /** The kind of a task (and of an album), stored as its int value. */
    public enum Type {
        /**
         * Each constant carries a fixed int that valueOf(int) matches on, so renumbering a
         * constant changes which kind an existing int maps back to.
         */
        VIDEO(0), APK(1), AUDIO(2), GAME(3);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Returns the first constant whose int matches, and VIDEO rather than null for an unknown
         * int: valueOf(3) gives GAME, but valueOf(9) gives VIDEO. It overloads the enum's built-in
         * valueOf(String) and does not replace it.
         */
        public static Type valueOf(int value) {
            // values() returns a fresh array on every call, so each lookup allocates a copy of the
            // four constants.
            for (Type t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            // Reached only when no constant carries the given int.
            return VIDEO;
        }
    }

    /** How a game package is kept: in the cache (0) or for offline play (1). */
    public enum GameDownMode {
        /**
         * The ints are 0 and 1 only, and any int read back other than 1 is treated as CACHE.
         */
        CACHE(0), OFFLINE(1);

        private final int value;

        GameDownMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static GameDownMode valueOf(int value) {
            // Example: 1 gives OFFLINE, while 0, 2 and -1 all give CACHE.
            return value == 1 ? OFFLINE : CACHE;
        }
    }

    /**
     * Primary key of the row. It is not part of equals or hashCode, and deepCopy does not touch
     * it, so a copied task keeps its own row identity.
     */
    @Column(name = "id", isId = true)
    private long id;
    /**
     * Null until a state is set. The state is not part of identity, so moving between states does
     * not change how the task is matched in sets or maps.
     */
    @Column(name = "state")
    private DownloadState state;
    /**
     * One of the three fields that make up a task's identity in equals and hashCode, together with
     * downloadUrl and fileSavePath.
     */
    @Column(name = "type")
    private Type type;
    /**
     * May stay null, in which case getAlbumType falls back to type.
     */
    @Column(name = "albumType")
    private Type albumType;
    @Column(name = "albumId")
    private int albumId;
    @Column(name = "albumName")
    private String albumName;
    @Column(name = "albumImage")
    private String albumImage;
    @Column(name = "albumDescribe")
    private String albumDescribe;
    @Column(name = "albumSource")
    private String albumSource;
    /**
     * Part of the task's identity: two tasks with the same kind and save path but different URLs
     * are different tasks.
     */
    @Column(name = "downloadUrl")
    private String downloadUrl;
    /**
     * Third identity field: the same URL and kind saved into two different paths gives two
     * distinct tasks.
     */
    @Column(name = "fileSavePath")
    private String fileSavePath;
    @Column(name = "fileName")
    private String fileName;
    @Column(name = "iconPath")
    private String iconPath;
    /**
     * Starts as an empty string rather than null, so reads before setLanguage get an empty string;
     * setLanguage(null) can still make it null.
     */
    @Column(name = "language")
    private String language = "";
    @Column(name = "downloadType")
    private String downloadType;
    @Column(name = "sourceId")
    private String sourceId;
    @Column(name = "videoName")
    private String videoName;
    @Column(name = "videoToken")
    private String videoToken;
    @Column(name = "videoType")
    private int videoType;
    @Column(name = "videoDefinition")
    private String videoDefinition;
    @Column(name = "fileType")
    private int fileType;
    @Column(name = "fileLength")
    private long fileLength;
    /**
     * Copied by deepCopy but left out of equals and hashCode, like speed and fileLength, so
     * updating it while a task runs keeps the task matching the same entry.
     */
    @Column(name = "progress")
    private long progress;
    @Column(name = "speed")
    private long speed;
    @Column(name = "date")
    private long date;
    @Column(name = "no")
    private int no;
    @Column(name = "publishType")
    private int publishType;
    @Column(name = "headDuration")
    private int headDuration;
    @Column(name = "footDuration")
    private int footDuration;
    @Column(name = "duration")
    private int duration;
    @Column(name = "downloadPolicyId")
    private String downloadPolicyId;
    /**
     * bundleType and sysTag default to an empty string, like language, so a newly built task never
     * reads null for them unless a setter passes null.
     */
    @Column(name = "bundleType")
    private String bundleType = "";
    @Column(name = "sysTag")
    private String sysTag = "";
    @Column(name = "price")
    private double price;
    @Column(name = "vipPrice")
    private double vipPrice;
    /**
     * Within this class, mgVideoId and youkuId have getters only, and deepCopy is the one place
     * here that assigns them.
     */
    @Column(name = "mgVideoId")
    private String mgVideoId;
    @Column(name = "youkuId")
    private String youkuId;
    @Column(name = "packageName")
    private String packageName;
    @Column(name = "appName")
    private String appName;
    @Column(name = "page")
    private String page;
    @Column(name = "audioId")
    private String audioId;
    @Column(name = "audioName")
    private String audioName;
    @Column(name = "audioAlbumId")
    private long audioAlbumId;
    @Column(name = "audioAlbumName")
    private String audioAlbumName;
    @Column(name = "audioPlayLength")
    private String audioPlayLength;
    @Column(name = "audioHeadDuration")
    private int audioHeadDuration;
    @Column(name = "audioRateKey")
    private String audioRateKey;
    @Column(name = "audioPolicyId")
    private String audioPolicyId;
    @Column(name = "audioContentUrl")
    private String audioContentUrl;
    @Column(name = "audioSecondName")
    private String audioSecondName;
    @Column(name = "audioUrlSourceType")
    private int audioUrlSourceType;
    @Column(name = "gameId")
    private String gameId;
    @Column(name = "gameName")
    private String gameName;
    @Column(name = "gameExtractPath")
    private String gameExtractPath;
    /**
     * Null until setGameDownloadMode is called.
     */
    @Column(name = "gameDownloadMode")
    private GameDownMode gameDownloadMode;
    @Column(name = "gameVersion")
    private String gameVersion;
    @Column(name = "gameVersionId")
    private int gameVersionId;
    @Column(name = "gameLogoUrl")
    private String gameLogoUrl;
    /**
     * The three flags below default to false for a new object and are copied by deepCopy.
     */
    @Column(name = "autoRename")
    private boolean autoRename;
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "needResumeDown")
    private boolean needResumeDown;

    /**
     * 0 on a new object until setId is called.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DownloadState getState() {
        return state;
    }

    /**
     * Changes this object only; nothing in this class writes the row to the database.
     */
    public void setState(DownloadState state) {
        this.state = state;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /** The album kind; a task without one (APK, game) counts under its own kind. */
    public Type getAlbumType() {
        // An album kind that was set wins even when it differs from type. Example: an AUDIO task
        // with albumType VIDEO reports VIDEO, and a GAME task whose albumType was never set
        // reports GAME.
        return albumType == null ? type : albumType;
    }

    public void setAlbumType(Type albumType) {
        this.albumType = albumType;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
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

    public String getAlbumSource() {
        return albumSource;
    }

    public void setAlbumSource(String albumSource) {
        this.albumSource = albumSource;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * iconPath has a setter but no getter here; deepCopy still carries it over.
     */
    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * videoToken, videoType and videoDefinition can be set from outside, but inside this class
     * only deepCopy reads them.
     */
    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * no, publishType, headDuration and footDuration are set here, but inside this class only
     * deepCopy reads them.
     */
    public void setNo(int no) {
        this.no = no;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public void setHeadDuration(int headDuration) {
        this.headDuration = headDuration;
    }

    public void setFootDuration(int footDuration) {
        this.footDuration = footDuration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDownloadPolicyId(String downloadPolicyId) {
        this.downloadPolicyId = downloadPolicyId;
    }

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

    public String getMgVideoId() {
        return mgVideoId;
    }

    public String getYoukuId() {
        return youkuId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    /**
     * The audio fields from here down to audioUrlSourceType have setters only, and this class
     * reads them only in deepCopy.
     */
    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
    }

    public void setAudioPlayLength(String audioPlayLength) {
        this.audioPlayLength = audioPlayLength;
    }

    public void setAudioHeadDuration(int audioHeadDuration) {
        this.audioHeadDuration = audioHeadDuration;
    }

    public void setAudioRateKey(String audioRateKey) {
        this.audioRateKey = audioRateKey;
    }

    public void setAudioPolicyId(String audioPolicyId) {
        this.audioPolicyId = audioPolicyId;
    }

    public void setAudioContentUrl(String audioContentUrl) {
        this.audioContentUrl = audioContentUrl;
    }

    public void setAudioSecondName(String audioSecondName) {
        this.audioSecondName = audioSecondName;
    }

    public void setAudioUrlSourceType(int audioUrlSourceType) {
        this.audioUrlSourceType = audioUrlSourceType;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameExtractPath() {
        return gameExtractPath;
    }

    public void setGameExtractPath(String gameExtractPath) {
        this.gameExtractPath = gameExtractPath;
    }

    public GameDownMode getGameDownloadMode() {
        return gameDownloadMode;
    }

    public void setGameDownloadMode(GameDownMode gameDownloadMode) {
        this.gameDownloadMode = gameDownloadMode;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public int getGameVersionId() {
        return gameVersionId;
    }

    public void setGameVersionId(int gameVersionId) {
        this.gameVersionId = gameVersionId;
    }

    /**
     * gameLogoUrl is likewise set here and read in this class only by deepCopy.
     */
    public void setGameLogoUrl(String gameLogoUrl) {
        this.gameLogoUrl = gameLogoUrl;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isNeedResumeDown() {
        return needResumeDown;
    }

    public void setNeedResumeDown(boolean needResumeDown) {
        this.needResumeDown = needResumeDown;
    }

    /** Takes every field of the other task except the row id. */
    public void deepCopy(DownloadInfo other) {
        // A null argument or the object itself is ignored, so copying onto itself leaves every
        // field as it was.
        if (other == null || other == this) {
            return;
        }
        // Fields are assigned one by one, so after the copy both objects refer to the same String
        // and enum instances. Those types are immutable, so a later setter on one object does not
        // change the other.
        state = other.state;
        type = other.type;
        albumType = other.albumType;
        albumId = other.albumId;
        albumName = other.albumName;
        albumImage = other.albumImage;
        albumDescribe = other.albumDescribe;
        albumSource = other.albumSource;
        downloadUrl = other.downloadUrl;
        fileSavePath = other.fileSavePath;
        fileName = other.fileName;
        iconPath = other.iconPath;
        language = other.language;
        downloadType = other.downloadType;
        sourceId = other.sourceId;
        videoName = other.videoName;
        videoToken = other.videoToken;
        videoType = other.videoType;
        videoDefinition = other.videoDefinition;
        fileType = other.fileType;
        fileLength = other.fileLength;
        progress = other.progress;
        speed = other.speed;
        date = other.date;
        no = other.no;
        publishType = other.publishType;
        headDuration = other.headDuration;
        footDuration = other.footDuration;
        duration = other.duration;
        downloadPolicyId = other.downloadPolicyId;
        bundleType = other.bundleType;
        sysTag = other.sysTag;
        price = other.price;
        vipPrice = other.vipPrice;
        mgVideoId = other.mgVideoId;
        youkuId = other.youkuId;
        packageName = other.packageName;
        appName = other.appName;
        page = other.page;
        audioId = other.audioId;
        audioName = other.audioName;
        audioAlbumId = other.audioAlbumId;
        audioAlbumName = other.audioAlbumName;
        audioPlayLength = other.audioPlayLength;
        audioHeadDuration = other.audioHeadDuration;
        audioRateKey = other.audioRateKey;
        audioPolicyId = other.audioPolicyId;
        audioContentUrl = other.audioContentUrl;
        audioSecondName = other.audioSecondName;
        audioUrlSourceType = other.audioUrlSourceType;
        gameId = other.gameId;
        gameName = other.gameName;
        gameExtractPath = other.gameExtractPath;
        gameDownloadMode = other.gameDownloadMode;
        gameVersion = other.gameVersion;
        gameVersionId = other.gameVersionId;
        gameLogoUrl = other.gameLogoUrl;
        autoRename = other.autoRename;
        autoResume = other.autoResume;
        // Any field added to the class needs a matching line here, or copies would keep their old
        // value for it.
        needResumeDown = other.needResumeDown;
    }

    /**
     * Two objects with different ids, states or progress but the same kind, URL and save path are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, and it accepts subclasses.
        if (!(o instanceof DownloadInfo)) {
            return false;
        }
        DownloadInfo that = (DownloadInfo) o;
        // Type constants are compared by reference, which is exact for enums. The Strings go
        // through Objects.equals, so null on both sides counts as equal.
        return type == that.type
                && Objects.equals(downloadUrl, that.downloadUrl)
                && Objects.equals(fileSavePath, that.fileSavePath);
    }

    @Override
    public int hashCode() {
        // Built from exactly the fields equals compares, so equal tasks hash alike, and a task
        // stays in the same HashMap bucket while its progress or state changes.
        return Objects.hash(type, downloadUrl, fileSavePath);
    }
}
