/*
 * Runs face liveness checks on camera frames, first choosing a well-placed, evenly lit and sharp
 * face frame and then, if setDetectMode queued actions, checking mouth or head movement. Callers
 * use it in this order: init, optionally setDetectMode, startLivnessDetect, detectWithImage once
 * per camera frame, stopLivnessDetect, and then deInit. detectWithImage puts every second frame
 * into a deque that holds 5 frames. A worker thread takes frames from that deque and reports
 * integer status codes through a Handler. The Handler runs on the thread that called
 * startLivnessDetect and passes each code on to the IPaFaceDetector listener.
 */
package com.pingan.paeauth.algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.pingan.paeauth.util.FileUtils;
import com.pingan.paeauth.util.ImageRotator;
import com.pingan.paeauth.util.ImageUtils;
import com.pingan.paeauth.util.LogUtil;
import com.pingan.paeauth.entity.FrameData;
import com.pingan.paeauth.entity.PAFaceDetectorFrame;
import com.pingan.paeauth.mananger.impl.IPaFaceDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Function: PA Module LiveDetector
 *
 */
public class PaLiveDetector {

    /**
     * Mode value that makes dispatchAction send frames to checkHead; the value 4 sends them to
     * checkMouth instead.
     */
    private static final int LDM_SHAKE_HEAD = 8;

    private static final String TAG = PaLiveDetector.class.getSimpleName();

    /**
     * mCoreThread is used only as a Runnable, and its run() executes on mDetectThread, which is
     * the thread that stopLivnessDetect interrupts and joins.
     */
    private DetectThread mCoreThread = null;
    private Thread mDetectThread;

    /**
     * Set to 1 during the face phase, to 4 or 8 by dispatchAction while an action runs, and to 0
     * by stopLivnessDetect.
     */
    private int mCurrentMode = 1;
    /**
     * dispatchAction removes entries from the front; an empty or null list means the current step
     * is the last one.
     */
    private List<Integer> mDetectList = null;//动作列表

    /**
     * Volatile because the caller's thread, the worker and the handler all write it; the worker
     * loop runs only while it is true.
     */
    private volatile boolean mRunDetectThread = false;

    private CallFaceDetect mCallFaceDetect;

    /**
     * Created in startLivnessDetect, so it posts to that thread's Looper; the worker reaches it
     * only through handlerMessage.
     */
    private Handler mHandler;

    /**
     * Replaced on every detectWithImage call and set to null by stopLivnessDetect.
     */
    private IPaFaceDetector mFaceDetectorListener;

    private static PaLiveDetector instance = null;

    private BlockingDeque<FrameData> mImageDatas;

    /**
     * When true, the next frame that dispatchAction receives first removes the next action from
     * mDetectList; it is set back to true after each passed step that still has actions after it.
     */
    private volatile boolean isNeedRandAction = true;

    /**
     * Set when the face phase ends; the handler passes it to detectSuccess on code 301.
     */
    private PAFaceDetectorFrame paDetectFrame = null;
    /**
     * Reset by reSet; its parity decides which frames are queued.
     */
    private long mImageCountFromCamera = 0;//gather the count of frame got from camera continuously

    /**
     * The instance is created on the first call and returned on every later call.
     */
    public static PaLiveDetector getInstance() {

        if (instance == null) {
            instance = new PaLiveDetector();
        }
        return instance;
    }

    /**
     * Returns 0 when CallFaceDetect.init accepts the files directory, and 5 when it returns any
     * nonzero value.
     */
    public int init(Context context) {

        String mModelPath = context.getApplicationContext().getFilesDir().getAbsolutePath();
        // Copies the model files into the same directory that is passed to CallFaceDetect.init
        // below.
        copyModules(context);
        int ret = 0;
        mCallFaceDetect = new CallFaceDetect();
        if (mCallFaceDetect.init(mModelPath) != 0) {
            ret = 5;
            LogUtil.i("Module Initialize Error");
        } else {
            LogUtil.i("Module Initialize Success");
        }

        return  ret;
    }

    /**
     * A new deque for each session drops any frames left over from the previous run.
     */
    private  void reSet() {

        mImageCountFromCamera = 0;
        mImageDatas = new LinkedBlockingDeque<FrameData>(5);
    }


