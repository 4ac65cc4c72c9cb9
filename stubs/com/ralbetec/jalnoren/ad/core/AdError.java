package com.ralbetec.jalnoren.ad.core;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): an error reported to a listener.
 * A render error means the ad loaded but its view could not be shown.
 */
public class AdError {
    private final String code;
    private final String message;
    private final boolean renderError;

    public AdError(String code, String message, boolean renderError) {
        this.code = code;
        this.message = message;
        this.renderError = renderError;
    }

    public String getCode() {
        return code;
    }

    public boolean isRenderError() {
        return renderError;
    }

    /** The error as text, for logs and listeners. */
    public String printStackTrace() {
        return "AdError{code=" + code + ", message=" + message + ", renderError=" + renderError + "}";
    }

    @Override
    public String toString() {
        return printStackTrace();
    }
}
