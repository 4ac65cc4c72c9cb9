/*
 * Plays the downloaded files of one album in turn with a single MediaPlayer. openPlayPage fills
 * the static queue from the album directory, and playNext takes its first file. Each player's
 * completion listener calls playNext again, until the empty queue ends in stopPlay. The queue and
 * the current player are static and shared by every call.
 */
package com.jalnoren.plugins.facade;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.AppContextHolder;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 音频专辑播放：专辑的音频下载在 files/audio/&lt;专辑 id&gt;/ 下，按文件名顺序连续播放
 */
public class MusicPlayer {

    private static MediaPlayer player;
    private static final List<File> queue = new ArrayList<>();

    public static File getAlbumDir(String albumId) {
        Context context = AppContextHolder.getContext();
        // Gives files/audio/<albumId>. getDownloadedList passes "" to get files/audio itself.
        return new File(new File(context.getFilesDir(), "audio"), albumId);
    }

    /**
     * 播放专辑 albumId；specifyId 是要先播的音频文件名（不含扩展名）。专辑没有下载的音频时不播放
     */
    public static void openPlayPage(String albumId, String albumName, String specifyId) {
        // Stops the current album first, so the queue holds only the files of this one.
        stopPlay();
        File[] files = getAlbumDir(albumId).listFiles(File::isFile);
        if (files == null || files.length == 0) {
            return;
        }
        // File sorts by path, so files play in name order, for example 01.mp3 before 02.mp3.
        Arrays.sort(files);
        for (File file : files) {
            // With specifyId "02", "02.mp3" moves to the front, while the dot keeps "020.mp3" from
            // matching. If several files match, the last one in sorted order ends up first.
            if (!TextUtils.isEmpty(specifyId) && file.getName().startsWith(specifyId + ".")) {
                queue.add(0, file);
            } else {
                queue.add(file);
            }
        }
        playNext();
    }

    private static void playNext() {
        if (queue.isEmpty()) {
            stopPlay();
            return;
        }
        File file = queue.remove(0);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(mp -> playNext());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            mediaPlayer.release();
            playNext();
            return;
        }
        // The old player is released only after the new one has started, and then replaced.
        if (player != null) {
            player.release();
        }
        player = mediaPlayer;
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public static void stopPlay() {
        queue.clear();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 已下载音频的专辑 id 列表（JSON 数组）
     */
    public static String getDownloadedList() {
        JSONArray list = new JSONArray();
        // Lists only album folders that hold at least one entry, sorted by name, as a JSON array
        // such as ["a1","b2"].
        File[] albums = getAlbumDir("").listFiles(File::isDirectory);
        if (albums != null) {
            Arrays.sort(albums);
            for (File album : albums) {
                String[] files = album.list();
                if (files != null && files.length > 0) {
                    list.put(album.getName());
                }
            }
        }
        return list.toString();
    }
}
