/*
 * Reports each lifecycle callback of a game activity to the main process as a GAME_LIFE_CYCLE
 * message that holds a phase code, the runtime class name and the game id. Every override calls
 * super first, then builds the message with getLifeCycleMsg and passes it to
 * BBGame.sendMsgToServer. While BBGame has no lifecycle listener, nothing is sent.
 */
package com.ralbetec.android.game.activity;

import android.os.Bundle;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.muiltprocess.ProcessConstants;

public class BaseActivity extends AppCompatActivity {

    private static String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //处理生命周期
        sendMsg(getLifeCycleMsg(1));
    }

    @Override
    protected void onStart() {
        super.onStart();
        //处理生命周期
        sendMsg(getLifeCycleMsg(4));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //处理生命周期
        sendMsg(getLifeCycleMsg(2));
    }

    @Override
    protected void onPause() {
        super.onPause();
        //处理生命周期
        sendMsg(getLifeCycleMsg(3));
    }

    @Override
    protected void onStop() {
        super.onStop();
        //处理生命周期
        sendMsg(getLifeCycleMsg(5));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //处理生命周期
        sendMsg(getLifeCycleMsg(6));
    }

    /**
     * Phase codes do not follow callback order: create 1, resume 2, pause 3, start 4, stop 5,
     * destroy 6.
     */
    private Message getLifeCycleMsg(int lifecycle) {

        if (BBGame.getInstance().getGameLifeCycleListener() == null) {
            L.e(TAG, "未设生命周期置回调");
            return null;
        }
        Message msg = Message.obtain(null, ProcessConstants.GAME_LIFE_CYCLE);
        Bundle data = new Bundle();
        data.putInt("lifeCycle", lifecycle);
        // This is the runtime subclass name, such as GameOneActivity, not BaseActivity.
        data.putString("className", getClass().getName());
        data.putString("gameId", getGameId());
        L.d(TAG, "通知主进程当前生命周期 " + lifecycle);
        msg.setData(data);
        return msg;
    }

    private void sendMsg(Message msg) {
        if (msg == null) {
            return;
        }
        BBGame.getInstance().sendMsgToServer(msg, null);
    }

    /**
     * The base returns an empty id, and subclasses override it to tag their messages.
     */
    protected String getGameId() {
        return "";
    }

}
