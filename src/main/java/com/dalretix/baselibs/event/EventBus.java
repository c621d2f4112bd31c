/*
 * Main-thread publish/subscribe hub keyed by strings. Listeners register under a key, and
 * sendEvent wraps the key and payload in a Message that a main-looper Handler later delivers to
 * every listener on that key. Delivery is always queued, even when sendEvent is called on the main
 * thread. post and postDelayed use the same Handler to run arbitrary work there. The listener map
 * is a plain HashMap: it is read during delivery and changed by addListener and removeListener
 * without any locking.
 */
package com.dalretix.baselibs.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventBus {

    private static EventBus instance;
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            EventMessage eMsg = (EventMessage) msg.obj;
            String key = eMsg.key;
            if (key != null) {
                List<EventListener> eventListener = listeners.get(key);
                if (eventListener != null && eventListener.size() > 0) {
                    // Iterating over a copy lets a listener add or remove listeners for this key
                    // inside onEvent without a ConcurrentModificationException.
                    for (EventListener l : new ArrayList<EventListener>(eventListener)) {
                        l.onEvent(eMsg.key, eMsg.data);
                    }
                }
            }
        }
    };
    HashMap<String, List<EventListener>> listeners = new HashMap<>();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * A key gets its list on first registration, and a listener already in the list is not added
     * again, so it receives each event once.
     */
    public void addListener(String key,EventListener listener){
        List<EventListener> eventListener = listeners.get(key);
        if (eventListener == null){
            eventListener = new ArrayList<EventListener>();
            listeners.put(key, eventListener);
        }
        if (!eventListener.contains(listener)){
            eventListener.add(listener);
        }
    }

    public void removeListener(String key,EventListener listener){
        List<EventListener> eventListener = listeners.get(key);
        if (eventListener != null && eventListener.contains(listener)){
            eventListener.remove(listener);
        }
    }

    public void sendEvent(@NonNull String key, @Nullable Object data) {
        // obtainMessage takes a pooled Message that is already targeted at this handler.
        Message msg = handler.obtainMessage();
        msg.obj = new EventMessage(key, data);
        handler.sendMessage(msg);
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    public void postDelayed(Runnable r, long delay) {
        handler.postDelayed(r, delay);
    }

    private class EventMessage {
        String key;
        Object data;

        public EventMessage(String key, Object data) {
            this.key = key;
            this.data = data;
        }
    }
}
