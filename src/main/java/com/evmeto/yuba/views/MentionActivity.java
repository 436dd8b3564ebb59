package com.evmeto.yuba.views;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.yuba.bean.CommonUserList;
import com.evmeto.yuba.bean.MentionUser;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.Const;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a user to mention; the nickname goes back with result code 2008 under "nickname".
 */
public class MentionActivity extends SimpleListActivity<MentionUser> {
    public static final int RESULT_MENTION = 2008;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MentionActivity.class), requestCode);
    }

    @Override
    protected String title() {
        return "选择提醒的人";
    }

    @Override
    protected void loadPage(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        Map<String, String> header = new HeaderHelper().getHeaderMap("wb/v3/atuser", params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).getMentionList(header, params)
                .enqueue(new PageCallback<MentionUser>(this, page));
    }

    @Override
    protected CharSequence rowText(MentionUser item) {
        return item.nickname;
    }

    @Override
    protected void onRowClick(MentionUser item) {
        Intent intent = new Intent();
        intent.putExtra(Const.KeyValue.KEY_MENTION_SELECTED, item.nickname);
        setResult(RESULT_MENTION, intent);
        finish();
    }

    /**
     * Hands a page of users to the list; the page is the last when it reaches total_page.
     */
    static class PageCallback<U> extends DefaultCallback<CommonUserList<U>> {
        private final SimpleListActivity<U> mList;
        private final int mPage;

        PageCallback(SimpleListActivity<U> list, int page) {
            mList = list;
            mPage = page;
        }

        @Override
        public void onResponse(CommonUserList<U> data) {
            mList.onPageLoaded(data == null ? null : data.list, data == null || mPage >= data.totalPage);
        }

        @Override
        public void onFailure(int code) {
            mList.onPageFailed();
        }
    }
}
