/*
 * Lists categories one per row, colouring the first match of the current keyword in each name, and
 * passes taps to an optional listener. setData and setKeyword only swap fields, so rows change on
 * the next bind, which the caller triggers with a notify call. Each row's click listener captures
 * its own category at bind time.
 */
package com.dy.live.activity.modifycategory.screenlive.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.live.bean.MobileGameCateSecondBean;

import java.util.List;

/**
 * The search results of the screen-live category page, one row per category, with the searched
 * keyword marked in each name.
 */
public class CategorySearchAdapter extends RecyclerView.Adapter<CategorySearchAdapter.Holder> {

    public interface ClickListener {
        void onItemClick(MobileGameCateSecondBean data);
    }

    private final Context context;
    private String keyword;
    private List<MobileGameCateSecondBean> data;
    private ClickListener clickListener;

    public CategorySearchAdapter(Context context, String keyword, List<MobileGameCateSecondBean> data) {
        this.context = context;
        this.keyword = keyword;
        this.data = data;
    }

    public List<MobileGameCateSecondBean> getData() {
        return data;
    }

    public void setData(List<MobileGameCateSecondBean> data) {
        this.data = data;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.search_cate_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MobileGameCateSecondBean item = data.get(position);
        // A null name is shown as an empty row instead of failing in SpannableString.
        String name = item.getCname2() == null ? "" : item.getCname2();
        SpannableString text = new SpannableString(name);
        // Matching is case-sensitive and finds only the first occurrence; for name "Card Game" and
        // keyword "Game", start is 5 and characters 5 to 9 are coloured. A null or empty keyword
        // gives -1 and no colour.
        int start = TextUtils.isEmpty(keyword) ? -1 : name.indexOf(keyword);
        if (start >= 0) {
            // The end is start plus the keyword length; exclusive at both edges, so text inserted
            // next to the span is not coloured.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7700")), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.name.setText(text);
        // item is captured per bind, so a recycled row reports the category it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name_txt);
        }
    }
}
