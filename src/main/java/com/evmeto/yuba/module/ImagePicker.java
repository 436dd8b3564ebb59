/*
 * Keeps the picker's options and state in one process-wide instance that the picker screens read
 * and change. ImageDataSource stores the loaded folders, a screen picks the folder shown by index,
 * and addSelectedImageItem changes the chosen list and then calls every registered
 * OnImageSelectedListener. Lists are handed out live rather than copied, so callers share later
 * changes. clear resets folders, choices, folder position and listeners between pickings, while
 * options, the image loader and the last photo file stay.
 */
package com.evmeto.yuba.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.evmeto.yuba.bean.ImageFolder;
import com.evmeto.yuba.bean.ImageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The state of the image picker screens, shared by them: options (single or multiple choice and
 * its limit, camera, crop and crop size), the folders found, the folder shown, and the images
 * chosen, whose changes go to the OnImageSelectedListeners.
 */
public class ImagePicker {
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";

    /**
     * Double-checked locking in getInstance relies on this being volatile, so another thread never
     * sees a partly built instance.
     */
    private static volatile ImagePicker sInstance;

    private boolean multiMode = true;
    /**
     * Maximum number of choices for multi mode; addSelectedImageItem does not check it.
     */
    private int selectLimit = 9;
    private boolean showCamera = true;
    private boolean crop = false;
    /**
     * focusWidth, focusHeight, outPutX and outPutY are crop sizes, defaulting to 800; they are
     * only stored here.
     */
    private int focusWidth = 800;
    private int focusHeight = 800;
    private int outPutX = 800;
    private int outPutY = 800;
    private ImageLoader imageLoader;
    /**
     * Null until takePicture runs; each call replaces it, even when no camera app is found.
     */
    private File takeImageFile;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private List<ImageFolder> imageFolders = new ArrayList<>();
    /**
     * Index into imageFolders. The setter takes any value, and a new folder list leaves it
     * unchanged, so it may then point at another folder.
     */
    private int currentImageFolderPosition = 0;
    /**
     * Kept without duplicates and notified in the order added.
     */
    private final List<OnImageSelectedListener> listeners = new ArrayList<>();

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (sInstance == null) {
            synchronized (ImagePicker.class) {
                if (sInstance == null) {
                    sInstance = new ImagePicker();
                }
            }
        }
        return sInstance;
    }

    public boolean isMultiMode() { return multiMode; }
    public void setMultiMode(boolean multiMode) { this.multiMode = multiMode; }
    public int getSelectLimit() { return selectLimit; }
    public void setSelectLimit(int selectLimit) { this.selectLimit = selectLimit; }
    public boolean isShowCamera() { return showCamera; }
    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }
    public boolean isCrop() { return crop; }
    public void setCrop(boolean crop) { this.crop = crop; }
    public int getFocusWidth() { return focusWidth; }
    public void setFocusWidth(int focusWidth) { this.focusWidth = focusWidth; }
    public int getFocusHeight() { return focusHeight; }
    public void setFocusHeight(int focusHeight) { this.focusHeight = focusHeight; }
    public int getOutPutX() { return outPutX; }
    public void setOutPutX(int outPutX) { this.outPutX = outPutX; }
    public int getOutPutY() { return outPutY; }
    public void setOutPutY(int outPutY) { this.outPutY = outPutY; }
    public ImageLoader getImageLoader() { return imageLoader; }
    public void setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; }
    public File getTakeImageFile() { return takeImageFile; }

    public List<ImageFolder> getImageFolders() {
        return imageFolders;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        this.imageFolders = imageFolders == null ? new ArrayList<ImageFolder>() : imageFolders;
    }

    public int getCurrentImageFolderPosition() {
        return currentImageFolderPosition;
    }

    public void setCurrentImageFolderPosition(int position) {
        currentImageFolderPosition = position;
    }

    /**
     * The images of the folder shown; empty before any folder is known.
     */
    public ArrayList<ImageItem> getCurrentImageFolderItems() {
        // An out-of-range index or a folder with no list gives a fresh empty list, so adding to it
        // changes nothing stored; otherwise the folder's own list is returned.
        if (currentImageFolderPosition < 0 || currentImageFolderPosition >= imageFolders.size()
                || imageFolders.get(currentImageFolderPosition).images == null) {
            return new ArrayList<>();
        }
        return imageFolders.get(currentImageFolderPosition).images;
    }

    public int getSelectImageCount() {
        return selectedImages.size();
    }

    /**
     * The live list: changing it changes the choices without telling any listener.
     */
    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public boolean isSelect(ImageItem item) {
        // contains uses equals, so ImageItem's equals decides whether two items count as the same
        // image, here and in addSelectedImageItem.
        return selectedImages.contains(item);
    }

    /**
     * Adds (isAdd) or removes the image and tells the listeners; adding one already chosen, or
     * removing one not chosen, changes nothing but is still reported.
     */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            if (!selectedImages.contains(item)) {
                selectedImages.add(item);
            }
        } else {
            selectedImages.remove(item);
        }
        // Listeners are called over a copy, so one can add or remove listeners while being
        // notified without a ConcurrentModificationException.
        for (OnImageSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onImageSelected(position, item, isAdd);
        }
    }

    public void clearSelectedImages() {
        // Listeners are not told of this.
        selectedImages.clear();
    }

    /**
     * Forgets everything of the last picking: listeners, folders, choices and the folder shown.
     */
    public void clear() {
        // Listeners go too, so a screen that stays open must register again.
        listeners.clear();
        // A new list rather than clear(), since the old one may be the list handed to
        // setImageFolders and still held elsewhere.
        imageFolders = new ArrayList<>();
        selectedImages.clear();
        currentImageFolderPosition = 0;
    }

    public void addOnImageSelectedListener(OnImageSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Opens the camera; the photo is written to getTakeImageFile() and the result comes back to
     * the activity with requestCode.
     */
    public void takePicture(Activity activity, int requestCode) {
        // Photos go to the public DCIM directory when external storage is mounted, otherwise to
        // the app's private files directory.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = activity.getFilesDir();
        }
        // Named by time to the second, so two shots in one second share a name and the second
        // overwrites the first.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        takeImageFile = new File(dir, name);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeImageFile));
        // Without an app to handle the intent nothing starts and no result will come back.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Asks the media scanner to add a new photo to the gallery.
     */
    public static void scanGalleryFile(android.content.Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }

    /**
     * Shows a local image in the picker's grid and previews.
     */
    public interface ImageLoader {
        void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

        void clearMemoryCache();
    }
}
