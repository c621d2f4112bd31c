/*
 * Shows one string at a time from a list in a single-line TextView, animating each change as a
 * vertical slide and optionally ellipsizing lines that are too wide. setTextContent resets state
 * through initParams. initParams requests layout and, for more than one string, starts
 * switchAnimator. onMeasure then truncates the texts, picks the current and next strings, and
 * computes the baseline. onDraw paints either the resting line or the sliding one from
 * animFraction. Each animation end advances currentIndex modulo textCount, notifies switchListener
 * and restarts the animator after startDelay. A Handler loop moves lines wider than the view
 * leftward.
 */
package com.dalretix.android.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//文本垂直切换
@SuppressLint({"AppCompatCustomView"})
public class VerticalSwitchTextView extends TextView implements View.OnClickListener {
    // Truncated copies built once per list; null means truncation still has to run, and after it
    // runs textList points at this list.
    private List<String> displayTexts;
    // Set from the list size in initParams and used as the modulus for currentIndex.
    private int textCount;
    //总共有多少个
    private List<String> textList;
    //文本列表
    private int currentIndex = 0;
    private String currentText;
    //当前文本
    private String nextText;
    //下一个文本
    private float baseY;
    // Runs from 0 to 1 over switchDuration after startDelay, once per switch, and is restarted
    // from its own end listener.
    private ValueAnimator switchAnimator;
    private float currentTextWidth;
    //当前文本的宽度
    private String ellipsisText;
    //省略号
    private float ellipsisWidth;
    // Horizontal scroll bounds: the loop wraps once scrollX drops below the negative of
    // scrollStartX, then restarts at scrollEndX.
    private float scrollStartX;
    private float scrollEndX;
    // Tells the handler loop not to post its next tick.
    private boolean scrollStopped;
    private Context mContext;
    private Paint mPaint;
    private float animFraction = 0.0F;
    private int mWidth;
    private int mHeight;
    private int paddingLeft = 0;
    private int paddingBottom = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int offsetY = 0;
    private boolean scrolling = false;  //是否在滚动

    // Defaults for the animation duration and the delay between switches, in milliseconds; XML
    // attributes override them in the constructor.
    private int switchDuration = 500;

