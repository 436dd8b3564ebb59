package tv.douyu.lib.ui.imagecroppicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/**
 * Picks an image from the gallery and crops it to a fixed aspect and size: start() opens the
 * gallery, the host activity hands its results to onActivityResult, and the cropped image (file
 * and bitmap) goes to the listener. Built with with(activity) ... listener(l).
 */
public class DYImageCropPicker {
    public static final int REQUEST_PICK = 0x7101;
    public static final int REQUEST_CROP = 0x7102;

    private final Activity activity;
    private int aspectX = 16;
    private int aspectY = 9;
    private int outputWidth = 1280;
    private int outputHeight = 720;
    private File outputFile;
    private CropPickerListener listener;

    private DYImageCropPicker(Activity activity) {
        this.activity = activity;
    }

    public static Builder with(Activity activity) {
        return new Builder(new DYImageCropPicker(activity));
    }

    /** Opens the gallery. */
    public void start() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /** Takes the host's activity results; true when the result was the picker's. */
    public boolean onActivityResult(int requestCode, Intent data) {
        if (requestCode == REQUEST_PICK) {
            if (data != null && data.getData() != null) {
                crop(data.getData());
            }
            return true;
        }
        if (requestCode == REQUEST_CROP) {
            if (outputFile != null && outputFile.exists() && listener != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath());
                if (bitmap != null) {
                    listener.onCropped(bitmap, outputFile);
                }
            }
            return true;
        }
        return false;
    }

    private void crop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("output", Uri.fromFile(outputFile));
        outputFile.delete();
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public interface CropPickerListener {
        void onCropped(Bitmap bitmap, File imageFile);
    }

    public static class Builder {
        private final DYImageCropPicker picker;

        private Builder(DYImageCropPicker picker) {
            this.picker = picker;
        }

        /** A 16:9 crop (the default). */
        public Builder wideAspect() {
            picker.aspectX = 16;
            picker.aspectY = 9;
            return this;
        }

        /** A square crop. */
        public Builder squareAspect() {
            picker.aspectX = 1;
            picker.aspectY = 1;
            return this;
        }

        public Builder outputSize(int width, int height) {
            picker.outputWidth = width;
            picker.outputHeight = height;
            return this;
        }

        /** Where the cropped image is written. */
        public Builder output(String dir, String fileName) {
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            picker.outputFile = new File(folder, fileName);
            return this;
        }

        /** Ends the set-up: the listener gets each cropped image. */
        public DYImageCropPicker listener(CropPickerListener listener) {
            picker.listener = listener;
            return picker;
        }
    }
}
