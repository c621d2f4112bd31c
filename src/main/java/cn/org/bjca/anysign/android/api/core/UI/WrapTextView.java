/*
 * Draws its spannable text by hand on a grid where each character is assumed to be textSize wide,
 * so a line holds wrapWidth / textSize characters. Plain text is cut into full lines plus a
 * remainder. Text with a span draws the first span, a RelativeSizeSpan, enlarged in place and
 * flows the rest around it. Size, color and line spacing go to its own textPaint, which onDraw
 * uses, and the view always measures wrapWidth × wrapHeight.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

public final class WrapTextView extends TextView {
   private SpannableString text;
   private float lineSpacingExtra;
   private Paint textPaint;
   private int wrapWidth;
   private int wrapHeight;

   /**
    * Returns the stored spannable, the same text that onDraw renders, instead of TextView's own
    * text.
    */
   @Override
   public final CharSequence getText() {
      return this.text;
   }

   @Override
   protected final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      Object[] spans = this.text.getSpans(0, this.text.length(), Object.class);
      float height = 0.0F;
      int start = 0;
      int end;
      int spanStart;
      int perLine;
      int lines;
      int left;
      int cursor;
      if(spans.length == 0) {
         // wrapWidth 300 and textSize 30 give 10 characters per line, so 23 characters draw as two
         // full lines and a third line of 3. A wrapWidth below textSize makes perLine 0, and the
         // division then throws ArithmeticException.
         perLine = (int)((float)this.wrapWidth / this.textPaint.getTextSize());
         lines = this.text.length() / perLine;
         left = this.text.length() - lines * perLine;

         for(cursor = 0; cursor < lines; ++cursor) {
            height += this.textPaint.getTextSize() + this.lineSpacingExtra;
            end = start + perLine;
            canvas.drawText(this.text, start, end, 0.0F, height, this.textPaint);
            start += perLine;
         }

         if(left > 0) {
            canvas.drawText(this.text, start, start + left, 0.0F, height + (this.textPaint.getTextSize() + this.lineSpacingExtra), this.textPaint);
         }

      } else {
         // the enlarged character is drawn on its own with the span's relative size
         RelativeSizeSpan span = (RelativeSizeSpan)spans[0];
         spanStart = this.text.getSpanStart(span);
         int spanEnd = spanStart + 1;
         perLine = (int)((float)this.wrapWidth / this.textPaint.getTextSize());
         // end is the number of cells the enlarged character occupies: sizeChange 2 gives 3 cells,
         // and fractions are truncated.
         end = (int)(span.getSizeChange() + 1.0F);
         lines = spanStart / perLine;

         for(cursor = 0; cursor < lines; ++cursor) {
            start = cursor * perLine;
            height += this.textPaint.getTextSize() + this.lineSpacingExtra;
            int textSize1 = start + perLine;
            canvas.drawText(this.text, start, textSize1, 0.0F, height, this.textPaint);
         }

         start = lines * perLine;
         height += this.textPaint.getTextSize() + this.lineSpacingExtra;
         canvas.drawText(this.text, start, spanStart, 0.0F, height, this.textPaint);
         float baseTextSize = this.textPaint.getTextSize();
         this.textPaint.setTextSize(span.getSizeChange() * baseTextSize);
         // With perLine 10, a span at index 13 of size 2 and 30 characters: line one draws 0–9;
         // line two draws 10–12, then the enlarged 13 at x = 3 × textSize, then min(16, 10 − 3 −
         // 3) = 4 characters, 14–17, after it.
         float spanX = (float)(spanStart - start) * baseTextSize;
         canvas.drawText(this.text, spanStart, spanEnd, spanX, height, this.textPaint);
         // Restores the base size so the characters and lines that follow keep the normal size.
         this.textPaint.setTextSize(baseTextSize);
         left = Math.min(this.text.length() - spanStart - 1, perLine - end - (spanStart - start));
         if(left > 0) {
            canvas.drawText(this.text, spanEnd, spanEnd + left, spanX + span.getSizeChange() * this.textPaint.getTextSize(), height, this.textPaint);
         }

         cursor = this.text.length() - (lines + 1) * perLine + end;
         if(cursor > 0) {
            spanStart = (lines + 1) * perLine - end + 1;

            for(end = 0; end < cursor / perLine + 1; ++end) {
               int lineEnd;
               if(spanStart + perLine > this.text.length()) {
                  lineEnd = this.text.length();
               } else {
                  lineEnd = spanStart + perLine;
               }

               height += this.textPaint.getTextSize() + this.lineSpacingExtra;
               canvas.drawText(this.text, spanStart, lineEnd, 0.0F, height, this.textPaint);
               spanStart = lineEnd;
            }

         }
      }
   }

   @Override
   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.setMeasuredDimension(this.wrapWidth, this.wrapHeight);
   }

   /**
    * Only the extra spacing is kept; mult has no effect on this view's drawing.
    */
   @Override
   public final void setLineSpacing(float add, float mult) {
      this.lineSpacingExtra = add;
   }

   @Override
   public final void setTextColor(int color) {
      this.textPaint.setColor(color);
   }

   @Override
   public final void setTextSize(float textSize) {
      this.textPaint.setTextSize(textSize);
   }

   protected WrapTextView() {
      super(null);
   }
}
