/*
 * Immutable description of one HTTP request, plus factory helpers for request bodies. Builder
 * gathers the URL, method, headers, body and signature. build() requires a URL, and the private
 * constructor copies the fields and takes a process-wide sequential id. The createBody overloads
 * turn strings or byte ranges into a Body whose content type and length are fixed when it is
 * created. The cancelable handle is the only field that changes after construction, and only
 * package code sets it.
 */
package com.ju.lib.datacommunication.network.http.core;

import android.net.Uri;
import android.text.TextUtils;

import com.ju.lib.datacommunication.network.http.core.signature.ISignature;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class HiRequest {
    /**
     * Shared by all requests. getAndIncrement gives each new request a distinct id starting at 0,
     * and the counter wraps to negative values after Integer.MAX_VALUE.
     */
    private static final AtomicInteger ID = new AtomicInteger(0);

    /**
     * Host name paired with an IP address, carried on the request and exposed through
     * getReplaceHost.
     */
    public static class ReplaceHost{
        public String host;
        public String ip;
    }

    private final String mUrl;
    private final Method mMethod;
    private final int mTagCode;
    private final Object mTag;
    private final HiHttpHeaders mHeaders;
    private final Body mBody;
    private final int mId;
    private final int mRetry;
    private final ISignature mSignature;
    private final ReplaceHost replaceHost;
    /**
     * Not final: package code sets it through setCancelable after the request exists.
     */
    private HttpStack.Cancelable mCancelable;

    private HiRequest(Builder builder) {
        this.mId = ID.getAndIncrement();
        this.mUrl = builder.mUrl;
        this.mMethod = builder.mMethod;
        this.mHeaders = builder.mHeaders.build();
        this.mBody = builder.mBody;
        this.mTagCode = builder.mTagCode;
        this.mTag = builder.mTag;
        this.mRetry = builder.mRetry;
        this.replaceHost = builder.replaceHost;
        this.mSignature = builder.mSignature;
    }

    public ReplaceHost getReplaceHost() {
        return replaceHost;
    }

    public String getUrl() {
        return mUrl;
    }

    public Method getMethod() {
        return mMethod;
    }

    public HiHttpHeaders getHeaders() {
        return mHeaders;
    }

    public Body getBody() {
        return mBody;
    }

    public int getId() {
        return mId;
    }

    public int getRetry() {
        return mRetry;
    }

    public ISignature getSignature() {
        return mSignature;
    }

    void setCancelable(HttpStack.Cancelable cancelable) {
        mCancelable = cancelable;
    }

    HttpStack.Cancelable getCancelable() {
        return mCancelable;
    }

    public static abstract class Body {
        /**
         * Returns the Content-Type header for this body.
         */
        public abstract String contentType();

        /**
         * Returns the number of bytes that will be written to {@code out} in a call to {@link #writeTo
         * writeTo}, or -1 if that count is unknown.
         */
        public long contentLength() throws IOException {
            return -1;
        }

        /**
         * Writes the content of this request to {@code out}.
         */
        public abstract void writeTo(OutputStream out) throws IOException;
    }

    /**
     * Uses the whole array (offset 0, count content.length). A null array throws
     * NullPointerException here, on content.length, before the explicit check in the four-argument
     * overload.
     */
    public static Body createBody(String mediaType, final byte[] content) {
        return createBody(mediaType, content, 0, content.length);
    }

    /**
     * Takes the charset from a "charset=" parameter in mediaType when one is present; otherwise it
     * encodes as UTF-8. For example, "text/plain" yields UTF-8 bytes and type "text/plain;
     * charset=utf-8", while "text/plain; charset=GBK" keeps its type and encodes as GBK.
     * Charset.forName throws for an unknown or illegal name.
     */
    public static Body createBody(final String mediaType, String content) {
        Charset charset = null;
        if (!TextUtils.isEmpty(mediaType)) {
            String charSet = getCharset(mediaType);
            if (!TextUtils.isEmpty(charSet)) {
                Charset tempCharSet = Charset.forName(charSet);
                charset = tempCharSet != null ? tempCharSet : charset;
            }
        }

        final String realMediaType;
        if (charset == null) {
            charset = Charset.forName("UTF-8");
            if (TextUtils.isEmpty(mediaType)) {
                // A null or empty mediaType passes through unchanged, and the content is still
                // encoded as UTF-8.
                realMediaType = mediaType;
            } else {
                realMediaType = mediaType + ";" + " charset=utf-8";
            }
        } else {
            realMediaType = mediaType;
        }
        byte[] bytes = content.getBytes(charset);
        return createBody(realMediaType, bytes);
    }


    /**
     * Finds the first "charset", then the first "=" after it, and returns the text up to the next
     * ";" or the end, trimmed. For example, "text/html; charset = GBK ; q=1" gives "GBK". The
     * search is case-sensitive, so "Charset=" yields null. A trailing "charset=" yields "", which
     * the caller treats as no charset.
     */
    private static String getCharset(String mediaType) {
        String charset = null;
        String attr = "charset";
        int attrIndex = mediaType.indexOf(attr);
        if (attrIndex >= 0) {
            int eqIndex = mediaType.indexOf("=", attrIndex + attr.length());
            if (eqIndex >= 0) {
                int end = mediaType.indexOf(";", eqIndex);
                if (end < 0)
                    end = mediaType.length();
                charset = mediaType.substring(eqIndex + 1, end).trim();

            }
        }
        return charset;
    }


    /**
     * Checks the range, then returns a Body that writes exactly byteCount bytes from offset on
     * each writeTo call. The array is not copied, so later changes to content show up in what is
     * written.
     */
    public static Body createBody(final String mediaType, final byte[] content,
                                  final int offset, final int byteCount) {
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        checkOffsetAndCount(content.length, offset, byteCount);

        return new Body() {
            @Override
            public String contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return byteCount;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(content, offset, byteCount);
            }
        };
    }


    /**
     * OR-ing offset and byteCount is negative when either one is. The subtraction form checks the
     * range without ever adding offset and byteCount, so that sum cannot overflow. Example: with
     * length 10 and offset 4, the space left is 10-4=6, so a count of 7 throws and a count of 6
     * passes.
     */
    private static void checkOffsetAndCount(long compressedSize, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > compressedSize
                || compressedSize - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public enum Method {
        GET, HEAD, PUT, DELETE, POST, PATCH
    }

    /**
     * Starts with method GET and an empty header set. The url overloads leave the current URL
     * unchanged when given null.
     */
    public static class Builder {
        private Method mMethod;
        private HiHttpHeaders.Builder mHeaders;
        private String mUrl;
        private int mTagCode;
        private Object mTag;
        private int mRetry;
        private Body mBody;
        private ReplaceHost replaceHost;
        private ISignature mSignature;

        public Builder() {
            this.mMethod = Method.GET;
            this.mHeaders = new HiHttpHeaders.Builder();
        }

        public Builder url(String url) {
            if (url != null)
                return url(Uri.parse(url));
            return this;
        }

        public Builder url(String url, Map<String, String> query) {
            if (url != null) {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                if (query == null) {
                    return url(builder.build());
                } else {
                    for (Map.Entry<String, String> entry : query.entrySet()) {
                        builder.appendQueryParameter(entry.getKey(),
                                entry.getValue() == null ? "" : entry.getValue());
                    }
                    return url(builder.build());
                }
            }
            return this;
        }

        public Builder url(Uri uri) {
            if (uri != null) {
                this.mUrl = uri.toString();
            }
            return this;
        }

        /**
         * A null value is stored as an empty string.
         */
        public Builder header(String name, String value) {
            this.mHeaders.set(name, value == null ? "" : value);
            return this;
        }

        public Builder get() {
            return method(Method.GET, null);
        }

        public Builder post(Body body) {
            return method(Method.POST, body);
        }

        /**
         * Enforces body rules: POST, PUT and PATCH need a body, DELETE may have one, and GET and
         * HEAD must not. So post(null) throws IllegalArgumentException. A failed call leaves the
         * previous method and body in place.
         */
        public Builder method(Method method, Body body) {
            if (method == null) {
                throw new NullPointerException("method == null");
            }
            if (body != null && !permitsRequestBody(method)) {
                throw new IllegalArgumentException("method " + method + " must not have a request body.");
            }
            if (body == null && requiresRequestBody(method)) {
                throw new IllegalArgumentException("method " + method + " must have a request body.");
            }
            this.mMethod = method;
            this.mBody = body;
            return this;
        }

        private boolean requiresRequestBody(Method method) {
            return method.equals(Method.POST)
                    || method.equals(Method.PUT)
                    || method.equals(Method.PATCH);
        }

        private boolean permitsRequestBody(Method method) {
            return requiresRequestBody(method) || method.equals(Method.DELETE);
        }

        public Builder signature(ISignature signature) {
            this.mSignature = signature;
            return this;
        }

        /**
         * Throws IllegalStateException unless some url() call received a non-null value.
         */
        public HiRequest build() {
            if (mUrl == null)
                throw new IllegalStateException("url == null");
            return new HiRequest(this);
        }

    }
}
