/*
 * Sends Messages through a Messenger that may not be available yet. Each sendMsg queues a task on
 * one worker thread that polls every 500 ms until setMessenger supplies a Messenger, then posts
 * the actual send to the UI thread. The single thread runs tasks in submission order, so a task
 * still waiting blocks every later one. destroy clears the Messenger and interrupts the worker.
 */
package com.ralbetec.android.game.manager;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.interfaces.IServiceConnectListener;
import com.ralbetec.android.util.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 目的：发送消息
 */
public class SendMsgManager {
    private static final String TAG = "自研--SendMsgManager";

    private ExecutorService executors;

    /**
     * volatile so the polling worker sees a Messenger set from another thread.
     */
    private volatile Messenger messenger;

    //创建默认的线程池
    public SendMsgManager() {
        executors = Executors.newSingleThreadExecutor();
    }

    /**
     * 发送消息
     *
     * @param msg 消息
     */
    public void sendMsg(final Message msg, IServiceConnectListener listener) {
        // A null listener keeps the previously stored one. disconnected notifies whichever
        // listener was stored last.
        if (listener != null) {
            this.listener = listener;
        }
        executors.submit(new Runnable() {
            @Override
            public void run() {
                //阻塞到有messenger或者线程被中断
                while (messenger == null) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        L.e(TAG, e);
                        // An interrupt, such as the one from shutdownNow in destroy, ends the wait
                        // and drops this message.
                        break;
                    }
                }
                if (messenger == null || Thread.currentThread().isInterrupted()) {
                    return;
                }
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (messenger != null && msg != null) {
                                messenger.send(msg);
                                L.e(TAG, "执行进程操作");
                            }
                        } catch (RemoteException e) {
                            L.e(TAG, e);
                            // The message is recycled only when the send fails. On success it is
                            // left to the Messenger.
                            msg.recycle();
                        }
                    }
                });
            }
        });
    }

    public void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public boolean checkMessenger() {
        if (messenger != null) {
            return true;
        } else {
            return false;
        }
    }

    public void destroy() {
        messenger = null;
        if (executors != null && !executors.isShutdown()) {
            executors.shutdownNow();
        }
        // After this, sendMsg would dereference a null executor, so it must not be called once
        // destroyed.
        executors = null;
        listener = null;
    }

    private IServiceConnectListener listener;

    public void disconnected() {
        if (listener != null) {
            listener.onDisconnect();
        }
    }
}
