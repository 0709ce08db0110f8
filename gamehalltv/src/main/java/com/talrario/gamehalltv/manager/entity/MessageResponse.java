package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageResponse implements Serializable {

    private MessageDataResult resultData;
    private boolean success;

    public MessageDataResult getResultData() {
        return resultData;
    }

    public boolean getSuccess() {
        return success;
    }

    public static class MessageDataResult implements Serializable {

        private ArrayList<MessageInfo> messageList;

        public ArrayList<MessageInfo> getMessageList() {
            return messageList;
        }
    }
}
