/*
 * Runnable that DrawableCache posts to an Activity's content view; when it runs, it stores the top
 * of the window's visible display frame as the cache's statusBarOffset.
 */
package cn.org.bjca.anysign.android.api.config;

import android.graphics.Rect;
import android.view.Window;

final class StatusBarOffsetTask implements Runnable {

	private DrawableCache cache;
	
	StatusBarOffsetTask(DrawableCache cache, Window window)
	{
	    this.cache = cache;
	    this.window = window;
	}

	private final Window window;

	@Override
	public final void run() {
		Rect visibleFrame = new Rect();
		this.window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
		this.cache.statusBarOffset = visibleFrame.top;
	}
}
