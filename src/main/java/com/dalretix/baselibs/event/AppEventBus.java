package com.dalretix.baselibs.event;

/**
 * Keyed events for the app; delivered to the listeners registered on EventBus.
 */
public class AppEventBus {

    private static final AppEventBus instance = new AppEventBus();

    public static AppEventBus getInstance() {
        return instance;
    }

    public void post(String key, Object data) {
        EventBus.getInstance().sendEvent(key, data);
    }
}
