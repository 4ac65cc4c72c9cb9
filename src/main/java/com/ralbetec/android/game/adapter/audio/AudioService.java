/*
 * Receives audio method calls by name with a JSON string of params, reads the instance id and any
 * argument, forwards the call to one AudioServiceImpl, and answers through the InvokeResult with
 * success or a PARAM or ERROR code. Every reply is guarded because result may be null; in that
 * case the call still runs but nothing is answered. The host's onResume, onPause and onDestroy go
 * straight to the same implementation. setDestFolder has to be called before createSync, because
 * audio paths are resolved against that folder.
 */
package com.ralbetec.android.game.adapter.audio;

import android.text.TextUtils;

import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.exception.InvokeFailException;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceChannel;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 游戏音频服务层
 */
public class AudioService implements MethodCallHandler, IAudioService {

    /**
     * Single backing implementation that owns every player and the event channel, so this class
     * keeps no audio state of its own.
     */
    private AudioServiceImpl audioServiceImpl ;

    public AudioService(String gameId, ServiceChannel serviceChannel) {
        audioServiceImpl =  new AudioServiceImpl(gameId, serviceChannel);
    }

    /**
     * Folder that createSync resolves each bean's src against; it is passed through unchecked.
     */
    public void setDestFolder(String destFolder) {
        audioServiceImpl.setDestFolder(destFolder);
    }

