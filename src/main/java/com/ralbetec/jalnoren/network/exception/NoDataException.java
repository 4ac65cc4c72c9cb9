package com.ralbetec.jalnoren.network.exception;

import java.io.IOException;

/** The server answered without the data the call needs. */
public class NoDataException extends IOException {
    public NoDataException(String message) {
        super(message);
    }
}
