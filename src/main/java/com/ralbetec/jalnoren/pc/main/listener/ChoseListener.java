package com.ralbetec.jalnoren.pc.main.listener;

/** The answer of a confirm/cancel dialog. */
public interface ChoseListener {
    void confirm();

    void cancel();
}
