// Stand-in for the cloud-play SDK's message to its listeners: code, texts and two values.
package com.draletro.play.entity;

public class DialogMessageEntity {
    public int code;
    public String title;
    public String message;
    public int extra;
    public int extra2;
}
