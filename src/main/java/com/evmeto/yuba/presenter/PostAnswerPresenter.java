/*
 * Publishes an answer or comment whose text embeds local images as "#[pic,<path>]" markers ending
 * in .jpg, .png or .jpeg, and provides the camera, album and editor helpers that put those markers
 * into an EditText. A publish runs in a fixed order: compressImage parses the markers and
 * compresses new images (progress 0–50), uploadImage uploads compressed files that are not yet
 * uploaded (50–99), and sendAnswer or sendComment rewrites each marker to its uploaded URL and
 * posts the text (100). Two shared collections hold image state: a per-path cache that survives
 * retries so finished work is skipped, and an ordered list of the current content's images, which
 * the rewrite pairs with markers by position. cancel, also run on detach, stops uploads and both
 * requests.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.ExperienceLv;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.bean.ImageItem;
import com.evmeto.yuba.bean.PostAnswer;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.network.upload.MultiUploadUtil;
import com.evmeto.yuba.presenter.iview.PostAnswerView;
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

public class PostAnswerPresenter extends BasePresenter<PostAnswerView<ExperienceLv>> {

    /**
     * Must be an Activity for openCamera, which casts it to start the camera; it is also used for
     * toasts, strings and bitmap loading.
     */
    private Context mContext;

    /**
     * Holds every image seen in any parsed content, keyed by local path, so a retried publish
     * reuses earlier compression and upload results instead of redoing them.
     */
    private Map<String, ImageItem> mTotalImageItems = new HashMap<>();
    /**
     * Holds the images of the content most recently parsed by getContentImage, in marker order; it
     * is cleared and rebuilt on each parse, and replaceUploadImage gives the nth marker the URL of
     * the nth entry.
     */
    private List<ImageItem> mCurImageItems = new ArrayList<>();

    private MultiUploadUtil mUploadUtil = new MultiUploadUtil();

    /**
     * Set by openCamera before the camera starts, so the caller can read where the photo was asked
     * to be written once the capture returns.
     */
    private String mCapturePath;

    /**
     * The request calls are kept in fields so cancel can abort them; each send replaces the stored
     * call.
     */
    private   Call<HttpResult<PostAnswer>> mAnswerRequest;
    private Call<HttpResult<ExperienceLv>> mCommentRequest;

    public PostAnswerPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancelling after detaching stops uploads and requests whose callbacks would otherwise
        // keep reporting to the view.
        cancel();
    }

    /**
     * First publish step: parses the markers, rebuilding mCurImageItems, and compresses only
     * images that are not compressed yet. Each result is posted to the main thread before it
     * touches shared state or the view.
     */
    public void compressImage(String content) {
        final List<String> list = getContentImage(content);

        final int compressCount = list.size();

        // With nothing to compress (no markers, or every image already compressed) the step
        // finishes at once at 50% so the caller can move on to uploading.
        if (compressCount == 0) {
            mMvpView.onPublishProgress(50);
            mMvpView.onImageCompressFinish(true);
            return;
        }

        final List<File> result = new ArrayList<>();

        ImageUtil.scaleImageUsePath(list, new ImageUtil.FileCallback() {
            @Override
            public void onFile(final String srcPath, final File file) {
                // Posting to the main looper keeps changes to result, the image cache and the view
                // on one thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null file means this image failed, and the failure is reported at
                        // once; successful images keep counting.
                        if (file == null) {
                            mMvpView.onImageCompressFinish(false);
                        } else {
                            result.add(file);
                            insertCompressImage(srcPath, file.getAbsolutePath());
                            // Progress grows linearly to 50: with 4 images to compress, the second
                            // finished file gives 2 * 50.0 / 4 = 25.
                            double progress = result.size() * 50.0 / compressCount;
                            mMvpView.onPublishProgress(progress);
                            // Success is reported only when every requested image has come back
                            // compressed.
                            if (result.size() == compressCount) {
                                mMvpView.onImageCompressFinish(true);
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Second step, run after compression succeeds. It uploads the temp files of current images
     * that have no URL yet, so a retry resends only what failed before.
     */
    public void uploadImage() {

        final List<String> fileList = getUploadImage();

        // Nothing is left to upload, as in a text-only post or a retry where every image already
        // has a URL.
        if (fileList.size() == 0) {
            mMvpView.onPublishProgress(99);
            mMvpView.onImageUploadFinish(true);
        } else {
            mUploadUtil.setOnUploadListener(new MultiUploadUtil.OnUploadListener() {
                @Override
                public void onThreadSuccess(final int index, final String srcPath, final String url) {
                    // insertUploadImage compares srcPath with each item's temp path, since the
                    // submitted list holds temp paths, not original ones.
                    insertUploadImage(srcPath, url);
                    // Progress runs from 50 toward 99 and is capped so that 100 is left for the
                    // send step; with 4 files, index 2 gives 50 + 2 * 50.0 / 4 = 75.
                    double progress = 50 + index * 50.0 / fileList.size();
                    mMvpView.onPublishProgress(Math.min(progress, 99));
                }

                @Override
                public void onThreadFailure(int index, String srcPath) {
                }

                @Override
                public void onAllFinish() {
                    // Success is judged by recounting the items still without a URL rather than by
                    // counting callbacks, so uploads that failed make the result false.
                    List<String> notUploaded = getUploadImage();
                    mMvpView.onImageUploadFinish(notUploaded.size() == 0 ? true : false);
                }
            });
            mUploadUtil.submitAll(fileList);
        }

    }

    /**
     * Can be called before any send has run; the null checks skip requests that were never
     * created.
     */
    public void cancel() {
        if (null != mUploadUtil) {
            mUploadUtil.shutDownNow();
        }
        if (null != mAnswerRequest) {
            mAnswerRequest.cancel();
        }
        if (null != mCommentRequest) {
            mCommentRequest.cancel();
        }
    }

    /**
     * Last step for an answer. Markers are rewritten to uploaded URLs, and the result is stored in
     * the caller's map under "content", which changes that map in place. The header is built
     * afterwards from the same map, so it is computed over the final parameters. On success,
     * progress is set to 100 before onPublishSuccess.
     */
    public void sendAnswer(String content, Map<String, String> map) {
        // replaceUploadImage needs the same content that compressImage parsed, because markers are
        // paired with mCurImageItems by position.
        content = Util.replaceWrap(replaceUploadImage(content));
        map.put("content", content);
        Map<String, String> header = new HeaderHelper().getHeaderMap("answer", map, "POST");
        mAnswerRequest = RetrofitHelper.getRetrofit().create(APIHelper.class).postAnswer(header, map);
        mAnswerRequest.enqueue(new DefaultCallback<PostAnswer>() {

            @Override
            public void onResponse(PostAnswer data) {
                mMvpView.onPublishProgress(100.0);
                mMvpView.onPublishSuccess(data);
            }

            @Override
            public void onFailure(int msg) {
                mMvpView.onPublishFailure(msg);
            }
        });
    }

    /**
     * Follows the same flow as sendAnswer but posts to the "comment" endpoint and reports through
     * the comment callbacks.
     */
    public void sendComment(String content, Map<String, String> map) {
        content = Util.replaceWrap(replaceUploadImage(content));
        map.put("content", content);
        Map<String, String> header = new HeaderHelper().getHeaderMap("comment", map, "POST");
        mCommentRequest = RetrofitHelper.getRetrofit().create(APIHelper.class).comment(header, map);
        mCommentRequest.enqueue(new DefaultCallback<ExperienceLv>() {
            @Override
            public void onResponse(ExperienceLv data) {
                mMvpView.onPublishProgress(100.0);
                mMvpView.onCommentSuccess(data);
            }

            @Override
            public void onFailure(int msg) {
                mMvpView.onCommentFailure(msg);
            }
        });
    }

    /**
     * Records the compressed file for an image found by its original path; paths missing from the
     * cache are ignored.
     */
    private void insertCompressImage(String srcPath, String tempPath) {
        ImageItem imageItem = mTotalImageItems.get(srcPath);

        if (imageItem != null) {
            imageItem.hasCompressed = true;
            imageItem.tempPath = tempPath;
        }
    }

    /**
     * Returns the temp paths, not the original paths, of current images that have no URL; both
     * uploadImage and its completion check rely on this.
     */
    private List<String> getUploadImage() {
        List<String> tempPathList = new ArrayList<>();
        for (ImageItem imageItem : mCurImageItems) {
            if (!imageItem.hasUploaded) {
                tempPathList.add(imageItem.tempPath);
            }
        }
        return tempPathList;
    }

    /**
     * Each current item that matches the temp path and is not yet uploaded gets the URL and is
     * marked as uploaded.
     */
    private void insertUploadImage(String tempPath, String imagePath) {
        for (ImageItem imageItem : mCurImageItems) {
            if (!imageItem.hasUploaded && tempPath.equals(imageItem.tempPath)) {
                imageItem.url = imagePath;
                imageItem.hasUploaded = true;
            }
        }
    }

    /**
     * Rebuilds the content with each image marker replaced by "#[pic,<url>]", taking URLs from
     * mCurImageItems in order. Text before each marker is copied unchanged, and so is text up to a
     * stray suffix that ends before the marker. Once every item is used, or no marker and suffix
     * remain, the rest is appended as it is. With no current images the content is returned
     * untouched.
     */
    private String replaceUploadImage(String content) {

        if (mCurImageItems.size() != 0) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            int index = 0;
            while (index < mCurImageItems.size() && content.contains("#[pic,") && (content.contains(".jpg]") || content.contains(".png]")|| content.contains(".jpeg]")) ) {

                int index6 = content.indexOf("#[pic,");
                // indexOf gives -1 for a missing suffix, so a missing ".jpg]" or ".png]" becomes 4
                // and a missing ".jpeg]" becomes 5; the checks below use these exact values to
                // detect absence.
                int index1 = content.indexOf(".jpg]") + 5;

                int index2 = content.indexOf(".png]") + 5;

                int index3 = content.indexOf(".jpeg]") + 6;

                // 取最先出现的图片后缀结尾位置（未出现的后缀 indexOf 为 -1）
                int endIndex = index1 > index2 ? index2 : index1;
                endIndex = index3 > endIndex ? endIndex : index3;

                // The plain minimum above would pick an absent suffix's 4 or 5, so these blocks
                // recompute it over the suffixes actually present. For "a#[pic,/x.png]b", only
                // ".png]" is present and it ends at 14, giving index1 4, index2 14 and index3 5;
                // the first minimum is 4, and the index1 and index3 blocks both settle on 14.
                if (index1 == 4) {
                    endIndex = index2 > index3 ? index3 : index2;
                    endIndex = index3 == 5 ? index2 : endIndex;
                    endIndex = index2 == 4 ? index3 : endIndex;
                }

                if (index2 == 4) {
                    endIndex = index1 > index3 ? index3 : index1;
                    endIndex = index3 == 5 ? index1 : endIndex;
                    endIndex = index1 == 4 ? index3 : endIndex;
                }

                if (index3 == 5) {
                    endIndex = index1 > index2 ? index2 : index1;
                    endIndex = index1 == 4 ? index2 : endIndex;
                    endIndex = index2 == 4 ? index1 : endIndex;
                }

                // Here the suffix closes this marker, so the text before it is copied and the next
                // current image's URL is emitted. In the other branch the suffix comes before any
                // marker and the text up to it is copied unchanged.
                if (endIndex >= index6) {
                    stringBuilder.append(content.substring(0, index6));
                    stringBuilder.append("#[pic,").append(mCurImageItems.get(index).url).append("]");
                    index++;
                } else {
                    stringBuilder.append(content.substring(0, endIndex));
                }
                // Dropping the handled prefix lets the next indexOf calls find the following
                // marker.
                content = content.substring(endIndex, content.length());
            }
            stringBuilder.append(content.subSequence(0, content.length()));
            content = stringBuilder.toString();
        }
        return content;
    }

    /**
     * Parses markers into image items and returns the local paths that still need compressing. A
     * known path reuses its cached item and is returned only if not yet compressed; a new path
     * gets a fresh item in both collections. Any exception is printed, and the paths found so far
     * are returned.
     */
    private List<String> getContentImage(String content) {
        List<String> list = new ArrayList<>();
        mCurImageItems.clear();
        try {
            while (content.contains("#[pic,") && (content.contains(".jpg]") || content.contains(".png]")|| content.contains(".jpeg]"))) {
                int index6 = content.indexOf("#[pic,");
                int index1 = content.indexOf(".jpg]") + 5;

                int index2 = content.indexOf(".png]") + 5;

                int index3 = content.indexOf(".jpeg]") + 6;

                // 取最先出现的图片后缀结尾位置（未出现的后缀 indexOf 为 -1）
                int endIndex = index1 > index2 ? index2 : index1;
                endIndex = index3 > endIndex ? endIndex : index3;

                if (index1 == 4) {
                    endIndex = index2 > index3 ? index3 : index2;
                    endIndex = index3 == 5 ? index2 : endIndex;
                    endIndex = index2 == 4 ? index3 : endIndex;
                }

                if (index2 == 4) {
                    endIndex = index1 > index3 ? index3 : index1;
                    endIndex = index3 == 5 ? index1 : endIndex;
                    endIndex = index1 == 4 ? index3 : endIndex;
                }

                if (index3 == 5) {
                    endIndex = index1 > index2 ? index2 : index1;
                    endIndex = index1 == 4 ? index2 : endIndex;
                    endIndex = index2 == 4 ? index1 : endIndex;
                }

                // Only a suffix ending after the marker prefix closes this marker; a suffix ending
                // earlier is stray text and is skipped by cutting the content past it. For
                // "a#[pic,/x.png]b", endIndex - 1 keeps "/x.png" and drops the closing "]".
                if (endIndex > index6 + 6) {
                    String path = content.substring(index6 + 6, endIndex - 1);
                    if (mTotalImageItems.containsKey(path)) {
                        ImageItem imageItem = mTotalImageItems.get(path);
                        mCurImageItems.add(imageItem);
                        if (!imageItem.hasCompressed) {
                            list.add(path);
                        }

                    } else {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = path;
                        mTotalImageItems.put(path, imageItem);
                        mCurImageItems.add(imageItem);
                        list.add(path);
                    }
                }
                content = content.substring(endIndex, content.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Refills an EditText from saved draft text. Plain stretches go through the content library's
     * rich parser, and each marker becomes its "#[pic,<path>]" text carrying an ImageSpan of the
     * loaded file, followed by a newline and inserted at the current selection. The marker text
     * stays under the span, so the restored text can be parsed again by getContentImage. A null
     * draft does nothing.
     */
    public void restoreDraftContent(String content, EditText editText) {
        if (content != null) {
            int index1, index2, index3, index4, endIndex, index7;
            index7 = 0;
            while (content.contains("#[pic,") && (content.contains(".jpg]") || content.contains(".png]")|| content.contains(".jpeg]"))) {
                index1 = content.indexOf("#[pic,") + 6;
                index2 = content.indexOf(".jpg]") + 5;
                index3 = content.indexOf(".png]") + 5;
                index4 = content.indexOf(".jpeg]") + 6;
                // 取最先出现的图片后缀结尾位置（未出现的后缀 indexOf 为 -1）
                endIndex = index2 > index3 ? index3 : index2;
                endIndex = index4 > endIndex ? endIndex : index4;

                // Uses the same absence values as the other parsers (4 for a missing ".jpg]" or
                // ".png]", 5 for a missing ".jpeg]") to take the minimum over present suffixes.
                if (index2 == 4) {
                    endIndex = index3 > index4 ? index4 : index3;
                    endIndex = index4 == 5 ? index3 : endIndex;
                    endIndex = index3 == 4 ? index4 : endIndex;
                }

                if (index3 == 4) {
                    endIndex = index2 > index4 ? index4 : index2;
                    endIndex = index4 == 5 ? index2 : endIndex;
                    endIndex = index2 == 4 ? index4 : endIndex;
                }

                if (index4 == 5) {
                    endIndex = index2 > index3 ? index3 : index2;
                    endIndex = index2 == 4 ? index3 : endIndex;
                    endIndex = index3 == 4 ? index2 : endIndex;
                }

                // index1 is at least 6 while a marker exists, so index1 - 6 is never negative and
                // index7 stays 0; each substring starts at the beginning of the remaining content.
                index7 = index7 > (index1 - 6) ? (index1 - 6) : index7;
                // A suffix ending before the marker's path: the text up to it is inserted and
                // parsing continues with the rest.
                if (endIndex < index1) {
                    ContentManager.getInstance().getRichParser(mContext).insertText(editText, content.substring(index7, endIndex));
                    content = content.substring(endIndex, content.length());
                    continue;
                }
                endIndex = endIndex > content.length() ? content.length() : endIndex;
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                String path = content.substring(index1, endIndex - 1);
                stringBuilder.append("#[pic,").append(path).append("]");
                Bitmap bitmap = ImageUtil.loadFileImage(mContext, path);
                ImageSpan span = new ImageSpan(mContext, bitmap);
                stringBuilder.setSpan(span, 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The text before the marker is inserted first so the image span lands after it.
                ContentManager.getInstance().getRichParser(mContext).insertText(editText, content.substring(index7, index1 - 6));
                stringBuilder.append("\n");
                editText.getText().insert(editText.getSelectionStart(), stringBuilder);

                content = content.substring(endIndex, content.length());
            }

            // Since index7 stays 0 this always holds, and whatever follows the last marker is
            // inserted.
            if (index7 <= content.length()) {
                ContentManager.getInstance().getRichParser(mContext).insertText(editText, content.substring(index7, content.length()));
            }
        }
    }

    /**
     * 打开相机
     */
    public void openCamera(int requestCode) {
        // The timestamp names the photo file, so captures taken in different seconds get different
        // names.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            try {
                // Photos go to DCIM/yuba on external storage; a failed mkdirs is only logged and
                // the camera is still launched.
                File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/yuba/");
                if (!dir.exists()) {
                    boolean mkdirs = dir.mkdirs();
                    if (!mkdirs) {
                        Log.e("openCamera", " mkdirs fail ");
                    }
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(dir, dateFormat.format(new Date()) + ".png");
                // Stored before launch for getCapturePath. mContext must be an Activity, because
                // it is cast to start the camera for a result.
                mCapturePath = file.getAbsolutePath();//保存照片的绝对路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));//指定照片存储位置为DCIM/yuba目录，名为yyyy_MM_dd_HH_mm_ss格式的时间
                ((Activity) mContext).startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                // Thrown when no app handles the capture intent.
                ToastUtil.showMessage(mContext, "没有找到储存目录", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.showMessage(mContext, "没有储存卡", Toast.LENGTH_SHORT);
        }

    }

    public String getCapturePath() {
        return mCapturePath;
    }

    /**
     * 打开本地相册
     */
    public void openAlbum(Activity activity, int requestCode) {
        ImageUtil.openAlbum(activity, requestCode);
    }

    public String getAlbumPath(Intent data) {
        // Returns "" when the picker gave no data or URI; getDisplayBitmap treats that as a failed
        // selection.
        if (data == null || data.getData() == null) {
            return "";
        }
        return ImageUtil.getStoragePath(mContext, data.getData());
    }


    /**
     * 校验图片路径、格式和大小，通过后加载图片
     */
    public Bitmap getDisplayBitmap(String path) {
        // The checks run in order, and the first failure shows its toast and returns null: empty
        // path, missing file, an extension other than .jpg/.jpeg/.png (case-insensitive), then a
        // size over 5242880 bytes (5 × 1024 × 1024).
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_post_picture_select_fail_try_again), Toast.LENGTH_SHORT);
        } else if (!new File(path).exists()) {
            ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_post_picture_select_fail_try_again), Toast.LENGTH_SHORT);
        } else if (!path.toLowerCase().endsWith(".jpg")
                && !path.toLowerCase().endsWith(".jpeg")
                && !path.toLowerCase().endsWith(".png")) {
            ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_post_only_allowed_jpg_jpeg), Toast.LENGTH_SHORT);
        } else if (new File(path).length() > 5242880L) {
            ToastUtil.showMessage(mContext, mContext.getString(R.string.yuba_post_picture_size_limit), Toast.LENGTH_SHORT);
        } else {
            bitmap = ImageUtil.loadFileImage(mContext, path);
            ImageUtil.imageMemory(path, bitmap);
        }
        return bitmap;
    }

    /**
     * 添加图片到编辑框
     *
     * @param bitmap    图片的Bitmap
     * @param filePath  本机图片路径
     * @param editText 编辑框
     */
    public void addImageForEdit(Bitmap bitmap, String filePath, EditText editText) {
        // Nothing is inserted for an empty path. A selection at or below 0, including -1 for none,
        // inserts at 0. Otherwise a newline goes in first so the image starts a new line, and the
        // selection is read again to insert after it. The span covers the whole marker text, and a
        // newline follows it, the same format restoreDraftContent rebuilds.
        int selectionStart;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();//用于组装字符串和图片
        if (!TextUtils.isEmpty(filePath)) {
            selectionStart = editText.getSelectionStart();
            if (selectionStart <= 0) {
                selectionStart = 0;
            } else {
                editText.getText().insert(selectionStart, "\n");
                selectionStart = editText.getSelectionStart();
            }
            stringBuilder.append("#[pic,").append(filePath).append("]");
            ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
            stringBuilder.setSpan(imageSpan, 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append("\n");
            editText.getText().insert(selectionStart, stringBuilder);
        }
    }
}
