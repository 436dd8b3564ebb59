package com.evmeto.yuba.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import com.evmeto.yuba.adapter.viewholder.BaseViewHolder;
import com.evmeto.yuba.bean.TopicSearch;

/**
 * Topics found for the typed keyword, the keyword highlighted in each name; the local "new
 * topic" row shows its description instead of counts.
 */
public class TopicSearchAdapter extends BaseAdapter<TopicSearch> {
    private String mKeyword = "";

    public void setKeyword(String keyword) {
        mKeyword = keyword == null ? "" : keyword;
    }

    /**
     * "#name#" with every occurrence of keyword in orange, then the description or the counts.
     */
    static CharSequence rowText(TopicSearch item, String keyword) {
        SpannableStringBuilder sb = new SpannableStringBuilder("#").append(item.name == null ? "" : item.name).append("#");
        if (!TextUtils.isEmpty(keyword)) {
            String text = sb.toString();
            int from = 0;
            int at;
            while ((at = text.indexOf(keyword, from)) >= 0) {
                sb.setSpan(new ForegroundColorSpan(Color.rgb(255, 95, 46)), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = at + keyword.length();
            }
        }
        if (item.unmatchable) {
            sb.append("  ").append(item.describe == null ? "" : item.describe);
        } else {
            sb.append("  ").append(String.valueOf(item.viewNum)).append("阅读 ").append(String.valueOf(item.discussNum)).append("讨论");
        }
        return sb;
    }

    @Override
    protected BaseViewHolder<TopicSearch> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TextHolder<TopicSearch>(parent, mOnItemEventListener) {
            @Override
            CharSequence text(TopicSearch item) {
                return rowText(item, mKeyword);
            }
        };
    }
}
