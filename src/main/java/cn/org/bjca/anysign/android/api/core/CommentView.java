/*
 * Builds the handwriting input screens and turns what the user wrote or picked into a Bitmap. The
 * constructor settles the input type and copies a SignViewConfig or CommentInputConfig into a
 * CommentConfig. It then works out every widget size from the screen size and display density.
 * buildView must run next: depending on the type it fills the static normalLayout or commentLayout
 * (returned by getLayout), or it shows a dialog. Package-level static helpers take a CommentView
 * to move the highlight, set panel bitmaps, mark completion and close the activity stored by
 * setActivity, while getBitmap3, scaleBitmap and getScrollBitmap read the result back from the
 * views that buildView created.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.UI.FaceEditText;
import cn.org.bjca.anysign.android.api.core.UI.FaceSpan;
import cn.org.bjca.anysign.android.api.core.UI.FaceTextLayout;
import cn.org.bjca.anysign.android.api.core.UI.Interface.FlipPanel.BoardSize;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

import java.lang.reflect.Method;

/**
 * 页面核心类：初始化输入界面，并将所选中的内容制作成bitmap返回
 */
public class CommentView {

    //输入界面布局
    private static LinearLayout commentLayout;
    //普通输入界面布局
    private static LinearLayout normalLayout;
    /**
     * 当前待写文字的提示
     */
    TextView indexText;
    /**
     * 签名界面
     */
    cn.org.bjca.anysign.android.api.core.UI.SignatureView signPanel;
    /**
     * 待抄写的内容
     */
    TextView contentText;
    /**
     * 图标输入界面
     */
    cn.org.bjca.anysign.android.api.core.UI.FaceTextLayout twoScreenView;
    /**
     * 文字输入界面
     */
    cn.org.bjca.anysign.android.api.core.UI.BoardView boardView;
    /**
     * Static, so it is shared by every instance; it is set through setActivity, and closeInput
     * calls finish on it, so it must be set before closeInput runs.
     */
    static Activity activity;
    /**
     * Only the TwoScreen branch of buildView creates this dialog; it stays null in the other
     * modes.
     */
    private Dialog dialog;
    cn.org.bjca.anysign.android.api.callback.SignCallback listener;
    /**
     * Filled in Normal mode from the content TextView after setText; updateHighlight indexes into
     * it one character per entry slot.
     */
    CharSequence content;
    /**
     * Starts as Scrollable in the constructor and changes only to one of the accepted types; it
     * decides both the layout buildView builds and the source getBitmap3 reads.
     */
    private CommentInputType inputType;
    /**
     * Starts at 200 and is replaced in the constructor by its density-scaled value; buildView uses
     * it as the preferred gap between toolbar buttons.
     */
    private int spacing;
    cn.org.bjca.anysign.android.api.core.UI.FaceEditText inputField;
    /**
     * The default of 40 lasts until the Normal branch of buildView overwrites it with the content
     * length.
     */
    int textLength;
    String label;
    /**
     * Set to true by setFinished whatever flag is passed in.
     */
    boolean finished;
    /**
     * Only ever assigned 0 in the shown code, so the TwoScreen dialog is created with the default
     * theme.
     */
    private int themeResId;
    boolean ready;
    Handler uiHandler;
    Handler refreshHandler;
    Context context;
    /**
     * Stays null until getBitmap3 runs in Normal mode; it then holds the spans sorted by click
     * order, and getSpans returns them.
     */
    private cn.org.bjca.anysign.android.api.core.UI.FaceSpan[] spans;
    cn.org.bjca.anysign.android.api.config.DrawableCache themeConfig;
    cn.org.bjca.anysign.android.api.core.domain.CommentConfig commentParams;
    SignViewConfig settings;
    private int buttonWidth;
    private int buttonHeight;
    /**
     * Built from the checked width, height and per-line count in commentParams; scaleBitmap
     * compares its width and height against the captured signature.
     */
    private cn.org.bjca.anysign.android.api.core.UI.Interface.FlipPanel.BoardSize boardSize;
    private int spacerHeight;
    private int textWidth;
    private int textHeight;
    private int viewWidth;
    private int boardHeight;
    private int narrowWidth;
    private int viewHeight;
    private int editWidth;
    private int bottomBarHeight;
    private int buttonRowHeight;
    private int iconWidth;
    private int iconHeight;


