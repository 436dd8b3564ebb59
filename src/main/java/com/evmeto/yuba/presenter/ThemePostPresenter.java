/*
 * Turns editor text holding image markers of the form "#[pic,<path>.jpg|.jpeg|.png]" into a
 * published post, in three stages that must run in order: compressImage parses the markers and
 * compresses new images (progress 0 to 50), uploadImage sends every compressed file not yet
 * uploaded (50 to 99), and startPublish swaps each marker for its uploaded URL and posts the text
 * (100). The stages share state through the two ImageItem collections, so later stages only see
 * images recorded by the last compressImage call. Results reach the view through PostPublishView
 * callbacks. Further helpers rebuild a draft into an EditText, capture or pick photos, and check
 * picked images.
 */
package com.evmeto.yuba.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.ExperienceLv;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.bean.ImageItem;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.BaseCallback;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.network.upload.MultiUploadUtil;
import com.evmeto.yuba.presenter.iview.PostPublishView;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evtaria.content.ContentManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

public class ThemePostPresenter extends BasePresenter<PostPublishView> {

    private Context mContext;
    /**
     * Keyed by source path and never cleared, so an image compressed or uploaded in an earlier
     * attempt keeps that state and is not processed again on retry.
     */
    private Map<String, ImageItem> mTotalImageItems = new HashMap<>();
    /**
     * Items in the order their markers appear in the latest parsed content; replaceUploadImage
     * relies on this order to pair the j-th marker with the j-th URL.
     */
    private List<ImageItem> mCurImageItems = new ArrayList<>();
    private MultiUploadUtil mUploadUtil = new MultiUploadUtil();
    private String mCapturePath; // 拍照获取的图片路径

    /**
     * Kept so cancel can abort an in-flight publish request.
     */
    private Call<HttpResult<ExperienceLv>> mPublishRequest;

    public ThemePostPresenter(Context context) {
        mContext = context;

    }

    @Override
    public void attachView(PostPublishView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        // Stops pending uploads and the publish request once the view is gone, so their callbacks
        // stop driving a detached view.
        super.detachView();
        cancel();
    }

    public void getPushCount() {
        final HashMap<String, String> hashMap = new HashMap();
        String url = "wb/v3/pushFeedCheck";
        // Headers are built from the path, the (empty) query map and the method, so the header map
        // must be created from the same map that is sent.
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap(url, hashMap, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).getPushCount(headerMap, hashMap).enqueue(new BaseCallback<HttpResult<Void>>() {
            @Override
            public void onResponses(HttpResult<Void> response) {
                if (response.status_code == 200) {
                    mMvpView.onGetPushCount(true, response.message);
                } else {
                    mMvpView.onGetPushCount(false, response.message);
                }
            }

            // Network failures are ignored here; the view gets no onGetPushCount call in that
            // case.
            @Override
            public void onFailure() {
            }
        });

    }

