/*
 * Uploads one image in two synchronous steps on the calling pool thread. A signed GET to the
 * pre-request endpoint returns the target image server and its form fields, and a multipart POST
 * then sends the file with those fields to that server. The resulting URL, or a failure, goes to
 * the UploadCallBack, and the shared latch is counted down after the callback so the batch monitor
 * sees this file finish.
 */
package com.evmeto.yuba.network.upload;

import android.text.TextUtils;

import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.bean.ImagePreRequest;
import com.evmeto.yuba.bean.ImageServerResult;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.UploadHelper;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.GsonUtil;
import com.evmeto.yuba.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 图片上传子线程
 */
public class UploadWorkThread implements Runnable {
    private UploadHelper.UploadCallBack mUploadCallBack;
    private CountDownLatch mCountDownLatch;
    private String mFileName;

    private Call<HttpResult<ImagePreRequest>> mPreRequest;
    private Call<ImageServerResult> mServerRequest;

    UploadWorkThread(CountDownLatch latch, String fileName, UploadHelper.UploadCallBack callBack) {
        mCountDownLatch = latch;
        mFileName = fileName;
        mUploadCallBack = callBack;
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            HeaderHelper headerHelper = new HeaderHelper();
            // The same empty params map is signed into the headers and passed to the call.
            Map<String, String> headerMap = headerHelper.getHeaderMap("wb/v3/image/preRequest", params, "GET");
            mPreRequest = RetrofitHelper.getRetrofit().create(APIHelper.class).getImagePreRequest(headerMap, params);
            Response<HttpResult<ImagePreRequest>> preResponse = mPreRequest.execute();
            if (preResponse.isSuccessful() && preResponse.body() != null) {
                HttpResult<ImagePreRequest> preData = preResponse.body();
                // A successful HTTP reply still counts as a failure unless the body's own
                // status_code is 200 and it carries data.
                if (!(preData.status_code == 200 && preData.data != null)) {
                    doFailure();
                    return;
                }
                String imageServer = preData.data.imageServer;
                File file = new File(mFileName);
                MultipartBody.Builder builder = new MultipartBody.Builder();
                RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
                builder.addFormDataPart("file", file.getName(), body);
                String json = GsonUtil.getInstance().toJson(preData.data);
                // The pre-request data is round-tripped through JSON into a string map so each
                // field can become a text part after the file part. The "image_server" entry is
                // skipped; a null map leaves only the file part.
                Map<String, String> imageMap = StringUtil.stringToMap(json);
                if (imageMap != null) {
                    for (Map.Entry<String, String> entry : imageMap.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (!"image_server".equals(key)) {
                            builder.addFormDataPart(key, value);
                        }
                    }
                }
                builder.setType(MultipartBody.FORM);
                // Unlike the pre-request, this call carries no signed headers, and it uses the
                // 60-second upload client.
                mServerRequest = RetrofitHelper.getRetrofitUpload().create(APIHelper.class).uploadFile(imageServer, params, builder.build().parts());
                Response<ImageServerResult> serverResponse = mServerRequest.execute();
                if (serverResponse.isSuccessful() && serverResponse.body() != null) {
                    ImageServerResult serverData = serverResponse.body();
                    // Success needs errorCode 0 and both baseUrl and uri non-empty; the URL is
                    // their plain concatenation, with no separator inserted.
                    if (serverData.errorCode == 0 && !TextUtils.isEmpty(serverData.baseUrl) && !TextUtils.isEmpty(serverData.uri)) {
                        String url = serverData.baseUrl + serverData.uri;
                        doSuccess(url);
                        return;
                    }
                }
            }
            // This line is reached when either HTTP response is unsuccessful or empty, or when the
            // upload result fails the checks above.
            doFailure();
        } catch (IOException | RuntimeException e) {
            cancelRequest();
            doFailure();
        }
    }

    private void cancelRequest() {
        if (mPreRequest != null) {
            mPreRequest.cancel();
        }
        if (mServerRequest != null) {
            mServerRequest.cancel();
        }
    }

    /**
     * The single URL is wrapped in a list to fit UploadCallBack.onSuccess, which MultiUploadUtil
     * reads with get(0).
     */
    private void doSuccess(String data) {
        List<String> list = new ArrayList<>();
        list.add(data);
        if (mUploadCallBack != null) {
            mUploadCallBack.onSuccess(list);
        }
        // 完成之后执行监听线程中的countDown()方法
        mCountDownLatch.countDown();
    }

    private void doFailure() {
        if (mUploadCallBack != null) {
            mUploadCallBack.onFailure();
        }
        // 失败之后执行监听线程中的countDown()方法
        mCountDownLatch.countDown();
    }
}
