/*
 * Fans one message out to every registered Handler. register skips null and duplicate handlers,
 * and unregister removes a handler. dispatch copies the incoming message into a fresh Message
 * taken from each handler's own pool and queues it on that handler. The send overloads build the
 * source Message from a type code and optional arguments. The constructor is protected, so
 * instances come from subclasses or from code in this package.
 */
package com.talrario.gamesdk.lite.event;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

/**
 * 事件分发类
 */
public class MessageDispatcher {
    /**
     * Vector locks on itself for each call, and dispatch holds that same lock while it iterates.
     * So register and unregister wait until a dispatch pass has finished.
     */
    private Vector<Handler> handlers = new Vector<Handler>();
    public String name;

    protected MessageDispatcher() {
    }

    /**
     * 注册
     *
     * @param handler
     */
    public void register(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /**
     * 注销
     *
     * @param handler
     * @return
     */
    public boolean unregister(Handler handler) {
        if (handler != null && handlers.contains(handler)) {
            return handlers.remove(handler);
        }
        return false;
    }

    /**
     * 分发
     *
     * @param msg
     */
    public void dispatch(Message msg) {
        synchronized (handlers) {
            for (Handler h : handlers) {
                // Each handler gets its own Message, because a single Message instance can be
                // queued only once. what, arg1, arg2, obj and the data bundle are copied across
                // field by field.
                Message m = h.obtainMessage();
                m.what = msg.what;
                m.arg1 = msg.arg1;
                m.arg2 = msg.arg2;
                m.obj = msg.obj;
                m.setData(msg.getData());
                h.sendMessage(m);
            }
        }
    }

    public void send(int type) {
        Message m = new Message();
        m.what = type;
        dispatch(m);
    }

    public void send(int type, Object obj) {
        Message m = new Message();
        m.what = type;
        m.obj = obj;
        dispatch(m);
    }

    public void send(int type, int arg1, int arg2, Object obj) {
        Message m = new Message();
        m.what = type;
        m.arg1 = arg1;
        m.arg2 = arg2;
        m.obj = obj;
        dispatch(m);
    }
}