    /**
     * Each time this is called, the marker list is rebuilt from content; only images not yet
     * compressed are passed to ImageUtil, and an empty list finishes at once at 50 percent.
     */
    public void compressImage(String content) {
        final List<String> list = getContentImage(content);
        final int compressCount = list.size();
        if (compressCount == 0) {
            mMvpView.onPublishProgress(50);
            mMvpView.onImageCompressFinish(true);

        } else {
            final List<File> result = new ArrayList<>();
            // The callback may arrive off the main thread, so each result is posted to the main
            // looper before it touches the view or the shared lists.
            ImageUtil.scaleImageUsePath(list, new ImageUtil.FileCallback() {
                @Override
                public void onFile(final String srcPath, final File file) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A failed file reports failure right away and is not added to result,
                            // so the success callback for this batch never fires afterwards.
                            if (file == null) {
                                mMvpView.onImageCompressFinish(false);
                            } else {
                                result.add(file);
                                insertCompressImage(srcPath, file.getAbsolutePath());
                                // Compression covers the first half of the bar: with 4 images,
                                // after the 3rd finishes 50 * 3 / 4 = 37.5.
                                double percent = 50d * result.size() / compressCount;
                                mMvpView.onPublishProgress(percent);

                                // The same path listed twice counts twice, so success needs one
                                // result per listed entry.
                                if (result.size() == compressCount) {
                                    mMvpView.onImageCompressFinish(true);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    public void uploadImage() {
        final List<String> fileList = getUploadImage();
        // With nothing left to upload, the bar jumps to 99 and success is reported; the final 100
        // comes only from startPublish.
        if (fileList.size() == 0) {
            mMvpView.onPublishProgress(99);
            mMvpView.onImageUploadFinish(true);

        } else {
            mUploadUtil.setOnUploadListener(new MultiUploadUtil.OnUploadListener() {
                @Override
                public void onThreadSuccess(int currentNum, String tempPath, String url) {
                    insertUploadImage(tempPath, url);
                    // Upload covers 50 to 99: with 2 files, after the 1st, 50 + 50 * 1 / 2 = 75;
                    // the cap keeps 100 reserved for the publish response.
                    double percent = 50d + 50d * currentNum / fileList.size();
                    mMvpView.onPublishProgress(Math.min(percent, 99));
                }

                @Override
                public void onThreadFailure(int currentNum, String tempPath) {

                }

                // Success means every current item now has a URL; any failed thread leaves its
                // item un-uploaded, so the result is false.
                @Override
                public void onAllFinish() {
                    List<String> uploadList = getUploadImage();
                    mMvpView.onImageUploadFinish(uploadList.size() == 0);
                }
            });
            mUploadUtil.submitAll(fileList);
        }
    }

    public void cancel() {
        if (mUploadUtil != null) {
            mUploadUtil.shutDownNow();
        }
        if (mPublishRequest != null) {
            mPublishRequest.cancel();
        }
    }

    /**
     * paramMap is changed in place: the title and the rewritten content are added before the
     * headers are built from it.
     */
    public void startPublish(String title, String content, Map<String, String> paramMap) {
        paramMap.put("title", title);

        // Markers must be replaced before Util.replaceWrap runs, using URLs set by uploadImage;
        // without a prior upload the url fields stay unset.
        content = Util.replaceWrap(replaceUploadImage(content));
        paramMap.put("content", content);


        String url = "post";
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap(url, paramMap, "POST");
        mPublishRequest = RetrofitHelper.getRetrofit().create(APIHelper.class).releasePost(headerMap, paramMap);
        mPublishRequest.enqueue(new DefaultCallback<ExperienceLv>() {

            @Override
            public void onResponse(ExperienceLv response) {
                mMvpView.onPublishProgress(100);
                mMvpView.onPublishSuccess(response);
            }

            // The default handling in the parent runs first, then the view is told the error code.
            @Override
            public void onFailure(int errorCode) {
                super.onFailure(errorCode);
                mMvpView.onPublishFailure(errorCode);
            }

        });
    }

    /**
     * Only images already recorded by getContentImage are updated; an unknown srcPath is ignored.
     */
    private void insertCompressImage(String srcPath, String tempPath) {
        ImageItem imageItem = mTotalImageItems.get(srcPath);
        if (imageItem != null) {
            imageItem.hasCompressed = true;
            imageItem.tempPath = tempPath;
        }
    }

    /**
     * Returns temp paths of current items not yet uploaded, in marker order; an item listed twice
     * yields its path twice.
     */
    private List<String> getUploadImage() {
        List<String> fileList = new ArrayList<>();
        for (ImageItem item : mCurImageItems) {
            if (item.hasUploaded == false) {
                fileList.add(item.tempPath);
            }
        }
        return fileList;
    }

    /**
     * Every current item with this temp path is marked, so repeated markers of one image all get
     * the same URL.
     */
    private void insertUploadImage(String tempPath, String url) {
        for (ImageItem item : mCurImageItems) {
            if (item.hasUploaded == false && tempPath.equals(item.tempPath)) {
                item.url = url;
                item.hasUploaded = true;
            }
        }
    }

    /**
     * Walks the markers in order and rebuilds the text with "#[pic,<url>]" in place of each local
     * path, using one mCurImageItems entry per marker. Example: "hi#[pic,/a.png]yo" with a first
     * item whose url is U becomes "hi#[pic,U]yo".
     */
    private String replaceUploadImage(String content) {
        if (mCurImageItems.size() != 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int j = 0; j < mCurImageItems.size(); j++) {

                String strSpec = "#[pic,";
                boolean b = content.contains(strSpec);
                boolean jpg = content.contains(".jpg]");
                boolean png = content.contains(".png]");
                boolean jpeg = content.contains(".jpeg]");
                // Stops once no marker start or suffix remains; any text left is appended
                // unchanged after the loop.
                if (!b || !(jpg || png || jpeg)) {
                    break;
                }
                // Unlike getContentImage, imageStart here points at the "#" of the marker, since
                // the whole marker is replaced.
                int imageStart = content.indexOf("#[pic,");
                int imageJpgEnd = content.indexOf(".jpg]") + ".jpg]".length();
                int imagePngEnd = content.indexOf(".png]") + ".png]".length();
                int imageJpegEnd = content.indexOf(".jpeg]") + ".jpeg]".length();

                // A missing suffix gives indexOf -1, so its end is just the token length (4 for
                // ".jpg]"), which would win this min; the three blocks below recompute the end
                // from the found suffixes only, giving the end of the earliest present one.
                int imageEnd = Math.min(imageJpgEnd, Math.min(imagePngEnd, imageJpegEnd));

                // 忽略未找到的后缀
                if (!jpg) {
                    imageEnd = Math.min(imagePngEnd, imageJpegEnd);
                    if (!jpeg) {
                        imageEnd = imagePngEnd;
                    }
                    if (!png) {
                        imageEnd = imageJpegEnd;
                    }
                }
                if (!png) {
                    imageEnd = Math.min(imageJpgEnd, imageJpegEnd);
                    if (!jpeg) {
                        imageEnd = imageJpgEnd;
                    }
                    if (!jpg) {
                        imageEnd = imageJpegEnd;
                    }
                }
                if (!jpeg) {
                    imageEnd = Math.min(imageJpgEnd, imagePngEnd);
                    if (!jpg) {
                        imageEnd = imagePngEnd;
                    }
                    if (!png) {
                        imageEnd = imageJpgEnd;
                    }
                }

                // A suffix that comes before the next marker start is copied as plain text, and j
                // is decremented so the same item is kept for the real marker that follows.
                if (imageEnd < imageStart) {
                    builder.append(content.substring(0, imageEnd));
                    j--;
                } else {
                    builder.append(content.substring(0, imageStart));
                    builder.append("#[pic,").append(mCurImageItems.get(j).url).append("]");
                }
                // Everything up to and including the handled suffix is consumed, so each pass
                // searches only the rest.
                content = content.substring(imageEnd, content.length());
            }

            builder.append(content.subSequence(0, content.length()));
            content = builder.toString();
        }
        return content;
    }

    /**
     * Fills mCurImageItems in marker order and returns the source paths that still need
     * compressing. New paths get a fresh ImageItem in mTotalImageItems; known ones are reused and
     * listed only while uncompressed.
     */
    private List<String> getContentImage(String content) {
        List<String> fileList = new ArrayList<>();
        // Cleared each call so the current list reflects only this content, while mTotalImageItems
        // keeps older state.
        mCurImageItems.clear();
        try {
            while (true) {
                String strSpec = "#[pic,";
                boolean b = content.contains(strSpec);
                boolean jpg = content.contains(".jpg]");
                boolean jpeg = content.contains(".jpeg]");
                boolean png = content.contains(".png]");
                if (!(b && (jpg || png || jpeg))) {
                    break;
                }
                // imageStart points just past "#[pic,", at the first character of the path.
                int imageStart = content.indexOf("#[pic,") + "#[pic,".length();
                int imageJpgEnd = content.indexOf(".jpg]") + ".jpg]".length();
                int imagePngEnd = content.indexOf(".png]") + ".png]".length();
                int imageJpegEnd = content.indexOf(".jpeg]") + ".jpeg]".length();

                // Same earliest-found-suffix selection as in replaceUploadImage; a missing suffix
                // would otherwise give a tiny end such as 4.
                int imageEnd = Math.min(imageJpgEnd, Math.min(imagePngEnd, imageJpegEnd));

                // 忽略未找到的后缀
                if (!jpg) {
                    imageEnd = Math.min(imagePngEnd, imageJpegEnd);
                    if (!jpeg) {
                        imageEnd = imagePngEnd;
                    }
                    if (!png) {
                        imageEnd = imageJpegEnd;
                    }
                }
                if (!png) {
                    imageEnd = Math.min(imageJpgEnd, imageJpegEnd);
                    if (!jpeg) {
                        imageEnd = imageJpgEnd;
                    }
                    if (!jpg) {
                        imageEnd = imageJpegEnd;
                    }
                }
                if (!jpeg) {
                    imageEnd = Math.min(imageJpgEnd, imagePngEnd);
                    if (!jpg) {
                        imageEnd = imagePngEnd;
                    }
                    if (!png) {
                        imageEnd = imageJpgEnd;
                    }
                }

                // Example: in "ab#[pic,/s/x.jpg]cd" imageStart is 8 and imageEnd is 17, so srcPath
                // is "/s/x.jpg" (the "]" dropped) and the loop continues on "cd".
                if (imageEnd > imageStart) {
                    String srcPath = content.substring(imageStart, imageEnd - 1);
                    // Within one call, a path seen twice is listed twice while it is still
                    // uncompressed, since hasCompressed only changes after compression.
                    if (mTotalImageItems.containsKey(srcPath)) {
                        ImageItem imageItem = mTotalImageItems.get(srcPath);
                        mCurImageItems.add(imageItem);
                        if (imageItem.hasCompressed == false) {
                            fileList.add(srcPath);
                        }
                    } else {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = srcPath;
                        mTotalImageItems.put(srcPath, imageItem);
                        mCurImageItems.add(imageItem);
                        fileList.add(srcPath);
                    }
                }
                content = content.substring(imageEnd, content.length());
            }
        } catch (Exception e) {
            // Any exception ends parsing; the paths gathered so far are still returned.
            e.printStackTrace();
        }
        return fileList;
    }

    /**
     * Rebuilds saved text into the editor: plain runs go through the rich parser, and each marker
     * becomes an ImageSpan loaded from the local path in the marker, followed by a newline. Null
     * content inserts nothing.
     */
    public void restoreDraftContent(String content, EditText editText) {
        int lastposition = 0;
        if (content != null) {

            while (true) {
                String strSpec = "#[pic,";
                boolean b = content.contains(strSpec);
                boolean jpg = content.contains(".jpg]");
                boolean png = content.contains(".png]");
                boolean jpeg = content.contains(".jpeg]");
                if (!b || !(jpg || png || jpeg)) {
                    break;
                }
                int imageStart = content.indexOf("#[pic,") + "#[pic,".length();
                int imageJpgEnd = content.indexOf(".jpg]") + ".jpg]".length();
                int imagePngEnd = content.indexOf(".png]") + ".png]".length();
                int imageJpegEnd = content.indexOf(".jpeg]") + ".jpeg]".length();

                int imageEnd = Math.min(imageJpgEnd, Math.min(imagePngEnd, imageJpegEnd));

                // 忽略未找到的后缀
                if (!jpg) {
                    imageEnd = Math.min(imagePngEnd, imageJpegEnd);
                    if (!jpeg) {
                        imageEnd = imagePngEnd;
                    }
                    if (!png) {
                        imageEnd = imageJpegEnd;
                    }
                }
                if (!png) {
                    imageEnd = Math.min(imageJpgEnd, imageJpegEnd);
                    if (!jpeg) {
                        imageEnd = imageJpgEnd;
                    }
                    if (!jpg) {
                        imageEnd = imageJpegEnd;
                    }
                }
                if (!jpeg) {
                    imageEnd = Math.min(imageJpgEnd, imagePngEnd);
                    if (!jpg) {
                        imageEnd = imagePngEnd;
                    }
                    if (!png) {
                        imageEnd = imageJpgEnd;
                    }
                }

                //处理异常偏移量
                if (lastposition > imageStart - "#[pic,".length()) {
                    lastposition = imageStart - "#[pic,".length();
                }
                if (imageEnd > content.length()) {
                    imageEnd = content.length();
                }
                // A suffix found before the next marker start is inserted as plain text and
                // skipped.
                if (imageEnd < imageStart) {
                    ContentManager.getInstance().getRichParser(mContext).insertText(editText, content.substring(lastposition, imageEnd));
                    content = content.substring(imageEnd, content.length());
                    continue;
                }

                // The span covers exactly the marker text, so the editor keeps "#[pic,path]" as
                // its underlying text, which getContentImage can parse again later.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String srcPath = content.substring(imageStart, imageEnd - 1);
                builder.append("#[pic,").append(srcPath).append("]");
                builder.setSpan(new ImageSpan(mContext, ImageUtil.loadFileImage(mContext, srcPath)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The text before the marker is inserted first so the image lands after it at the
                // cursor.
                ContentManager.getInstance().getRichParser(mContext).insertText(editText, content.substring(lastposition, imageStart - "#[pic,".length()));
                // The newline is appended after setSpan, so it stays outside the image span.
                builder.append("\n");
                editText.getText().insert(editText.getSelectionStart(), builder);
                content = content.substring(imageEnd, content.length());

            }
            // Whatever follows the last marker is inserted as plain text.
            if (lastposition <= content.length()) {
                ContentManager.getInstance().getRichParser(mContext).insertText(editText, content.substring(lastposition, content.length()));
            }
        }
    }

    /**
     * type is the request code for startActivityForResult; mContext must be an Activity for the
     * cast to work.
     */
    public void openCamera(int type) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        // The photo is stored under DCIM/yuba on external storage, so nothing is launched when
        // storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/" + "yuba" + "/");
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        Log.e("openCamera", " mkdirs fail ");
                    }
                }
                // If mkdirs fails, this only logs and still launches the camera with a path in
                // that folder.
                Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");

                file = new File(file, format.format(new Date()) + ".png");
                // Stored before launching so getCapturePath can return the file once the camera
                // result comes back.
                mCapturePath = file.getAbsolutePath();

                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                ((Activity) mContext).startActivityForResult(camera, type);
            } catch (ActivityNotFoundException anf) {
                ToastUtil.showMessage(mContext, "没有找到储存目录", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.showMessage(mContext, "没有储存卡", Toast.LENGTH_SHORT);
        }
    }

    public String getCapturePath() {
        return mCapturePath;
    }

    public void openAlbum(Activity activity, int type) {
        ImageUtil.openAlbum(activity, type);
    }

    /**
     * Returns an empty path when the result has no Uri; getDisplayBitmap treats that as a failed
     * pick.
     */
    public String getAlbumPath(Intent data) {
        String storePath = "";
        if (data != null && data.getData() != null) {
            Uri uri = data.getData();
            storePath = ImageUtil.getStoragePath(mContext, uri);
        }
        return storePath;
    }

    /**
     * Returns null, after a toast, for an empty path, a missing file, an extension other than jpg,
     * jpeg or png (any case), or a file over 5 * 1024 * 1024 = 5,242,880 bytes; otherwise loads
     * the image.
     */
    public Bitmap getDisplayBitmap(String path) {
        Bitmap backBitmap = null;
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_post_picture_select_fail_try_again), Toast.LENGTH_SHORT);
        } else {
            if (!new File(path).exists()) {
                ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_post_picture_select_fail_try_again), Toast.LENGTH_SHORT);
            } else {
                if (path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg") || path.toLowerCase().endsWith(".png")) {
                    if (new File(path).length() > 5 * 1024 * 1024) {
                        ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_post_picture_size_limit), Toast.LENGTH_SHORT);
                    } else {
                        backBitmap = ImageUtil.loadFileImage(mContext, path);
                        ImageUtil.imageMemory(path, backBitmap);
                    }
                } else {
                    ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_post_only_allowed_jpg_jpeg), Toast.LENGTH_SHORT);
                }
            }
        }
        return backBitmap;
    }

    /**
     * Inserts the marker "#[pic,<path>]" shown as the bitmap at the cursor, in the same form
     * getContentImage parses; an empty path does nothing.
     */
    public void addImageForEdit(Bitmap bitmap, String path, EditText editText) {
        int selectionStart = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(path)) {
            selectionStart = editText.getSelectionStart();
            // Past the start of the text, a newline is inserted first so the image begins on its
            // own line, and the cursor is read again because the insert moved it.
            if (selectionStart > 0) {
                editText.getText().insert(selectionStart, "\n");
                selectionStart = editText.getSelectionStart();
            } else {
                selectionStart = 0;
            }
            builder.append("#[pic,").append(path).append("]");
            // The span covers only the marker; the trailing newline is added afterwards so typing
            // continues on the next line.
            builder.setSpan(new ImageSpan(mContext, bitmap), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("\n");
            editText.getText().insert(selectionStart, builder);
        }
    }
}
