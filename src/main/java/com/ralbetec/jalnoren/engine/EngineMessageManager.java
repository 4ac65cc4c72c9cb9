package com.ralbetec.jalnoren.engine;

import com.ralbetec.jalnoren.engine.template.IProtocolHandler;

/**
 * Protocol URLs from the engine's scripts to the app go through the handler set here.
 */
public class EngineMessageManager {

    private static IProtocolHandler protocolHandler;

    public static void setProtocolHandler(IProtocolHandler handler) {
        protocolHandler = handler;
    }

    /** Called by the engine with a protocol URL; the handler's reply, or null with no handler. */
    public static String dispatchProtocol(String protocol) {
        IProtocolHandler handler = protocolHandler;
        return handler == null ? null : handler.dispatchProtocol(protocol);
    }
}