    /**
     * Leaves every field at its Java default, so inputType is null and buildView matches no branch
     * and builds nothing; the static helpers still work.
     */
    public CommentView(){

    }
    public CommentView(CommentInputType inputType,Context context,Object config, cn.org.bjca.anysign.android.api.core.UI.FaceSpan[] spans) {
        // Scrollable is the fallback. The check below only accepts Scrollable, WhiteBoard or
        // Normal, so a null or any other type keeps this value.
        this.inputType = CommentInputType.Scrollable;
        this.spacing = 200;
        this.textLength = 40;
        this.finished = false;
        this.themeResId = 0;
        this.ready = false;
        // Each instance gets its own pair of handlers, each created with a reference back to this
        // view.
        this.uiHandler = new InputMessageHandler(this);
        this.refreshHandler = new ResultMessageHandler(this);
        if(inputType != null){
            if ((inputType == CommentInputType.Scrollable || inputType == CommentInputType.WhiteBoard) || (inputType == CommentInputType.Normal)) {
                this.inputType = inputType;
            }
        }
        this.context = context;
        // Cleared here and set only by getBitmap3, so getSpans returns null before a Normal-mode
        // bitmap has been made.
        this.spans = null;
        //全局配置
        this.themeConfig = cn.org.bjca.anysign.android.api.config.DrawableCache.getInstance(this.context);
        //获取用户传入的原来的layout中的参数
        this.commentParams = new cn.org.bjca.anysign.android.api.core.domain.CommentConfig();
        // Only a SignViewConfig sets settings. The Normal branch of buildView reads settings
        // directly, so Normal mode needs this kind of config; otherwise buildView fails and its
        // outer catch only prints the stack trace.
        if(config instanceof  SignViewConfig){
            this.settings = (SignViewConfig)config;
            // Fields are copied across by position, not by name: confirmed becomes editable,
            // penColor textColor, signIndex lineSpacing, and widthPercent and heightPercent become
            // thumbWidth and thumbHeight.
            this.commentParams.editable = ((SignViewConfig)config).confirmed;
            this.commentParams.textColor = ((SignViewConfig)config).penColor;
            this.commentParams.lineSpacing = ((SignViewConfig)config).signIndex;
            this.commentParams.content = ((SignViewConfig)config).text;
            this.commentParams.thumbWidth = ((SignViewConfig)config).widthPercent;

            this.commentParams.thumbHeight = ((SignViewConfig)config).heightPercent;
            this.commentParams.fontSize = ((SignViewConfig)config).fontSize;
            this.commentParams.hint = ((SignViewConfig)config).hint;

            // The border flag is true only when the config's checkPermission is set and the
            // RecognitionManager singleton also reports checkUpdate.
            this.commentParams.showBorder = ((SignViewConfig)config).checkPermission && cn.org.bjca.anysign.android.api.core.RecognitionManager.getInstance().checkUpdate;

        }else{
            if(config instanceof  CommentInputConfig){
                // A CommentInputConfig fills a different set of fields: maxLength goes into
                // textColor, minLength into lineSpacing and index into lines. Any other config
                // object leaves commentParams at its defaults.
                this.commentParams.textColor = ((CommentInputConfig)config).maxLength;
                this.commentParams.lineSpacing = ((CommentInputConfig)config).minLength;
                this.commentParams.lines = ((CommentInputConfig)config).index;
                this.commentParams.inputType = ((CommentInputConfig)config).inputType;
            }
        }
        //设定位置，宽度，高度计算
        themeConfig.refreshIfStale();
        //列表模式和画板模式的按钮宽度
        this.buttonWidth = themeConfig.scaleForDensity(164);
        this.buttonHeight = themeConfig.scaleForDensity(41);
        // If any one of the three values is zero or negative, all three are reset together. For
        // example, widthPercent 60 with fontSize 0 ends as 50, 75 and 25, so the valid 60 is also
        // lost. Later divisions by thumbWidth and modulo by fontSize depend on this check.
        if(commentParams.thumbWidth <= 0 || commentParams.thumbHeight <= 0 || commentParams.fontSize <= 0 ){
            cn.org.bjca.anysign.android.api.util.AnySignLogger.logStackTrace("mass_word_width, mass_word_height, mass_words_in_single_line must be > 0, ignoring your value");
            commentParams.thumbWidth = 50;
            commentParams.thumbHeight = 75;
            commentParams.fontSize = 25;
        }
        // The size object is made after the check above, so its three values are always positive.
        this.boardSize = new cn.org.bjca.anysign.android.api.core.UI.Interface.FlipPanel.BoardSize(commentParams.thumbWidth, commentParams.thumbHeight, commentParams.fontSize);


        //输入模式默认高度和宽度
        final WindowManager feelWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window's default display gives the full pixel size. Every ratio below is a fraction
        // of these two numbers.
        final int height = feelWindow.getDefaultDisplay().getHeight(); //得到高度(变量来接收getHeight方法得到的值)
        final int width = feelWindow.getDefaultDisplay().getWidth(); //得到宽度
        // 各组件的宽度和高度的设置，实现自适应样式

        this.spacerHeight = themeConfig.scaleIfHighDensity(15);

        // For a 1080 by 1920 screen this gives textWidth 972, textHeight 384, viewWidth 972,
        // boardHeight 576, narrowWidth 486, viewHeight 576, editWidth 864 and buttonRowHeight 384.
        this.textWidth = (int) (width * 0.9);
        this.textHeight = (int) (height * 0.2);
        this.viewWidth = (int) (width * 0.9);
        this.boardHeight = (int) (height * 0.3);
        this.narrowWidth = (int) (width * 0.45);
        this.viewHeight = (int) (height * 0.3);
        this.editWidth = (int) (width * 0.8);
        // Fixed design sizes go through scaleIfHighDensity, while the sizes above are plain
        // fractions of the screen, so each group scales in its own way.
        this.bottomBarHeight = themeConfig.scaleIfHighDensity(55);
        this.buttonRowHeight = (int) (height * 0.2);
        this.iconWidth = themeConfig.scaleIfHighDensity(50);
        this.iconHeight = themeConfig.scaleIfHighDensity(50);
        // spacing is scaled once here, so buildView must read this field and not the literal 200.
        this.spacing = themeConfig.scaleIfHighDensity(spacing);
    }

    /**
     * Any type other than Normal, including null and TwoScreen, returns commentLayout. Both
     * layouts are static, so this returns whichever instance's buildView ran last for that layout.
     */
    public static View getLayout(CommentInputType inputType) {
        if (CommentInputType.Normal == inputType) {
            return normalLayout;
        } else {
            return commentLayout;
        }
    }


