/*
 * Immutable HTTP response holding the status code, message, headers, body, originating request and
 * a trace. Builder starts the code at -1, so build() fails unless code() was given a non-negative
 * value. Trace is a mutable record of one attempt: its URL, address, headers, outcome, exception
 * and timestamps. Traces link through mNext into a singly linked chain that callers walk with
 * getNext until null. The constructor builds the headers from the builder's header builder at
 * build time.
 */
package com.ju.lib.datacommunication.network.http.core;

import java.io.IOException;
import java.net.InetSocketAddress;

public class HiResponse {
    private final HiRequest mRequest;
    private final int mCode;
    private final String mMessage;
    private final HiHttpHeaders mHeaders;
    private final Body mBody;
    private final Trace mTrace;

    public static final class Trace {
        private String mUrl;
        private InetSocketAddress mAddress;
        private HiHttpHeaders mRequestHeaders;
        private boolean mIsSuccess;
        private int mCode;
        private HiHttpHeaders mResponseHeaders;
        private IOException mException;
        private long mRequestTimestamp;
        private long mResponseTimestamp;

        /**
         * Next trace in the chain; null marks the end.
         */
        private Trace mNext;

        public void setUrl(String url) {
            this.mUrl = url;
        }

        public void setAddress(InetSocketAddress address) {
            this.mAddress = address;
        }


        public void setRequestHeaders(HiHttpHeaders requestHeaders) {
            this.mRequestHeaders = requestHeaders;
        }


        public void setSuccess(boolean success) {
            this.mIsSuccess = success;
        }


        public void setCode(int code) {
            this.mCode = code;
        }


        public void setResponseHeaders(HiHttpHeaders responseHeaders) {
            this.mResponseHeaders = responseHeaders;
        }


        public void setException(IOException exception) {
            this.mException = exception;
        }


        public void setRequestTimestamp(long requestTimestamp) {
            this.mRequestTimestamp = requestTimestamp;
        }


        public void setResponseTimestamp(long responseTimestamp) {
            this.mResponseTimestamp = responseTimestamp;
        }

        public Trace getNext() {
            return this.mNext;
        }

        public void setNext(Trace next) {
            this.mNext = next;
        }
    }

    private HiResponse(Builder builder) {
        this.mRequest = builder.mRequest;
        this.mCode = builder.mCode;
        this.mMessage = builder.mMessage;
        this.mHeaders = builder.mHeaders.build();
        this.mBody = builder.mBody;
        this.mTrace = builder.mTrace;
    }


    /**
     * True only for 2xx codes: 204 gives true, while 301 and 404 give false.
     */
    public boolean isSuccessful() {
        return mCode >= 200 && mCode < 300;
    }

    public Body getBody() {
        return mBody;
    }

    public static abstract class Body {

        /**
         * Implementations may throw HttpException while producing the body text.
         */
        public abstract String string() throws HttpException;
    }

    public static class Builder {
        private HiRequest mRequest;
        private int mCode;
        private String mMessage;
        private HiHttpHeaders.Builder mHeaders;
        private Body mBody;
        private Trace mTrace;

        public Builder() {
            // -1 is a sentinel meaning no code has been set, and build() rejects it.
            this.mCode = -1;
            this.mHeaders = new HiHttpHeaders.Builder();
        }

        public Builder request(HiRequest request) {
            this.mRequest = request;
            return this;
        }

        public Builder code(int code) {
            this.mCode = code;
            return this;
        }

        public Builder message(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder addHeader(String name, String value) {
            this.mHeaders.add(name, value);
            return this;
        }

        public Builder body(Body body) {
            this.mBody = body;
            return this;
        }

        public Builder trace(Trace trace) {
            this.mTrace = trace;
            return this;
        }

        /**
         * Only negative codes are rejected, so a code of 0 passes this check.
         */
        public HiResponse build() {
            if (mCode < 0) {
                throw new IllegalStateException("code < 0: " + mCode);
            }
            return new HiResponse(this);
        }
    }
}
