/*
 * On every touch, copies the focused rectangle of the scroll view's editor into the scroll view's
 * visibleRect, then returns false so the touch still reaches the view's own handling.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.view.MotionEvent;
import android.view.View;

final class FocusRectTouchListener implements View.OnTouchListener {
   private LinedScrollView scrollView;

   FocusRectTouchListener(LinedScrollView scrollView) {
      this.scrollView = scrollView;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      this.scrollView.editor.getFocusedRect(this.scrollView.visibleRect);
      return false;
   }
}