    static public void setActivity(Activity accessibility) {
        activity = accessibility;
    }

    /**
     * 将两个图标按签名面板的尺寸缩放后交给签名面板
     */
    static void setPanelBitmaps(CommentView view, FaceSpan first, FaceSpan second) {
        // A null span passes null for that slot. Each drawable is cast to BitmapDrawable, so any
        // other kind of drawable throws ClassCastException; the bitmaps are stretched to the
        // panel's width and height fields, not scaled to keep their aspect ratio.
        view.signPanel.drawBitmaps(first == null ? null
                : Bitmap.createScaledBitmap(((BitmapDrawable) first.getDrawable()).getBitmap(), view.signPanel.width, view.signPanel.height, true),
                second == null ? null
                : Bitmap.createScaledBitmap(((BitmapDrawable) second.getDrawable()).getBitmap(), view.signPanel.width, view.signPanel.height, true));
    }

    //参数未使用，总是标记为已完成
    static void setFinished(CommentView view, boolean finished) {
        view.finished = true;
    }

    /**
     * 将字节数组转换为大写的十六进制字符串
     * @param data 字节数组
     * @return 十六进制字符串，数组为空时返回null
     */
    public static String bytesToHex(byte[] data)
    {
        // Each byte becomes exactly two hex digits. Byte -1 masks to 255 and gives "ff", while
        // byte 10 gives "a", which is padded to "0a"; the result is then upper-cased to "FF0A". An
        // empty array returns null, and a null array throws NullPointerException when data.length
        // is read.
        StringBuilder sb = new StringBuilder("");
        if (data.length > 0)
        {
            for (int i = 0; i < data.length; i++)
            {
                int v = data[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2)
                {
                    sb.append(0);
                }
                sb.append(hv);
            }
            return sb.toString().toUpperCase();
        }
        else
        {
            return null;
        }
    }
    /**
     * 签名位图按照比例进行缩放
     * @return  生成签名图片
     */
    final Bitmap scaleBitmap() {
        // Makes the captured signature fit the board's aspect ratio by shrinking the side that
        // limits it, and never scales a bitmap up.
        final BoardSize boardSize1 = this.boardSize;
        Bitmap tmp = null;
        // Any error while capturing makes the method return null, because tmp is still unset and
        // resetBounds is skipped.
        try{
            tmp = signPanel.getSignatureBitmap();
        }catch(Throwable e){
            return tmp;
        }
        // The panel's bounds are reset as soon as the bitmap has been taken, before any scaling
        // and even when the capture returned null.
        signPanel.resetBounds();
        if(tmp != null){
            float width = (float) tmp.getWidth();
            float height = (float) tmp.getHeight();
            // boardSize1.width and boardSize1.height are ints, so the cast makes this a float
            // division. For a board of 50 by 75 the ratio is about 0.667.
            float  reqRatio = (float) boardSize1.width / boardSize1.height;
            float  res = width / height;
            // If the board is relatively wider than the bitmap, height is the limiting side. For
            // example, a 200 by 400 bitmap has ratio 0.5, so it becomes 37 by 75, because 200
            // times 75/400 is 37.5, cut to 37.
            if (reqRatio >= res) {
                // A bitmap already shorter than the board is returned as it is, not enlarged.
                if (height < boardSize1.height) {
                    return tmp;
                } else {
                    Rect src = new Rect(0, 0, tmp.getWidth(), tmp.getHeight());
                    Rect dst = new Rect(0, 0, (int) (width * (boardSize1.height / height)), boardSize1.height);
                    Bitmap newBitmap = Bitmap.createBitmap(dst.width(), dst.height(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(newBitmap);
                    canvas.drawBitmap(tmp, src, dst, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    // The source bitmap is recycled once it has been drawn, so the caller receives
                    // only the new bitmap and must not use the captured one.
                    tmp.recycle();
                    return newBitmap;
                }
            } else {
                // Otherwise width is the limiting side. For example, a 300 by 150 bitmap against a
                // 50 by 75 board becomes 50 by 25, because 50/300 times 150 is 25.
                if (width < boardSize1.width) {
                    return tmp;
                } else {
                    Rect src = new Rect(0, 0, tmp.getWidth(), tmp.getHeight());
                    Rect dst = new Rect(0, 0, boardSize1.width, (int) (boardSize1.width / width * height));
                    Bitmap newBitmap = Bitmap.createBitmap(dst.width(), dst.height(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(newBitmap);
                    canvas.drawBitmap(tmp, src, dst, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    tmp.recycle();
                    return newBitmap;
                }
            }
        }
        return tmp;
    }

    /**
     * 高亮当前待写的文字，全部输入完毕时给出提示
     */
    static void updateHighlight(CommentView view) {
        // Each character of content stands for four positions in the input field's text, so the
        // cursor and the text length are both divided by 4 to map back to a character.
        SpannableString spanStr = new SpannableString(view.content);
        // For example, a cursor at position 8 gives index 2, which highlights the third character
        // of content.
        int index = view.inputField.getCursorPosition() / 4;
        // Once the input holds four positions for every content character, the completion text
        // replaces the content and the single-letter hint is cleared. No span is applied in this
        // case.
        if (view.inputField.getInputText().length() / 4 == view.content.length()) {
            view.contentText.setText("\u60a8\u5df2\u8f93\u5165\u5b8c\u6bd5\uff01");
            view.indexText.setText("");
        } else if (index >= 0 && index < view.content.length()) {
            // A scale of -1 is the marker buildView stores for a missing or non-positive scale,
            // and it means the default 1.8 times enlargement.
            if (view.settings.scale == -1.0F) {
                spanStr.setSpan(new RelativeSizeSpan(1.8f), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanStr.setSpan(new RelativeSizeSpan(view.settings.scale), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spanStr.setSpan(new ForegroundColorSpan(Color.RED), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The big letter behind the signature panel always shows the same character that is
            // highlighted in red.
            view.indexText.setText(view.content.subSequence(index, index + 1));
            view.contentText.setText(spanStr);
        }
    }

    /**
     * 关闭输入界面并释放签名面板
     */
    static void closeInput(CommentView view) {
        // The board view is disposed before the activity finishes, and the signature panel is
        // released and set to null afterwards, so later calls must check signPanel for null.
        if (view.boardView != null) {
            view.boardView.dispose();
        }
        activity.finish();
        if (view.signPanel != null) {
            view.signPanel.release();
            view.signPanel = null;
        }
    }

    public final void buildView(){
        CommentInputType inputType1 = this.inputType;
        try {
            if (inputType1 == CommentInputType.Normal) {



                // The Normal branch stacks the text to copy, the entry field with its delete
                // button, the signature panel and the OK and cancel buttons into the static
                // normalLayout.
                float editHeight = themeConfig.scaleIfHighDensity(30);
                float minTextSize = themeConfig.scaleIfHighDensity(20);
                //下部分布局左右margin
                float indicatorMargin = (viewWidth - textWidth) / 2;

                // A maximum width of zero or less becomes -1. Further down, maxWidth is used as
                // the content text size and -1 selects minTextSize.
                if (settings.maxWidth <= 0) {
                    settings.maxWidth = -1;
                }
                // A scale of zero or less becomes -1. updateHighlight and the first highlight
                // below read -1 as 1.8, and the line count below flips the sign it causes.
                if (settings.scale <= 0) {
                    settings.scale = -1;
                }
                //准备上部控件
                if (!themeConfig.isLowDensity()) {
                    // Icons are scaled against a 600-pixel reference. For example, a screen 1080
                    // pixels wide gives 1.62, so a 50-pixel icon becomes 81.
                    float dd = (float)(themeConfig.getWidthPixels() * 0.9 / 600);
                    iconHeight = (int) (iconHeight * dd);
                    iconWidth = (int) (iconWidth * dd);
                }
                normalLayout = new LinearLayout(context);
                LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                normalLayout.setLayoutParams(inputParams);
                normalLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                normalLayout.setOrientation(LinearLayout.VERTICAL);
                normalLayout.setBackgroundDrawable(themeConfig.getMultipleBackground());

                final FrameLayout view = new FrameLayout(context);
                // This frame stacks its children: the container with the hint letter is added
                // first and the signature panel second, so the panel is drawn over the letter.
                FrameLayout.LayoutParams viewsLayouts = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                viewsLayouts.topMargin = 15;
                view.setLayoutParams(viewsLayouts);

                    final RelativeLayout container = new RelativeLayout(this.context);
                    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    container.setLayoutParams(containerParams);
                    container.setGravity(Gravity.RIGHT);
                    //用于获取焦点的隐藏输入框
                    EditText tmpEditText = new EditText(context);
                    tmpEditText.setFocusable(true);
                    tmpEditText.setFocusableInTouchMode(true);
                    tmpEditText.setLayoutParams(new LinearLayout.LayoutParams(1, 10));
                    tmpEditText.setInputType(InputType.TYPE_NULL);
                    tmpEditText.requestFocus();
                    final RelativeLayout signButt = new RelativeLayout(context);
                    signButt.setLayoutParams(new ViewGroup.LayoutParams(narrowWidth, viewHeight));
                    signButt.setBackgroundDrawable(themeConfig.getDoodleFrame());

                    // indexText is always created and filled, even when it is not shown, because
                    // updateHighlight writes to it on every update.
                    indexText = new TextView(context);
                    indexText.setLayoutParams(new ViewGroup.LayoutParams(narrowWidth, viewHeight));

                    indexText.setBackgroundDrawable(themeConfig.getDoodleFrame());
                    indexText.setTextSize(75);
                    indexText.setGravity(Gravity.CENTER);
                    indexText.setTextColor(Color.parseColor("#5b7b7e80"));

                    signPanel = new SignatureView(context, themeConfig,
                            viewWidth, viewHeight, false, 2, commentParams.editable, true);
                    //设置笔迹颜色
                    signPanel.setPenColor(commentParams.textColor);
                    // When settings.visible is false, the hint letter is kept out of the layout
                    // but the frame around it still appears.
                    if(settings.visible){
                        signButt.addView(indexText);
                    }
                    container.addView(signButt);
                    view.addView(container);
                    view.addView(signPanel);

                //准备控制控件
                final RelativeLayout tmpRelativeLayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams tmpLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                tmpRelativeLayout.setLayoutParams(tmpLayoutParams);
                // Only left padding is applied; the delete button is pinned to the right edge and
                // centred vertically.
                tmpRelativeLayout.setPadding((int) indicatorMargin, 0, 0, 0);

                final ImageButton deleteButton = new ImageButton(context);
                RelativeLayout.LayoutParams deleteLayout = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
                deleteLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                deleteLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                deleteButton.setLayoutParams(deleteLayout);
                deleteButton.setBackgroundDrawable(themeConfig.getDeleteDrawable());

            inputField = new FaceEditText(context);
                // Items per line is integer division. For example, 864/50 gives 17. The width comes
                // from the value the constructor checked, so a widthPercent of 0 uses its default.
                inputField.setItemsPerLine(editWidth / commentParams.thumbWidth);
                // Multi-line text input is set first; the SDK check below then either turns typing
                // off or keeps the keyboard from opening on focus.
                inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                inputField.setBackgroundDrawable(themeConfig.getTextBackground());
                inputField.setLayoutParams(new ViewGroup.LayoutParams(editWidth,
                        boardHeight));
                // Below API 14, TYPE_NULL stops the keyboard. On later versions
                // setShowSoftInputOnFocus(false) is looked up by reflection; if the method is
                // missing, the exception is printed and the field keeps its default keyboard
                // behaviour.
                if (Build.VERSION.SDK_INT < 14) {
                    inputField.setInputType(InputType.TYPE_NULL);
                } else {
                    try {
                        Method setShowSoftInputOnFocus = EditText.class.getMethod(
                                "setShowSoftInputOnFocus", boolean.class);
                        setShowSoftInputOnFocus.setAccessible(true);
                        setShowSoftInputOnFocus.invoke(inputField, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Three lines of text sized from editHeight, with long-click turned off so the
                // text selection menu cannot change the entries.
                inputField.setSingleLine(false);
                inputField.setTextSize(editHeight);
                inputField.setLines(3);
                inputField.setHorizontallyScrolling(false);
                inputField.setLongClickable(false);

                // The input callback and the click listener both receive this view, so the
                // listeners can reach its fields and the static helpers.
                inputField.setInputCallback(new ConfirmCallback(this));
                inputField.setOnClickListener(new CloseClickListener(this));
                tmpRelativeLayout.addView(inputField);
                tmpRelativeLayout.addView(deleteButton);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputField.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                //准备显示的内容
                contentText = new TextView(context);
                contentText.setLayoutParams(
                        new ViewGroup.LayoutParams(
                                textWidth,
                                textHeight
                        )
                );
                // The content comes from commentParams.content, which only a SignViewConfig
                // provides.
                contentText.setText(commentParams.content);
                contentText.setLineSpacing(themeConfig.scaleIfHighDensity(16), 1);
                // maxWidth is used as a text size and maxHeight as a text colour, each with -1
                // selecting the built-in default.
                if(settings.maxWidth != -1){
                    contentText.setTextSize(settings.maxWidth);
                }else{
                    contentText.setTextSize(minTextSize);
                }
                if(settings.maxHeight != -1){
                    contentText.setTextColor(settings.maxHeight);
                }else{
                    contentText.setTextColor(Color.parseColor("#7b7e80"));
                }
                contentText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                //计算用户输入的内容能够显示多少行
                int allowedLines = (int) (textHeight / (contentText.getLineHeight() * settings.scale));
                allowedLines = allowedLines >= 0 ? allowedLines : -allowedLines;
                contentText.setLines(allowedLines);
                //添加显示的内容
                content = contentText.getText();
                //计算一共有多少文字
                textLength = content.length();
                // The first character gets the enlarged size from the start, before any input.
                // Content needs at least one character: for empty content, setSpan and
                // subSequence(0, 1) throw, and the outer catch only prints the error.
                SpannableString spanStr = new SpannableString(content);
                if(settings.scale == -1){
                    spanStr.setSpan(new RelativeSizeSpan(1.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    spanStr.setSpan(new RelativeSizeSpan(settings.scale), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                contentText.setText(spanStr);
                indexText.setText(content.subSequence(0,1));

                //签名面板的书写监听
                signPanel.setListener(new InputTriggerListener(this));
                ImageButton okButton = new ImageButton(context);
                ImageButton cancelButton = new ImageButton(context);

                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                okButton.setLayoutParams(buttonLayoutParams);
                cancelButton.setLayoutParams(buttonLayoutParams);
                okButton.setBackgroundDrawable(themeConfig.getOkDrawable());
                cancelButton.setBackgroundDrawable(themeConfig.getCancelDrawable());
                LinearLayout buttonCard = new LinearLayout(context);
                LinearLayout.LayoutParams layouts = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonCard.setLayoutParams(layouts);
                buttonCard.setGravity(Gravity.CENTER);

                // An empty LinearLayout with a fixed width works as the gap between the OK and
                // cancel buttons.
                LinearLayout midView = new LinearLayout(context);
                midView.setLayoutParams(new LinearLayout.LayoutParams(
                        themeConfig.scaleIfHighDensity(100),
                        LinearLayout.LayoutParams.MATCH_PARENT
                ));


                buttonCard.addView(okButton);
                buttonCard.addView(midView);
                buttonCard.addView(cancelButton);


                // Children are added top to bottom: an empty TextView as a spacer of spacerHeight,
                // the content, the input row, the hidden focus field, the signature frame and the
                // button row. The order sets their vertical position.
                normalLayout.addView(new TextView(context),viewWidth,spacerHeight);
                normalLayout.addView(contentText,textWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
                normalLayout.addView(tmpRelativeLayout,viewWidth,boardHeight);
                normalLayout.addView(tmpEditText);
                normalLayout.addView(view,viewWidth,viewHeight);
                normalLayout.addView(buttonCard,viewWidth,buttonRowHeight);
                //选中按下逻辑
                ToolbarTouchListener tlistener = new ToolbarTouchListener(this,okButton,cancelButton,deleteButton);
                okButton.setOnTouchListener(tlistener);
                cancelButton.setOnTouchListener(tlistener);
                deleteButton.setOnTouchListener(tlistener);

            } else if (inputType1 == CommentInputType.WhiteBoard) {
                final Context context = this.context;
                final DrawableCache drawables = this.themeConfig;
                // The WhiteBoard and Scrollable branches use the same scroll background, and the
                // board fills the space left inside its nine-patch padding.
                final Drawable commentDrawable = drawables.getMultipleScrollBackground();
                final Rect ninePatchSpacing = new Rect();
                final int spacing = this.spacing;
                commentLayout = new LinearLayout(this.context);
                LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                commentLayout.setLayoutParams(inputParams);
                commentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                commentLayout.setOrientation(LinearLayout.VERTICAL);
                commentLayout.setBackgroundDrawable(commentDrawable);
                // For any drawable that is not a nine-patch, the Rect stays all zero, so the board
                // uses the full width and available height.
                if (commentDrawable instanceof NinePatchDrawable) {
                    //内边界
                    ((NinePatchDrawable) commentDrawable).getPadding(ninePatchSpacing);
                }

                final ImageButton okButton = new ImageButton(context);
                final ImageButton eraseButton = new ImageButton(this.context);
                final ImageButton cancelButton = new ImageButton(context);
                //输入界面本体
                final ViewGroup.LayoutParams boardViewLayout = new ViewGroup.LayoutParams(
                        drawables.getWidthPixels() - ninePatchSpacing.left - ninePatchSpacing.right,
                        drawables.getAvailableHeight() - bottomBarHeight - drawables.scaleIfHighDensity(ninePatchSpacing.bottom) - drawables.scaleIfHighDensity(ninePatchSpacing.top));
                this.boardView = new CommentInputView(this, CommentInputType.WhiteBoard, context,
                        boardViewLayout, drawables, this.commentParams, this.boardSize);

                //下方工具栏
                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                okButton.setLayoutParams(buttonLayoutParams);
                eraseButton.setLayoutParams(buttonLayoutParams);
                cancelButton.setLayoutParams(buttonLayoutParams);
                okButton.setBackgroundDrawable(drawables.getOkDrawable());
                eraseButton.setBackgroundDrawable(this.themeConfig.getEraserDrawable());
                cancelButton.setBackgroundDrawable(drawables.getCancelDrawable());
                LinearLayout buttonCard = new LinearLayout(context);
                LinearLayout.LayoutParams layouts = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonCard.setLayoutParams(layouts);
                buttonCard.setGravity(Gravity.CENTER);

                final View midView = new LinearLayout(context);
                final View midView0 = new LinearLayout(context);
                final int btw = 3 * buttonWidth;
                //图标和按钮之间的间距
                final int midW = spacing << 1;
                //工具栏的宽度减去按钮的宽度
                final int elW = boardViewLayout.width - btw;
                final int distance = midW + btw;
                //只要剩余宽度足够，就留足spacing，剩余宽度不够，平分
                final int buttonMargin = distance > boardViewLayout.width ? Math.max(elW >> 1, 0) : spacing;
                LinearLayout.LayoutParams midViewLayout = new LinearLayout.LayoutParams(
                        buttonMargin,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                midView.setLayoutParams(midViewLayout);
                // The same LayoutParams object is shared by both gap views, so they always have
                // the same width.
                midView0.setLayoutParams(midViewLayout);

                buttonCard.addView(okButton);
                buttonCard.addView(midView);
                buttonCard.addView(eraseButton);
                buttonCard.addView(midView0);
                buttonCard.addView(cancelButton);

                commentLayout.addView(boardView);
                commentLayout.addView(buttonCard, LinearLayout.LayoutParams.MATCH_PARENT, bottomBarHeight);
                //按钮逻辑
                ConfirmTouchListener tlistener = new ConfirmTouchListener(this,okButton,drawables,eraseButton,cancelButton);
                okButton.setOnTouchListener(tlistener);
                cancelButton.setOnTouchListener(tlistener);
                eraseButton.setOnTouchListener(tlistener);

            } else if (inputType1 == CommentInputType.Scrollable) {
                final Context context = this.context;
                final DrawableCache drawables = this.themeConfig;
                final Drawable commentDrawable = drawables.getMultipleScrollBackground();
                final int spacing = this.spacing;
                final Rect ninePatchSpacing = new Rect();

                // This branch overwrites the same static commentLayout as WhiteBoard, so only the
                // most recently built of the two is returned by getLayout.
                commentLayout = new LinearLayout(this.context);
                LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                commentLayout.setLayoutParams(inputParams);
                commentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                commentLayout.setOrientation(LinearLayout.VERTICAL);
                commentLayout.setBackgroundDrawable(commentDrawable);
                //内边界
                if (commentDrawable instanceof NinePatchDrawable) {
                    ((NinePatchDrawable) commentDrawable).getPadding(ninePatchSpacing);
                }
                final ImageButton okButton = new ImageButton(context);
                final ImageButton cancelButton = new ImageButton(context);
                //输入界面本体
                final ViewGroup.LayoutParams boardViewLayout = new ViewGroup.LayoutParams(
                        drawables.getWidthPixels() - ninePatchSpacing.left - ninePatchSpacing.right,
                        drawables.getAvailableHeight() - bottomBarHeight - drawables.scaleIfHighDensity(ninePatchSpacing.bottom) - drawables.scaleIfHighDensity(ninePatchSpacing.top));
                // The Scrollable board is a SignInputView, while WhiteBoard uses CommentInputView;
                // both are stored in boardView, which getBitmap3 and getScrollBitmap read.
                this.boardView = new SignInputView(this, CommentInputType.Scrollable, context,
                        boardViewLayout, drawables, this.commentParams, this.boardSize);

                //下方工具栏
                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                okButton.setLayoutParams(buttonLayoutParams);
                cancelButton.setLayoutParams(buttonLayoutParams);
                //按钮
                okButton.setBackgroundDrawable(drawables.getOkDrawable());
                cancelButton.setBackgroundDrawable(drawables.getCancelDrawable());
                LinearLayout buttonCard = new LinearLayout(context);
                LinearLayout.LayoutParams layouts = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonCard.setLayoutParams(layouts);
                buttonCard.setGravity(Gravity.CENTER);

                final View midView = new LinearLayout(context);
                final int btw = 2 * buttonWidth;
                final int elW = boardViewLayout.width - btw;
                final int distance = btw + spacing;
                // There is only one gap here, so if two buttons plus the spacing do not fit, the
                // whole leftover width becomes the gap. For example, a board 500 wide with
                // buttonWidth 164 and spacing 200 needs 528, so the gap is 172.
                final int buttonMargin = distance > boardViewLayout.width ? Math.max(elW, 0) : spacing;
                LinearLayout.LayoutParams midViewLayout = new LinearLayout.LayoutParams(
                        buttonMargin,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                midView.setLayoutParams(midViewLayout);

                buttonCard.addView(okButton);
                buttonCard.addView(midView);
                buttonCard.addView(cancelButton);

                commentLayout.addView(boardView);
                commentLayout.addView(buttonCard, LinearLayout.LayoutParams.MATCH_PARENT, bottomBarHeight);
                //按钮逻辑
                ButtonTouchListener tlistener = new ButtonTouchListener(this,okButton,drawables,cancelButton);
                okButton.setOnTouchListener(tlistener);
                cancelButton.setOnTouchListener(tlistener);
            } else if (inputType1 == CommentInputType.TwoScreen) {
                //表情输入
                final Context context = this.context;
                final DrawableCache drawables = this.themeConfig;
                final Drawable commentDrawable = drawables.getTwoScreenBackground();
                final Rect ninePatchSpacing = new Rect();

                // This local layout hides the static commentLayout, so getLayout never returns it;
                // it is shown only inside the dialog created below.
                final LinearLayout commentLayout = new LinearLayout(this.context);
                LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                commentLayout.setLayoutParams(inputParams);
                commentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                commentLayout.setOrientation(LinearLayout.VERTICAL);
                commentLayout.setBackgroundDrawable(commentDrawable);
                if (commentDrawable instanceof NinePatchDrawable) {
                    ((NinePatchDrawable) commentDrawable).getPadding(ninePatchSpacing);
                }
                final ImageButton okButton = new ImageButton(context);
                final ImageButton cancelButton = new ImageButton(context);

                //输入界面本体
                final ViewGroup.LayoutParams boardViewLayout = new ViewGroup.LayoutParams(
                        drawables.getWidthPixels() - ninePatchSpacing.left - ninePatchSpacing.right,
                        drawables.getAvailableHeight() - bottomBarHeight - drawables.scaleIfHighDensity(ninePatchSpacing.bottom) - drawables.scaleIfHighDensity(ninePatchSpacing.top));
                this.twoScreenView = new FaceTextLayout(context,
                        boardViewLayout, drawables, this.boardSize);

                //下方工具栏
                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                okButton.setLayoutParams(buttonLayoutParams);
                cancelButton.setLayoutParams(buttonLayoutParams);
                okButton.setBackgroundDrawable(drawables.getOkDrawable());
                cancelButton.setBackgroundDrawable(drawables.getCancelDrawable());
                LinearLayout buttonCard = new LinearLayout(context);
                LinearLayout.LayoutParams layouts = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonCard.setLayoutParams(layouts);
                buttonCard.setGravity(Gravity.CENTER);

                final View midView = new LinearLayout(context);
                final View midView1 = new LinearLayout(context);
                final View midView2 = new LinearLayout(context);
                // The gap is a fixed scaled 200 here, with no check against the board width as in
                // the other branches.
                LinearLayout.LayoutParams midViewLayout = new LinearLayout.LayoutParams(
                        drawables.scaleIfHighDensity(200),
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                midView.setLayoutParams(midViewLayout);
                midView1.setLayoutParams(midViewLayout);
                midView2.setLayoutParams(midViewLayout);

                buttonCard.addView(okButton);
                buttonCard.addView(midView);
                buttonCard.addView(cancelButton);

                commentLayout.addView(twoScreenView);
                commentLayout.addView(buttonCard, LinearLayout.LayoutParams.MATCH_PARENT, bottomBarHeight);
                //按钮逻辑
                ActionButtonTouchListener tlistener = new ActionButtonTouchListener(this,
                        okButton, drawables, cancelButton);
                okButton.setOnTouchListener(tlistener);
                cancelButton.setOnTouchListener(tlistener);


                final int theme = this.themeResId;
                // A theme id of 0 selects the dialog constructor without a theme.
                if (theme != 0) {
                    this.dialog = new Dialog(context, theme);
                } else {
                    this.dialog = new Dialog(context);
                }
                Dialog dd = this.dialog;
                dd.setOnDismissListener(new DismissAdapter(this));

                // requestWindowFeature must be called before any content is set, so it comes
                // before show and before setContentView. The transparent window background lets
                // the layout's own background show through.
                dd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Touches outside and the back key cannot close the dialog, so it only goes away
                // through the buttons' listener or code that dismisses it.
                dd.setCanceledOnTouchOutside(false);
                dd.setCancelable(false);
                dd.show();
                dd.getWindow().setContentView(commentLayout);
                //允许对话框获取焦点并弹出软键盘
                dd.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                );
            }
        }catch(Throwable e){
            // Any failure while building, such as missing settings in Normal mode or empty
            // content, is caught and printed here, so buildView never throws and may leave a
            // layout only partly built.
            e.printStackTrace();
        }
    }
    public final void setListener(cn.org.bjca.anysign.android.api.callback.SignCallback listener){
        this.listener = listener;
    }
    /**
     * Only Scrollable mode has a scroll bitmap; every other type returns null without touching
     * boardView.
     */
    public final Bitmap getScrollBitmap(){
        Bitmap ret = null;
        CommentInputType inputType1 = this.inputType;
        if (inputType1 == CommentInputType.Scrollable) {
            ret = this.boardView.getScrollBitmap();
        }
        return ret;
    }
    /**
     * 获取所有的FaceSpans
     * @return FaceSpans信息数组
     */
    public final FaceSpan[] getSpans(){
        return this.spans;
    }

    /**
     * 根据输入模式返回合成的bitmap，普通模式下将所有选中图标按点击顺序合并到一个bitmap中
     * @return 所有选中图标
     */
    public final Bitmap getBitmap3() {
        Bitmap ret = null;
        CommentInputType inputType1 = this.inputType;
        if (inputType1 == CommentInputType.Normal) {
            // Normal mode builds one image from the icon spans in the entry field: icons are laid
            // out in click order, with fontSize icons to a row.
            Editable editable = this.inputField.getEditableText();
            //获取所有span
            cn.org.bjca.anysign.android.api.core.UI.FaceSpan[] spans = editable.getSpans(0, editable.length(), cn.org.bjca.anysign.android.api.core.UI.FaceSpan.class);
            //根据用户点击的顺序排列
            for (int i = 0; i < spans.length; i++) {
                for (int j = i; j < spans.length; j++) {
                    if (spans[j].order < spans[i].order) {
                        cn.org.bjca.anysign.android.api.core.UI.FaceSpan temp = spans[i];
                        spans[i] = spans[j];
                        spans[j] = temp;
                    }
                }
            }
            final Paint paint3 = new Paint(Paint.DITHER_FLAG);
            int offsetX = 0, offsetY = 0;
            // The per-line count is the fontSize checked in the constructor, cast to short, so it
            // is at least 1 and the modulo below cannot divide by zero for values that fit in a
            // short.
            final short maxWords = (short) this.commentParams.fontSize;
            int currHeight = 0;

            for (int iter = 0; iter < spans.length; iter++) {
                // The first icon's bitmap becomes the starting image, and its height becomes the
                // row height for every row. If that bitmap is null, the method returns null.
                if (ret == null) {
                    ret = ((BitmapDrawable)spans[iter].getDrawable()).getBitmap();
                    if (ret == null) return null;
                    currHeight = ret.getHeight();
                } else {
                    Bitmap iconPic = ((BitmapDrawable)spans[iter].getDrawable()).getBitmap();
                    //进行制作
                    if (iter % maxWords == 0) {//进行换行
                        // The width stays that of the image so far, so later rows never widen it;
                        // icons that go past the first row's width are clipped.
                        Bitmap bitmap = Bitmap.createBitmap(ret.getWidth(), ret.getHeight() + currHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas();
                        canvas.setBitmap(bitmap);
                        canvas.drawBitmap(ret, 0, 0, paint3);
                        canvas.drawBitmap(iconPic, 0, ret.getHeight(), paint3);
                        offsetY += currHeight;
                        ret = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        offsetX = iconPic.getWidth();
                    } else if (offsetY != 0){

                        Bitmap bitmap = ret.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas();
                        canvas.setBitmap(bitmap);
                        canvas.drawBitmap(iconPic, offsetX, offsetY, paint3);
                        offsetX += iconPic.getWidth();
                        ret = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    } else {
                        // While still on the first row, the image is widened by each icon's width
                        // and the icon is drawn at the old right edge.
                        Bitmap bitmap = Bitmap.createBitmap(ret.getWidth() + iconPic.getWidth(), ret.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas();
                        canvas.setBitmap(bitmap);
                        canvas.drawBitmap(ret, 0, 0, paint3);
                        //这里要追加到右侧
                        canvas.drawBitmap(iconPic, ret.getWidth(), offsetY, paint3);
                        iconPic.getWidth();
                        ret = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    }
                }


            }
            // The sorted array is kept for getSpans. With no spans, ret stays null and an empty
            // array is stored.
            this.spans = spans;
        }else if(inputType1 == CommentInputType.Scrollable || inputType1 == CommentInputType.WhiteBoard) {
            // Both board modes hand the work to boardView.getBitmap. TwoScreen composes from the
            // face layout, and any other type leaves ret null.
            ret = this.boardView.getBitmap();
        }else if (inputType1 == CommentInputType.TwoScreen){
            ret = this.twoScreenView.composeFaces();
        }
        return ret;
    }

}
