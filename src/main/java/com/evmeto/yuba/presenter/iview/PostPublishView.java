package com.evmeto.yuba.presenter.iview;

import com.evmeto.yuba.bean.ExperienceLv;

/**
 * The post editor as its presenter sees it; a published post earns experience.
 */
public interface PostPublishView {
    void onGetPushCount(boolean success, String msg);

    void onImageCompressFinish(boolean success);

    void onImageUploadFinish(boolean success);

    void onPublishProgress(double progress);

    void onPublishSuccess(ExperienceLv experienceLv);

    void onPublishFailure(int code);
}
