package com.dy.video.utils;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

/**
 * Cuts a 16:9 landscape cover out of a picture, centred on the first face found (Android's face
 * detector), or on the picture's centre when there is none.
 */
public class FaceCropper {
    private static final float RATIO = 16f / 9f;

    public Bitmap cropFace(Bitmap source) {
        if (source == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = Math.round(width / RATIO);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * RATIO);
        }
        PointF center = findFace(source);
        float cx = center != null ? center.x : width / 2f;
        float cy = center != null ? center.y : height / 2f;
        int left = clamp(Math.round(cx - cropWidth / 2f), 0, width - cropWidth);
        int top = clamp(Math.round(cy - cropHeight / 2f), 0, height - cropHeight);
        return Bitmap.createBitmap(source, left, top, cropWidth, cropHeight);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Centre of the first face, or null. The detector needs an RGB_565 copy of even width. */
    private static PointF findFace(Bitmap source) {
        try {
            int width = source.getWidth() & ~1;
            Bitmap copy = Bitmap.createBitmap(source, 0, 0, width, source.getHeight()).copy(Bitmap.Config.RGB_565, false);
            FaceDetector.Face[] faces = new FaceDetector.Face[1];
            int found = new FaceDetector(copy.getWidth(), copy.getHeight(), 1).findFaces(copy, faces);
            if (found > 0 && faces[0] != null) {
                PointF mid = new PointF();
                faces[0].getMidPoint(mid);
                return mid;
            }
        } catch (Exception e) {
            // No face detection on this device or picture.
        }
        return null;
    }
}
