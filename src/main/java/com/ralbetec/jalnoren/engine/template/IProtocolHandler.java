package com.ralbetec.jalnoren.engine.template;

/**
 * Handles a protocol URL that the engine's scripts send to the app; returns the reply for them.
 */
public interface IProtocolHandler {
    String dispatchProtocol(String protocol);
}
