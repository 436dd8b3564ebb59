package com.evmeto.message.presenter;

import com.evmeto.message.bean.ExpressionEntity;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.module.subscriber.CustomSubscriber;
import com.evmeto.message.utils.TransformerUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.subscriptions.CompositeSubscription;

/**
 * 收藏表情：上传前按md5检查（服务端错误码由调用方处理），再上传表情文件；file为空时只提交md5（服务端已有该文件）
 */
public class ExpressionPresenter {

    public interface CheckExpressionListener {
        void onSuccess();

        void onFailed(int code);
    }

    public interface AddExpressionListener {
        void onSuccess(List<ExpressionEntity> expressionEntities);

        void onFailed(int code);
    }

    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void checkExpressionExist(String md5, final CheckExpressionListener listener) {
        Map<String, String> data = new HashMap<>();
        data.put("md5", md5);
        Map<String, String> headers = new HeaderHelper2().getHeaderMap("expression/check", data, "POST");
        mCompositeSubscription.add(DataManager.getApiHelper2()
                .checkExpression(headers, data)
                .compose(TransformerUtil.<Object>defaultScheduler())
                .subscribe(new CustomSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        listener.onSuccess();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        listener.onFailed(code);
                    }
                }));
    }

    /**
     * @param num  本次添加的表情个数
     * @param type 文件的mime类型
     */
    public void addExpression(String md5, int num, File file, String type, final AddExpressionListener listener) {
        Map<String, String> data = new HashMap<>();
        data.put("md5", md5);
        data.put("num", String.valueOf(num));
        data.put("type", type == null ? "" : type);
        Map<String, String> headers = new HeaderHelper2().getHeaderMap("expression/add", data, "POST");
        Map<String, RequestBody> parts = new HashMap<>();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"), entry.getValue()));
        }
        MultipartBody.Part filePart = file == null ? null : MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        mCompositeSubscription.add(DataManager.getApiHelper2()
                .addExpression(headers, parts, filePart)
                .compose(TransformerUtil.<List<ExpressionEntity>>defaultScheduler())
                .subscribe(new CustomSubscriber<List<ExpressionEntity>>() {
                    @Override
                    public void onSuccess(List<ExpressionEntity> list) {
                        listener.onSuccess(list);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        listener.onFailed(code);
                    }
                }));
    }

    public void clearSubscription() {
        mCompositeSubscription.clear();
    }
}
