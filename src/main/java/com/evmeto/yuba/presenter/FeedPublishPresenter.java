/*
 * Publishes a feed post with images in stages: it compresses the pending images, uploads the
 * compressed files, joins the uploaded URLs and then posts the feed body. The list from
 * setItemList is shared state that must be set before any stage runs. Each item's hasCompressed
 * and hasUploaded flags, along with its paths, are updated in place, so a rerun of a stage only
 * handles items still pending. Progress goes to the view on one scale: compression fills 0–50,
 * upload fills 50–99, and a finished request reports 100. The view is told when each stage ends
 * and decides what runs next.
 */
package com.evmeto.yuba.presenter;

import android.os.Handler;
import android.os.Looper;

import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.bean.ImageItem;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.BaseCallback;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.network.upload.MultiUploadUtil;
import com.evmeto.yuba.presenter.iview.FeedPublishView;
import com.evmeto.yuba.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class FeedPublishPresenter extends BasePresenter<FeedPublishView> {

    /**
     * Kept so cancel() can abort them; the pre-publish count check is enqueued without being
     * stored.
     */
    private Call<HttpResult<String>> mSensitiveRequest;
    private Call<HttpResult<String>> mPublishRequest;
    private MultiUploadUtil mUploadUtil;
    /**
     * Owned by the caller, and the insert methods below change its items in place.
     */
    private List<ImageItem> mItemList;

    public FeedPublishPresenter() {
        mUploadUtil = new MultiUploadUtil();
    }

    public void setItemList(List<ImageItem> itemList) {
        this.mItemList = itemList;
    }

    /**
     * 取消请求
     */
    public void cancel() {
        if (mSensitiveRequest != null) {
            mSensitiveRequest.cancel();
        }
        if (mPublishRequest != null) {
            mPublishRequest.cancel();
        }
    }

    /**
     * 发布动态前校验
     */
    public void getPushCount() {
        String url = "wb/v3/pushFeedCheck";
        HashMap<String, String> params = new HashMap<>();
        // The headers are built from the path, params and method, so they must be computed after
        // all params are added.
        Map<String, String> headers = new HeaderHelper().getHeaderMap(url, params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).getPushCount(headers, params).enqueue(new BaseCallback<HttpResult<Void>>() {
            @Override
            public void onResponses(HttpResult<Void> result) {
                // Only status 200 allows publishing; either way the server message is passed on to
                // the view.
                if (result.status_code == 200) {
                    mMvpView.onGetPushCount(true, result.message);
                } else {
                    mMvpView.onGetPushCount(false, result.message);
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     * 敏感词校验
     *
     * @param text 校验的文本
     */
    public void checkSensitive(String text) {
        String url = "wb/v3/check/postFeed";
        Map<String, String> params = new HashMap<>();
        params.put("content", text);
        Map<String, String> header = new HeaderHelper().getHeaderMap(url, params, "POST");
        mSensitiveRequest = RetrofitHelper.getRetrofit().create(APIHelper.class).checkSensitiveWord(header, params);
        mSensitiveRequest.enqueue(new DefaultCallback<String>() {

            @Override
            public void onResponse(String response) {
                // A passed check also reports 100 progress before telling the view.
                mMvpView.onPublishProgress(100);
                mMvpView.onSensitiveCheck(true);
            }

            @Override
            public void onFailure(int code) {
                // Keeps DefaultCallback's own failure handling, then reports the check as failed.
                super.onFailure(code);
                mMvpView.onSensitiveCheck(false);
            }
        });
    }

    /**
     * 提交数据
     */
    public void startPublish(Map<String, String> body) {
        String url = "wb/v3/feed";
        Map<String, String> header = new HeaderHelper().getHeaderMap(url, body, "POST");
        mPublishRequest = RetrofitHelper.getRetrofit().create(APIHelper.class).postDynamic(header, body);
        mPublishRequest.enqueue(new DefaultCallback<String>() {
            @Override
            public void onResponse(String response) {
                // The final request sets progress to 100, the value the upload stage never
                // reaches.
                mMvpView.onPublishProgress(100);
                mMvpView.onPublishSuccess(response);
            }

            @Override
            public void onFailure(int code) {
                super.onFailure(code);
                mMvpView.onPublishFailure(code);
            }
        });
    }

    /**
     * 获取图片集合的Url
     *
     * @return 返回图片列表URL
     */
    public String getImageContent() {
        StringBuilder stringBuilder = new StringBuilder();
        // Only uploaded items count; with items uploaded as u1, not uploaded, and uploaded as u3,
        // the result is "u1,u3".
        for (ImageItem item : mItemList) {
            if (item.hasUploaded) {
                stringBuilder.append(item.url).append(",");
            }
        }
        // Drops the trailing comma; with no uploaded items the result is "".
        if (stringBuilder.length() > 0) {
            return stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        return "";
    }

    /**
     * 压缩图片
     */
    public void compressImage() {
        final List<String> list = getCompressImage();
        final int compressCount = list.size();
        // With nothing left to compress, the stage counts as done at once, at half progress.
        if (compressCount == 0) {
            mMvpView.onPublishProgress(50);
            mMvpView.onImageCompressFinish(true);
            return;
        }
        final List<File> files = new ArrayList<>();
        ImageUtil.scaleImageUsePath(list, new ImageUtil.FileCallback() {
            @Override
            public void onFile(final String srcPath, final File file) {
                // Moves each result onto the main thread, so the files list and the view are only
                // touched there, whatever thread compression calls back on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed image is reported at once. Because files never reaches
                        // compressCount after that, the success callback does not fire on this
                        // run.
                        if (file == null) {
                            mMvpView.onImageCompressFinish(false);
                        } else {
                            files.add(file);
                            insertCompressImage(srcPath, file.getAbsolutePath());
                            // Scales compression to 0–50; for example, 3 of 4 images done gives
                            // 37.5.
                            double progress = files.size() * 50.0 / compressCount;
                            mMvpView.onPublishProgress(progress);
                            if (files.size() == compressCount) {
                                mMvpView.onImageCompressFinish(true);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 上传图片
     */
    public void uploadImage() {
        final List<String> list = getUploadImage();
        final int uploadCount = list.size();
        // With every image already uploaded, progress jumps to 99 and the stage counts as done.
        if (uploadCount == 0) {
            mMvpView.onPublishProgress(99);
            mMvpView.onImageUploadFinish(true);
            return;
        }
        mUploadUtil.setOnUploadListener(new MultiUploadUtil.OnUploadListener() {

            @Override
            public void onThreadFailure(int code, String message) {

            }

            @Override
            public void onThreadSuccess(int index, String key, String value) {
                insertUploadImage(key, value);
                // Maps upload into 50–99; for example, index 2 of 4 images gives 75, and the cap
                // keeps 100 for the final post.
                double progress = 50.0 + index * 50.0 / list.size();
                mMvpView.onPublishProgress(Math.min(progress, 99.0));
            }

            @Override
            public void onAllFinish() {
                // Re-reads the item flags, so the stage succeeds only if no item is still waiting
                // to upload.
                List<String> list = getUploadImage();
                mMvpView.onImageUploadFinish(list.size() == 0);
            }
        });
        // Submits temp paths; each success returns that path as its key, which insertUploadImage
        // matches.
        mUploadUtil.submitAll(list);
    }

    private List<String> getCompressImage() {
        List<String> result = new ArrayList<>();
        for (ImageItem item : mItemList) {
            if (!item.hasCompressed) {
                result.add(item.path);
            }
        }
        return result;
    }

    /**
     * 将路径插入到ImageItem中
     *
     * @param srcPath  图片的真实路径
     * @param tempPath 图片的临时路径
     */
    private void insertCompressImage(String srcPath, String tempPath) {
        for (ImageItem item : mItemList) {
            // Every not-yet-compressed item with the same source path gets the same temp file, so
            // repeated images are compressed once.
            if (!item.hasCompressed && srcPath.equals(item.path)) {
                item.tempPath = tempPath;
                item.hasCompressed = true;
            }
        }
    }

    private List<String> getUploadImage() {
        List<String> result = new ArrayList<>();
        for (ImageItem item : mItemList) {
            if (!item.hasUploaded) {
                // Collects temp paths, which are only set during compression, so this stage
                // depends on compressImage having finished.
                result.add(item.tempPath);
            }
        }
        return result;
    }

    private void insertUploadImage(String tempPath, String url) {
        for (ImageItem item : mItemList) {
            // Matches on the temp path the uploader returned as its key.
            if (!item.hasUploaded && tempPath.equals(item.tempPath)) {
                item.url = url;
                item.hasUploaded = true;
            }
        }
    }
}
