/*
 * Callback that receives an event's key and its optional payload when EventBus delivers it on the
 * main thread.
 */
package com.dalretix.baselibs.event;

public interface EventListener {
     public void onEvent(String key,Object data);
}
