/*
 * Empty interface; ListenerHolder accepts its implementers as listeners.
 */
package com.pingan.browser;

public interface BrowserListener {

}
