/*
 * Runs one media-store query on a new thread, turns each row into an ImageItem and groups the
 * items by parent directory. It then posts the folders to the main thread, stores them in the
 * ImagePicker singleton and only after that calls the listener, so the listener can also read them
 * from ImagePicker. Folders appear in the order their first image is met. Since rows come newest
 * first, each folder's cover is its newest image.
 */
package com.evmeto.yuba.module;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.evmeto.yuba.bean.ImageFolder;
import com.evmeto.yuba.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's images from the media store off the main thread, newest first, and hands
 * them back on the main thread as folders: "all images" first, then one folder per directory.
 * A path limits the query to that directory.
 */
public class ImageDataSource {
    /**
     * Column order matters: load reads the cursor by index 0 to 6 in exactly this order, so adding
     * or moving a column means changing those indexes too.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    public ImageDataSource(final Context context, final String path, final OnImagesLoadedListener listener) {
        // The thread keeps only the application context, not the one passed in.
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageFolder> folders = load(app, path);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ImagePicker.getInstance().setImageFolders(folders);
                        if (listener != null) {
                            listener.onImagesLoaded(folders);
                        }
                    }
                });
            }
        }, "ImageDataSource").start();
    }

    static List<ImageFolder> load(Context context, String path) {
        List<ImageFolder> folders = new ArrayList<>();
        ArrayList<ImageItem> all = new ArrayList<>();
        // LIKE with path plus % is a prefix match on the file path, so "/a/DCIM" also takes
        // "/a/DCIM/x/1.jpg" and "/a/DCIM2/1.jpg"; a null path queries every image.
        String selection = path == null ? null : MediaStore.Images.Media.DATA + " like ?";
        String[] args = path == null ? null : new String[]{path + "%"};
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (c != null) {
                while (c.moveToNext()) {
                    ImageItem item = new ImageItem();
                    item.name = c.getString(0);
                    item.path = c.getString(1);
                    item.size = c.getLong(2);
                    item.width = c.getInt(3);
                    item.height = c.getInt(4);
                    item.mimeType = c.getString(5);
                    item.addTime = c.getLong(6);
                    // Rows with no path or a size of 0 or less are left out of every folder.
                    if (item.path == null || item.size <= 0) {
                        continue;
                    }
                    all.add(item);
                    File parent = new File(item.path).getParentFile();
                    ImageFolder folder = new ImageFolder();
                    folder.name = parent == null ? "" : parent.getName();
                    folder.path = parent == null ? "" : parent.getAbsolutePath();
                    // indexOf compares with equals, so whether this new ImageFolder matches one
                    // already listed depends on how ImageFolder.equals treats name and path.
                    int index = folders.indexOf(folder);
                    if (index < 0) {
                        folder.cover = item;
                        folder.images = new ArrayList<>();
                        folder.images.add(item);
                        folders.add(folder);
                    } else {
                        folders.get(index).images.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // A failed query is only printed, and the folders gathered before the failure are
            // still returned.
            e.printStackTrace();
        }
        // With no usable images no all-images folder is added and the list comes back empty;
        // otherwise it goes to index 0, covered by the newest image and sharing the list all.
        if (!all.isEmpty()) {
            ImageFolder allFolder = new ImageFolder();
            allFolder.name = "全部图片";
            allFolder.path = "/";
            allFolder.cover = all.get(0);
            allFolder.images = all;
            folders.add(0, allFolder);
        }
        return folders;
    }

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }
}
