/*
 * Process-wide face landmark tracker built around DYMobileMultiTrack68. init creates the tracker,
 * and loadFaceModel then initialises it on ExecutorHub's general executor. track and trackFrame
 * run the tracker on a frame and copy the detected face's points and angles into a LandmarkData.
 * Model initialisation and release both run under lock, so release waits for any initialisation in
 * progress. Both tracking methods return null until init has been called.
 */
package live.utils;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;

import java.util.concurrent.Callable;

import live.DYLog;
import live.common.data.FramePacket;
import live.common.data.LandmarkData;
import live.dymobileapi.DYMobile68;
import live.dymobileapi.DYMobileMultiTrack68;
import live.dymobileapi.DYUtils;
import live.imaging.ExecutorHub;

public class MultiTrackHelper {
    private static final String TAG = "DYMobileMultiTrackHelper";
    private DYMobileMultiTrack68 tracker;
    /**
     * Points of the last face processed by trackFrame; this is the same array handed out in its
     * result.
     */
    private PointF[] landmarks = null;
    private boolean modelReady = false;
    private Object lock = new Object();
    /**
     * Load progress of the model. NO lets loadFaceModel submit a load; LOADING and FINISHED do
     * not.
     */
    private FaceModelState state;

    private MultiTrackHelper() {
        this.state = FaceModelState.STATE_FACEMODEL_NO;
    }

    /**
     * The nested Holder class creates the instance on first use and relies on class initialisation
     * for thread safety.
     */
    public static MultiTrackHelper getInstance() {
        return MultiTrackHelper.Holder.instance;
    }

    public void init(Context context) {
        this.tracker = new DYMobileMultiTrack68(context);
    }

    /**
     * Destroying and clearing the tracker under lock keeps it from being freed in the middle of
     * initialisation. The state returns to NO so that a later init and loadFaceModel can load
     * again, and the shared general executor is stopped.
     */
    public void release() {
        DYLog.error("DYMobileMultiTrackHelper release start");
        synchronized(this.lock) {
            if(this.tracker != null) {
                this.tracker.destory();
            }

            this.tracker = null;
            this.landmarks = null;
            this.state = FaceModelState.STATE_FACEMODEL_NO;
            ExecutorHub.getInstance().stopGeneral();
            this.modelReady = false;
        }

        DYLog.error("DYMobileMultiTrackHelper release end");
    }

    public void loadFaceModel() {
        // Only the state is checked here. The state becomes LOADING when the task runs, not when
        // it is submitted.
        if(this.state == FaceModelState.STATE_FACEMODEL_NO) {
            ExecutorHub executorHub = ExecutorHub.getInstance();
            executorHub.submitGeneral(new Callable() {
                @Override
                public Object call() throws Exception {
                    return loadFaceModel();
                }

                public String loadFaceModel() throws Exception {
                    MultiTrackHelper.this.state = FaceModelState.STATE_FACEMODEL_LOADING;
                    synchronized(MultiTrackHelper.this.lock) {
                        if(MultiTrackHelper.this.tracker != null && !MultiTrackHelper.this.tracker.isInit()) {
                            int initResult = MultiTrackHelper.this.tracker.init();
                            // An init result of 0 marks success. Any other value sets the state
                            // back to NO so a later call can retry.
                            if(initResult == 0) {
                                MultiTrackHelper.this.state = FaceModelState.STATE_FACEMODEL_FINISHED;
                            } else {
                                MultiTrackHelper.this.state = FaceModelState.STATE_FACEMODEL_NO;
                            }
                        }
                    }

                    return "";
                }
            });
        }

    }

    public boolean isReady() {
        // Readiness comes from the tracker itself, not from the state field.
        return this.tracker != null && this.tracker.isInit();
    }

    public LandmarkData track(byte[] data, int width, int height, int orientation) {
        LandmarkData result = null;
        if(data != null && this.tracker != null) {
            DYMobile68[] faces = this.tracker.track(data, orientation, width, height);
            if(faces != null && faces.length > 0) {
                result = new LandmarkData();

                // Each face overwrites the same fields, so the result holds the last face in the
                // array. count receives yaw and index receives pitch.
                for(DYMobile68 face : faces) {
                    result.count = face.yaw;
                    result.index = face.pitch;
                    result.points = face.getPointsArray();
                }
            }
        }

        return result;
    }

    public LandmarkData trackFrame(int orientation, FramePacket frame) {
        LandmarkData result = null;
        if(frame != null && this.tracker != null) {
            try {
                result = null;
                if(Build.BRAND.equals("google")) {
                    // On google-brand devices, a key frame whose timestamp is 270 or 90 with an
                    // odd orientation has bit 2 toggled; for example, 1 becomes 3 and 3 becomes 1.
                    if(frame.keyFrame && (frame.timestamp == 270 && (orientation & 1) == 1 || frame.timestamp == 90 && (orientation & 1) == 1)) {
                        orientation ^= 2;
                    }
                } else if(frame.keyFrame && (frame.timestamp == 270 && (orientation & 1) == 1 || frame.timestamp == 90 && (orientation & 0) == 1)) {
                    orientation ^= 2;
                }

                DYMobile68[] faces;
                if(Build.BRAND.equals("google") && frame.timestamp == 90) {
                    // frame.offset and frame.length are passed as the width and height arguments,
                    // both for the rotation and for the tracker call.
                    byte[] rotated = YuvUtils.rotateYuv180(frame.data, frame.offset, frame.length);
                    faces = this.tracker.track(rotated, orientation, frame.offset, frame.length);
                } else {
                    faces = this.tracker.track(frame.data, orientation, frame.offset, frame.length);
                }

                if(faces != null && faces.length > 0) {
                    result = new LandmarkData();
                    int faceCount = faces.length;

                    for(int faceIndex = 0; faceIndex < faceCount; faceIndex++) {
                        DYMobile68 face = faces[faceIndex];
                        this.landmarks = face.getPointsArray();
                        result.count = face.yaw;
                        result.index = face.pitch;

                        // Points are mapped in place, with RotateDeg for key frames and RotateDegV
                        // otherwise; each call is given frame.length and frame.offset.
                        for(int pointIndex = 0; pointIndex < this.landmarks.length; pointIndex++) {
                            if(frame.keyFrame) {
                                this.landmarks[pointIndex] = DYUtils.RotateDeg(this.landmarks[pointIndex], frame.length, frame.offset);
                            } else {
                                this.landmarks[pointIndex] = DYUtils.RotateDegV(this.landmarks[pointIndex], frame.length, frame.offset);
                            }
                        }

                        // result.points is the same array as the landmarks field, which the next
                        // face or the next call reassigns.
                        result.points = this.landmarks;
                    }
                } else {
                    result = null;
                }
            } catch (Exception e) {
                // tracking errors are ignored; whatever was built so far is returned
            }
        }

        return result;
    }

    private enum FaceModelState {
        STATE_FACEMODEL_NO,
        STATE_FACEMODEL_LOADING,
        STATE_FACEMODEL_FINISHED
    }

    private static class Holder {
        private static MultiTrackHelper instance = new MultiTrackHelper();
    }
}
