/*
 * Builds and runs a handwriting signing screen in one of two layouts chosen from the settings'
 * input type. Normal shows one full-size SignatureView with cancel, confirm and clear buttons and
 * an optional camera preview, while SuperSign shows two side-by-side capture pads, a strip of page
 * thumbnails and save, cancel and delete buttons. The constructor copies the settings into a
 * CommentConfig and sizes the view; layoutContent() must run before getView() returns anything,
 * and setActivity() must be called before anything that closes the dialog. Handlers and touch
 * listeners in this package read and change its package-private fields, above all the page lists
 * that save() turns into one stroke text for request.signData. confirm() does the same for the
 * single pad, and the two render methods produce a bitmap scaled down to fit the configured size.
 */
package cn.org.bjca.anysign.android.api.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.callback.SignCallback;
import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignDisplay;
import cn.org.bjca.anysign.android.api.core.UI.Interface.FlipPanel.BoardSize;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.UI.ThumbnailAdapter;
import cn.org.bjca.anysign.android.api.core.UI.ThumbnailStrip;
import cn.org.bjca.anysign.android.api.core.domain.CommentConfig;
import cn.org.bjca.anysign.android.api.core.domain.SignInputType;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.PictureCapture;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public final class SignDialog implements SignDisplay {

    /* ================= 签字结果 ================= */

    String                                resultText;

    /* ================= 签字面板 ================= */

    SignatureView signView;

    /**
     * The left and right pads exist only in SuperSign mode; CaptureHandler reads the pad chosen by
     * a capture's action (1 left, 2 right) and clears it after copying its data.
     */
    SignatureView leftCapture;

    SignatureView rightCapture;
    /**
     * May stay null; every call on it in this code is guarded by a null check.
     */
    SignCallback callback;

    /* ================= 图片 / 坐标 ================= */

    Bitmap currentBitmap;

    /* ================= 相机 ================= */

    private Preview preview;
    /**
     * Set only when the Normal layout builds a camera preview.
     */
    PictureCapture cameraListener;

    /* ================= 屏幕 ================= */

    private int screenWidth;
    private int screenHeight;

    /* ================= 模式 ================= */

    private SignInputType signInputType = SignInputType.SuperSign;

    /**
     * Sizes of the delete button and thumbnail row in SuperSign mode; layoutContent overwrites
     * them with density-scaled values, so another call would scale the already-scaled values
     * again.
     */
    private int buttonWidth = 100;
    private int buttonHeight = 100;
    /**
     * Recognition thread that ResultHandler interrupts and drops on results 1 and 3.
     */
    Thread worker;

    /**
     * ButtonTouchListener2 recognises this view by identity when deleting the newest page.
     */
    ImageButton deleteButton;

    /* ================= 状态 ================= */

    Handler captureHandler = new CaptureHandler(this);
    /**
     * Both handlers are created during field initialisation with Handler's no-argument
     * constructor, so they bind to the Looper of the thread that constructs the dialog, which must
     * have one.
     */
    Handler resultHandler = new ResultHandler(this);
    Context context;

    private DrawableCache resources;
    private CommentConfig params;
    /**
     * Target size of the rendered signature in density-scaled units, taken from penWidth and
     * penHeight; the render methods multiply it by dpi.
     */
    private float widthDp;
    private float heightDp;
    private BoardSize strokeStyle;
    /**
     * Stays null when the settings are a SignPosition; save(), confirm() and hasCamera() then skip
     * it.
     */
    SignSettings request;

    /**
     * The signing area is viewWidth wide and viewHeight minus minHeight high; computeSize() sets
     * all three.
     */
    private int viewWidth;
    private int viewHeight;

    private int minHeight;

    /*-----------------------------------------
     *
     * Public Methods
     *
     * ----------------------------------------
     */
    public SignDialog(Context ctx, Object settings) {

        context = ctx;
        // Any settings object that is not a SignSettings keeps the default SuperSign input type.
        if(settings instanceof SignSettings){
            this.signInputType = ((SignSettings)settings).inputType;
        }


        resources = DrawableCache.getInstance(context);
        resources.refreshIfStale();

        params = new CommentConfig();

        if (settings instanceof SignSettings) {
            request = (SignSettings) settings;
            params.editable = ((SignSettings) settings).confirmed;

            params.textColor = ((SignSettings) settings).penColor;
            params.penHeight = ((SignSettings) settings).penHeight;
            params.penWidth = ((SignSettings) settings).penWidth;
            params.title = ((SignSettings) settings).title;
            // marginLeft and marginTop later mark the start and end of the enlarged part of the
            // title in the Normal layout.
            params.marginLeft = ((SignSettings) settings).width;
            params.marginTop = ((SignSettings) settings).height;
        }else if (settings instanceof SignPosition) {
            // A SignPosition's page, width and height fill textColor, penHeight and penWidth, and
            // no title or emphasis range is set.
            params.editable = false;

            params.textColor = ((SignPosition) settings).page;
            params.penHeight = ((SignPosition) settings).width;
            params.penWidth = ((SignPosition) settings).height;
            params.title = null;
            params.marginLeft = 0;
            params.marginTop = 0;

        }

        widthDp = resources.scaleByDensity(params.penWidth);
        heightDp = resources.scaleByDensity(params.penHeight);

        iconWidth = resources.scaleForDensity(ICON_WIDTH);
        iconHeight = resources.scaleForDensity(ICON_HEIGHT);
        strokeStyle = new BoardSize(params.thumbWidth,
                params.thumbHeight, params.fontSize);



        // Fixes the screen and view sizes before any layout is built.
        computeSize();

    }

    /**
     * Builds the SuperSign row: a divider, the left pad, a divider, the right pad and a divider,
     * each pad a cellSize square with its own tab callback. cellSize is half the screen width and
     * the row is three quarters of a cell high, so a 1080-pixel screen gives 540-pixel pads in a
     * 405-pixel row. It reads request.inputType, so request must come from a SignSettings. Id 1 is
     * the anchor that the title row is placed below.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private LinearLayout buildCaptureLayout() throws Throwable {


        cellSize = resources.getWidthPixels() / 2;

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(resources.getWidthPixels(),cellSize * 3 / 4);
        linearLayout.setLayoutParams(linearParams);
        linearLayout.setId(1);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);


        ImageView supersignCorVertical = new ImageView(context);
        supersignCorVertical.setBackground(resources.getSupersignCorVertical());
        linearLayout.addView(supersignCorVertical);
        leftCapture = new SignatureView(context, resources,
            cellSize,
            cellSize,
            true, 1, false, false,request.inputType);
        leftCapture.setBackground(resources.getSupersignAcrossMiBj());
        leftCapture.setListener(new TabOneCallback(this));


        linearLayout.addView(leftCapture);
        ImageView supersignCorVerticalright = new ImageView(context);
        supersignCorVerticalright.setBackground(resources.getSupersignCorVertical());
        linearLayout.addView(supersignCorVerticalright);

        rightCapture = new SignatureView(context, resources,
            cellSize,
            cellSize,
            true, 1, false, false,request.inputType);

        rightCapture.setBackground(resources.getSupersignAcrossMiBj());
        rightCapture.setListener(new TabTwoCallback(this));
        linearLayout.addView(rightCapture);
        ImageView supersignCorVerticalcenter = new ImageView(context);
        supersignCorVerticalcenter.setBackground(resources.getSupersignCorVertical());
        linearLayout.addView(supersignCorVerticalcenter);

        return linearLayout;
    }
    /**
     * Returns true only for a SignSettings whose allowUndo is set; in the Normal layout this turns
     * on the camera preview.
     */
    final boolean hasCamera() {
        return null != request && request.allowUndo;
    }
    /**
     * One pad's captured stroke text; padNo holds the capture action (1 left, 2 right).
     */
    final class PageRecord {
        public PageRecord(int action, String data){
            padNo = action;
            this.data = data;
        }
        private int padNo;
        String data;
    }
    /**
     * Payload that CaptureHandler expects in msg.obj: which pad was captured and the page bitmap.
     */
    final class CaptureResult {

        public CaptureResult(int action, Bitmap bitmap){
            this.action = action;
            this.bitmap = bitmap;
        }
        int action;
        Bitmap bitmap;
    }
    /**
     * Half the screen width, set when the capture row is built; save() uses it as the x offset
     * between pages.
     */
    private int cellSize;
    int pendingCount = 0;
    int doneCount = 0;
    /**
     * The thumbnail adapter wraps this same list, so any change must be followed by
     * notifyDataSetChanged().
     */
    List<Bitmap> pageBitmaps = new ArrayList<>();
    /**
     * Captures not yet converted by save(); pageTexts holds the converted text, and the delete
     * button trims each list by one.
     */
    List<PageRecord> pageRecords = new ArrayList<>();
    List<String> pageTexts = new ArrayList<>();

    ThumbnailAdapter thumbAdapter;
    ProgressDialog progressDialog;
    volatile boolean busy = false;

    volatile boolean enabled = true;

    /* ================= 识别频率 ================= */

    int recognizeDelay = 1000;

    public final void save(){

        if(pageRecords!=null && pageRecords.size()>0){
            for (int i = 0; i < pageRecords.size(); i++) {
                String str = pageRecords.get(i).data;
                if(i != 0) {
                    String[] sArray = str.split("\n");
                    StringBuffer xy = new StringBuffer();
                    for (String item : sArray) {

                        String[] newStr = item.split(",");
                        int x = Integer.parseInt(newStr[0]);
                        int sum = x + cellSize * i;
                        newStr[0] = sum + "";
                        xy.append(sum + "," + newStr[1] + "," + newStr[2] + "," + newStr[3] + "\n");
                    }
                    pageTexts.add(xy.toString());
                }
                else{
                    pageTexts.add(str);
                }
            }
        }

        // Clearing keeps records from being converted twice; pageTexts keeps what was converted
        // and builds up across saves.
        pageRecords.clear();


        if (null != request) {
            StringBuilder sb = new StringBuilder();
            for(String item : pageTexts){
                sb.append(item);
            }

            // count is the number of lines in the joined text; two texts of three
            // newline-terminated lines each give 6.
            String[] sPoint = sb.toString().split("\n");
            int count = sPoint.length;
            if (request.signData == null) {
                // The height passed leaves out minHeight, matching the signing area computed in
                // computeSize().
                request.signData = SignUtils.createSignRequest(request.signer,request.penColor,sb.toString(),count,
                    viewWidth, viewHeight - minHeight);
            } else {
                SignUtils.fillSignRequest(request.signer,request.signData,request.penColor, sb.toString(),count,
                    viewWidth, viewHeight - minHeight);
            }

            // With allowErase the raw stroke text is also stored in fileName.
            if (request.allowErase) {
                request.fileName = sb.toString();
            }
        }

        if (null != callback) {
            callback.onFinish();
        }
        close();
    }
    /**
     * Returns a new bitmap rotated by the given degrees with filtering; for 90 or 270 the width
     * and height swap.
     */
    public static Bitmap rotateBitmap(int rotate, Bitmap b) {
        Matrix m = new Matrix();
        m.postRotate(rotate);
        return Bitmap.createBitmap(b,0,0,b.getWidth(),b.getHeight(),m,true);
    }

    /* ================= 当前运行的 Activity ================= */

    private static Activity activity = null;
    /**
     * Static, so one activity is shared by every dialog; close() finishes it and fails if none was
     * set.
     */
    public static void setActivity(Activity act) {

        activity = act;
    }

    /* ================= 生命周期 ================= */

    final void close() {
        // In SuperSign mode signView is never created, so only the activity is finished.
        activity.finish();

        if(signView != null){
            signView.release();
            signView = null;
        }
    }

    /* ================= 对外 ================= */

    @Override
    public final void setListener(SignCallback cb) {

        callback = cb;
    }

    /**
     * Returns the display rotation in degrees minus 90: ROTATION_0 gives -90, ROTATION_90 gives 0
     * and ROTATION_270 gives 180.
     */
    public final int getRotationOffset() {
        int currentRotation;
        int degrees = 0;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        currentRotation = degrees - 90;

        return currentRotation;
    }

    /**
     * Joins the page bitmaps left to right into one ARGB_8888 image and fits it to widthDp by
     * heightDp times dpi. At least one page is needed, and every page is placed and sized by the
     * first page's width and height.
     */
    @Override
    public final Bitmap renderSignBitmap(float dpi) throws Throwable {

        Paint paint = new Paint();
        // 设置抗锯齿，让边缘处理更平滑
        paint.setAntiAlias(true);
        // 设置位图滤波，保证位图缩放过程中更平滑
        paint.setFilterBitmap(true);

        Canvas canvas = null;

        int count = pageBitmaps.size();
        int offsetX = 0;

        Bitmap result = Bitmap.createBitmap(pageBitmaps.get(0).getWidth() * count,
            pageBitmaps.get(0).getHeight(), Bitmap.Config.ARGB_8888);

        canvas = new Canvas(result);

        for(int i =0 ;i < count; i++){
            canvas.drawBitmap(pageBitmaps.get(i), offsetX, 0, paint);
            offsetX = offsetX + pageBitmaps.get(0).getWidth();
        }

        float browserWidth = result.getWidth();
        float browserHeight = result.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = 1f;
        float scaleHeight = 1f;

        float standardWidth = widthDp * dpi;
        float standardHeight = heightDp * dpi;

        // The image is only ever shrunk, keeping its aspect ratio: the side that limits the fit is
        // compared with the target, and a smaller image is left as is. Two 500x400 pages give
        // 1000x400; with a 400x200 target, 2 is not above 2.5, so the width rule applies and the
        // scale of 0.4 yields 400x160.
        if (standardWidth / standardHeight > browserWidth / browserHeight) {// 图片相对标准尺寸较瘦，用高度比较

            if (!(browserHeight < standardHeight)) {// 图片高度不小于标准尺寸时按高度缩放

                scaleWidth = standardHeight / browserHeight;// 宽度的缩放比例

                scaleHeight = scaleWidth;// 高度的缩放比例;保持等比例

                matrix.postScale(scaleWidth, scaleHeight);

                result = Bitmap.createBitmap(result, 0, 0,
                        (int)browserWidth, (int)browserHeight, matrix, true);
            }

        } else {// 图片相对标准尺寸较胖，用宽度比较

            if (!(browserWidth < standardWidth)) {// 图片宽度不小于标准尺寸时按宽度缩放

                scaleWidth = standardWidth / browserWidth;// 宽度的缩放比例

                scaleHeight = scaleWidth;// 高度的缩放比例;保持等比例

                matrix.postScale(scaleWidth, scaleHeight);

                result = Bitmap.createBitmap(result, 0, 0,
                        (int)browserWidth, (int)browserHeight, matrix, true);
            }

        }

        return result;
    }

    /**
     * Unlike save() and confirm(), close() runs before the callback here.
     */
    public final void cancel() {

        close();
        if (null != callback) {
            callback.onCancel();
        }
    }

    /**
     * Normal-mode counterpart of save(): the single pad's data and stroke count go into
     * request.signData, onFinish runs and the dialog closes. It needs signView, so it only works
     * in the Normal layout between layoutContent() and close().
     */
    public final void confirm() {
        if (null != request) {
            if (request.signData == null) {
                request.signData = SignUtils.createSignRequest(request.signer,request.penColor,signView.getSignData(),signView.getSignCount(),
                    viewWidth, viewHeight - minHeight);
            } else {
                SignUtils.fillSignRequest(request.signer,request.signData,request.penColor, signView.getSignData(),signView.getSignCount(),
                        viewWidth, viewHeight - minHeight);
            }

            if (request.allowErase) {
                request.fileName = signView.getSignData();
            }
        }

        if (null != callback) {
            callback.onFinish();
        }
        close();
    }

    /**
     * Applies the same shrink-to-fit rule as renderSignBitmap to the single pad's cropped bitmap.
     */
    @Override
    public final Bitmap renderSignView(float dpi) throws Throwable {

        Bitmap result = null;
        try {
            result = signView.getCroppedBitmap(null);
        } catch (Throwable e) {
            throw e;
        }
        float browserWidth = result.getWidth();
        float browserHeight = result.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = 1f;
        float scaleHeight = 1f;

        float standardWidth = widthDp * dpi;
        float standardHeight = heightDp * dpi;

        if (standardWidth / standardHeight > browserWidth / browserHeight) {// 图片相对标准尺寸较瘦，用高度比较

            if (!(browserHeight < standardHeight)) {// 图片高度不小于标准尺寸时按高度缩放

                scaleWidth = standardHeight / browserHeight;// 宽度的缩放比例

                scaleHeight = scaleWidth;// 高度的缩放比例;保持等比例

                matrix.postScale(scaleWidth, scaleHeight);

                result = Bitmap.createBitmap(result, 0, 0,
                        (int)browserWidth, (int)browserHeight, matrix, true);
            }

        } else {// 图片相对标准尺寸较胖，用宽度比较

            if (!(browserWidth < standardWidth)) {// 图片宽度不小于标准尺寸时按宽度缩放

                scaleWidth = standardWidth / browserWidth;// 宽度的缩放比例

                scaleHeight = scaleWidth;// 高度的缩放比例;保持等比例

                matrix.postScale(scaleWidth, scaleHeight);

                result = Bitmap.createBitmap(result, 0, 0,
                        (int)browserWidth, (int)browserHeight, matrix, true);
            }

        }

        return result;
    }

    /**
     * Only forwards the dismissal; nothing is closed or released here.
     */
    public final void dismiss() {

        if (null != callback) {
            callback.onDismiss();
        }
    }



    /**
     * Normal-mode button size, density-scaled from 164 by 41 in the constructor.
     */
    private int iconWidth;
    private int iconHeight;

    private static final int ICON_WIDTH = 164;
    private static final int ICON_HEIGHT = 41;


    /**
     * Builds the view tree for the current input type and stores it in rootLayout; any other type
     * leaves rootLayout unchanged.
     */
    @Override
    public final void layoutContent() throws Throwable {
        if(SignInputType.Normal == signInputType){
            // ----- 父布局 -----
            final DrawableCache resources = this.resources;
            final CommentConfig request = this.params;
            final Context ctx = this.context;
            final View.OnTouchListener touchListener;

            final int contentWidth = this.viewWidth;
            // The pad height excludes minHeight, while the frame keeps the full viewHeight.
            final int contentHeight = this.viewHeight - minHeight;

            final FrameLayout root = new FrameLayout(ctx);
            root.setLayoutParams(new FrameLayout.LayoutParams(
                    contentWidth, this.viewHeight));
            root.setPadding(0, 0, 0, resources.scaleIfHighDensity(20));

            final RelativeLayout bottomBar = new RelativeLayout(ctx);
            bottomBar.setLayoutParams(new FrameLayout.LayoutParams(
                    contentWidth, this.viewHeight));

            rootLayout = new LinearLayout(ctx);

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);

            rootLayout.setLayoutParams(linearParams);
            rootLayout.setGravity(Gravity.TOP);

            rootLayout.setBackgroundDrawable(resources.getSingleBackgroundSmall());

            if (null != request.title) {
                // ----- 提示文字 -----
                final TextView hint;
                hint = new TextView(ctx);

                hint.setPadding(resources.scaleIfHighDensity(40),
                        resources.scaleIfHighDensity(20),
                        resources.scaleIfHighDensity(40), 0);
                hint.setTextScaleX(1.1f);
                hint.setLayoutParams(new ViewGroup.LayoutParams(
                        contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

                hint.setGravity(Gravity.CENTER);

                hint.setTextColor(Color.parseColor("#7b515151"));

                final SpannableString ss = new SpannableString(request.title);

                // Part of the title is enlarged 1.6 times only when 0 <= marginLeft <= marginTop <
                // title length; the span end is exclusive, hence marginTop + 1. With marginLeft 2
                // and marginTop 4 on a ten-character title, characters 2 to 4 are enlarged.
                final boolean emphasis = request.marginLeft >= 0
                        && request.marginLeft <= request.marginTop
                        && request.marginTop < request.title.length();

                if (emphasis) {
                    final RelativeSizeSpan relativeSize = new RelativeSizeSpan(1.6f);
                    ss.setSpan(relativeSize, request.marginLeft,
                            request.marginTop + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                hint.setText(ss);

                root.addView(hint);
            }

            // ----- 相机预览 -----
            final boolean allowUndo = this.hasCamera();
            // The preview is built only when hasCamera() is true, and this path also sets
            // recognizeDelay and the camera callbacks.
            if (allowUndo) {
                this.recognizeDelay = 1000;
                final int camWidth = 640; // 定义预览图像宽
                final int camHeight = 480; // 定义预览图像高
                final boolean front = true;
                final int alpha = 100;
                preview = new Preview(ctx, camWidth, camHeight, front, alpha);
                // post() defers the face detection task to run later on the UI thread rather than
                // during this layout code.
                preview.post(new FaceDetectionTask(this,preview));

                preview.setCameraCallback(new CameraStateListener(this));

                final RelativeLayout.LayoutParams absParams;
                absParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

                absParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                absParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);// 靠右

                // 比例缩放
                float ratio = (float) screenWidth / screenHeight; // 宽高比
                // The preview is a quarter of the content width and has the screen's aspect ratio;
                // a 1080x1920 screen gives 270x480.
                absParams.width = contentWidth / 4; // 宽度为组件宽度的四分之一
                absParams.height = (int) ((float) absParams.width / ratio);

                absParams.rightMargin = resources.scaleIfHighDensity(40);
                absParams.bottomMargin = resources.scaleIfHighDensity(120);

                preview.setLayoutParams(absParams);
                bottomBar.addView(preview);
                if (!this.hasCamera()) {
                    preview.setVisibility(View.INVISIBLE);
                }

                // 设置回调接口

                final CameraPreviewWrapper wrapper;
                wrapper = new CameraPreviewWrapper(this, preview);
                cameraListener = wrapper;

            }

            try {
                // The pad covers contentWidth by contentHeight and passes the settings' editable
                // flag.
                signView = new SignatureView(ctx, this.resources, contentWidth,
                        contentHeight, true, 1, request.editable, false);
            } catch (Throwable e) {

                throw e;
            }

            signView.setPenColor(request.textColor);

            // ----- 子元素：三个按钮 -----
            // 取消按钮
            final ImageButton btnCancel = new ImageButton(ctx);
            // Cancel sits bottom-left, confirm bottom-centre and clear bottom-right, all at the
            // scaled icon size.
            final RelativeLayout.LayoutParams cancelParams;
            cancelParams = new RelativeLayout.LayoutParams(this.iconWidth, this.iconHeight);
            cancelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            cancelParams.setMargins(resources.scaleIfHighDensity(40), 0, 0, 0);

            // 确认按钮
            final ImageButton btnOk = new ImageButton(ctx);
            final RelativeLayout.LayoutParams okParams;
            okParams = new RelativeLayout.LayoutParams(this.iconWidth, this.iconHeight);
            okParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            okParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // 清除按钮
            final ImageButton btnClear = new ImageButton(ctx);
            final RelativeLayout.LayoutParams clearParams;
            clearParams = new RelativeLayout.LayoutParams(this.iconWidth, this.iconHeight);
            clearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            clearParams.setMargins(0, 0, resources.scaleIfHighDensity(40), 0);

            // ----- 给按钮布局 -----
            btnCancel.setLayoutParams(cancelParams);
            btnOk.setLayoutParams(okParams);
            btnClear.setLayoutParams(clearParams);

            final RelativeLayout buttons = new RelativeLayout(ctx);
            buttons.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            buttons.setGravity(Gravity.BOTTOM);
            buttons.addView(btnCancel);
            buttons.addView(btnOk);
            buttons.addView(btnClear);

            // ----- 图片 -----
            btnOk.setBackground(resources.getOkDrawable());
            btnClear.setBackground(resources.getClearDrawable());
            btnCancel.setBackground(resources.getCancelDrawable());

            // ----- 事件 -----
            touchListener = new SignButtonTouchListener(this,
                    btnOk, resources, ctx, btnClear, btnCancel, request);

            btnOk.setOnTouchListener(touchListener);
            btnClear.setOnTouchListener(touchListener);
            btnCancel.setOnTouchListener(touchListener);

            // ----- 添加到父容器 -----
            root.addView(bottomBar);
            // FrameLayout draws later children on top, so the buttons lie over the pad and the pad
            // lies over the preview layer.
            root.addView(signView);
            root.addView(buttons);

            rootLayout.addView(root);
        }
        else if (SignInputType.SuperSign == signInputType) {
            buttonWidth = resources.scaleForDensity(buttonWidth);
            buttonHeight = resources.scaleForDensity(buttonHeight);

            rootLayout = new LinearLayout(context);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setLayoutParams(linearParams);
            rootLayout.setBackground(resources.getSupersignBackground());

            //操作区-取消和保存
            RelativeLayout relativeLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams superSignlp = new RelativeLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT);
            relativeLayout.setLayoutParams(superSignlp);

            relativeLayout.setGravity(Gravity.TOP);

            Button leftBtn = new Button(context);
            Button rightBtn = new Button(context);

            leftBtn.setBackground(resources.getSupersignCancel());
            leftBtn.setGravity(Gravity.LEFT);
            // The top bar buttons use fixed 80-pixel sizes and 30-pixel margins, not
            // density-scaled values.
            RelativeLayout.LayoutParams cancelLp = new RelativeLayout.LayoutParams(80, 80);
            cancelLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            cancelLp.setMargins(30,30,0,0);
            leftBtn.setLayoutParams(cancelLp);

            rightBtn.setBackground(resources.getSupersignSave());
            rightBtn.setGravity(Gravity.RIGHT);
            RelativeLayout.LayoutParams saveLp = new RelativeLayout.LayoutParams(80, 80);
            saveLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            saveLp.setMargins(0,30,30,0);
            rightBtn.setLayoutParams(saveLp);
            relativeLayout.addView(leftBtn);
            relativeLayout.addView(rightBtn);
            //签字区

            RelativeLayout signRelativeLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams signRLP = new RelativeLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT);
            signRLP.addRule(RelativeLayout.ALIGN_LEFT);
            signRLP.setMargins(40,20,40,20);
            signRelativeLayout.setLayoutParams(signRLP);
            signRelativeLayout.setBackground(resources.getSupersignSignBackground());
            //签字上边线,可选设置
            ImageView hTop = new ImageView(context);
            hTop.setBackground(resources.getSupersignCorHorizon());
            hTop.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT));

            buildCaptureLayout();
            signRelativeLayout.addView(buildCaptureLayout());
            signRelativeLayout.addView(hTop);

            //签字区标题
            RelativeLayout titleLayout = new RelativeLayout(context);
            // Ids 1, 2 and 3 are anchors for RelativeLayout rules: the title row goes below the
            // capture row (1), the title text goes right of the pen icon (2), and the thumbnail
            // row goes below the title row (3).
            titleLayout.setId(3);
            RelativeLayout.LayoutParams titLp = new RelativeLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT);
            titLp.addRule(RelativeLayout.BELOW, 1);
            titleLayout.setLayoutParams(titLp);

            //签字下边线,可选设置
            ImageView hDown = new ImageView(context);
            hDown.setBackground(resources.getSupersignCorHorizon());
            hDown.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT));

            ImageView img = new ImageView(context);
            RelativeLayout.LayoutParams titImageLP = new RelativeLayout.LayoutParams(50, 50);
            titImageLP.setMargins(100,0,0,0);
            img.setImageDrawable(resources.getSupersignPen());
            img.setId(2);

            img.setLayoutParams(titImageLP);

            TextView titleText = new TextView(context);
            RelativeLayout.LayoutParams titTextLP = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            titTextLP.setMargins(30,0,0,0);
            titTextLP.addRule(RelativeLayout.RIGHT_OF,2);
            titleText.setLayoutParams(titTextLP);
            titleText.setText("手写签名");
            titleText.setTextColor(Color.GRAY);


            titleLayout.addView(img);
            titleLayout.addView(titleText);
            titleLayout.addView(hDown);

            signRelativeLayout.addView(titleLayout);

            //缩略图
            RelativeLayout thumbnail = new RelativeLayout(context);
            RelativeLayout.LayoutParams thumbLp = new RelativeLayout.LayoutParams(MATCH_PARENT,buttonHeight);
            thumbLp.addRule(RelativeLayout.BELOW,3);
            thumbnail.setLayoutParams(thumbLp);

            ThumbnailStrip lv = new ThumbnailStrip(this.context, null);

            // The strip width leaves room for the delete button at the right end of the row.
            RelativeLayout.LayoutParams lvParams = new RelativeLayout.LayoutParams(screenWidth - buttonWidth,
                buttonHeight);
            lvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lv.setLayoutParams(lvParams);

            // The adapter shares pageBitmaps, so CaptureHandler and the delete button update the
            // strip through that list.
            thumbAdapter = new ThumbnailAdapter(context, pageBitmaps);
            deleteButton = new ImageButton(context);
            RelativeLayout.LayoutParams tbLp = new RelativeLayout.LayoutParams(buttonWidth,buttonHeight);
            tbLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tbLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            deleteButton.setLayoutParams(tbLp);
            deleteButton.setBackground(resources.getSupersignDeleteSigned());

            lv.setThumbnailAdapter(thumbAdapter);// 设置适配器

            thumbnail.addView(lv);
            thumbnail.addView(deleteButton);

            signRelativeLayout.addView(thumbnail);

            rootLayout.addView(relativeLayout);
            rootLayout.addView(signRelativeLayout,MATCH_PARENT,MATCH_PARENT);

            // The save button is passed as the OK button and the cancel button as the cancel
            // button; the delete button is matched through the deleteButton field.
            ButtonTouchListener2 listener = new ButtonTouchListener2(SignDialog.this,rightBtn,leftBtn);

            rightBtn.setOnTouchListener(listener);
            leftBtn.setOnTouchListener(listener);
            deleteButton.setOnTouchListener(listener);

        }
    }




    /**
     * Takes the screen size as the view size, raises the height to at least the value
     * scaleIfHighDensity returns for 100, and keeps that same value in minHeight, which the
     * layouts subtract to get the signing area's height.
     */
    public final void computeSize() {
        final DrawableCache resources = this.resources;

        // 设备的屏幕高度和宽度
        this.screenWidth = resources.getWidthPixels();
        this.screenHeight = resources.getScreenHeight();

        final int width = this.screenWidth;
        final int height = this.screenHeight;

        // 组件宽度 = 屏宽；高度 = 屏高，但不小于最小高度
        int contentWidth = Math.min(width, width);
        int contentHeight = Math.min(height, height);

        int defaultHeight = resources.scaleIfHighDensity(100);

        // If that scaled value were 150 on a 1920-pixel-high screen, viewHeight stays 1920 and the
        // signing area is 1770 high.
        contentHeight = contentHeight < defaultHeight ? defaultHeight : contentHeight;
        this.minHeight = defaultHeight;
        this.viewHeight = contentHeight;
        this.viewWidth = contentWidth;
    }


    private LinearLayout rootLayout;
    /**
     * Null until layoutContent() has run.
     */
    @Override
    public final View getView() {

        return rootLayout;
    }

}
