package com.evmeto.yuba.presenter.iview;

import com.evmeto.yuba.bean.PostAnswer;

/**
 * The answer and comment editor as its presenter sees it; T is what a sent comment returns.
 */
public interface PostAnswerView<T> {
    void onImageCompressFinish(boolean success);

    void onImageUploadFinish(boolean success);

    void onPublishProgress(double progress);

    void onPublishSuccess(PostAnswer answer);

    void onPublishFailure(int code);

    void onCommentSuccess(T data);

    void onCommentFailure(int code);
}
