package com.evmeto.yuba.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports a feed (type 2) or a comment (type 3): the reason picked is sent with the target's id,
 * and the page closes when the report is taken.
 */
public class DynamicReportActivity extends SimpleListActivity<String> {
    public static final int TYPE_FEED = 2;
    public static final int TYPE_COMMENT = 3;
    static final String[] REASONS = {"色情低俗", "政治敏感", "广告骚扰", "人身攻击", "违法信息", "其他"};
    private boolean mSending;

    public static void start(Context context, int type, String avatar, String nickname, String content, String id) {
        Intent intent = new Intent(context, DynamicReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickname", nickname);
        intent.putExtra("content", content);
        intent.putExtra("id", id);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String title() {
        String name = getIntent().getStringExtra("nickname");
        String content = getIntent().getStringExtra("content");
        return "举报 " + (name == null ? "" : name) + (content == null ? "" : "：" + content);
    }

    @Override
    protected void loadPage(int page) {
        onPageLoaded(Arrays.asList(REASONS), true);
    }

    @Override
    protected CharSequence rowText(String item) {
        return item;
    }

    @Override
    protected void onRowClick(String reason) {
        if (mSending) {
            return;
        }
        if (!isLogin()) {
            com.evmeto.yuba.Yuba.requestLogin();
            return;
        }
        mSending = true;
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(getIntent().getIntExtra("type", TYPE_FEED)));
        params.put("dst_id", String.valueOf(getIntent().getStringExtra("id")));
        params.put("reason", reason);
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .report(new HeaderHelper().getHeaderMap("wb/v3/report", params, "POST"), params)
                .enqueue(new DefaultCallback<String>() {
                    @Override
                    public void onResponse(String data) {
                        mSending = false;
                        showToast("举报成功");
                        finish();
                    }

                    @Override
                    public void onFailure(int code) {
                        mSending = false;
                    }
                });
    }
}
