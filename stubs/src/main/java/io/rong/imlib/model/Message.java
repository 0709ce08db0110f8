// Stand-in for the RongCloud IM SDK: a message received over the connection.
package io.rong.imlib.model;

public class Message {
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Message{" + content + "}";
    }
}
