/*
 * Keeps a single process-wide timer pair that limits continuous play and then enforces a rest, and
 * answers whether the current clock time falls inside the night window or any configured blocked
 * period. startTimeCheck runs a play CountDownTimer that adds one tick interval per tick to
 * playTime; when the limit is reached it persists a finished flag and timestamp through SpUtil and
 * asks callbacks to show the check. startSleepCountDownTimer then counts rest into restLeftTime;
 * when the rest ends, play progress is cleared and callbacks receive antiAdditionCheckSleepPass.
 * init uses the persisted flag and timestamp to resume an unfinished rest after a restart. Time
 * windows are "HH:mm" strings placed on today's date, with windows that cross midnight shifted by
 * a day.
 */
package com.ralbetec.android.antiaddiction.impl;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.ralbetec.android.antiaddiction.IAntiAddictionTimeManager;
import com.ralbetec.android.antiaddiction.IAntiAddictionTimeManagerCallback;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.ProcessUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AntiAddictionTimeManager implements IAntiAddictionTimeManager {
    private static final String TAG = "AntiAddictionTimeManager";
    /**
     * 86,400,000 ms, which still fits in int arithmetic; it moves a window boundary to yesterday
     * or tomorrow when the window crosses midnight.
     */
    private static final long ONE_DAY_TIME_MILLIS = 1000 * 60 * 60 * 24;
    /**
     * 持久化,倒计时是否结束
     */
    public static final String PERSIST_ANTI_ADDICTION_TIME_FINISH = "sp_persist_anti_addiction_time_finish";
    /**
     * 持久化,倒计时结束时的时间
     */
    public static final String PERSIST_ANTI_ADDICTION_TIME_FINISH_CURRENT_TIME_MILLIS = "sp_persist_anti_addiction_time_finish_current_time_millis";

    /**
     * Stored in seconds; every timer and comparison multiplies it by 1000, so the default is
     * 1,800,000 ms of play.
     */
    private long antiAddictionTime = 30 * 60;//可使用时长，单位秒
    /**
     * 可使用时长到达后强制休息时间段
     */
    private long antiAddictionSleepTime = 5 * 60;
    /**
     * Night window bounds are joined to today's date and parsed with the pattern "yyyy-MM-dd
     * HH:mm".
     */
    private String antiAddictionNightSleepTime = "22:00";//夜间休息开始时间
    private String antiAddictionNightRiseTime = "8:00";//夜间休息结束时间
    /**
     * 不可使用时长时间段
     */
    private List<String[]> periodCheckList = new ArrayList<>();
    /**
     * Play time counted so far in milliseconds. Pausing keeps it, so the next start only runs for
     * the remainder; it is cleared only by resetAntiAddictionTime.
     */
    private long playTime;
    /**
     * Despite the name, this holds rest milliseconds already elapsed: ticks add to it, and it is
     * subtracted from the rest length.
     */
    private long restLeftTime;
    private CountDownTimer playTimer;
    private CountDownTimer sleepLeftTimer;
    /**
     * Mirrors the persisted finish flag; while true, a new play timer is refused and the rest
     * timer is allowed to start.
     */
    private boolean countDownTimerFinish;
    /**
     * Set when a rest completes, so the next startSleepCountDownTimer passes at once without
     * starting another timer.
     */
    private boolean countDownTimerSleepFinish;
    /**
     * Set on each tick rather than at start(), and cleared by finish, stop or reset; it keeps
     * startCountDownTimer from creating a second timer.
     */
    private boolean countDownTimerRunning;
    private boolean countDownTimerSleepRunning;
    /**
     * Listeners in registration order. Nulls and duplicates are rejected on add, so each listener
     * is notified at most once per event.
     */
    private final List<IAntiAddictionTimeManagerCallback> mCallbacks = new ArrayList<>();
    /**
     * 计时器定时时间
     */
    private long countDownInterval = 1000;
    /**
     * Both flags gate their checks; antiAddictionTimeExternalCheckPass clears them and the reset
     * methods set them again.
     */
    private boolean needNightSleepTimePeriodCheck = true;
    private boolean needPeriodCheck = true;

    private AntiAddictionTimeManager() {

    }


    /**
     * The holder class is initialised only when getInstance first touches it, and JVM class
     * initialisation builds exactly one instance.
     */
    private static final class SingletonHolder {
        public static final AntiAddictionTimeManager instance = new AntiAddictionTimeManager();
    }

    public static AntiAddictionTimeManager getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public IAntiAddictionTimeManager addAntiAddictionTimeManagerCallback(IAntiAddictionTimeManagerCallback antiAddictionTimeManagerCallback) {
        if (antiAddictionTimeManagerCallback != null && !mCallbacks.contains(antiAddictionTimeManagerCallback)) {
            mCallbacks.add(antiAddictionTimeManagerCallback);
        }
        return this;
    }

    @Override
    public void removeAntiAddictionTimeManagerCallback(IAntiAddictionTimeManagerCallback antiAddictionTimeManagerCallback) {
        if (antiAddictionTimeManagerCallback != null) {
            mCallbacks.remove(antiAddictionTimeManagerCallback);
        }
    }

    @Override
    public long getAntiAddictionTime() {
        return antiAddictionTime;
    }

    /**
     * 可使用时长到达后强制休息时间段
     */
    public long getAntiAddictionSleepTime() {
        return antiAddictionSleepTime;
    }

    @Override
    public String getAntiAddictionNightSleepTime() {
        return antiAddictionNightSleepTime;
    }

    @Override
    public String getAntiAddictionNightRiseTime() {
        return antiAddictionNightRiseTime;
    }

    /**
     * Values are in seconds. Running timers are not changed here; callers use the
     * AfterSettingChanged methods to apply new values.
     */
    @Override
    public IAntiAddictionTimeManager setAntiAddictionTime(int antiAddictionTime, int antiAddictionSleepTime, String antiAddictionNightSleepTime, String antiAddictionNightRiseTime) {
        this.antiAddictionTime = antiAddictionTime;
        this.antiAddictionSleepTime = antiAddictionSleepTime;
        this.antiAddictionNightSleepTime = antiAddictionNightSleepTime;
        this.antiAddictionNightRiseTime = antiAddictionNightRiseTime;
        return this;
    }

    @Override
    public IAntiAddictionTimeManager setPeriodCheckList(List<String[]> periodCheckList) {
        // A null or empty list is ignored and the previous list stays. A non-empty list is stored
        // as the caller's own reference.
        if (CollectionUtils.isNotEmpty(periodCheckList)) {
            this.periodCheckList = periodCheckList;
        }
        return this;
    }

    @Override
    public void init() {
        // Only the main process restores persisted state; in any other process the fields keep
        // their defaults.
        if (ProcessUtils.isMainProcess()) {
            countDownTimerFinish = SpUtil.getInstance().get(PERSIST_ANTI_ADDICTION_TIME_FINISH, false);
            if (countDownTimerFinish) {
                long lastFinishTimeMillis = SpUtil.getInstance().get(PERSIST_ANTI_ADDICTION_TIME_FINISH_CURRENT_TIME_MILLIS, 0l);
                // A finished flag with a zero timestamp gives no way to measure the rest, so the
                // rest timer is not started here.
                if (lastFinishTimeMillis > 0) {
                    long sleepTimeMillis = getAntiAddictionSleepTime() * 1000;
                    long currentTimeMillis = System.currentTimeMillis();
                    long realSleepMillis = currentTimeMillis - lastFinishTimeMillis;
                    // Uses wall-clock time between the finish and now, so a rest that fully passed
                    // while the app was closed clears both play and rest state.
                    if (realSleepMillis >= sleepTimeMillis) {
                        resetCountDownTime();
                    } else {
                        // Elapsed rest is truncated to whole seconds. Example: 300 s rest,
                        // finished 120,500 ms ago, gives restLeftTime 120,000, and the rest timer
                        // then runs 180,000 ms.
                        restLeftTime = realSleepMillis / 1000 * 1000;
                        // Play is marked as fully used so the remaining-time getters report the
                        // limit as spent while the rest resumes.
                        playTime = getAntiAddictionTime() * 1000;
                        startSleepCountDownTimer(false);
                    }
                } else {
                    playTime = getAntiAddictionTime() * 1000;
                }
            }
        }
    }

    /**
     * 显示防沉迷校验
     *
     * @param checkType
     */
    private void showAntiAddictionCheck(String checkType) {
        // Notifies listeners in registration order with the given check type.
        for (IAntiAddictionTimeManagerCallback antiAddictionTimeManagerCallback : mCallbacks) {
            antiAddictionTimeManagerCallback.showAntiAddictionCheck(checkType);
        }
    }

    private void antiAdditionCheckSleepPass(String checkType) {
        for (IAntiAddictionTimeManagerCallback antiAddictionTimeManagerCallback : mCallbacks) {
            antiAddictionTimeManagerCallback.antiAdditionCheckSleepPass(checkType);
        }
    }

    private void antiAdditionPlayTimeSettingChanged() {
        for (IAntiAddictionTimeManagerCallback antiAddictionTimeManagerCallback : mCallbacks) {
            antiAddictionTimeManagerCallback.antiAdditionPlayTimeSettingChanged();
        }
    }

    /**
     * 开始防沉迷检查
     */
    @Override
    public void startTimeCheck() {
        //防沉迷时长检查
        startCountDownTimer();
    }

    @Override
    public boolean nightSleepTimePeriodCheck() {
        //夜间休息时间段检查
        if (!needNightSleepTimePeriodCheck) {
            return false;
        }
        boolean result = false;
        try {
            String startTime = getAntiAddictionNightSleepTime();
            String endTime = getAntiAddictionNightRiseTime();
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                long currentTimeMillis = new Date().getTime();
                // If formatting failed this is null, the text becomes "null HH:mm", and the parse
                // throws, so the result stays false.
                String currentDateString = getCurrentDate("yyyy-MM-dd");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long startTimeMillis = simpleDateFormat.parse(currentDateString + " " + startTime).getTime();
                long endTimeMillis = simpleDateFormat.parse(currentDateString + " " + endTime).getTime();
                // Example with 22:00 to 8:00: at 01:00 the start moves to yesterday 22:00, giving
                // true; at 23:00 the end moves to tomorrow 08:00, giving true; at 12:00 the end
                // moves to tomorrow and 12:00 is not after 22:00, giving false. Both bounds are
                // exclusive.
                if (endTimeMillis < startTimeMillis && currentTimeMillis < endTimeMillis) {
                    startTimeMillis = startTimeMillis - ONE_DAY_TIME_MILLIS;
                } else if (endTimeMillis < startTimeMillis) {
                    endTimeMillis = endTimeMillis + ONE_DAY_TIME_MILLIS;
                }
                if (startTimeMillis < currentTimeMillis && currentTimeMillis < endTimeMillis) {
                    result = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean isDuringPeriodCheck() {
        if (!needPeriodCheck) {
            return false;
        }
        if (CollectionUtils.isNotEmpty(periodCheckList)) {
            for (String[] periodCheck : periodCheckList) {
                // Returns on the first matching period, so later entries are not checked or
                // logged.
                if (isDuringPeriod(periodCheck)) {
                    L.e(TAG, "处于休息时间段：" + periodCheck[0] + "--" + periodCheck[1]);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isDuringPeriod(String[] periodCheck) {
        if (periodCheck == null || periodCheck.length < 2) {
            return false;
        }
        try {
            String startTime = periodCheck[0];
            String endTime = periodCheck[1];
            // Equal start and end never match, so such an entry does not block the whole day.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && !startTime.equals(endTime)) {
                long currentTimeMillis = new Date().getTime();
                String currentDateString = getCurrentDate("yyyy-MM-dd");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long startTimeMillis = simpleDateFormat.parse(currentDateString + " " + startTime).getTime();
                long endTimeMillis = simpleDateFormat.parse(currentDateString + " " + endTime).getTime();
                //跨天的时间段
                if (startTimeMillis > endTimeMillis) {
                    if (currentTimeMillis < endTimeMillis) {
                        startTimeMillis = startTimeMillis - ONE_DAY_TIME_MILLIS;
                    } else {
                        endTimeMillis = endTimeMillis + ONE_DAY_TIME_MILLIS;
                    }
                }
                return startTimeMillis < currentTimeMillis && currentTimeMillis < endTimeMillis;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void startCountDownTimer() {
        if (countDownTimerRunning) {
            return;
        }
        // Once the limit is reached, a play request only re-shows the check until the rest
        // completes or a reset clears the flag.
        if (countDownTimerFinish) {
            showAntiAddictionCheck("ANTI_ADDICTION_LEFT_TIME_TYPE");
            return;
        }
        long init;
        init = getAntiAddictionTime() * 1000;
        // Example: 1800 s limit and 600,000 ms already played gives a 1,200,000 ms timer. If play
        // has already reached the limit, the finish state is saved and shown without starting a
        // timer.
        if (playTime > 0) {
            init -= playTime;
            if (init <= 0) {
                L.e(TAG, "到达使用时长");
                saveSleepCountDownTimeStatus(true);
                countDownTimerRunning = false;
                showAntiAddictionCheck("ANTI_ADDICTION_LEFT_TIME_TYPE");
                return;
            }
        }
        // Clears leftover rest progress so that a later rest is counted from zero.
        resetAntiAddictionSleepTime();
        L.e(TAG, "开始使用时长计时");
        playTimer = new CountDownTimer(init, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Play is counted as ticks times the interval, not measured time.
                playTime = playTime + countDownInterval;
                L.d(TAG, "playTime:" + playTime);
                countDownTimerRunning = true;
                // If the finished flag becomes set while this timer is still counting, a tick
                // clears it and its persisted timestamp.
                if (countDownTimerFinish) {
                    saveSleepCountDownTimeStatus(false);
                }
            }

            @Override
            public void onFinish() {
                L.e(TAG, "使用时长计时结束，达到使用时长");
                saveSleepCountDownTimeStatus(true);
                countDownTimerRunning = false;
                showAntiAddictionCheck("ANTI_ADDICTION_LEFT_TIME_TYPE");
            }

        };
        playTimer.start();
    }

    /**
     * init reads the flag and timestamp written here. A zero timestamp marks that no rest needs to
     * be resumed.
     */
    private void saveSleepCountDownTimeStatus(boolean isTimeout) {
        countDownTimerFinish = isTimeout;
        SpUtil.getInstance().set(PERSIST_ANTI_ADDICTION_TIME_FINISH, countDownTimerFinish);
        if (countDownTimerFinish) {
            SpUtil.getInstance().set(PERSIST_ANTI_ADDICTION_TIME_FINISH_CURRENT_TIME_MILLIS, System.currentTimeMillis());
        } else {
            SpUtil.getInstance().set(PERSIST_ANTI_ADDICTION_TIME_FINISH_CURRENT_TIME_MILLIS, 0l);
        }
    }

    @Override
    public void stopCountDownTimer() {
        L.e(TAG, "使用时长计时暂停");
        // The running flag is cleared only when a timer exists. playTime is kept, so play resumes
        // from where it stopped.
        if (playTimer != null) {
            countDownTimerRunning = false;
            playTimer.cancel();
            playTimer = null;
        }
    }

    /**
     * 倒计时-休息
     */
    @Override
    public void startSleepCountDownTimer(boolean sleepByManager) {
        // A rest runs only after play has finished, unless sleepByManager forces it.
        if (!countDownTimerFinish && !sleepByManager) {
            return;
        }
        if (countDownTimerSleepRunning) {
            return;
        }
        L.e(TAG, "开始休息计时,countDownTimerSleepFinish=" + countDownTimerSleepFinish);
        // The rest already completed, so play is reset and the pass is reported without starting
        // another timer.
        if (countDownTimerSleepFinish) {
            resetAntiAddictionTime();
            antiAdditionCheckSleepPass("ANTI_ADDICTION_LEFT_TIME_TYPE");
            return;
        }
        long init = getAntiAddictionSleepTime() * 1000;
        // Example: 300 s rest with 120,000 ms already elapsed runs for 180,000 ms. If nothing is
        // left, the rest is completed on the spot.
        if (restLeftTime > 0) {
            init -= restLeftTime;
            if (init <= 0) {
                L.e(TAG, "休息计时结束");
                countDownTimerSleepFinish = true;
                countDownTimerSleepRunning = false;
                resetAntiAddictionTime();
                antiAdditionCheckSleepPass("ANTI_ADDICTION_LEFT_TIME_TYPE");
                return;
            }
        }

        sleepLeftTimer = newSleepLeftTimer(init, countDownInterval);
        sleepLeftTimer.start();
    }

    /**
     * Used by both the normal start and the settings-change restart. onFinish clears play progress
     * but leaves restLeftTime, which the next play start clears.
     */
    private CountDownTimer newSleepLeftTimer(long init, long countDownInterval) {
        return new CountDownTimer(init, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                restLeftTime = restLeftTime + countDownInterval;
                L.d(TAG, "sleepLeftTime:" + restLeftTime);
                countDownTimerSleepRunning = true;
                // A new rest that is ticking clears any earlier completed mark.
                if (countDownTimerSleepFinish) {
                    countDownTimerSleepFinish = false;
                }
            }

            @Override
            public void onFinish() {
                L.e(TAG, "休息计时结束");
                countDownTimerSleepFinish = true;
                countDownTimerSleepRunning = false;
                resetAntiAddictionTime();
                antiAdditionCheckSleepPass("ANTI_ADDICTION_LEFT_TIME_TYPE");
            }
        };
    }

    @Override
    public void stopSleepCountDownTimer() {
        L.e(TAG, "休息计时暂停");
        if (sleepLeftTimer != null) {
            countDownTimerSleepRunning = false;
            sleepLeftTimer.cancel();
            sleepLeftTimer = null;
        }
    }

    @Override
    public void resetAntiAddictionTimeAfterSettingChanged() {
        // Clears play progress and the finish flag and cancels the play timer, then tells
        // listeners; no timer is restarted here.
        resetAntiAddictionTime();
        antiAdditionPlayTimeSettingChanged();
    }

    /**
     * 防沉迷设置改变后重新开始休息计时
     */
    @Override
    public void resetAntiAddictionSleepTimeAfterSettingChanged() {
        // Acts only while a rest is ticking. Elapsed rest is dropped, and the full new rest length
        // starts over.
        if (countDownTimerSleepRunning) {
            if (sleepLeftTimer != null) {
                sleepLeftTimer.cancel();
                sleepLeftTimer = null;
            }
            restLeftTime = 0;
            sleepLeftTimer = newSleepLeftTimer(getAntiAddictionSleepTime() * 1000, countDownInterval);
            sleepLeftTimer.start();
        }
    }

    @Override
    public void antiAddictionTimeExternalCheckPass() {
        // Both window checks stay off until resetNightSleepTimePeriodCheck or resetTimePeriodCheck
        // turns them back on.
        setNeedNightSleepTimePeriodCheck(false);
        setNeedPeriodCheck(false);
        resetAntiAddictionTime();
    }

    /**
     * Rest state is left alone; resetCountDownTime clears both.
     */
    private void resetAntiAddictionTime() {
        playTime = 0;
        saveSleepCountDownTimeStatus(false);
        countDownTimerRunning = false;
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
    }

    /**
     * Play state is left alone.
     */
    private void resetAntiAddictionSleepTime() {
        restLeftTime = 0;
        countDownTimerSleepFinish = false;
        countDownTimerSleepRunning = false;
        if (sleepLeftTimer != null) {
            sleepLeftTimer.cancel();
            sleepLeftTimer = null;
        }
    }

    @Override
    public void resetCountDownTime() {
        L.e(TAG, "resetCountDownTime");
        resetAntiAddictionTime();
        resetAntiAddictionSleepTime();
    }

    @Override
    public void setNeedNightSleepTimePeriodCheck(boolean need) {
        this.needNightSleepTimePeriodCheck = need;
    }

    @Override
    public void resetNightSleepTimePeriodCheck() {
        setNeedNightSleepTimePeriodCheck(true);
    }

    @Override
    public void setNeedPeriodCheck(boolean need) {
        this.needPeriodCheck = need;
    }

    @Override
    public void resetTimePeriodCheck() {
        setNeedPeriodCheck(true);
    }

    /**
     * Formats the current local time, returning null if formatting throws.
     */
    private String getCurrentDate(String format) {
        String next = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);//设置时间格式
            GregorianCalendar gc = new GregorianCalendar();
            next = formatter.format(gc.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return next;
    }

    @Override
    public int getResidueAntiAddictionTime() {
        // Result is in seconds. Example: 1800 s limit with 600,000 ms played gives 1800 − 601 =
        // 1199.
        return (int) (getAntiAddictionTime() - getPlayTime());
    }

    @Override
    public int getPlayTime() {
        if (playTime > 0) {
            // The cast applies to the sum before integer division, and adding one interval rounds
            // up: 600,000 ms reports 601 s.
            return (int) (playTime + countDownInterval) / 1000;
        } else {
            return 0;
        }
    }

    @Override
    public int getRestLeftTime() {
        if (restLeftTime > 0) {
            // Same rounding as getPlayTime: 120,000 ms of rest reports 121 s.
            return (int) (restLeftTime + countDownInterval) / 1000;
        } else {
            return 0;
        }
    }
}
