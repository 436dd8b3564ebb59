package com.evmeto.yuba.views;

import android.content.Context;
import android.content.Intent;

import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.UserGroupList;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The groups a user follows; a tap opens the group.
 */
public class UserGroupActivity extends SimpleListActivity<UserGroupList.Group> {

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, UserGroupActivity.class);
        intent.putExtra("uid", uid);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected String userId() {
        return getIntent().getStringExtra("uid");
    }

    @Override
    protected String title() {
        return "关注的鱼吧";
    }

    @Override
    protected void loadPage(final int page) {
        Map<String, String> params = new HashMap<>();
        String uid = userId();
        params.put("uid", uid == null ? "" : uid);
        params.put("page", String.valueOf(page));
        RetrofitHelper.getRetrofit().create(APIHelper.class)
                .getUserGroupList(new HeaderHelper().getHeaderMap("wb/v3/user/followedGroup", params, "GET"), params)
                .enqueue(new DefaultCallback<UserGroupList>() {
                    @Override
                    public void onResponse(UserGroupList data) {
                        onPageLoaded(data == null ? null : data.list, data == null || page >= data.totalPage);
                    }

                    @Override
                    public void onFailure(int code) {
                        onPageFailed();
                    }
                });
    }

    @Override
    protected CharSequence rowText(UserGroupList.Group item) {
        return item.groupName;
    }

    @Override
    protected void onRowClick(UserGroupList.Group item) {
        Yuba.openGroup(item.groupId, item.isAnchor);
    }
}
