// Stand-in for Fresco 1.9.0's JpegTranscoder, whose transcoding lives in the phone's native library
// (libimagepipeline), which the JVM cannot load: the same work in Java. The JPEG is decoded, scaled by
// scaleNumerator/8, turned as asked and written again as a JPEG at the quality asked. Every JPEG loaded at a set
// size (ResizeOptions) passes through it (ResizeAndRotateProducer); without it the image thread dies.
package com.facebook.imagepipeline.nativecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JpegTranscoder {

    public static void transcodeJpeg(InputStream inputStream, OutputStream outputStream, int rotationAngle,
                                     int scaleNumerator, int quality) throws IOException {
        Matrix turn = new Matrix();
        turn.setRotate(rotationAngle);
        transcode(inputStream, outputStream, turn, scaleNumerator, quality);
    }

    /** exifOrientation as ExifInterface numbers it: 2 and 4 mirrored, 3 turned 180, 6 and 8 turned 90 and 270, 5 and 7 both. */
    public static void transcodeJpegWithExifOrientation(InputStream inputStream, OutputStream outputStream,
                                                        int exifOrientation, int scaleNumerator, int quality) throws IOException {
        Matrix turn = new Matrix();
        turn.setRotate(exifOrientation == 3 ? 180 : exifOrientation == 5 || exifOrientation == 6 ? 90
            : exifOrientation == 7 || exifOrientation == 8 ? 270 : 0);
        if (exifOrientation == 2 || exifOrientation == 5 || exifOrientation == 7) {
            turn.postScale(-1, 1);
        } else if (exifOrientation == 4) {
            turn.postScale(1, -1);
        }
        transcode(inputStream, outputStream, turn, scaleNumerator, quality);
    }

    private static void transcode(InputStream inputStream, OutputStream outputStream, Matrix turn, int scaleNumerator,
                                  int quality) throws IOException {
        Bitmap picture = BitmapFactory.decodeStream(inputStream);
        if (picture == null) {
            throw new IOException("not a JPEG");
        }
        turn.preScale(scaleNumerator / 8f, scaleNumerator / 8f);
        Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), turn, true)
            .compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
    }
}
