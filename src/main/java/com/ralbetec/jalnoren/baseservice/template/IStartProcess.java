package com.ralbetec.jalnoren.baseservice.template;

import android.app.Activity;
import android.os.Bundle;

/**
 * One step of the start chain run by
 * {@link com.ralbetec.jalnoren.baseservice.manager.StartProcessManager}.
 */
public interface IStartProcess {

    /** Steps run from the highest priority down. */
    int getPriority();

    String getTag();

    /**
     * Runs the step. True: the step took over, and the chain waits for
     * {@code markDone(getTag(), ...)}; false: the chain goes on to the next step.
     */
    boolean startProcess(Activity activity, Bundle savedInstanceState);

    void stopProcess();
}
