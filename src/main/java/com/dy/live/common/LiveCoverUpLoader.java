/*
 * Prepares a cover or banner image for upload from one cropped bitmap. The factory method picks
 * the mode. The constructor derives the other size through UIUtils and writes both bitmaps as JPEG
 * files in the cache directory. upload sends the pair to the cover or banner endpoint according to
 * mode, and recycleAndDelete frees the bitmaps and files. Call recycleAndDelete only after upload
 * has reported back, since the success callback hands out bigBitmap.
 */
package com.dy.live.common;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.utils.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import tv.douyu.control.manager.UserInfoManger;

/**
 * 该类负责上传封面和横幅，同时对封面/横幅的BitMap做处理。
 * 大图和缩略图的创建，以及BitMap转换成File
 *
 */
public class LiveCoverUpLoader {
    /*封面模式下选择文件，生成缩略图*/
    private static final int MODE_FROM_BIG = 0;
    /*横幅模式下选择文件，生成大图*/
    private static final int MODE_FROM_SMALL = 1;
    private int mode;
    private File bigFile;
    private File smallFile;
    private Bitmap bigBitmap;
    private Bitmap smallBitmap;


    public static LiveCoverUpLoader fromBigBitmap(Bitmap bitmap) {
        return new LiveCoverUpLoader(MODE_FROM_BIG, bitmap);
    }

    public static LiveCoverUpLoader fromSmallBitmap(Bitmap bitmap) {
        return new LiveCoverUpLoader(MODE_FROM_SMALL, bitmap);
    }

    /*用原图生成另一尺寸的BitMap和file*/
    private LiveCoverUpLoader(int mode, Bitmap originBitmap) {
        // File names depend only on the user id, so a new loader for the same user overwrites the
        // previous files.
        final String bigFileName = UserInfoManger.getInstance().getUid() + "_upload_big.jpg";
        final String smallFileName = UserInfoManger.getInstance().getUid() + "_upload_sml.jpg";
        switch (mode) {
            case MODE_FROM_BIG:
                bigBitmap = originBitmap;
                // On a null bitmap only a toast is shown, and the bitmaps and files stay null.
                if (bigBitmap != null) {
                    bigFile = saveToCacheDir(bigBitmap, bigFileName);
                    smallBitmap = UIUtils.createSmallBitmap(bigBitmap);
                    smallFile = saveToCacheDir(smallBitmap, smallFileName);
                } else {
                    ToastUtils.show("获取裁剪图片失败");
                }
                break;

            case MODE_FROM_SMALL:
                smallBitmap = originBitmap;
                if (smallBitmap != null) {
                    smallFile = saveToCacheDir(smallBitmap, bigFileName);
                    bigBitmap = UIUtils.createBigBitmap(smallBitmap);
                    bigFile = saveToCacheDir(bigBitmap, smallFileName);
                } else {
                    ToastUtils.show("获取裁剪图片失败");
                }
                break;
        }
        // mode is stored last and is used only by upload to pick the endpoint.
        this.mode = mode;
    }

    public void upload(final UploadCoverListener listener) {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object obj, String tag) {
                if (listener != null) {
                    // The big bitmap is returned on success, whichever mode built it.
                    listener.onSuccess(bigBitmap);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures with an empty message are not passed to the listener.
                if (!TextUtils.isEmpty(msg) && listener != null) {
                    listener.onFailure(msg);
                }
            }
        };

        if (mode == MODE_FROM_BIG) {
            DYApiManager.getInstance().uploadRoomCover(bigFile, smallFile, callback);

        } else if (mode == MODE_FROM_SMALL) {
            DYApiManager.getInstance().uploadRoomBanner(bigFile, smallFile, callback);

        }
    }

    /*回收bitmap，删除缓存的file*/
    public void recycleAndDelete() {
        // Recycled bitmaps can no longer be used, and that includes the one given to onSuccess.
        if (bigBitmap != null) {
            bigBitmap.recycle();
        }
        if (smallBitmap != null) {
            smallBitmap.recycle();
        }
        if (bigFile != null) {
            bigFile.delete();
        }
        if (smallFile != null) {
            smallFile.delete();
        }
    }



    private static File saveToCacheDir(Bitmap b, String fileName) {
        return compressToFile(b, DYFileUtils.getCacheDir(), fileName);
    }

    private static File compressToFile(Bitmap bitmap, File dir, String fileName) {
        File file = null;
        OutputStream os = null;
        try {
            file = new File(dir, fileName);
            os = new FileOutputStream(file);
            // Writes JPEG at quality 80. A FileNotFoundException is only logged and the File
            // object is still returned; the finally block closes the stream whenever it was
            // opened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    public interface UploadCoverListener {

        /**
         * @param b 大图
         */
        void onSuccess(Bitmap b);

        void onFailure(String msg);
    }
}
