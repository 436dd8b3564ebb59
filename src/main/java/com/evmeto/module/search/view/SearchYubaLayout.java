/*
 * A vertical list of post results that is rebuilt on each setUpData call with a non-empty list.
 * The rebuild removes every child, then adds the shared header, one row and one divider per post,
 * and a closing spacer. Each row shows an HTML-parsed title, optionally preceded by an icon, along
 * with author, view count and creation time. Tapping a row sends a tracking event with the post id
 * and the current keyword, then opens the post through YubaSearchUtil.
 */
package com.evmeto.module.search.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.search.R;
import com.evmeto.module.search.model.bean.SearchFishPubBean;
import com.evmeto.module.search.utils.YubaSearchUtil;
import tv.douyu.view.fragment.newsearch.view.span.RichTextBuilder;

import java.util.List;

public class SearchYubaLayout extends LinearLayout {

    /**
     * Inflated once with no parent and reused. It is re-added after every removeAllViews in
     * setUpData.
     */
    private FrameLayout header;

    private String keyword;

    public SearchYubaLayout(Context context) {
        super(context);
        init();
    }

    public SearchYubaLayout(Context context, AttributeSet attrs) {
        super(context,  attrs);
        init();
    }

    public SearchYubaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        header = (FrameLayout) inflate(getContext(), R.layout.search_yuba_item_header, null);
        this.setOrientation(VERTICAL);
    }

    public void setUpData(String keyword, List<SearchFishPubBean> list) {
        // Stored before the empty check, and the click listeners read this field when clicked.
        // Existing rows therefore report the most recent keyword even if their list was not
        // replaced.
        this.keyword = keyword;
        // A null or empty list returns before removeAllViews, so the rows from an earlier call
        // stay on screen.
        if (list == null || list.size() == 0) {
            return;
        }
        // The header is still a child from the previous call. Adding it again without removing it
        // first would throw, because a view can have only one parent.
        this.removeAllViews();
        addView(header);
        for (int i = 0; i < list.size(); i++) {
            addItem(i, list.get(i));
        }
        // The resulting child order is header, item, divider, item, divider, …, spacer. Two posts
        // produce six children.
        addSpacer();
        this.invalidate();
    }

    private void addItem(final int position, final SearchFishPubBean bean) {
        final LinearLayout item = (LinearLayout) inflate(getContext(), R.layout.search_yuba_item, null);
        TextView tvTitle = item.findViewById(R.id.tv_search_yuba_item_content);
        TextView tvAuthor = item.findViewById(R.id.tv_author_name);
        TextView tvViews = item.findViewById(R.id.tv_view_num);
        TextView tvTime = item.findViewById(R.id.tv_time);
        RichTextBuilder builder = new RichTextBuilder(getContext());
        Spanned title = Html.fromHtml(bean.getTitle());
        // Only tag 1 prepends the note icon and a space before the title; any other value shows
        // the title alone.
        if (bean.getTag() == 1) {
            builder.appendBitmapResource(R.drawable.icon_note, 1);
            builder.append((CharSequence) " ");
        }
        builder.append(title);
        tvTitle.setText(builder.build());
        tvAuthor.setText(bean.getCreateUser());
        tvViews.setText(DYNumberUtils.parseInt(bean.getViews()));
        // The stored time is in seconds and is scaled to milliseconds for the formatter, so "120"
        // becomes 120000.
        tvTime.setText(DYDateUtils.formatDateTime(Long.parseLong(bean.getCreateTime()) * 1000L));

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here keyword is the field, not a captured copy, so the event carries whatever
                // setUpData stored last.
                String ext = DYDotUtils.buildParams("p_id", bean.getQid(), "kv", keyword);
                PointManager.getInstance().dot("click_result_hotpost|page_search", ext);
                YubaSearchUtil.openPost(bean.getQid());
            }
        });
        addView(item);
        addDivider();
    }

    private void addDivider() {
        View divider = new View(getContext());
        // The divider is 0.5dp tall and inset 5dp on each side. dip2px converts these dp values to
        // pixels for the current screen density.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(0.5f));
        params.leftMargin = DYDensityUtils.dip2px(5.0F);
        params.rightMargin = DYDensityUtils.dip2px(5.0F);
        divider.setLayoutParams(params);
        divider.setBackgroundResource(R.color.background_new);
        addView(divider);
    }

    private void addSpacer() {
        View divider = new View(getContext());
        // The closing spacer is a 10dp band in the same colour as the dividers, added once after
        // all rows.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(10.0F));
        divider.setLayoutParams(params);
        divider.setBackgroundResource(R.color.background_new);
        addView(divider);
    }
}
