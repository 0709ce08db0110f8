/*
 * Decodes Base64 text read from another stream into bytes, one four-character group at a time.
 * read serves the bytes of the current group and calls acquire when they run out; acquire reads
 * exactly four alphabet or pad characters, checks the padding and unpacks them into one to three
 * bytes. Any other character, line breaks included, or input that ends mid-group throws
 * IOException.
 */
package com.zendarel.sdk.extension.identifier.tv.base.util;

import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends InputStream {

    /**
     * Bytes of the current group, each 0 to 255; an empty array from acquire marks the clean end
     * of input.
     */
    private int[] decodedBytes;
    private int decodedPosition = 0;
    private boolean eof = false;

    private InputStream source;

    public Base64InputStream(InputStream source) {
        this.source = source;
    }

    public int available() throws IOException {
        return decodedBytes != null ? decodedBytes.length - decodedPosition : 0;
    }

    public int read() throws IOException {
        if (decodedBytes == null || decodedPosition == decodedBytes.length) {
            if (eof) {
                return -1;
            }
            acquire();
            if (decodedBytes.length == 0) {
                decodedBytes = null;
                return -1;
            }
            decodedPosition = 0;
        }

        return decodedBytes[decodedPosition++];
    }

    private void acquire() throws IOException {
        char[] encoded = new char[4];
        int index = 0;

        do {
            int ch = source.read();
            if (ch == -1) {
                if (index == 0) {
                    decodedBytes = new int[0];
                    eof = true;
                    return;
                }
                throw new IOException("Bad base64 stream");
            }
            if (Base64Constants.BASE64_ALPHABET.indexOf(ch) != -1 || (char) ch == Base64Constants.BASE64_PAD) {
                encoded[index++] = (char) ch;
            } else {
                throw new IOException("Bad base64 stream");
            }
        } while (index < encoded.length);


        // Once a pad appears every later character must be a pad too, so a group such as 'TW=E' is
        // rejected.
        boolean pad = false;
        for (int i = 0; i < 4; i++) {
            if (encoded[i] == Base64Constants.BASE64_PAD) {
                if (pad == false) {
                    pad = true;
                }
            } else if (pad) {
                throw new IOException("Bad base64 stream");
            }
        }
        int topad = 3;
        // A trailing pad ends the data, so the source must be exhausted after this group; '=='
        // leaves one byte and '=' leaves two.
        if (encoded[3] == Base64Constants.BASE64_PAD) {
            if (source.read() != -1) {
                throw new IOException("Bad base64 stream");
            }
            eof = true;
            if (encoded[2] == Base64Constants.BASE64_PAD) {
                topad = 1;
            } else {
                topad = 2;
            }
        }
        // Each character fills six bits from the top: 'TWE=' gives 19<<18 | 22<<12 | 4<<6 =
        // 0x4D6100, and with two bytes kept the output is 0x4D, 0x61.
        int packed = 0;
        for (int i = 0; i < 4; i++) {
            if (encoded[i] != Base64Constants.BASE64_PAD) {
                packed |= Base64Constants.BASE64_ALPHABET.indexOf(encoded[i]) << 6 * (3 - i);
            }
        }

        decodedBytes = new int[topad];
        for (int i = 0; i < topad; i++) {
            decodedBytes[i] = (packed >>> 8 * (2 - i)) & 0xff;
        }
    }

    /**
     * Closes this stream and the underlying <code>InputStream</code>.
     *
     * @throws IOException if an I/O error occurs.
     */
    @Override
    public void close() throws IOException {
        source.close();
    }
}
