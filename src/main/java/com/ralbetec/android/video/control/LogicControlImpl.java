/*
 * Counts playback time against a list of interrupt policies and fires the one with the least
 * remaining time once that time runs out. start selects that policy through computeNextInterrupt,
 * then ticks once a second on an RxJava interval observed on the main thread. When the countdown
 * reaches zero, it reports the elapsed time to every policy, stops ticking and passes the policy
 * to the interrupt callback. releaseLogic reports elapsed time to the policies that need it and
 * resets the counters, so the next start recomputes. A separate network policy fires on
 * connectivity changes.
 */
package com.ralbetec.android.video.control;

import com.ralbetec.android.video.interfaces.IInterruptCallback;
import com.ralbetec.android.video.interfaces.ILogicControl;
import com.ralbetec.android.video.interfaces.InterruptPolicy;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LogicControlImpl implements ILogicControl {

    private static final String TAG = LogicControlImpl.class.getSimpleName();

    private static final int DELAY_MS = 1000; //一秒一次
    private final List<InterruptPolicy> mInterruptPolicies = new ArrayList<>();
    private InterruptPolicy mNetworkInterruptPolicy;
    private IInterruptCallback mCallback;

    private Disposable mDisposable;
    private InterruptPolicy currentInterruptPolicy; //当前需要执行的拦截策略
    /**
     * Both are in milliseconds: remainTime counts down for currentInterruptPolicy, and elapsedTime
     * counts up since the timer last started or fired.
     */
    private int remainTime, elapsedTime;

    @Override
    public void addNetworkInterruptPolicy(InterruptPolicy interruptPolicy) {
        mNetworkInterruptPolicy = interruptPolicy;
    }

    @Override
    public void addInterruptPolicy(InterruptPolicy... interruptPolicy) {
        if (interruptPolicy != null) {
            Collections.addAll(mInterruptPolicies, interruptPolicy);
        }
    }

    @Override
    public void setInterruptCallback(IInterruptCallback callback) {
        mCallback = callback;
    }

    @Override
    public InterruptPolicy start() {
        /*
         * 开始统计
         * 如果剩余时长 > 0，直接返回 currentInterruptPolicy
         * 否则调用 computeNextInterrupt() 来更新剩余时长，并每秒计时一次
         */
        if (null != currentInterruptPolicy && remainTime > 0) {
            return currentInterruptPolicy/* 不为空，则轮询过程中暂停播放器再开播，剩余时间没走完，不更新InterruptPolicy */;
        }
        computeNextInterrupt();
        // With no policies registered, currentInterruptPolicy stays null and no timer runs.
        if (currentInterruptPolicy == null) {
            return null;
        }

        // If the computed remainTime is already 0 or less, the first tick fires: remainTime 0
        // becomes -1000 after one second and triggers the interrupt.
        Observable.interval(DELAY_MS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The previous interval is disposed before the new one is adopted, so only
                        // one timer counts at a time.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long along) {
                        elapsedTime += DELAY_MS;
                        remainTime -= DELAY_MS;
                        // For example, remainTime 3000 fires on the third tick, and each policy's
                        // onPause receives elapsedTime 3000.
                        if (remainTime <= 0) {
                            for (InterruptPolicy interruptPolicy : mInterruptPolicies) {
                                interruptPolicy.onPause(elapsedTime);
                            }
                            if (mDisposable != null) {
                                mDisposable.dispose();
                            }
                            // elapsedTime resets, but remainTime stays at 0 or below with the
                            // policy still set, so the next start recomputes the choice.
                            elapsedTime = 0;
                            // setInterruptCallback must have been called before the countdown
                            // reaches zero.
                            mCallback.interrupt(currentInterruptPolicy);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return currentInterruptPolicy;
    }

    @Override
    public boolean canPlay() {
        // canPlay goes through start, so it can start the timer as a side effect.
        InterruptPolicy lastInterruptPolicy = start();
        boolean canPlay = true;
        if (lastInterruptPolicy != null) {
            // With no policy, playback is allowed; otherwise it is allowed only if the policy's
            // own getRemainTime is positive, and in that case the policy is notified through
            // canPlay().
            canPlay = lastInterruptPolicy.getRemainTime() > 0;
        }
        if (canPlay && lastInterruptPolicy != null) {
            lastInterruptPolicy.canPlay();
        }
        return canPlay;
    }

    @Override
    public void networkChanged() {
        // The network interrupt fires only when a network policy is set and either no regular
        // policies exist or the current countdown still has time left.
        boolean canPause = !(mNetworkInterruptPolicy == null) && (mInterruptPolicies.isEmpty() || remainTime > 0);
        if (canPause) {
            mNetworkInterruptPolicy.interrupt();
        }
    }

    /**
     * 结束统计，销毁定时器
     */
    @Override
    public void releaseLogic() {
        // Counters reset only when a policy was active; the timer is disposed either way.
        if (currentInterruptPolicy != null) {
            for (InterruptPolicy interruptPolicy : mInterruptPolicies) {
                if (interruptPolicy.isPolicyNeedPause()) {
                    interruptPolicy.onPause(elapsedTime);
                }
            }
            currentInterruptPolicy = null;
            elapsedTime = 0;
            remainTime = 0;
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * 以等待时长短的为准，如果相等以最先加入的为准，因为for循环从前往后遍历，所以只需要使用小于就可以，不需要小于等于
     */
    private void computeNextInterrupt() {
        // Trace: remaining times [5000, 3000, 3000] select the second policy; [5000, -1, 2000]
        // stop at the second with -1. An empty list leaves remainTime at -1 and no policy.
        currentInterruptPolicy = null;
        int remainTime = -1;
        for (InterruptPolicy ip : mInterruptPolicies) {
            if (remainTime == -1) {
                remainTime = ip.getRemainTime();
                currentInterruptPolicy = ip;
                continue;
            }
            int newRemainTime = ip.getRemainTime();
            if (newRemainTime < 0) {
                remainTime = newRemainTime;
                currentInterruptPolicy = ip;
                break; //剩余时长为负，直接选中并跳出for循环
            }
            if (newRemainTime < remainTime) {
                remainTime = newRemainTime;
                currentInterruptPolicy = ip;
            }
        }
        this.remainTime = remainTime;
    }
}
