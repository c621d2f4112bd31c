/*
 * A BaseSignPad whose touch start and end hooks do nothing and whose point handling is the base
 * class's own. The constructor passes context, config, width and height on, with 0, 0 and false
 * for the remaining base arguments.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;

import cn.org.bjca.anysign.android.api.config.DrawableCache;

final class TabletSignView extends BaseSignPad {

   TabletSignView(LinedScrollView scrollView, Context context, DrawableCache config, int width, int height, int x, int y, boolean recording, boolean compact) {
      super(context, config, width, height, 0, 0, false);
   }

   @Override
   public final void handlePoint(Point point) {
      super.handlePoint(point);
   }

   @Override
   public final void handleTouchStart(MotionEvent event) {
   }

   @Override
   public final void handleTouchEnd(MotionEvent event) {
   }
}
