package com.ralbetec.jalnoren.network.exception;

import java.io.IOException;

/** The server's answer is not one the protocol allows, such as a body that does not decrypt. */
public class ServerErrorException extends IOException {
    public ServerErrorException(String message) {
        super(message);
    }
}