    /**
     * Does nothing while a session runs or before init. The Handler is created here, so the
     * calling thread needs a Looper.
     */
    public void startLivnessDetect() {
        if (mRunDetectThread == false && mCallFaceDetect != null) {
            reSet();
            mHandler = new DetectHandler();

            mCurrentMode = 1;

            // Resets detector state before any frame of the new session is processed.
            mCallFaceDetect.initial_Global();
            mCoreThread = new DetectThread();
            mDetectThread = new Thread(mCoreThread);
            // The flag is set before start() so the worker's loop test passes on its first check.
            mRunDetectThread = true;
            mDetectThread.start();
            LogUtil.i("StartDetector");
        }
    }

    /**
     * Clearing the flag alone does not wake a worker blocked in take(); the interrupt makes take()
     * throw, run() then sees null and exits, and join waits for that.
     */
    public void stopLivnessDetect() {
        mRunDetectThread = false;
        mCurrentMode = 0;

        try {
            if (mCoreThread != null) {
                mDetectThread.interrupt();
                mDetectThread.join();
                LogUtil.i("StopDetector");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when join throws, so deInit's check on mDetectThread == null can succeed
            // afterwards. Removing the pending messages keeps queued codes from reaching the
            // listener later.
            mDetectThread = null;
            mCoreThread = null;

            if (mFaceDetectorListener != null) {
                mFaceDetectorListener = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }
    }

    /**
     * Releases the detector only after stopLivnessDetect has cleared mDetectThread; otherwise it
     * only clears the run flag.
     */
    public void deInit() {
        mRunDetectThread = false;

        if (mDetectThread == null && mCallFaceDetect != null) {
            mCallFaceDetect.destroy();
            mCallFaceDetect = null;

            LogUtil.i("DestoryDetector");
        }
    }

    /**
     * A mode of 1 or less (including 0 and negatives) only sets mCurrentMode to 1 and leaves
     * mDetectList as it is. A larger mode has its bits scanned from low to high.
     */
    public void setDetectMode(int mode) {
        if (mode <= 1) {
            mCurrentMode = 1;
        } else {
            if (mDetectList == null) {
                mDetectList = new ArrayList<Integer>();
            }
            mDetectList.clear();

            mCurrentMode = 1;

            LABEL:
            for (int index = 0; index < 32; index++) {
                int action = 1 << index;
                if ((mode & action) > 0) {

                    switch (action) {
                        case 4:
                            mDetectList.add(4);
                            break;
                        case 2:
                            action = new Random().nextBoolean() ? LDM_SHAKE_HEAD : 4;
                            mDetectList.add(action);
                            break LABEL;
                    }

                }
            }
            // Shuffling changes the action order only when the list holds two or more entries.
            if (mDetectList.isEmpty() == false && mDetectList.size() > 1) {
                Collections.shuffle(mDetectList);//rand the list
            }
        }
    }

    /**
     * Synchronized so the counter and the offer are not interleaved across camera callbacks.
     * Before startLivnessDetect the deque is null, so frames are only counted.
     */
    public synchronized void detectWithImage(byte[] imageData, int imageWidth, int imageHeight, int colorFormat, int cameraMode, IPaFaceDetector paFaceDetector) {

        mFaceDetectorListener = paFaceDetector;

        FrameData imageData2Detect;
        mImageCountFromCamera++;

        if (mImageDatas != null) {

            imageData2Detect = null;
            try {
                // If the FrameData constructor throws, the frame is dropped silently.
                imageData2Detect = new FrameData(imageData, imageWidth, imageHeight, cameraMode, colorFormat);
            } catch (Exception e) {
                return;
            }

            try {
                // Only even-numbered frames are queued: of frames 1 to 4, frames 2 and 4 go in.
                // offer does not block, so frames are discarded while the 5 slots are full.
                if (mImageCountFromCamera % 2 == 0) {
                    mImageDatas.offer(imageData2Detect);
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }


    /**
     * Packs the chosen frame bytes and a crop rect given as x, y, width, height; a null rect
     * becomes all zeros.
     */
    private static PAFaceDetectorFrame getPALivenessDetectionFrame(byte[] faceImgData,int[] faceRect) {
        PAFaceDetectorFrame frame = new PAFaceDetectorFrame();
        frame.setYuvData(faceImgData);
        if (faceRect != null) {
            frame.setRect_x(faceRect[0]);
            frame.setRect_y(faceRect[1]);
            frame.setRect_width(faceRect[2]);
            frame.setRect_height(faceRect[3]);
        } else {
            frame.setRect_x(0);
            frame.setRect_y(0);
            frame.setRect_width(0);
            frame.setRect_height(0);
        }
        return frame;
    }


    /**
     * Does nothing once stopLivnessDetect has set the handler to null, so late worker codes are
     * dropped.
     */
    private void handlerMessage(int msgId) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(msgId);
        }
    }

    /**
     * copy the LDM Module files.
     */
    private void copyModules(Context context) {
        // Each file is copied only when it is missing, so files already in the directory are never
        // overwritten.
        String saveFilePath = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/";
        String moduel_3dModel = saveFilePath + "3dmodel.bin";
        String moduel_haarcascade = saveFilePath + "haarcascade_frontalface_alt2.xml";
        if (!FileUtils.isFileExists(moduel_3dModel)) {
            FileUtils.copyAssetFile(context, "3dmodel.bin", saveFilePath, "3dmodel.bin");
        }

        if (!FileUtils.isFileExists(moduel_haarcascade)) {
            FileUtils.copyAssetFile(context, "haarcascade_frontalface_alt2.xml", saveFilePath, "haarcascade_frontalface_alt2.xml");
        }
    }


    /**
     * Holds the state of one session: best-frame selection, counters that limit repeated prompts,
     * per-action start flags and the result frame. A new instance per start resets all of them.
     */
    private final class DetectThread extends Thread {

        private FrameData bestFrame = null;
        /**
         * Replaced by the first accepted frame's blur value, so the starting value is never
         * compared in practice.
         */
        private float bestBlur = -100;
        private int validFrameCount = 0;
        private int[] cropRect = null;
        private float brightness = 0;
        /**
         * Each of these counters sends its prompt code only on every fifth occurrence.
         */
        private int lowBrightnessCount = 0;
        private int badPositionCount = 0;
        private int blurCount = 0;

        /**
         * These flags stay true until the first frame of their action; that frame resets the
         * detector and sends 201 or 202 once.
         */
        private boolean mouthInitialized = true;
        private boolean headInitialized = true;
        /**
         * Built by detectFace; the action checks write their motion values into it. It is always
         * set before they run, because detectFinished becomes true only in the same step that
         * builds it.
         */
        private PAFaceDetectorFrame resultFrame = null;

        /**
         * false during the face phase; once true, every later frame goes to dispatchAction
         * instead.
         */
        private boolean detectFinished = false;

        @Override
        public synchronized void run() {
            FrameData bufferData;
            bestBlur = -100;
            detectFinished = false;
            while (mRunDetectThread) {

                try {
                    // Blocks until a frame arrives. An interrupt is turned into null so the loop
                    // exits.
                    bufferData = PaLiveDetector.this.mImageDatas.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    bufferData = null;
                }

                if (bufferData == null) {
                    break;
                }

                if (!detectFinished) {
                    detectFace(bufferData);
                } else {
                    dispatchAction(bufferData);
                }
            }
        }

        /**
         * Example: with list [8], the first call sets mode 8 and empties the list, so a passed
         * head check is the final step. A mode other than 4 or 8 ignores the frame.
         */
        private void dispatchAction(FrameData bufferData) {
            if (isNeedRandAction && mDetectList != null && mDetectList.isEmpty() == false) {
                mCurrentMode = mDetectList.get(0);
                mDetectList.remove(0);
                isNeedRandAction = false;
            }

            if (mCurrentMode == 4) {
                checkMouth(bufferData);
            } else if (mCurrentMode == LDM_SHAKE_HEAD) {
                checkHead(bufferData);
            }
        }


        /**
         * A frame passes when tracking returns 1 in slot 0 and MouthActiveDetector returns 1. Any
         * frame that does not pass, with or without a face, goes on to the velocity check (limit
         * 200) and then NoncontinuityAttack, and either of those can end the session with 302.
         */
        private void checkMouth(FrameData bufferData) {
            if (mouthInitialized) {

                PaLiveDetector.this.mCallFaceDetect.initial_Global();
                mouthInitialized = false;
                PaLiveDetector.this.handlerMessage(201);
            }

            // Called exactly once per frame, because each frame goes to only one of detectFace,
            // checkMouth or checkHead; the width/height swap inside it would undo itself if it ran
            // twice.
            rotateFrame(bufferData);

            int[] isFindFace = PaLiveDetector.this.mCallFaceDetect.LMS_TrackFaceRect(bufferData.getLandmarks(),
                    bufferData.getHeight(), bufferData.getWidth());

            if (isFindFace[0] == 1) {

                // One-element array used as an output slot; its first element is copied into
                // resultFrame below.
                float[] mouthMotion = {3};
                int mouthResult = PaLiveDetector.this.mCallFaceDetect.MouthActiveDetector(0.15f, mouthMotion);

                resultFrame.setMouthMotion(mouthMotion[0]);
                if (mouthResult == 1) {
                    if (mDetectList == null || mDetectList.size() == 0) {
                        mRunDetectThread = false;
                        isNeedRandAction = false;

                        //最后一个动作标记为完成
                        handlerMessage(301);
                        LogUtil.i("DETECTION_MOUTH_SUCCESS");
                    } else {
                        // Steps remain, so the next frame makes dispatchAction move on to the next
                        // action.
                        isNeedRandAction = true;
                    }
                    return;
                }
            }

            int veret = PaLiveDetector.this.mCallFaceDetect.VelocityEstimate(isFindFace[1], isFindFace[2],
                    isFindFace[3], isFindFace[4], 0.0f, 0.0f, 0.0f, 0.0f, 200, 0.0f);

            if (veret != 0) {
                handlerMessage(302);
                LogUtil.e("DETECTION_FAILED_DISCONTINUITYATTACK ===1");
                mRunDetectThread = false;
            } else {
                // The same slot that was compared with 1 above is passed as the track id.
                int trackId = isFindFace[0];
                int dataResult = PaLiveDetector.this.mCallFaceDetect.NoncontinuityAttack(trackId);
                if (dataResult == 1) {
                    handlerMessage(302);
                    LogUtil.e("DETECTION_FAILED_DISCONTINUITYATTACK ===2");
                    mRunDetectThread = false;
                }
            }

        }


        /**
         * Works like checkMouth, but here HeadActiveDetector passes with 0 rather than 1, and the
         * velocity limit is 300.
         */
        private void checkHead(FrameData bufferData) {
            if (headInitialized) {
                PaLiveDetector.this.mCallFaceDetect.initial_Global();
                headInitialized = false;
                PaLiveDetector.this.handlerMessage(202);
            }

            rotateFrame(bufferData);
            int[] isFindFace = PaLiveDetector.this.mCallFaceDetect.LMS_TrackFaceRect(bufferData.getLandmarks(),
                    bufferData.getHeight(), bufferData.getWidth());


            if (isFindFace[0] == 1) {
                float[] angele = new float[3];
                int[] angeleResult = PaLiveDetector.this.mCallFaceDetect.Get_Pose_Detect(angele);

                // A nonzero pose status skips the frame entirely, including the velocity check.
                if (angeleResult[0] != 0) {
                    return;
                }

                // Pose values come in hundredths: 1250 becomes 12.5. The third value also has 8.0
                // subtracted, so 800 becomes 0.
                float jawStatus = (float) angeleResult[3] / 100;
                float  shakeStatus = (float) angeleResult[1] / 100;
                float proHead = (float) angeleResult[2] / 100 - 8.0f;

                int result = PaLiveDetector.this.mCallFaceDetect.HeadActiveDetector(shakeStatus, jawStatus, proHead);

                resultFrame.setHeadMotion(result);

                if (result == 0) {
                    if (mDetectList == null || mDetectList.size() == 0) {
                        mRunDetectThread = false;
                        isNeedRandAction = false;

                        //最后一个动作标记为完成
                        handlerMessage(301);
                        LogUtil.i("DETECTION_HEAD_SUCCESS");
                    } else {
                        isNeedRandAction = true;
                    }
                    return;
                }
            }

            int velocity = PaLiveDetector.this.mCallFaceDetect.VelocityEstimate(isFindFace[1], isFindFace[2],
                    isFindFace[3], isFindFace[4], 0.0f, 0.0f, 0.0f, 0.0f, 300, 0.0f);

            if (velocity != 0) {
                handlerMessage(302);
                LogUtil.e("DETECTION_FAILED_DISCONTINUITYATTACK ===3");
                mRunDetectThread = false;
            } else {
                int trackId = isFindFace[0];
                int dataResult = PaLiveDetector.this.mCallFaceDetect.NoncontinuityAttack(trackId);
                if (dataResult == 1) {
                    handlerMessage(302);
                    LogUtil.e("DETECTION_FAILED_DISCONTINUITYATTACK ===4");
                    mRunDetectThread = false;
                }
            }

        }

        /**
         * Handles one frame of the face phase. It sorts the frame by detection status, position,
         * brightness, blur and pose, sends prompt codes along the way, and ends the phase once a
         * sharp enough best frame is settled.
         */
        private void detectFace(FrameData bufferData) {

            rotateFrame(bufferData);

            int[] srcFaceRect = PaLiveDetector.this.mCallFaceDetect.LMS_GetFaceRect(bufferData.getLandmarks(),
                    bufferData.getHeight(), bufferData.getWidth());

            // Slot 3 becomes the average of the raw slots 3 and 4 and slot 4 half their
            // difference: raw 200 and 100 give 150 and 50.
            int[] faceRect = {srcFaceRect[0], srcFaceRect[1], srcFaceRect[2],
                    (srcFaceRect[3] + srcFaceRect[4]) >>> 1, (srcFaceRect[3] - srcFaceRect[4]) / 2};

            // Status -1 or -2 drops the frame silently; 0 or -3 counts toward prompt 107; above 1
            // sends 105. Status 1, or any value below -3, goes on to the position checks.
            if (faceRect[0] == -1 || faceRect[0] == -2) {
                // no usable detection result, the frame is skipped
            } else if (faceRect[0] == 0 || faceRect[0] == -3) {

                badPositionCount++;
                //连续无人脸的情况
                if (badPositionCount % 5 == 0) {
                    handlerMessage(107);
                }
            } else if (faceRect[0] > 1) {
                handlerMessage(105);
            } else {

                handlerMessage(106);

                float tmpTop = faceRect[2];
                // Left edge is measured from the opposite side: width 480, x 100 and size 150 give
                // 230.
                float tmpLeft = bufferData.getWidth() - faceRect[1] - faceRect[3];
                float tmpHeight = faceRect[3];
                float tmpOrth = faceRect[4];

                // Example: size 200 in width 480 gives about 0.417 and sends 112. Otherwise the
                // face needs a margin of half its size on each side: with left 230 and size 150,
                // 230-75 ≥ 0 and 230+225 ≤ 480, so it passes.
                if ((double) (tmpHeight * 1.0 / bufferData.getWidth()) > 0.4) {
                    handlerMessage(112);
                } else if (tmpLeft - tmpHeight * 0.5f < 0) {
                    // Which of 108 or 109 is sent depends on the camera mode and on the rotation
                    // code that rotateFrame set.
                    if ((bufferData.getCameraMode() == 1 && bufferData.getDetectFrameRotate() == 0) ||
                            (bufferData.getCameraMode() == 0 && bufferData.getDetectFrameRotate() != 0)) {
                        handlerMessage(108);
                    } else {
                        handlerMessage(109);
                    }
                } else if (tmpLeft + tmpHeight + tmpHeight * 0.5f > bufferData.getWidth()) {
                    if ((bufferData.getCameraMode() == 1 && bufferData.getDetectFrameRotate() == 0) ||
                            (bufferData.getCameraMode() == 0 && bufferData.getDetectFrameRotate() != 0)) {
                        handlerMessage(109);
                    } else {
                        handlerMessage(108);
                    }
                } else if (tmpTop + tmpOrth + tmpOrth * 0.5f > bufferData.getHeight()) {
                    handlerMessage(111);
                } else if (tmpTop - tmpOrth * 0.5f < 0) {
                    handlerMessage(110);
                } else {

                    float brightTemp = PaLiveDetector.this.mCallFaceDetect.Brightness(bufferData.getLandmarks(),
                            bufferData.getHeight(), bufferData.getWidth(), faceRect[1],
                            faceRect[2], faceRect[3], faceRect[4]);

                    //亮度检测
                    if (brightTemp < 55.0f || brightTemp > 200.0f) {
                        lowBrightnessCount++;
                        if (lowBrightnessCount % 5 == 0) {
                            if (brightTemp < 55.0f) {
                                handlerMessage(101);
                            } else {
                                handlerMessage(102);
                            }
                        }
                        return;
                    }
                    brightness = brightTemp;

                    float tempBlur = PaLiveDetector.this.mCallFaceDetect.getMotionBlurness(bufferData.getLandmarks(),
                            bufferData.getHeight(), bufferData.getWidth(), faceRect[1],
                            faceRect[2], faceRect[3], faceRect[4]);
                    // A higher blur value counts as better here. Values below 0.1 are rejected,
                    // and every fifth rejection sends 104.
                    if (tempBlur >= 0.1f) {
                        float[] angele = new float[3];
                        int[] angeleResult = PaLiveDetector.this.mCallFaceDetect.Get_Pose_Detect(angele);
                        if (angeleResult[0] == 0) {
                            float angleRotate = (float) angeleResult[3] / 100;
                            float angleYaw = (float) angeleResult[1] / 100;
                            float anglePitch = (float) angeleResult[2] / 100 - 8.0f;

                            // A frame whose pose is beyond ±15 on any axis is dropped without a
                            // prompt.
                            if (angleRotate > 15.0f || angleRotate < -15.0f ||
                                    angleYaw > 15.0f || angleYaw < -15.0f ||
                                    anglePitch > 15.0f || anglePitch < -15.0f) {
                                return;
                            }
                            int[] transformRect = new int[4];

                            for (int index = 0; index < 4; index++) {
                                transformRect[0] = faceRect[1];
                                transformRect[1] = faceRect[2];
                                transformRect[2] = faceRect[3];
                                transformRect[3] = faceRect[4];
                            }

                            // The first accepted frame is taken. A later one replaces it only with
                            // a strictly higher value, and validFrameCount counts these picks.
                            // Example: values 0.3, 0.25, 0.4 give counts 1, 1, 2, so the phase
                            // ends on the third frame with 0.4.
                            if (this.bestFrame == null) {
                                this.bestFrame = bufferData;
                                this.validFrameCount++;
                                this.cropRect = ImageUtils.getCropRect(bufferData.getWidth(), bufferData.getHeight(), transformRect);
                                this.bestBlur = tempBlur;
                            } else if (tempBlur > this.bestBlur) {
                                this.bestBlur = tempBlur;
                                this.bestFrame = bufferData;
                                this.validFrameCount++;
                                this.cropRect = ImageUtils.getCropRect(bufferData.getWidth(), bufferData.getHeight(), transformRect);
                            }

                            // The count rises only when bufferData becomes bestFrame, so the
                            // angles and sizes stored below belong to the chosen frame.
                            if (this.validFrameCount >= 2 && this.bestFrame != null && this.cropRect != null) {

                                resultFrame = getPALivenessDetectionFrame(this.bestFrame.getImageData(), this.cropRect);
                                resultFrame.setBrightness(brightness);
                                resultFrame.setMotionblurness(bestBlur);
                                resultFrame.setYaw(angleYaw);
                                resultFrame.setPitch(anglePitch);
                                resultFrame.setRotate(angleRotate);
                                resultFrame.setFrameHeight(bufferData.getHeight());
                                resultFrame.setFrameWidth(bufferData.getWidth());
                                resultFrame.setDetectFrameRotate(bufferData.getDetectFrameRotate());

                                Bitmap nv21Bitmap = ImageUtils.createFrameBitmap(resultFrame);
                                resultFrame.setLivnessBitmap(nv21Bitmap);

                                Bitmap nv21Bitmap2Server = ImageUtils.createHeadBitmap(resultFrame, nv21Bitmap);
                                resultFrame.setLivnessHeadBitmap(nv21Bitmap2Server);

                                paDetectFrame = resultFrame;

                                detectFinished = true;
                                // With no actions queued the session ends with 301; otherwise the
                                // next frame goes to dispatchAction.
                                if (mDetectList == null || mDetectList.size() == 0) {
                                    mRunDetectThread = false;
                                    //最后一个动作标记为完成 在外部取值
                                    handlerMessage(301);
                                    LogUtil.i("DETECTION_SUCCESS");
                                } else {
                                    isNeedRandAction = true;
                                }
                            }

                        }

                    } else {
                        blurCount++;
                        if (blurCount % 5 == 0) {
                            PaLiveDetector.this.handlerMessage(104);
                        }
                        return;
                    }
                }
            }
        }

        /**
         * Converts the image bytes into a float array of width × height, rotated to match the
         * orientation, and records which rotation code was used. Orientations other than 0, 90,
         * 180 and 270 leave the array all zeros with code 2.
         */
        private void rotateFrame(FrameData bufferData) {

            int detectFrameRotate = 1;
            int cameraMode = bufferData.getCameraMode();
            int orientation = bufferData.getOrientation();
            float[] landMarks = new float[bufferData.getWidth() * bufferData.getHeight()];

            switch (orientation) {
                case 0:
                    ImageRotator.convert(landMarks, bufferData.getImageData(),
                            bufferData.getWidth(), bufferData.getHeight());
                    detectFrameRotate = 3;
                    break;
                case 90:
                    // Swaps width and height without a temporary: height 480 and width 640 give
                    // 1120, then width 480, then height 640. The swap runs before the conversion,
                    // so the converter receives the rotated size.
                    bufferData.setHeight(bufferData.getHeight() + bufferData.getWidth());
                    bufferData.setWidth(bufferData.getHeight() - bufferData.getWidth());
                    bufferData.setHeight(bufferData.getHeight() - bufferData.getWidth());
                    // Camera mode 1 and the other modes use opposite turns for the same
                    // orientation.
                    if (cameraMode == 1) {
                        ImageRotator.convertRotate90(landMarks, bufferData.getImageData(),
                                bufferData.getWidth(), bufferData.getHeight());
                        detectFrameRotate = 2;
                    } else {
                        ImageRotator.convertRotate270(landMarks, bufferData.getImageData(),
                                bufferData.getWidth(), bufferData.getHeight());
                        detectFrameRotate = 0;
                    }
                    break;
                case 180:
                    ImageRotator.convertRotate180(landMarks, bufferData.getImageData(),
                            bufferData.getWidth(), bufferData.getHeight());
                    detectFrameRotate = 1;
                    break;
                case 270:
                    bufferData.setHeight(bufferData.getHeight() + bufferData.getWidth());
                    bufferData.setWidth(bufferData.getHeight() - bufferData.getWidth());
                    bufferData.setHeight(bufferData.getHeight() - bufferData.getWidth());
                    if (cameraMode == 1) {
                        ImageRotator.convertRotate270(landMarks, bufferData.getImageData(),
                                bufferData.getWidth(), bufferData.getHeight());
                        detectFrameRotate = 0;
                    } else {
                        ImageRotator.convertRotate90(landMarks, bufferData.getImageData(),
                                bufferData.getWidth(), bufferData.getHeight());
                        detectFrameRotate = 2;
                    }
                    break;
                default:
                    detectFrameRotate = 2;
                    break;
            }

            bufferData.setDetectFrameRotate(detectFrameRotate);
            bufferData.setLandmarks(landMarks);

        }

    }


    /**
     * Runs on the Looper thread. Codes 101–299 go to detecting; 301 goes to detecting and then
     * detectSuccess; codes above 301 go to detectFailed. Codes 301 and above also clear the run
     * flag. Code 300 and codes of 100 or less are ignored.
     */
    private class DetectHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int state = msg.what;
            if (state > 100 && state < 300) {
                mFaceDetectorListener.detecting(state);
            } else if (state == 301) {
                mFaceDetectorListener.detecting(state);
                mFaceDetectorListener.detectSuccess(paDetectFrame);
                mRunDetectThread = false;

            } else if (state > 301) {
                mFaceDetectorListener.detectFailed(state);
                mRunDetectThread = false;
            }
        }
    }

}
