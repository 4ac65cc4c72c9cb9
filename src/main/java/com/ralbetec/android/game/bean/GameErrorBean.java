/*
 * Describes one recorded game error and maps it two ways: to JSON names through Gson annotations,
 * and to a database table through xUtils annotations. Creating the table also adds a unique index
 * over id and time. The no-argument constructor stamps the current time. equals and hashCode
 * compare every field except the database id, so a copy that has been given an id still equals one
 * that has not.
 */
package com.ralbetec.android.game.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "com_ralbetec_android_game_bean_GameErrorBean", onCreated = "CREATE UNIQUE INDEX index_name ON com_ralbetec_android_game_bean_GameErrorBean(id,time)")
public class GameErrorBean {

    @Column(name = "id", isId = true)
    private int id;

    @SerializedName("GameID")
    @Column(name = "gameid")
    private int gameID;

    @SerializedName("GameVerID")
    @Column(name = "vernum")
    private int gameVerID;

    @SerializedName("GameVerNo")
    @Column(name = "vername")
    private String gameVerNo;

    @SerializedName("Message")
    @Column(name = "message")
    private String message;

    @SerializedName("StackTrace")
    @Column(name = "stacktrace")
    private String stackTrace;

    /**
     * Epoch milliseconds. Without a SerializedName it appears in JSON under the field name time,
     * and together with id it forms the unique index.
     */
    @Column(name = "time")
    private long time;

    public GameErrorBean() {
        setTime(System.currentTimeMillis());
    }

    /**
     * Keeps the timestamp as given instead of calling System.currentTimeMillis, so a record built
     * this way can equal one made earlier with the same time.
     */
    public GameErrorBean(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GameErrorBean)) return false;
        GameErrorBean that = (GameErrorBean) o;
        return gameID == that.gameID &&
                gameVerID == that.gameVerID &&
                time == that.time &&
                Objects.equals(gameVerNo, that.gameVerNo) &&
                Objects.equals(message, that.message) &&
                Objects.equals(stackTrace, that.stackTrace);

    }

    @Override
    public int hashCode() {
        // Hashes exactly the six fields that equals compares, which keeps the two consistent for
        // hash-based collections.
        return Objects.hash(gameID, gameVerID, time, gameVerNo, message, stackTrace);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGameID() {
        return gameID;
    }

    public void setGameID(int gameID) {
        this.gameID = gameID;
    }

    public int getGameVerID() {
        return gameVerID;
    }

    public void setGameVerID(int gameVerID) {
        this.gameVerID = gameVerID;
    }

    public String getGameVerNo() {
        return gameVerNo;
    }

    public void setGameVerNo(String gameVerNo) {
        this.gameVerNo = gameVerNo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
