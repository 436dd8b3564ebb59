/*
 * A RelativeLayout that lists gift records in a ListView. updateData builds the adapter on its
 * first call and, on later calls, swaps the adapter's list and refreshes. Each row shows the
 * sender's nickname in orange followed by "  赠送了" and the gift name in white, a combo count
 * "X<n>", and the gift's bitmap icon.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy.live.bean.LiveGiftsWrapper;

import java.util.List;

/**
 * 礼物弹幕记录
 */
public class GiftRecordView extends RelativeLayout {

    private ListView listView;
    private List<LiveGiftsWrapper> gifts;
    private GiftRecordAdapter adapter;
    private Context context;

    public GiftRecordView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GiftRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GiftRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The first call keeps the list in this view's gifts field and in the adapter; later calls
     * change only the adapter's list, so the field still refers to the first list.
     */
    public void updateData(List<LiveGiftsWrapper> list) {
        if (adapter == null) {
            gifts = list;
            adapter = new GiftRecordAdapter(gifts);
            listView.setAdapter(adapter);
        } else {
            adapter.setGifts(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_gift_list, this);
        listView = (ListView) view.findViewById(R.id.listviewGiftDanmu);
    }

    private class GiftRecordAdapter extends BaseAdapter {


        private List<LiveGiftsWrapper> gifts;

        public GiftRecordAdapter(List<LiveGiftsWrapper> gifts) {
            this.gifts = gifts;
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflating with parent and attachToRoot false gives the row the ListView's layout
                // params without adding it to the parent.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_recorder, parent, false);
            }

            ViewHolder holder;
            if (convertView.getTag() == null) {
                holder = new ViewHolder();
                holder.giftIcon = (ImageView) convertView.findViewById(R.id.img_giftIcon);
                holder.comboText = (TextView) convertView.findViewById(R.id.txt_combo);
                holder.contentText = (TextView) convertView.findViewById(R.id.txt_content);
                holder.indexView = (ImageView) convertView.findViewById(R.id.gift_index);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LiveGiftsWrapper gift = gifts.get(position);
            holder.contentText.setText(buildGiftText(gift));
            // The hit count is trimmed before the check, so " 5 " shows "X5" and a blank or
            // all-space value shows "X1".
            holder.comboText.setText(TextUtils.isEmpty(gift.getHitCount().trim()) ? "X1" : "X" + gift.getHitCount().trim());
            // The icon must already be a decoded Bitmap on the wrapper; nothing is loaded here.
            holder.giftIcon.setImageBitmap(gift.getGiftIcon());

            return convertView;
        }

        private SpannableStringBuilder buildGiftText(LiveGiftsWrapper gift) {
            String name = gift.getsNickName();
            String action = "  赠送了";
            String content = name + action + gift.getGiftName();
            // For a nickname "Ann" and gift "Rose" the content is "Ann  赠送了Rose", with the orange
            // span over characters 0 to 3 on top of a white span covering the whole text.
            SpannableStringBuilder builder = new SpannableStringBuilder(content);

            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, content.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), 0, name.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);

            return builder;
        }


        /**
         * The new list is not copied; notifyDataSetChanged must follow for the ListView to redraw,
         * which updateData does.
         */
        public void setGifts(List<LiveGiftsWrapper> list) {
            gifts = list;
        }

        private class ViewHolder {
            ImageView indexView;
            ImageView giftIcon;
            TextView comboText;
            TextView contentText;
        }
    }
}
