package com.zendarel.sdk.extension.identifier.tv.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base64 text of bytes, on one line.
 */
public class ByteCipher {

    public static byte[] encode(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Base64OutputStream base64 = new Base64OutputStream(out, 0);
        base64.write(data);
        base64.close();
        return out.toByteArray();
    }
}
