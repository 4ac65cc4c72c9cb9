package com.ralbetec.android.base;

/** Registering an engine module failed. */
public class ModuleException extends Exception {
    public ModuleException(String message) {
        super(message);
    }
}
