package com.dalretix.baselibs.event;

/**
 * Runs Runnables on the main thread through the shared EventBus handler.
 */
public class EventPoster {

    private static final EventPoster instance = new EventPoster();

    public static EventPoster getInstance() {
        return instance;
    }

    public void post(Runnable r) {
        EventBus.getInstance().post(r);
    }
}
