package com.ju.lib.datacommunication.network.http.core.request;

import com.ju.lib.datacommunication.network.http.core.HiRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * An application/x-www-form-urlencoded request body.
 */
public final class HiFormBody extends HiRequest.Body {
    private final byte[] mContent;

    private HiFormBody(byte[] content) {
        this.mContent = content;
    }

    @Override
    public String contentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public long contentLength() {
        return mContent.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mContent);
    }

    public static final class Builder {
        private final StringBuilder mForm = new StringBuilder();

        public Builder add(Map<String, String> params) {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    add(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public Builder add(String name, String value) {
            if (mForm.length() > 0) {
                mForm.append('&');
            }
            mForm.append(encode(name)).append('=').append(encode(value == null ? "" : value));
            return this;
        }

        public HiFormBody build() {
            try {
                return new HiFormBody(mForm.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String encode(String s) {
            try {
                return URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
