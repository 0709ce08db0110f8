// Stand-in for the outside UI/net/util library cn.emagsoftware: a whole HTTP response body read into memory.
package cn.emagsoftware.net.http;

public class HttpResponseResult {

    private final byte[] mData;

    HttpResponseResult(byte[] data) {
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }
}
