package com.evmeto.yuba.presenter.iview;

/**
 * The feed editor as its presenter sees it: publish count, sensitive-word check, image
 * compression and upload, progress (0 to 100) and the outcome.
 */
public interface FeedPublishView {
    void onGetPushCount(boolean success, String msg);

    void onSensitiveCheck(boolean isSensitive);

    void onImageCompressFinish(boolean success);

    void onImageUploadFinish(boolean success);

    void onPublishProgress(double progress);

    void onPublishSuccess(String feedId);

    void onPublishFailure(int code);
}