    private int startDelay = 2000;
    // 0 slides lines upward, and any other value slides them downward.
    private int direction = 0;
    private float currentX;  //当前文本x
    private float nextX;     //下一条x
    private int alignment = 0; //对齐方式
    private TextUtils.TruncateAt ellipsize;
    // x used to draw the scrolling line and the outgoing line; startScroll resets it to the
    // alignment position.
    private float scrollX = 1280.0F;
    private int viewWidth = 1280;
    private int scrollStep = 1;
    private String scrollText = "";
    public VerticalSwitchTextView.OnTextSwitchListener switchListener;
    // Static, so it turns debug logging on or off for every instance at once.
    public static boolean DEBUG = false;
    // Created with the no-argument constructor, so it uses the looper of the thread that creates
    // the view; message 0 is one scroll tick.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // For example, with scrollStartX 100 the line moves left until scrollX drops
                    // below -100, then jumps to scrollEndX and keeps moving.
                    if (VerticalSwitchTextView.this.scrollX < -VerticalSwitchTextView.this.scrollStartX) {
                        VerticalSwitchTextView.this.scrollX = VerticalSwitchTextView.this.scrollEndX;
                        VerticalSwitchTextView.this.invalidate();
                        if (!VerticalSwitchTextView.this.scrollStopped) {
                            this.sendEmptyMessageDelayed(0, 10l);
                        }
                    } else {
                        // One step per tick of about 10 ms, so a step of 1 moves roughly 100 px
                        // per second.
                        VerticalSwitchTextView.this.scrollX -= VerticalSwitchTextView.this.scrollStep;
                        VerticalSwitchTextView.this.invalidate();
                        if (!VerticalSwitchTextView.this.scrollStopped) {
                            this.sendEmptyMessageDelayed(0, 10l);
                        }
                    }
                default:
                    break;
            }
        }
    };

    public VerticalSwitchTextView(Context context) {
        this(context, (AttributeSet) null);
    }

    public VerticalSwitchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Attributes are read by index into the styleable array: 0 alignment, 1 start delay, 2
        // duration, 3 direction.
        TypedArray ta = this.mContext.obtainStyledAttributes(attrs, com.dalretix.android.R.styleable.VerticalSwitchTextView);

        //加载自定义属性
        try {
            switchDuration = ta.getInt(2, 500);
            // 文本切换动画时间
            startDelay = ta.getInt(1, 2000);
            //文本切换之间的间隔时间
            direction = ta.getInt(3, 0);
            //  动画方向
            alignment = ta.getInt(0, 0);
            //对齐方式 0居中 1靠左 2居右
        } finally {
            ta.recycle();
        }
        // Runs after the attributes are read, because init copies switchDuration and startDelay
        // into the animator.
        init();
    }

    public void init() {
        this.setOnClickListener(this);
        this.mPaint = this.getPaint();
        // Centre alignment makes every x passed to drawText a text centre, which is why the x
        // calculations add half a text width.
        this.mPaint.setTextAlign(Paint.Align.CENTER);
        this.ellipsisText = this.getContext().getString(R.string.ellipsis);
        this.ellipsisWidth = this.mPaint.measureText(this.ellipsisText);
        this.ellipsize = this.getEllipsize();
        this.switchAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F}).setDuration((long) this.switchDuration);
        //动画时间
        this.switchAnimator.setStartDelay((long) this.startDelay);

        //动画值变化监听
        this.switchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                VerticalSwitchTextView.this.animFraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Invalidation stops at 1.0; the end listener then swaps in the new text.
                if (VerticalSwitchTextView.this.animFraction < 1.0F) {
                    VerticalSwitchTextView.this.invalidate();
                }

            }
        });

        //动画监听
        this.switchAnimator.addListener(new Animator.AnimatorListener() {
            // Set on cancel, because Animator also calls onAnimationEnd after a cancel; the flag
            // keeps that call from advancing the index.
            private boolean canceled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                // Leaves scroll mode when a slide begins so that onDraw draws the sliding lines
                // instead of scrollText.
                VerticalSwitchTextView.this.scrolling = false;
                VerticalSwitchTextView.this.stopScroll();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (this.canceled) {
                    this.canceled = false;
                    return;
                }
                ++VerticalSwitchTextView.this.currentIndex;
                // Wraps the index, for example from 2 back to 0 when textCount is 3.
                VerticalSwitchTextView.this.currentIndex %= VerticalSwitchTextView.this.textCount;
                // Bounds checks guard against textList having been replaced with a shorter list.
                if (VerticalSwitchTextView.this.textList != null && !VerticalSwitchTextView.this.textList.isEmpty() && VerticalSwitchTextView.this.currentIndex < VerticalSwitchTextView.this.textList.size()) {
                    if (VerticalSwitchTextView.this.switchListener != null) {
                        VerticalSwitchTextView.this.switchListener.showNext(VerticalSwitchTextView.this.currentIndex);
                    }

                    VerticalSwitchTextView.this.currentText = (String) VerticalSwitchTextView.this.textList.get(VerticalSwitchTextView.this.currentIndex);
                    // The next switch is scheduled only when the following entry exists, and it
                    // waits startDelay again, so each line rests that long between slides.
                    if ((VerticalSwitchTextView.this.currentIndex + 1) % VerticalSwitchTextView.this.textCount < VerticalSwitchTextView.this.textList.size()) {
                        VerticalSwitchTextView.this.nextText = (String) VerticalSwitchTextView.this.textList.get((VerticalSwitchTextView.this.currentIndex + 1) % VerticalSwitchTextView.this.textCount);
                        VerticalSwitchTextView.this.switchAnimator.setStartDelay((long) VerticalSwitchTextView.this.startDelay);
                        VerticalSwitchTextView.this.switchAnimator.start();
                        // During the rest, the new current line is drawn in scroll mode, and it
                        // scrolls if it is too wide.
                        VerticalSwitchTextView.this.scrolling = true;
                        VerticalSwitchTextView.this.startScroll();
                    }
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                this.canceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    // 设置list
    public void setTextContent(List<String> textList) {
        // A null or empty list skips initParams, so textCount and the animator keep their previous
        // values.
        this.textList = textList;
        if (this.textList != null && this.textList.size() != 0) {
            this.initParams();
        }
    }

    //文本截取
    private void truncateTexts() {
        // Runs once per list, because displayTexts is cleared only in initParams.
        if (this.displayTexts == null) {
            this.displayTexts = new ArrayList();
            if (this.textList != null && this.textList.size() != 0) {
                Iterator textListIterator = this.textList.iterator();

                while (textListIterator.hasNext()) {
                    String text = (String) textListIterator.next();
                    int canDrawWidth = this.mWidth - this.paddingLeft - this.paddingRight; //可用
                    float truncateWidth = (float) (this.mWidth - this.paddingLeft - this.paddingRight) - this.ellipsisWidth;
                    // Cases in order: no drawable width gives an empty line, a line that fits is
                    // kept, and no room beyond the ellipsis gives the ellipsis alone.
                    if (canDrawWidth <= 0) {
                        this.displayTexts.add("");
                    } else if (this.mPaint.measureText(text, 0, text.length()) < (float) canDrawWidth) {
                        this.displayTexts.add(text);
                    } else if (truncateWidth <= 0.0F) {
                        this.displayTexts.add(this.ellipsisText);
                    } else {
                        int textLength = text.length();
                        float[] charWidths = new float[textLength];
                        this.mPaint.getTextWidths(text, 0, text.length(), charWidths);
                        int i;
                        float hasConsumedWidth;
                        // Keeps the longest prefix that fits; for example, with 20 px characters
                        // and 50 px free, the third character reaches 60, so two characters plus
                        // the ellipsis remain.
                        if (this.ellipsize == TextUtils.TruncateAt.END) {
                            hasConsumedWidth = 0.0F;

                            for (i = 0; i < textLength; ++i) {
                                hasConsumedWidth += charWidths[i];
                                if (hasConsumedWidth > truncateWidth) {
                                    this.displayTexts.add(text.substring(0, i) + this.ellipsisText);
                                    break;
                                }
                            }
                        } else if (this.ellipsize == TextUtils.TruncateAt.START) {
                            hasConsumedWidth = 0.0F;

                            // Keeps the longest suffix that fits, counting widths from the last
                            // character backward.
                            for (i = textLength - 1; i >= 0; --i) {
                                hasConsumedWidth += charWidths[i];
                                if (hasConsumedWidth > truncateWidth) {
                                    this.displayTexts.add(this.ellipsisText + text.substring(i + 1));
                                    break;
                                }
                            }
                        } else if (this.ellipsize == TextUtils.TruncateAt.MIDDLE) {
                            hasConsumedWidth = 0.0F;
                            int endIndex = textLength - 1;

                            // Takes one character from each end per step; if the pair overflows
                            // but the front character alone fits, the front character is kept. For
                            // example, with 10 px characters and 55 px free, three front
                            // characters and two back characters remain.
                            for (i = 0; i < endIndex; ++i) {
                                hasConsumedWidth += charWidths[i] + charWidths[endIndex];
                                if (hasConsumedWidth > truncateWidth) {
                                    if (hasConsumedWidth - charWidths[endIndex] < truncateWidth) {
                                        this.displayTexts.add(text.substring(0, i + 1) + this.ellipsisText + text.substring(endIndex + 1));
                                    } else {
                                        this.displayTexts.add(text.substring(0, i) + this.ellipsisText + text.substring(endIndex + 1));
                                    }
                                    break;
                                }

                                --endIndex;
                            }
                        } else if (this.ellipsize == TextUtils.TruncateAt.MARQUEE) {
                            this.displayTexts.add(text);
                        }
                    }
                }
            }

            // From here on textList holds the display strings, so onMeasure, onDraw and scrolling
            // all use the truncated text.
            this.textList = this.displayTexts;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); //先调用父类的onMeasure

        // Uses the spec size whatever its mode, so the view takes all the width it is offered.
        this.mWidth = MeasureSpec.getSize(widthMeasureSpec);
        Rect baseRect = new Rect();
        // With no texts, the measurement from super stands unchanged.
        if (this.textCount > 0 && this.textList != null && !this.textList.isEmpty()) {
            // Height comes from the glyph bounds of the first string only.
            this.mPaint.getTextBounds((String) this.textList.get(0), 0, ((String) this.textList.get(0)).length(), baseRect);

            int contentHeight = baseRect.height();
            this.paddingLeft = this.getPaddingLeft(); //左间隔
            this.paddingRight = this.getPaddingRight(); //右间隔
            this.paddingBottom = this.getPaddingBottom();
            this.paddingTop = this.getPaddingTop();
            if (this.ellipsize != null) {
                this.truncateTexts(); //文本截取
            }

            // The modulo keeps the index in range if the list length differs from textCount.
            this.currentText = (String) this.textList.get(this.currentIndex % this.textList.size());
            if (this.textCount > 1) {
                this.nextText = (String) this.textList.get((this.currentIndex + 1) % this.textList.size());
            } else {
                this.nextText = (String) this.textList.get(0);
            }

            this.mHeight = this.paddingBottom + contentHeight + this.paddingTop;
            Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top;
            // Centres the font's top-to-bottom box; for example, a height of 60, a text height of
            // 40 and a bottom of 8 give a baseline of 60 - 10 - 8 = 42.
            this.baseY = (float) this.mHeight - ((float) this.mHeight - textHeight) / 2.0F - fontMetrics.bottom;
            this.setMeasuredDimension(this.mWidth, this.mHeight);
            if (DEBUG) {
                Log.e("", "----------------------onMeasure");
            }
            // Scrolling starts here because the widths it needs are known only after measuring.
            this.startScroll();
        }

    }

    // 绘制文本
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.textCount > 0) {
            // 根据对齐方式计算x
            switch (this.alignment) {
                case 0:
                    // 居中
                    if (this.mPaint.measureText(this.currentText) < (float) this.mWidth) {
                        // A line that fits is centred in the padded area; a wider one has its
                        // centre half its width past the left padding, so it starts at the
                        // padding.
                        this.currentX = (float) ((this.mWidth - this.paddingLeft - this.paddingRight) / 2 + this.paddingLeft);
                    } else {
                        this.currentX = (float) this.paddingLeft + this.mPaint.measureText(this.currentText) / 2.0F;
                    }

                    if (this.mPaint.measureText(this.nextText) < (float) this.mWidth) {
                        this.nextX = (float) ((this.mWidth - this.paddingLeft - this.paddingRight) / 2 + this.paddingLeft);
                    } else {
                        this.nextX = (float) this.paddingLeft + this.mPaint.measureText(this.nextText) / 2.0F;
                    }
                    break;
                case 1:
                    //靠左
                    this.nextX = (float) this.paddingLeft + this.mPaint.measureText(this.nextText) / 2.0F;
                    this.currentX = (float) this.paddingLeft + this.mPaint.measureText(this.currentText) / 2.0F;
                    break;
                case 2:
                    //居右
                    this.nextX = (float) this.mWidth - (float) this.paddingRight - this.mPaint.measureText(this.nextText) / 2.0F;
                    this.currentX = (float) this.mWidth - (float) this.paddingRight - this.mPaint.measureText(this.currentText) / 2.0F;
            }

            // Goes from +baseY to -baseY as the fraction runs 0 to 1; for example, baseY 40 at
            // fraction 0.25 gives 20.
            this.offsetY = Math.round(this.baseY * 2.0F * (0.5F - this.animFraction)); // 垂直偏移
            if (this.scrolling) {
                canvas.drawText(this.scrollText, this.scrollX, this.baseY, this.mPaint);
            } else if (this.direction == 0) { //动画方向
                if (this.offsetY > 0) {
                    canvas.drawText(this.currentText, this.scrollX, (float) this.offsetY, this.mPaint);
                } else {
                    canvas.drawText(this.nextText, this.nextX, this.baseY * 2.0F + (float) this.offsetY, this.mPaint);
                }
            } else if (this.offsetY > 0) {
                // Downward slide: the outgoing line moves from baseY to 2×baseY, then the incoming
                // line comes down from 0 to baseY.
                canvas.drawText(this.currentText, this.scrollX, this.baseY * 2.0F - (float) this.offsetY, this.mPaint);
            } else {
                canvas.drawText(this.nextText, this.nextX, (float) (-this.offsetY), this.mPaint);
            }
        }

    }

    //初始化参数
    public void initParams() {
        if (this.switchAnimator != null) {
            // Cancelling first makes the end listener skip its advance, so the old cycle cannot
            // move the reset index.
            this.switchAnimator.cancel();
        }
        this.stopScroll();
        this.currentText = "";
        this.nextText = "";
        this.baseY = 0.0F;
        this.currentIndex = 0;
        this.displayTexts = null;
        this.scrollX = 1280.0F;
        this.currentTextWidth = 0.0F;
        this.viewWidth = 0;
        this.scrollStep = 1;
        this.scrollText = "";
        this.scrollStartX = 0.0F;
        this.scrollEndX = 0.0F;
        this.nextX = 0.0F;
        this.currentX = 0.0F;
        this.animFraction = 0.0F;
        this.offsetY = 0;
        this.mWidth = 0;
        this.mHeight = 0;
        this.paddingLeft = 0;
        this.paddingBottom = 0;
        this.paddingTop = 0;
        this.paddingRight = 0;
        // Triggers onMeasure, which truncates, picks texts and recomputes sizes from the cleared
        // values.
        this.requestLayout();
        // Callers check for null first, so textList here is non-empty.
        this.textCount = this.textList.size();
        this.currentIndex = 0;
        // A single text is never animated.
        if (this.textCount > 1) {
            this.switchAnimator.start();
        }

    }

    //滚动文本
    private void prepareScrollText() {
        // Picks the current entry as the scroll text and measures it against the measured width.
        if (this.textList != null && this.textList.size() != 0 && this.currentIndex < this.textList.size()) {
            this.scrollText = (String) this.textList.get(this.currentIndex);
            this.viewWidth = this.getMeasuredWidth();
            this.currentTextWidth = this.getPaint().measureText(this.scrollText);
        }
    }

    // 开始滚动
    protected void startScroll() {
        if (this.textList != null && this.textList.size() != 0) {
            if (DEBUG) {
                Log.e("", "123--------------startGun---------------");
            }
            this.prepareScrollText();
            if (!TextUtils.isEmpty(this.scrollText)) {
                // 初始化起始Text位置
                switch (this.alignment) {
                    case 0:
                        if (this.mPaint.measureText(this.scrollText) < (float) this.mWidth) {
                            this.scrollX = (float) ((this.mWidth - this.paddingLeft - this.paddingRight) / 2 + this.paddingLeft);
                        } else {
                            this.scrollX = (float) this.paddingLeft + this.mPaint.measureText(this.currentText) / 2.0F;
                        }
                        break;
                    case 1:
                        this.scrollX = (float) this.paddingLeft + this.currentTextWidth / 2.0F;
                        break;
                    case 2:
                        this.scrollX = (float) (this.mWidth - this.paddingRight) - this.currentTextWidth / 2.0F;
                }

                this.scrollStartX = this.scrollX; //起始
                // For example, scrollStartX 150, width 300 and paddings of 10 give a restart point
                // of 450, just past the right edge.
                this.scrollEndX = this.scrollStartX + (float) this.mWidth + (float) this.paddingLeft - (float) this.paddingRight;
                this.scrollStopped = false;
                this.scrolling = true;
                // Text no wider than the view stays in scroll mode but never ticks, so it is drawn
                // still at scrollX.
                if (TextUtils.isEmpty(this.scrollText) || this.currentTextWidth <= (float) this.viewWidth) {
                    return;
                }

                // Removing pending ticks keeps a single loop running.
                if (this.mHandler.hasMessages(0)) {
                    this.mHandler.removeMessages(0);
                }

                // Waits one second before the line starts moving.
                this.mHandler.sendEmptyMessageDelayed(0, 1000l);
            }
        }

    }

    //停止播报
    protected void stopScroll() {
        // Refreshes scrollText to the current entry, then leaves scroll mode and stops the loop.
        this.prepareScrollText();
        this.scrolling = false;
        this.scrollStopped = true;
        if (this.mHandler.hasMessages(0)) {
            this.mHandler.removeMessages(0);
        }

    }

    @Override
    public void onClick(View view) {
        // Reports the current index only while it is below textCount.
        if (this.textCount > this.currentIndex && this.switchListener != null) {
            this.switchListener.onItemClick(this.currentIndex);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the switch that onDetachedFromWindow cancelled, e.g. in a recycled list header.
        if (this.textCount > 1 && !this.switchAnimator.isStarted()) {
            this.switchAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the scroll loop and the animator, and onAttachedToWindow restarts the animator.
        this.scrollStopped = true;
        if (this.mHandler.hasMessages(0)) {
            this.mHandler.removeMessages(0);
        }

        this.mContext = null;
        if (this.switchAnimator != null) {
            this.switchAnimator.cancel();
        }

    }

    // Same teardown as detaching, for callers that want to stop the view while it is still
    // attached.
    public void cancel() {
        this.scrollStopped = true;
        if (this.mHandler.hasMessages(0)) {
            this.mHandler.removeMessages(0);
        }

        this.mContext = null;
        if (this.switchAnimator != null) {
            this.switchAnimator.cancel();
        }

    }

    //设置监听
    public void setCbInterface(VerticalSwitchTextView.OnTextSwitchListener listener) {
        this.switchListener = listener;
    }

    //监听
    public interface OnTextSwitchListener {
        /**
         * Called with the new index each time a switch completes.
         */
        void showNext(int index);

        /**
         * Called with the index of the line showing when the view is clicked.
         */
        void onItemClick(int index);
    }
}
