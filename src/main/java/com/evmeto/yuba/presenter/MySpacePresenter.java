/*
 * Uploads an image file as the space background. The file is sent as the "file" part of a
 * multipart form, wrapped in a progress-reporting body. The request goes out with headers signed
 * for the upload path. One callback made in the constructor serves both as the progress listener
 * and as the Retrofit callback. It turns the reply into onBgImageChanged, with the first returned
 * URL on success or an empty string with false otherwise.
 */
package com.evmeto.yuba.presenter;

import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.ErrorModule;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.ProgressCallback;
import com.evmeto.yuba.network.retrofit.ProgressRequestBody;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.presenter.iview.MySpaceView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MySpacePresenter extends BasePresenter<MySpaceView> {

    private ErrorModule mModule;
    private ProgressCallback<HttpResult<String[]>> mCallback;

    public MySpacePresenter() {
        mModule = new ErrorModule();
        mCallback = new ProgressCallback<HttpResult<String[]>>() {
            @Override
            public void onProgress(long bytesWritten, long contentLength, double percent) {
            }

            @Override
            public void onSuccess(HttpResult<String[]> result) {
                // Success needs both status 200 and a data array, and only the array's first URL
                // is used.
                if (result.status_code == 200 && result.data != null) {
                    mMvpView.onBgImageChanged(result.data[0], true);
                } else {
                    mModule.showMessage(result);
                    // After showing the server message, reuses onFailure, so the view sees the
                    // same empty-URL result as a transport failure.
                    onFailure(result.status_code, result.message);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                mMvpView.onBgImageChanged("", false);
            }
        };
    }

    public void uploadImage(String url) {
        File file = new File(url);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody image = RequestBody.create(MediaType.parse("image/*"), file);
        builder.addFormDataPart("file", file.getName(), image);
        builder.setType(MultipartBody.FORM);
        MultipartBody body = builder.build();

        ProgressRequestBody requestBody = new ProgressRequestBody<>(body, mCallback);

        String path = "images/uploadBg";
        HashMap<String, String> params = new HashMap<>();
        // Params stay empty, so the headers depend only on the path and the method.
        Map<String, String> header = new HeaderHelper().getHeaderMap(path, params, "POST");
        // Dropped so the request carries the multipart body's own content type, which includes its
        // boundary.
        if (header.containsKey("content-type")) {
            header.remove("content-type");
        }
        // Sent through the upload-specific Retrofit instance, with the progress body and the
        // shared callback.
        RetrofitHelper.getRetrofitUpload().create(APIHelper.class).uploadZoneBg(header, requestBody).enqueue(mCallback);
    }
}
