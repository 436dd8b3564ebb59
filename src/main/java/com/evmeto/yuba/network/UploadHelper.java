/*
 * Uploads a list of image files in one multipart POST and reports the result through an
 * UploadCallBack. upload builds the form body and wraps it in a ProgressRequestBody so that bytes
 * being sent reach mCallback.onProgress. It then signs the headers with HeaderHelper and enqueues
 * the call, after which mCallback turns the server's HttpResult into success, failure or progress
 * on whatever callback is stored. The single instance holds one callback and one call, so a later
 * upload replaces both.
 */
package com.evmeto.yuba.network;

import android.support.annotation.NonNull;

import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.ProgressCallback;
import com.evmeto.yuba.network.retrofit.ProgressRequestBody;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UploadHelper {
    private static UploadHelper mUploadHelper;
    private UploadCallBack mUploadCallBack;
    private Call<HttpResult<String[]>> mUploadCall;
    /**
     * Each method checks for null because release may clear the callback while a request is still
     * in flight.
     */
    private ProgressCallback<HttpResult<String[]>> mCallback = new ProgressCallback<HttpResult<String[]>>() {
        @Override
        public void onSuccess(HttpResult<String[]> info) {
            if (info.status_code == 200 && info.data != null) {
                if (mUploadCallBack != null) {
                    mUploadCallBack.onSuccess(Arrays.asList(info.data));
                }
            } else {
                // A delivered response with a non-200 status or no data takes the failure path;
                // its status and message are dropped there, since UploadCallBack.onFailure takes
                // no arguments.
                onFailure(info.status_code, info.message);
            }
        }

        @Override
        public void onFailure(int status, String msg) {
            if (mUploadCallBack != null) {
                mUploadCallBack.onFailure();
            }
        }

        @Override
        public void onProgress(long currentProgress, long totalProgress, double percent) {
            if (mUploadCallBack != null) {
                mUploadCallBack.onProgress(percent);
            }
        }
    };

    private UploadHelper() {
    }

    public static UploadHelper getInstance() {
        if (mUploadHelper == null) {
            synchronized (UploadHelper.class) {
                if (mUploadHelper == null) {
                    mUploadHelper = new UploadHelper();
                }
            }
        }
        return mUploadHelper;
    }

    public void upload(List<File> files, @NonNull UploadCallBack callBack) {
        mUploadCallBack = callBack;
        MultipartBody multipartBody = makeMultipartBody(files);
        ProgressRequestBody requestBody = new ProgressRequestBody<>(multipartBody, mCallback);
        Map<String, String> params = new HashMap<>();
        HeaderHelper headerHelper = new HeaderHelper();
        Map<String, String> headerMap = headerHelper.getHeaderMap("images/upload", params, "POST");
        // getHeaderMap always sets a form-urlencoded content-type; removing it lets the multipart
        // body supply its own type and boundary.
        if (headerMap.containsKey("content-type")) {
            headerMap.remove("content-type");
        }
        mUploadCall = RetrofitHelper.getRetrofitUpload().create(APIHelper.class).uploadFileList(headerMap, requestBody);
        mUploadCall.enqueue(mCallback);
    }

    public void cancelUpload() {
        // Only a call that has been enqueued and not yet cancelled is cancelled; the field is then
        // cleared so a repeated cancelUpload does nothing.
        if (mUploadCall != null && mUploadCall.isExecuted() && !mUploadCall.isCanceled()) {
            mUploadCall.cancel();
            mUploadCall = null;
        }
    }

    public void release() {
        if (mUploadCallBack != null) {
            mUploadCallBack = null;
        }
    }

    private MultipartBody makeMultipartBody(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            // Part names join the index and the file name, so a.jpg then b.png give "image0a.jpg"
            // and "image1b.png", and files sharing a name still get distinct part names.
            builder.addFormDataPart("image" + i + file.getName(), file.getName(), body);
        }
        builder.setType(MultipartBody.FORM);
        // An empty list makes build throw, because OkHttp requires at least one part.
        return builder.build();
    }

    public interface UploadCallBack {
        void onSuccess(List<String> filePathList);

        void onFailure();

        void onProgress(double percent);
    }
}
