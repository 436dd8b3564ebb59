package com.evmeto.yuba.views;

import android.content.Context;
import android.content.Intent;

import com.evmeto.yuba.bean.FansAttentionUser;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's fans (type 0) or the users they follow (type 1); a tap opens the user's page.
 */
public class FansAttentionActivity extends SimpleListActivity<FansAttentionUser> {
    public static final int TYPE_FANS = 0;
    public static final int TYPE_ATTENTION = 1;
    private String mUserId;
    private int mType;

    public static void start(Context context, String uid, int type) {
        Intent intent = new Intent(context, FansAttentionActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("type", type);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String title() {
        mUserId = getIntent().getStringExtra("uid");
        mType = getIntent().getIntExtra("type", TYPE_FANS);
        return mType == TYPE_ATTENTION ? "关注" : "粉丝";
    }

    @Override
    protected void loadPage(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", mUserId == null ? "" : mUserId);
        params.put("page", String.valueOf(page));
        APIHelper api = RetrofitHelper.getRetrofit().create(APIHelper.class);
        if (mType == TYPE_ATTENTION) {
            api.getAttentionList(new HeaderHelper().getHeaderMap("wb/v3/user/followList", params, "GET"), params)
                    .enqueue(new MentionActivity.PageCallback<FansAttentionUser>(this, page));
        } else {
            api.getFansList(new HeaderHelper().getHeaderMap("wb/v3/user/fansList", params, "GET"), params)
                    .enqueue(new MentionActivity.PageCallback<FansAttentionUser>(this, page));
        }
    }

    @Override
    protected CharSequence rowText(FansAttentionUser item) {
        return item.nickname;
    }

    @Override
    protected void onRowClick(FansAttentionUser item) {
        ZoneActivity.start(this, item.uid, 3);
    }
}
