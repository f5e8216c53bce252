package com.telmebex.streamer.error;

/**
 * Why a stream stopped; the code is what OnErrorListener receives.
 */
public enum StreamError {
    CONNECTION_FAILED(1),
    ENCODER_UNAVAILABLE(2);

    private final int code;

    StreamError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
