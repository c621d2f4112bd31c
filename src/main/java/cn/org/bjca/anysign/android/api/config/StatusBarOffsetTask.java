package cn.org.bjca.anysign.android.api.config;

import android.graphics.Rect;
import android.view.Window;

/**
 * Posted to the content view so it runs after layout, then stores the top edge of the visible
 * display frame as the cache's statusBarOffset.
 */
final class StatusBarOffsetTask implements Runnable {

	private DrawableCache cache;
	
	StatusBarOffsetTask(DrawableCache paramDrawableCache, Window paramWindow)
	{
	    this.cache = paramDrawableCache;
	    this.window = paramWindow;
	}

	private final Window window;

	@Override
	public final void run() {
		Rect localRect = new Rect();
		this.window.getDecorView().getWindowVisibleDisplayFrame(localRect);
		this.cache.statusBarOffset = localRect.top;
	}
}
