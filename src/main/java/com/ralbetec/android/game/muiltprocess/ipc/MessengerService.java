/*
 * Bound service whose Messenger wraps its own MessengerHandler, so messages from bound clients and
 * the ones it sends itself reach the same handler. While the service exists it registers a
 * listener with the ProcessInfoManager singleton. On each cache removal the listener blanks the
 * process's program id and posts a REMOVE_PROCESS_ID_PAGE message that carries the process name.
 * onDestroy clears the listener again.
 */
package com.ralbetec.android.game.muiltprocess.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.muiltprocess.ProcessConstants;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;
import com.ralbetec.android.game.muiltprocess.bean.AppProcessInfo;
import com.ralbetec.android.game.muiltprocess.interfaces.IRemoveCacheListener;

public class MessengerService extends Service {

    private static final String TAG = "自研--MessengerService";
    private MessengerHandler messengerHandler = new MessengerHandler();
    /**
     * Built at construction from the handler above, so it exists before onCreate or onBind run.
     */
    private Messenger messenger = new Messenger(messengerHandler);

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessInfoManager.getDefault().setRemoveCacheListener(new IRemoveCacheListener<String, AppProcessInfo>() {
            @Override
            public void removeCache(String o, AppProcessInfo info) {
                L.e("process-server", "清理堆栈数据：" + o);
                if (info != null) {
                    info.setProgramId("");
                }
                try {
                    if (messenger != null) {
                        Message message = Message.obtain();
                        message.what = ProcessConstants.REMOVE_PROCESS_ID_PAGE;
                        message.obj = o;
                        // Delivered to messengerHandler in this process; a RemoteException is only
                        // logged, and the removal message is not retried.
                        messenger.send(message);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    L.e("process-server", "清理堆栈数据失败");
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProcessInfoManager.getDefault().setRemoveCacheListener(null);
    }
}
