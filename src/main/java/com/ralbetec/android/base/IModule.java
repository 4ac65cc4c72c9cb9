package com.ralbetec.android.base;

/** A module of {@link ModuleManager}: an engine or SDK with its implementation object. */
public interface IModule<T> {

    String getModuleName();

    String desc();

    int getModuleVersion();

    boolean isDebug();

    T getIModuleImpl();

    boolean isNecessary();

    String[] listDependencies();

    String getHostChannel();

    void setHostChannel(String channel);

    void release();
}
