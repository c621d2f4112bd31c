/*
 * Captures handwriting on an off-screen ARGB bitmap, and onDraw copies that bitmap to the screen.
 * Touches take one of two paths. In compact mode the view draws quadratic segments itself, with
 * widths that depend on velocity. Otherwise it hands points to a StrokeRenderer and keeps an idle
 * timer thread alive. Both paths widen the signature bounds used for cropping and the per-stroke
 * dirty bounds used to invalidate only the touched area, and both append to a text trace. With
 * recording on, points also go to a SignDataRecorder.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.core.mode.DrawMode;
import cn.org.bjca.anysign.android.api.core.core.stroke.StrokeRenderer;
import cn.org.bjca.anysign.android.api.core.signdata.SignDataRecorder;
import cn.org.bjca.anysign.android.api.core.signdata.SignSenderThread;
import cn.org.bjca.anysign.android.api.core.domain.SignInputType;

import com.bjca.xinshoushu.utils.GraphicUtil;

import java.util.ArrayList;
import java.util.List;

public final class SignatureView extends View {
   /**
    * Builds and draws strokes on the non-compact path; it is created in initView with the
    * density-scaled maximum pen width and is reset at the end of each stroke.
    */
   private StrokeRenderer strokeRenderer;
   private boolean recycled = false;
   private DrawableCache config;
   SignChangeListener listener;
   private Path penPath = new Path();
   private StrokeSmoother strokeSmoother;
   private float lastX;
   private float lastY;
   private long lastEventTime;
   private long prevEventTime;
   private float velocity;
   private boolean touched = false;
   private Paint penPaint = new Paint();
   private float penMinWidth = 2.5F;
   private float penMaxWidth = 15.0F;
   private float tailWidth = 0.1F;
   private float distanceThreshold = 2.0F;
   private float velocityFactor = 0.015F;
   private float upStrokeWidth = 6.0F;
   public int width = 300;
   public int height = 300;
   /**
    * clipStart is the top-left and clipEnd the bottom-right corner of the signing area;
    * getSignatureBitmap copies exactly that region, and in mode 2 touches left of clipStart[0]
    * draw nothing.
    */
   private int[] clipStart = new int[]{300, 0};
   private int[] clipEnd = new int[]{600, 300};
   int boundaryX = 300;
   private int initWidth = 200;
   private int initHeight = 200;
   int viewWidth = 600;
   int viewHeight = 300;
   /**
    * Comma-separated integer x,y pairs of handled touches, with a "-1,0," pair inserted where the
    * gap since the previous event was 100 to 1000 ms.
    */
   private StringBuilder trace = new StringBuilder();
   private boolean recordEnabled = false;
   private Bitmap snapshotBitmap;
   private List<Bitmap> history = new ArrayList<>();
   private Paint bitmapPaint = new Paint(1);
   private SignDataRecorder signRecorder;
   boolean enableSmoothing = true;
   SignSenderThread signSender;
   public boolean modified = false;
   private SignInputType inputType = SignInputType.SuperSign;
   private boolean isCompact = false;
   /**
    * Mode 2 reserves the strip left of clipStart[0], and on low-density screens it also triggers
    * the extra scaling in applyConfig.
    */
   private int mode = 2;
   public boolean cropping = false;
   private float padding = 10.0F;
   /**
    * Signature bounds over all strokes since the last clear; they start inverted (min at the view
    * size, max at 0) so the first point sets both sides.
    */
   private float minX = 600.0F;
   private float maxX = 0.0F;
   private float minY = 200.0F;
   private float maxY = 0.0F;
   /**
    * Bounds of the current stroke, used for the invalidate rectangle; they are reset on finger-up
    * in the compact path and by clear and resetBounds.
    */
   float dirtyLeft = 600.0F;
   float dirtyRight = 0.0F;
   float dirtyTop = 200.0F;
   float dirtyBottom = 0.0F;
   private int dirtyPadding = 16;
   /**
    * The two previous widths, which are averaged with the new one so stroke width does not jump
    * between segments.
    */
   private float prevWidth = 2.0F;
   private float prevPrevWidth = 2.0F;
   private float smoothVelocity = 0.0F;
   /**
    * Obtained lazily on the first touch; the non-compact path recycles it on finger-up so each
    * stroke starts with fresh velocity history.
    */
   private VelocityTracker velocityTrackers;
   Bitmap cropBitmap = null;
   Bitmap signBitmap;
   Canvas drawCanvas = null;
   Rect dirtyRect = new Rect();

   public SignatureView(Context context, DrawableCache config, int width, int height, boolean enableRecording, int mode, boolean enableSmoothing, boolean isCompact) throws Throwable {
      super(context);
      this.initView(context, config, width, height, enableRecording, mode, enableSmoothing, isCompact);
   }

   /**
    * Stores the input type, then initialises with recording on, mode 1, smoothing off and the
    * non-compact touch path, taking only context, config, width and height from the arguments.
    */
   public SignatureView(Context context, DrawableCache config, int width, int height, boolean enableRecording, int mode, boolean enableSmoothing, boolean isCompact, SignInputType inputType) throws Throwable {
      super(context);
      this.inputType = inputType;
      this.initView(context, config, width, height, true, 1, false, false);
   }

   /**
    * With padding 10: toPixel(50, true) is 40, toPixel(5, true) is clamped to 0, and toPixel(50,
    * false) is 60.
    */
   private int toPixel(float what, boolean isfloor) {
      return isfloor?((int)(what - this.padding) >= 0?(int)(what - this.padding):0):(int)(this.padding + what);
   }

   /**
    * The compact pen widths and velocity factor must be set before applyConfig, which scales them
    * by density; the bitmap uses the given width and height even when applyConfig shrinks the view
    * size, and a failed allocation propagates to the constructor's caller.
    */
   private void initView(Context context, DrawableCache config, int width, int height, boolean enableRecording, int mode, boolean enableSmoothing, boolean isCompact) throws Throwable {
      this.mode = mode;
      this.recordEnabled = enableRecording;
      if(enableRecording) {
         this.signRecorder = new SignDataRecorder();
      }

      this.enableSmoothing = enableSmoothing;
      this.viewWidth = width;
      this.viewHeight = height;
      this.initWidth = width;
      this.initHeight = height;
      this.minX = (float)width;
      this.minY = (float)height;
      this.maxX = 0.0F;
      this.maxY = 0.0F;
      this.penPaint.setAntiAlias(true);
      this.penPaint.setColor(-16777216);
      this.penPaint.setDither(true);
      this.penPaint.setStyle(Paint.Style.STROKE);
      this.penPaint.setStrokeCap(Paint.Cap.ROUND);
      this.penPaint.setStrokeWidth(4.0F);
      this.penPaint.setStrokeJoin(Paint.Join.ROUND);
      this.config = config;
      this.isCompact = isCompact;
      this.penMinWidth = isCompact?8.0F:5.0F;
      this.penMaxWidth = isCompact?26.0F:15.0F;
      this.velocityFactor = isCompact?0.026F:0.012F;
      this.applyConfig();

      try {
         this.signBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      } catch (Throwable e1) {
         throw e1;
      }

      this.drawCanvas = new Canvas(this.signBitmap);
      // Flag value 3 turns on anti-aliasing (1) and bitmap filtering (2) for everything drawn on
      // this canvas, and drawColor(0) leaves the bitmap fully transparent.
      this.drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
      this.drawCanvas.drawColor(0);
      // Uses penMaxWidth only after applyConfig has scaled it.
      this.strokeRenderer = new StrokeRenderer(context, DrawMode.AAROUND, this.penMaxWidth);
   }

   /**
    * Converts density-independent sizes to pixels. On low-density screens in mode 2, view sizes
    * are multiplied by factor = widthPixels × 0.9 / 600 while pen widths are divided by it:
    * widthPixels 480 gives 0.72, so a 600-wide view becomes 432 and a max width of 15 becomes
    * about 20.8. clipEnd is always the unscaled constructor size, so initWidth and initHeight must
    * be set first.
    */
   private void applyConfig() {
      DrawableCache c = this.config;
      this.padding = c.scaleByDensity(this.padding);
      this.penMinWidth = c.scaleByDensity(this.penMinWidth);
      this.penMaxWidth = c.scaleByDensity(this.penMaxWidth);
      this.distanceThreshold = c.scaleByDensity(this.distanceThreshold);
      this.upStrokeWidth = c.scaleByDensity(this.upStrokeWidth);
      this.width = c.scaleIfHighDensity(this.width);
      this.height = c.scaleIfHighDensity(this.height);
      this.clipStart[0] = c.scaleIfHighDensity(this.clipStart[0]);
      this.clipStart[1] = c.scaleIfHighDensity(this.clipStart[1]);
      this.clipEnd[0] = this.initWidth;
      this.clipEnd[1] = this.initHeight;
      this.boundaryX = c.scaleIfHighDensity(this.boundaryX);
      this.dirtyPadding = c.dpToPx(this.dirtyPadding);
      if(this.config.isLowDensity() && this.mode == 2) {
         float factor = (float)((double)this.config.getWidthPixels() * 0.9D / 600.0D);
         this.penMinWidth /= factor;
         this.penMaxWidth /= factor;
         this.dirtyPadding = (int)((float)this.dirtyPadding / factor);
         this.viewWidth = (int)((float)this.viewWidth * factor);
         this.viewHeight = (int)((float)this.viewHeight * factor);
         this.width = (int)((float)this.width * factor);
         this.height = (int)((float)this.height * factor);
         this.clipStart[0] = (int)((float)this.clipStart[0] * factor);
         this.clipStart[1] = (int)((float)this.clipStart[1] * factor);
         this.clipEnd[0] = this.initWidth;
         this.clipEnd[1] = this.initHeight;
         this.boundaryX = (int)(factor * (float)this.boundaryX);
      }
   }

   /**
    * Puts both sets of bounds back into the inverted empty state, like clear but without erasing
    * the bitmap, the trace or the recorded data.
    */
   public final void resetBounds() {
      this.minX = (float)this.viewWidth;
      this.minY = (float)this.viewHeight;
      this.maxX = 0.0F;
      this.maxY = 0.0F;
      this.dirtyRight = 0.0F;
      this.dirtyLeft = (float)this.viewWidth;
      this.dirtyBottom = 0.0F;
      this.dirtyTop = (float)this.viewHeight;
   }

   /**
    * Applies the color to both drawing paths: the paint used in compact mode and the renderer used
    * otherwise.
    */
   public final void setPenColor(int color) {
      this.penPaint.setColor(color);
      if(this.strokeRenderer != null) {
         this.strokeRenderer.setColor(color);
      }

   }

   /**
    * Replaces the whole content: it erases first, then draws left starting width pixels left of
    * clipStart[0] and right starting at clipEnd[0], both at the top of the signing area; either
    * bitmap may be null.
    */
   public final void drawBitmaps(Bitmap left, Bitmap right) {
      this.signBitmap.eraseColor(0);
      if(left != null) {
         this.drawCanvas.drawBitmap(left, (float)(this.clipStart[0] - this.width), (float)this.clipStart[1], (Paint)null);
      }

      if(right != null) {
         this.drawCanvas.drawBitmap(right, (float)this.clipEnd[0], (float)this.clipStart[1], (Paint)null);
      }

      this.invalidate();
   }

   /**
    * Writes the padded signature bounds into r, clipped to the bitmap. With padding 10, minX 100
    * and maxX 300 on a 600-wide bitmap, left is 90 and width is 200 + 10 = 210, so r spans 90 to
    * 300.
    */
   public final void fillDirtyRect(Rect r) {
      int bitmapWidth = this.signBitmap.getWidth();
      int bitmapHeight = this.signBitmap.getHeight();
      int left = this.toPixel(this.minX, true);
      int top = this.toPixel(this.minY, true);
      int width = this.toPixel(this.maxX - this.minX, false);
      if(left + width > bitmapWidth) {
         width = bitmapWidth - left;
      }

      int height = this.toPixel(this.maxY - this.minY, false);
      if(top + height > bitmapHeight) {
         height = bitmapHeight - top;
      }

      r.set(left, top, left + width, top + height);
   }

   public final void setListener(SignChangeListener listener) {
      this.listener = listener;
   }

   /**
    * Copies the signature bounds widened by padding on every side, with each side clamped to the
    * bitmap. With padding 10, minX 5 gives left 0, and maxX 595 on a 600-wide bitmap adds only 5
    * on the right. With no strokes since clear, the bounds are still inverted, the width is
    * negative and createBitmap throws.
    */
   public final Bitmap getCroppedBitmap(Rect rect) throws Throwable {
      int bitmapWidth = this.signBitmap.getWidth();
      int bitmapHeight = this.signBitmap.getHeight();
      int left = Math.round(this.minX);
      int top = Math.round(this.minY);
      int right = Math.round(this.maxX);
      int bottom = Math.round(this.maxY);
      int padding = Math.round(this.padding);
      left -= left - padding < 0?left:padding;
      top -= top - padding < 0?top:padding;
      int width = right - left + (right + padding > bitmapWidth?bitmapWidth - right:padding);
      int height = bottom - top + (bottom + padding > bitmapHeight?bitmapHeight - bottom:padding);

      try {
         return Bitmap.createBitmap(this.signBitmap, left, top, width, height);
      } catch (Throwable e) {
         throw e;
      }
   }

   /**
    * Returns the view to its empty state: modified is false, the trace is empty, the bitmap is
    * transparent, the bounds are inverted, the smoother is stopped and, with recording on, the
    * recorder is empty.
    */
   public final void clear() {
      this.modified = false;
      this.resetTrace();
      this.signBitmap.eraseColor(0);
      this.invalidate();
      this.minX = (float)this.viewWidth;
      this.minY = (float)this.viewHeight;
      this.maxX = 0.0F;
      this.maxY = 0.0F;
      this.dirtyRight = 0.0F;
      this.dirtyLeft = (float)this.viewWidth;
      this.dirtyBottom = 0.0F;
      this.dirtyTop = (float)this.viewHeight;
      if(this.strokeSmoother != null) {
         this.strokeSmoother.stop();
      }

      this.modified = false;
      if(this.recordEnabled) {
         this.signRecorder.reset();
      }

   }

   public final Bitmap snapshot() {
      this.snapshotBitmap = Bitmap.createBitmap(this.signBitmap);
      // Only the latest snapshot is kept in history.
      this.history.clear();
      this.history.add(this.snapshotBitmap);
      return this.snapshotBitmap;
   }

   /**
    * Copies the fixed signing area from clipStart to clipEnd, wherever the strokes were drawn; it
    * throws if that area lies outside the bitmap.
    */
   public final Bitmap getSignatureBitmap() throws Throwable {
      try {
         return Bitmap.createBitmap(this.signBitmap, this.clipStart[0], this.clipStart[1], this.clipEnd[0] - this.clipStart[0], this.clipEnd[1] - this.clipStart[1]);
      } catch (Throwable e) {
         throw e;
      }
   }

   /**
    * Returns the live builder, so later touches keep appending to what the caller holds until
    * resetTrace swaps in a new one.
    */
   public final StringBuilder getTrace() {
      return this.trace;
   }

   public final void resetTrace() {
      this.trace = new StringBuilder();
   }

   public final void flushSignData() {
      if(this.signSender != null) {
         this.signSender.flush();
      }

   }

   public final void release() {
      // After this, touch events are ignored; signBitmap is recycled, and onDraw
      // checks for that.
      this.recycled = true;
      if(this.velocityTrackers != null) {
         this.velocityTrackers.recycle();
         this.velocityTrackers = null;
      }

      if(this.signSender != null) {
         this.signSender.terminate();
      }

      if(this.strokeSmoother != null) {
         this.strokeSmoother.stop();
      }

      if(this.signBitmap != null) {
         this.signBitmap.recycle();
      }

      if(this.cropBitmap != null) {
         this.cropBitmap.recycle();
      }

   }

   /**
    * Marks cropping as in progress, copies the strip from x 0 to clipEnd[0] across the signing
    * area's rows into cropBitmap on the calling thread, and then starts a SnapshotThread with the
    * canvas matrix.
    */
   public final void cropAsync() {
      this.cropping = true;
      this.cropBitmap = Bitmap.createBitmap(this.signBitmap, 0, this.clipStart[1], this.clipEnd[0], this.clipEnd[1] - this.clipStart[1]);
      Matrix matrix = this.drawCanvas.getMatrix();
      (new Thread(new SnapshotThread(this, matrix))).start();
   }

   /**
    * Both input types return the recorder's data; without recording the result is null.
    */
   public final String getSignData() {
      return this.inputType == SignInputType.SuperSign?(this.recordEnabled?this.signRecorder.getData():null):(this.recordEnabled?this.signRecorder.getData():null);
   }

   public final int getSignCount() {
      return !this.recordEnabled?0:this.signRecorder.getCount();
   }

   /**
    * Skips drawing once release has recycled the bitmap, because drawing a recycled bitmap throws.
    */
   @Override
   protected final void onDraw(Canvas canvas) {
      if(this.signBitmap != null && !this.signBitmap.isRecycled()) {
         canvas.drawBitmap(this.signBitmap, 0.0F, 0.0F, this.bitmapPaint);
      }

      super.onDraw(canvas);
   }

   /**
    * Always asks for viewWidth × viewHeight, whatever the parent's constraints are.
    */
   @Override
   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.setMeasuredDimension(this.viewWidth, this.viewHeight);
   }

   @Override
   protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
   }

   /**
    * Dispatches by layout. Compact mode draws segments itself and consumes every event. After
    * release, events are refused. Otherwise the renderer path runs, and it returns false only for
    * points outside the view.
    */
   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      if(this.isCompact && !this.recycled) {
         if(this.velocityTrackers == null) {
            this.velocityTrackers = VelocityTracker.obtain();
         }

         float eventX = event.getX();
         float eventY = event.getY();
         // In mode 2, the strip left of clipStart[0] only moves the pen start; nothing is drawn
         // and the bounds are not touched.
         if(this.mode == 2 && eventX < (float)this.clipStart[0]) {
            this.penPath.moveTo(eventX, eventY);
            this.lastX = eventX;
            this.lastY = eventY;
         } else {
            // While the smoother has not finished, each event starts another StrokeSmoothThread on
            // it; once it has finished, only its elapsed time is reset.
            if(this.strokeSmoother == null) {
               this.strokeSmoother = new StrokeSmoother(0.5F);
            }

            if(!this.strokeSmoother.finished) {
               (new StrokeSmoothThread(this.strokeSmoother)).start();
            } else {
               this.strokeSmoother.resetElapsed();
            }

            if(eventX > this.maxX) {
               this.maxX = eventX;
            }

            if(eventX < this.minX) {
               this.minX = eventX;
            }

            if(eventY > this.maxY) {
               this.maxY = eventY;
            }

            if(eventY < this.minY) {
               this.minY = eventY;
            }

            if(eventX > this.dirtyRight) {
               this.dirtyRight = eventX;
            }

            if(eventX < this.dirtyLeft) {
               this.dirtyLeft = eventX;
            }

            if(eventY > this.dirtyBottom) {
               this.dirtyBottom = eventY;
            }

            if(eventY < this.dirtyTop) {
               this.dirtyTop = eventY;
            }

            this.prevEventTime = this.lastEventTime;
            this.lastEventTime = System.currentTimeMillis();
            // getAction is compared unmasked, with 0 as down, 1 as up and 2 as move, so pointer
            // events from extra fingers fall to default after the bounds were already widened.
            switch(event.getAction()) {
            case 0:
               this.smoothVelocity = 0.0F;
               this.penPath.moveTo(eventX, eventY);
               this.lastX = eventX;
               this.lastY = eventY;
               // a pause of 100 to 1000 ms before this touch is marked in the trace
               if(this.lastEventTime - this.prevEventTime >= 100L && this.lastEventTime - this.prevEventTime <= 1000L) {
                  this.trace.append("-1,0,");
               }

               this.trace.append((int)eventX).append(",").append((int)eventY).append(",");
               break;
            case 1:
               // Finger-up records a point with pressure -1 as the stroke end, clears the path and
               // the stroke bounds, and restarts the width averages from the minimum width.
               if(this.recordEnabled) {
                  this.signRecorder.addPoint((int)eventX, (int)eventY, -1, event.getDownTime());
               }

               this.penPath.reset();
               this.dirtyRight = 0.0F;
               this.dirtyLeft = (float)this.viewWidth;
               this.dirtyBottom = 0.0F;
               this.dirtyTop = (float)this.viewHeight;
               this.prevPrevWidth = this.penMinWidth;
               this.prevWidth = this.penMinWidth;
               this.penPaint.setStrokeWidth(8.0F);
               break;
            case 2:
               this.velocityTrackers.addMovement(event);
               this.velocityTrackers.computeCurrentVelocity(1000, 3000.0F);
               // The curve runs from the previous midpoint to the midpoint of the last and current
               // points, with the last point as control, so consecutive segments join smoothly.
               float curX = (this.lastX + eventX) / 2.0F;
               float curY = (this.lastY + eventY) / 2.0F;
               this.penPath.quadTo(this.lastX, this.lastY, curX, curY);
               this.velocity = GraphicUtil.calJoinedVelocity(this.velocityTrackers.getXVelocity(), this.velocityTrackers.getYVelocity());
               // Averaging with the previous value halves the weight of older samples each time,
               // which gives an exponential average.
               this.velocity = (this.smoothVelocity + this.velocity) / 2.0F;
               this.smoothVelocity = this.velocity;
               // With the compact values before density scaling (max 26, factor 0.026), a joined
               // velocity of 500 and previous widths of 8 and 8 give (26 − 13 + 8 + 8) / 3 ≈ 9.67.
               // Faster strokes give thinner lines, never below penMinWidth.
               float penWidth = (this.penMaxWidth - this.velocity * this.velocityFactor + this.prevWidth + this.prevPrevWidth) / 3.0F;
               float curPenWidth;
               if(penWidth > this.penMinWidth) {
                  curPenWidth = penWidth;
               } else {
                  curPenWidth = this.penMinWidth;
               }

               if(this.recordEnabled) {
                  // Width is stored as pressure 51.2 × width − 256, so width 5 maps to 0 and 9.67
                  // maps to about 238.
                  this.signRecorder.addPoint((int)eventX, (int)eventY, (int)(51.2D * curPenWidth - 256.0D), event.getDownTime());
               }

               this.penPaint.setStrokeWidth(curPenWidth);
               this.drawCanvas.drawPath(this.penPath, this.penPaint);
               // modified is set only when both coordinates changed, so purely horizontal or
               // vertical moves leave it as it was.
               if(eventX != this.lastX && eventY != this.lastY) {
                  this.modified = true;
               }

               // Each segment is drawn and then discarded, so the path holds one curve at a time
               // and each curve gets its own width.
               this.penPath.rewind();
               this.penPath.moveTo(curX, curY);
               this.lastX = eventX;
               this.lastY = eventY;
               this.prevPrevWidth = this.prevWidth;
               // The unclamped average is kept, so the minimum clamp does not feed into the next
               // average.
               this.prevWidth = penWidth;
               int pad = this.dirtyPadding;
               // Only the current stroke's bounds, grown by dirtyPadding to cover the pen width,
               // are redrawn.
               this.dirtyRect.set(Math.round(this.dirtyLeft) - pad, Math.round(this.dirtyTop) - pad, Math.round(this.dirtyRight) + pad, pad + Math.round(this.dirtyBottom));
               this.invalidate(this.dirtyRect);
               this.trace.append((int)eventX).append(",").append((int)eventY).append(",");
               break;
            default:
               break;
            }
         }

         return true;
      } else if(this.recycled) {
         return false;
      } else {
         if(this.signSender == null) {
            this.signSender = new IdleTimerThread(this, 900);
         }

         if(this.velocityTrackers == null) {
            this.velocityTrackers = VelocityTracker.obtain();
         }

         Paint paint = this.penPaint;
         StrokeRenderer renderer = this.strokeRenderer;
         float x = event.getX();
         float y = event.getY();
         int action = event.getActionMasked();
         // Coordinates outside 0..viewWidth or 0..viewHeight are refused by returning false.
         if(x < 0.0F || y < 0.0F || x > (float)this.viewWidth || y > (float)this.viewHeight) {
            // the pen left the view: end the current stroke once
            if(this.touched) {
               if(this.recordEnabled) {
                  // Adding 0.5 before the cast rounds non-negative coordinates to the nearest
                  // integer, and pressure -1 marks the stroke end as finger-up does.
                  this.signRecorder.addPoint((int)(x + 0.5D), (int)(y + 0.5D), -1, event.getEventTime());
               }

               renderer.reset();
               this.touched = false;
            }

            return false;
         } else {
            this.touched = true;
            if(this.mode == 2 && x < (float)this.clipStart[0]) {
               this.penPath.moveTo(x, y);
               this.lastX = x;
               this.lastY = y;
               return true;
            } else {
               if(x > this.maxX) {
                  this.maxX = x;
               }

               if(x < this.minX) {
                  this.minX = x;
               }

               if(y > this.maxY) {
                  this.maxY = y;
               }

               if(y < this.minY) {
                  this.minY = y;
               }

               if(x > this.dirtyRight) {
                  this.dirtyRight = x;
               }

               if(x < this.dirtyLeft) {
                  this.dirtyLeft = x;
               }

               if(y > this.dirtyBottom) {
                  this.dirtyBottom = y;
               }

               if(y < this.dirtyTop) {
                  this.dirtyTop = y;
               }

               this.velocityTrackers.addMovement(event);
               this.velocityTrackers.computeCurrentVelocity(1000, 3000.0F);
               boolean notUp = action != 1;
               boolean isUp = action == 1;
               double dist = GraphicUtil.calculateDistance(x, y, this.lastX, this.lastY);
               float minWidth = this.penMinWidth;
               float curPenWidth;
               // A move shorter than distanceThreshold keeps the previous width (at least the
               // minimum) so jitter does not change thickness, and finger-up takes the thin
               // tailWidth. Otherwise the velocity width is averaged with the last two and
               // clamped: max 15, factor 0.012, velocity 1000 and previous widths 5 and 5 give (15
               // − 12 + 5 + 5) / 3 ≈ 4.33, which is raised to the minimum of 5.
               if(dist < this.distanceThreshold && !isUp) {
                  curPenWidth = Math.max(this.prevWidth, minWidth);
               } else {
                  this.velocity = GraphicUtil.calJoinedVelocity(this.velocityTrackers.getXVelocity(), this.velocityTrackers.getYVelocity());
                  curPenWidth = this.penMaxWidth - this.velocity * this.velocityFactor;
                  if(isUp) {
                     curPenWidth = this.tailWidth;
                  } else {
                     if(notUp) {
                        curPenWidth = (this.prevWidth + curPenWidth + this.prevPrevWidth) / 3.0F;
                     }

                     if(!(curPenWidth > minWidth)) {
                        curPenWidth = minWidth;
                     }
                  }
               }

               paint.setStrokeWidth(curPenWidth);
               // Only move events add points and draw; a down event just updates the bounds, the
               // velocity and lastX/lastY.
               if(action == 2) {
                  renderer.addPoint(x, y, event.getEventTime(), curPenWidth);
                  if(this.recordEnabled) {
                     this.signRecorder.addPoint((int)(x + 0.5D), (int)(y + 0.5D), (int)(curPenWidth + 0.5D), event.getEventTime());
                  }

                  renderer.drawStroke(this, this.drawCanvas, paint);
                  this.prevPrevWidth = this.prevWidth;
                  this.prevWidth = curPenWidth;
                  this.modified = true;
               }

               // The sender is created once, started on the first in-bounds event, and from then
               // on only has its timer restarted.
               if(!this.signSender.isAlive()) {
                  this.signSender.start();
               } else {
                  this.signSender.restartTimer();
               }

               // On finger-up the averages restart at the minimum, the paint ends at upStrokeWidth
               // in place of the tail width, and the tracker is recycled so the next touch obtains
               // a new one.
               if(action == 1) {
                  this.prevPrevWidth = this.penMinWidth;
                  this.prevWidth = this.penMinWidth;
                  paint.setStrokeWidth(this.upStrokeWidth);
                  if(this.recordEnabled) {
                     this.signRecorder.addPoint((int)(x + 0.5D), (int)(y + 0.5D), -1, event.getEventTime());
                  }

                  renderer.reset();
                  this.velocityTrackers.recycle();
                  this.velocityTrackers = null;
               }

               this.lastX = x;
               this.lastY = y;
               this.prevEventTime = this.lastEventTime;
               this.lastEventTime = System.currentTimeMillis();
               // Unlike the compact path, here the 100–1000 ms pause check runs on every event,
               // not only on finger-down.
               if(this.lastEventTime - this.prevEventTime >= 100L && this.lastEventTime - this.prevEventTime <= 1000L) {
                  this.trace.append("-1,0,");
               }

               this.trace.append((int)x).append(",").append((int)y).append(",");
               return true;
            }
         }
      }
   }

   /**
    * State handed to each StrokeSmoothThread: stop clears running and is called from clear and
    * release, resetElapsed restarts the elapsed count on compact touches once finished is set, and
    * getView exposes the enclosing view.
    */
   final class StrokeSmoother {
      float elapsed;
      public boolean finished;
      float smoothFactor;
      boolean running;

      StrokeSmoother(float factor) {
         this.running = true;
         this.elapsed = 0.0F;
         this.finished = false;
         this.smoothFactor = 0.5F;
      }

      public final void stop() {
         this.running = false;
      }

      public final void resetElapsed() {
         this.elapsed = 0.0F;
      }

      final SignatureView getView() {
         return SignatureView.this;
      }
   }

   public interface SignDataProvider {
      String getSignData();
   }

   public interface SignChangeListener {
      void onSignChanged();
   }
}