    /**
     * Dispatches on the exact method name, and a name that matches no branch gets no reply. An
     * IllegalStateException that escapes a branch, for example from a player call in getDuration
     * or getCurrentTime, is caught by the outer catch and only printed.
     */
    @Override
    public void onMethodCall(String method, String params, InvokeResult result) {
        try {
                if (method.equals("createSync")) {
                    // Params are the whole GameAudioBean as JSON, for example
                    // {"src":"bgm.mp3","autoplay":true}, and fields left out keep the bean's
                    // defaults.
                    GameAudioBean gameAudioBean = GsonUtils.fromJson(params, GameAudioBean.class);
                    // With a null result this check is skipped and a null bean goes on to
                    // createSync, which rejects it with InvokeFailException; the catch below
                    // handles that.
                    if (gameAudioBean == null && result != null) {
                        result.error("PARAM", "创建音频实例参数获取失败", null);
                        return;
                    }
                    try {
                        // The returned id is the handle that every later call passes back in its
                        // id field.
                        String audioId = createSync(gameAudioBean);
                        if (result != null) {
                            result.success(audioId);
                        }
                    } catch (InvokeFailException e) {
                        // The failure goes to BBGame.upBugly and is answered with ERROR, with the
                        // exception message as the details argument.
                        BBGame.getInstance().upBugly(e);
                        if (result != null) {
                            result.error("ERROR", "创建音频实例ID失败", e.getMessage());
                        }
                    } catch (IOException e) {
                        // Covers a missing file and setDataSource or prepare failures; the details
                        // are prefixed with "IO异常 ".
                        e.printStackTrace();
                        BBGame.getInstance().upBugly(e);
                        if (result != null) {
                            result.error("ERROR", "创建音频实例ID失败", "IO异常 " + e.getMessage());
                        }
                    }
                } else if (method.equals("getDuration")) {//获取音频总时长
                    // getAudioId is given no result here, so the PARAM error for an unreadable
                    // or empty id is sent once, by this branch.
                    String id = getAudioId(params, null, "获取音频时长参数获取失败");
                    if (TextUtils.isEmpty(id)) {
                        if (result != null) {
                            result.error("PARAM", "获取音频时长参数获取失败", null);
                        }
                        return;
                    }
                    long d = getDuration(id);
                    if (result != null) {
                        result.success("" + d);
                    }
                } else if (method.equals("getCurrentTime")) {//音频播放进度
                    // From here on getAudioId receives the result, so an unreadable id is answered
                    // with PARAM inside getAudioId and the branch only returns.
                    String id = getAudioId(params, result, "获取音频实时播放位置参数获取失败");
                    if (TextUtils.isEmpty(id)) {
                        return;
                    }
                    long currentTime = getCurrentTime(id);
                    if (result != null) {
                        result.success("" + currentTime);
                    }
                } else if (method.equals("play")) {//播放音频
                    String id = getAudioId(params, result, "音频播放参数获取失败");
                    if (TextUtils.isEmpty(id)) {
                        return;
                    }
                    play(id);
                    if (result != null) {
                        result.success(null);
                    }
                } else if (method.equals("pause")) {//暂停音频
                    String id = getAudioId(params, result, "音频暂停参数获取失败");
                    if (TextUtils.isEmpty(id)) {
                        return;
                    }
                    pause(id);
                    if (result != null) {
                        result.success(null);
                    }
                } else if (method.equals("stop")) {//终止音频播放
                    String id = getAudioId(params, result, "音频终止参数获取失败");
                    if (TextUtils.isEmpty(id)) {
                        return;
                    }
                    stop(id);
                    if (result != null) {
                        result.success(null);
                    }
                } else if (method.equals("destroy")) {//销毁
                    String id = getAudioId(params, result, "音频销毁参数获取失败");
                    if (TextUtils.isEmpty(id)) {
                        return;
                    }
                    destroy(id);
                    if (result != null) {
                        result.success(null);
                    }
                } else if (method.equals("seek")) {//进度跳转
                    // The id and the position are read from the same params, parsed twice. A
                    // missing or non-numeric position throws, and the catch answers it with PARAM.
                    try {
                        String id = getAudioId(params, result, "进度跳转参数获取失败");
                        if (TextUtils.isEmpty(id)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(params);
                        // Position in milliseconds, narrowed to int later by
                        // AudioServiceImpl.seek.
                        long value = jsonObject.getLong("position");
                        seek(id, value);
                        if (result != null) {
                            result.success(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (result != null) {
                            result.error("PARAM", "进度跳转参数获取失败", null);
                        }
                    }
                } else if (method.equals("setLoop")) {//修改循环模式
                    try {
                        String id = getAudioId(params, result, "修改循环模式参数获取失败");
                        if (TextUtils.isEmpty(id)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(params);
                        // A missing or non-boolean loop field throws and is answered with PARAM
                        // below.
                        boolean value = jsonObject.getBoolean("loop");
                        setLoop(id, value);
                        if (result != null) {
                            result.success(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (result != null) {
                            result.error("PARAM", "修改循环模式参数获取失败", null);
                        }
                    }
                } else if (method.equals("setVolume")) {//修改音频音量
                    try {
                        String id = getAudioId(params, result, "修改音频音量参数获取失败");
                        if (TextUtils.isEmpty(id)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(params);
                        // The volume is passed on as given, and no range is enforced at this
                        // layer.
                        double value = jsonObject.getDouble("volume");
                        setVolume(id, value);
                        if (result != null) {
                            result.success(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (result != null) {
                            result.error("PARAM", "修改音频音量参数获取失败", null);
                        }
                    }
                }
        } catch (IllegalStateException e) {
            // Only printed, so a call that ends here gets no reply.
            e.printStackTrace();
        }
    }

    /**
     * Returns the id field of params, or "" when params is null, is not JSON or has no id. Only in
     * that failure case, and only when result is non-null, does it send PARAM with errorMsg.
     */
    private String getAudioId(String params, InvokeResult result, String errorMsg) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String id = jsonObject.getString("id");
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            if (result != null) {
                result.error("PARAM", errorMsg, null);
            }
            return "";
        }
    }

    /**
     * Host lifecycle hooks; AudioServiceImpl uses each player's pause flag to decide what resumes.
     */
    public void onResume() {
        audioServiceImpl.onResume();
    }

    public void onPause() {
        audioServiceImpl.onPause();
    }

    /**
     * Releases every player and detaches the event channel, so no events are sent after it.
     */
    @Override
    public void onDestroy() {
        audioServiceImpl.onDestory();
    }

    /*
     * 创建内部 audio 实例
     */
    @Override
    public String createSync(GameAudioBean gameAudioBean) throws IOException, InvokeFailException {
        // Throws InvokeFailException for a null bean, an empty src or too many instances, and
        // IOException for a missing or unreadable file.
        return audioServiceImpl.createSync(gameAudioBean);
    }

    /*
     * 获取音频总时长 单位ms
     */
    @Override
    public long getDuration(String id) {
        // Returns 0 for an id that is not cached.
        return audioServiceImpl.getDuration(id);
    }

    /*
     * 获取音频当前播放位置 单位ms
     */
    @Override
    public long getCurrentTime(String id) {
        return audioServiceImpl.getCurrentTime(id);
    }

    /*
     * 播放音频
     */
    @Override
    public void play(String id) {
        audioServiceImpl.play(id);
    }

    /*
     * 暂停音频
     */
    @Override
    public void pause(String id) {
        audioServiceImpl.pause(id);
    }

    /*
     * 终止音频播放
     * 同时把进度信息进行重置
     */
    @Override
    public void stop(String id) {
        audioServiceImpl.stop(id);
    }

    /*
     * 进度跳转
     */
    @Override
    public void seek(String id, long value) {
        audioServiceImpl.seek(id, value);
    }

    /*
     * 销毁当前音频
     * 对应的音频资源 也会被销毁
     */
    @Override
    public void destroy(String id) {
        audioServiceImpl.destroy(id);
    }

    /**
     * Takes effect on the live player.
     */
    @Override
    public void setLoop(String id, boolean loop) {
        audioServiceImpl.setLoop(id, loop);
    }

    @Override
    public void setVolume(String id, double value) {
        audioServiceImpl.setVolume(id, value);
    }

}
