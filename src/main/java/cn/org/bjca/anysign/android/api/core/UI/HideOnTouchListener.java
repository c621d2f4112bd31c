/*
 * On a finger-down event (masked action 0), calls flipLeft(false) on the layout; returning false
 * leaves the event unconsumed for the view's other handlers.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.view.MotionEvent;
import android.view.View;

final class HideOnTouchListener implements View.OnTouchListener {
   private FaceTextLayout layout;

   HideOnTouchListener(FaceTextLayout layout) {
      this.layout = layout;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      if(event.getActionMasked() == 0) {
         this.layout.flipLeft(false);
      }

      return false;
   }
}
