package com.ju.lib.datacommunication.network.http.core;

/**
 * A request that could not be carried out or read.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
