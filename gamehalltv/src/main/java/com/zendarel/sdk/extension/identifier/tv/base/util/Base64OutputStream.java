/*
 * Encodes bytes written to it as Base64 onto another stream: write packs up to three bytes into a
 * 24-bit buffer and commit turns each buffer into four characters. close must be called to emit a
 * final partial group with '=' padding. A CRLF is written before a group once the current line
 * holds lineMax characters; the default is 76, and zero or less turns breaks off.
 */
package com.zendarel.sdk.extension.identifier.tv.base.util;

import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends OutputStream {

    private OutputStream out = null;
    private int buffer = 0;
    private int bufferCount = 0;
    private int lineLength = 0;

    private int lineMax = 0;


    public Base64OutputStream(OutputStream out, int linemax) {
        super();
        this.out = out;
        this.lineMax = linemax;
    }

    public Base64OutputStream(OutputStream out) {
        this(out, 76);
    }

    public void write(int i) throws IOException {
        // The first byte lands in bits 23-16, the second in 15-8 and the third in 7-0.
        buffer |= (i & 0xff) << (16 - bufferCount * 8);
        ++bufferCount;

        if (bufferCount == 3) {
            commit();
        }
    }

    @Override
    public void close() throws IOException {
        commit();
        out.close();
    }

    protected void commit() throws IOException {
        if (bufferCount > 0) {
            if (lineMax > 0 && lineLength == lineMax) {
                out.write("\r\n".getBytes("UTF-8"));
                lineLength = 0;
            }

            // Each shift pair isolates one 6-bit field; two bytes 'M','a' (buffer 0x4D6100, count
            // 2) come out as 'T','W','E','='.
            char output1 = Base64Constants.BASE64_ALPHABET.charAt((buffer << 8) >>> 26);
            char output2 = Base64Constants.BASE64_ALPHABET.charAt((buffer << 14) >>> 26);
            char output3, output4;

            if (bufferCount < 2) {
                output3 = Base64Constants.BASE64_PAD;
            } else {
                output3 = Base64Constants.BASE64_ALPHABET.charAt((buffer << 20) >>> 26);
            }

            if (bufferCount < 3) {
                output4 = Base64Constants.BASE64_PAD;
            } else {
                output4 = Base64Constants.BASE64_ALPHABET.charAt((buffer << 26) >>> 26);
            }

            out.write(output1);
            out.write(output2);
            out.write(output3);
            out.write(output4);

            lineLength += 4;
            bufferCount = 0;
            buffer = 0;
        }

    }
}
