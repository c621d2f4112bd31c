/*
 * Keeps one replaceable BrowserListener reference, set at construction and overwritten by
 * setListener.
 */
package com.pingan.browser;

public class ListenerHolder {

	private BrowserListener listener;
	
	public ListenerHolder(BrowserListener listener) {
		this.listener = listener;
	}
	
	public void setListener(BrowserListener listener) {
		this.listener = listener;
	}
	
}
