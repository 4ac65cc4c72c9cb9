package com.ralbetec.jalnoren.baseservice.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.template.IStartProcess;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start chain: the registered steps run from the highest priority down; a step that takes over
 * holds the chain until it is marked done, and the chain then goes on with the activity and data
 * given to {@link #markDone}.
 */
public class StartProcessManager {

    private static final String TAG = "StartProcessManager";
    private static StartProcessManager instance;

    private final Context appContext;
    private final List<IStartProcess> processes = new ArrayList<>();
    private final Set<String> done = new HashSet<>();
    /** Index of the step the chain waits for, or -1. */
    private int waiting = -1;

    private StartProcessManager(Context appContext) {
        this.appContext = appContext;
    }

    /** One chain per application. */
    public static synchronized StartProcessManager getInstance() {
        if (instance == null || instance.appContext != AppContextHolder.getContext()) {
            instance = new StartProcessManager(AppContextHolder.getContext());
        }
        return instance;
    }

    public synchronized void addProcess(IStartProcess process) {
        int i = 0;
        while (i < processes.size() && processes.get(i).getPriority() >= process.getPriority()) {
            i++;
        }
        processes.add(i, process);
    }

    /** Runs the chain from its first step. */
    public void startProcess(Activity activity, Bundle savedInstanceState) {
        runFrom(0, activity, savedInstanceState);
    }

    /**
     * The step's work has begun: a step reached without the chain (its activity started some
     * other way) becomes the one the chain waits for.
     */
    public synchronized void markStart(String tag) {
        int index = indexOf(tag);
        if (index >= 0 && waiting < 0 && !done.contains(tag)) {
            waiting = index;
        }
    }

    /** The step the chain waits for is done: the chain goes on after it. */
    public void markDone(String tag, Activity activity, Bundle savedInstanceState) {
        int next;
        synchronized (this) {
            if (waiting < 0 || !processes.get(waiting).getTag().equals(tag)) {
                return;
            }
            next = waiting + 1;
            waiting = -1;
            done.add(tag);
        }
        runFrom(next, activity, savedInstanceState);
    }

    private void runFrom(int index, Activity activity, Bundle savedInstanceState) {
        for (int i = index; i < processes.size(); i++) {
            IStartProcess process = processes.get(i);
            LogUtil.i(TAG, "start step " + process.getTag());
            synchronized (this) {
                waiting = i;
            }
            if (process.startProcess(activity, savedInstanceState)) {
                return;
            }
            synchronized (this) {
                waiting = -1;
                done.add(process.getTag());
            }
        }
    }

    private int indexOf(String tag) {
        for (int i = 0; i < processes.size(); i++) {
            if (processes.get(i).getTag().equals(tag)) {
                return i;
            }
        }
        return -1;
    }
}
