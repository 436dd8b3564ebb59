/*
 * Lists rank entries in a RecyclerView, numbering row 0 as rank 4. The board is either an income
 * board or a loss board, chosen at construction, and setData also sets the period, which picks a
 * daily or a weekly label. A bean of type "1" fills the row with its avatar, name, badges and
 * formatted amount. Any other type shows a grey placeholder. Icon and avatar URLs come from an
 * optional listener, and without one those images stay empty.
 */
package com.evmeto.module.enjoyplay.quiz.v2;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.module.enjoyplay.quiz.R;
import com.evmeto.module.enjoyplay.quiz.util.QuizUtils;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.view.view.CustomImageView;

public class QuizRankAdapter extends RecyclerView.Adapter {

    private List<QuizRankBean> beans = new ArrayList<>();
    /**
     * true gives orange amounts with income labels; false gives blue amounts with loss labels.
     */
    private boolean profitMode = true;
    /**
     * "1" selects the daily labels, and any other value selects the weekly ones.
     */
    private String period = "1";
    /**
     * While null, rows skip the avatar, noble and level images.
     */
    private QuizRankAdapterListener listener;

    public QuizRankAdapter(boolean positiveRank) {
        this.profitMode = positiveRank;
    }

    public void setData(List<QuizRankBean> beans, String period) {
        this.period = period;
        this.beans.clear();
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHRank(LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_item_rank_normal, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuizRankBean bean = beans.get(position);
        ((VHRank) holder).bind(position, bean);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    private class VHRank extends RecyclerView.ViewHolder {
        private final TextView rankText;
        private final CustomImageView avatarImage;
        private final TextView nameText;
        private final CustomImageView nobleImage;
        private final CustomImageView levelImage;
        private final TextView incomeText;
        private final TextView incomeLabelText;

        public VHRank(View itemView) {
            super(itemView);
            rankText = (TextView) itemView.findViewById(R.id.quiz_rank_number);
            avatarImage = (CustomImageView) itemView.findViewById(R.id.quiz_rank_normal_civ);
            nameText = (TextView) itemView.findViewById(R.id.quiz_rank_item_username);
            nobleImage = (CustomImageView) itemView.findViewById(R.id.img_level_noble_normal);
            levelImage = (CustomImageView) itemView.findViewById(R.id.img_level_normal);
            incomeText = (TextView) itemView.findViewById(R.id.quiz_rank_item_normal_bef_tv);
            incomeLabelText = (TextView) itemView.findViewById(R.id.quiz_rank_item_normal_befname_tv);
        }

        void bind(int position, QuizRankBean bean) {
            clear();
            // Position 0 shows 4, so this list begins at the fourth place.
            rankText.setText(String.valueOf(position + 4));

            // Only type "1" counts as a filled entry; any other value, including null, takes the
            // placeholder branch.
            if (TextUtils.equals(bean.getType(), "1")) {
                avatarImage.setVisibility(View.VISIBLE);
                // The avatar is loaded only when the bean has an avatar URL, and the listener may
                // turn it into the final URL using the uid.
                if (listener != null && !TextUtils.isEmpty(bean.getAvatar_url())) {
                    ImageLoader.getInstance().loadImage(avatarImage, listener.getAvatarUrl(bean.getAvatar_url(), bean.getUid()));
                }
                if (!TextUtils.isEmpty(bean.getNickname())) {
                    // Both branches set the name colour and income visibility themselves, because
                    // clear() leaves those untouched on recycled rows.
                    nameText.setTextColor(Color.parseColor("#333333"));
                    nameText.setText(bean.getNickname());
                }
                if (listener != null && !TextUtils.isEmpty(bean.getNoble_level())) {
                    String url = listener.getNobleIcon(bean.getNoble_level());
                    // An empty URL from the listener leaves the badge hidden, as clear() left it.
                    if (!TextUtils.isEmpty(url)) {
                        nobleImage.setVisibility(View.VISIBLE);
                        nobleImage.setImageURI(url);
                    }
                }
                if (listener != null && !TextUtils.isEmpty(bean.getExp_level())) {
                    String expUrl = listener.getExpLevelIcon(bean.getExp_level());
                    if (!TextUtils.isEmpty(expUrl)) {
                        levelImage.setVisibility(View.VISIBLE);
                        levelImage.setImageURI(expUrl);
                    }
                }


                // The amount is shown in the same colour-coded view for both boards; only the
                // colour and the label text differ.
                final String amount = QuizUtils.formatCount(bean.getAmount());
                if (profitMode) {
                    incomeText.setVisibility(View.VISIBLE);
                    // ARGB colour values: opaque orange here and opaque blue in the loss branch.
                    incomeText.setTextColor(0xffff7700);
                    incomeText.setText(amount);
                    if (TextUtils.equals(period, "1")) {
                        // Labels read daily income and weekly income here, and daily loss and
                        // weekly loss in the loss branch.
                        incomeLabelText.setText("日收益");
                    } else {
                        incomeLabelText.setText("周收益");
                    }
                } else {
                    incomeText.setVisibility(View.VISIBLE);
                    incomeText.setTextColor(0xff3c6fff);
                    incomeText.setText(amount);
                    if (TextUtils.equals(period, "1")) {
                        incomeLabelText.setText("日亏损");
                    } else {
                        incomeLabelText.setText("周亏损");
                    }
                }
            } else {

                nameText.setTextColor(Color.parseColor("#999999"));
                // Placeholder text meaning the place is still open, shown in grey.
                nameText.setText("虚位以待");
                avatarImage.setVisibility(View.GONE);
                nobleImage.setVisibility(View.GONE);
                levelImage.setVisibility(View.GONE);

                // The label keeps a dash while the amount itself is hidden.
                incomeLabelText.setText("—");
                incomeText.setVisibility(View.GONE);
            }
        }

        /**
         * Resets the texts, hides the noble and level badges and empties the avatar.
         */
        private void clear() {
            rankText.setText("");
            nameText.setText("");
            incomeText.setText("");
            nobleImage.setVisibility(View.GONE);
            levelImage.setVisibility(View.GONE);
            avatarImage.setImageURI("");
        }
    }

    /**
     * Takes effect only on rows bound afterwards, because it does not refresh the list.
     */
    public void setListener(QuizRankAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Supplies the image URLs for a row, and an empty return means no image for noble and level
     * badges.
     */
    public interface QuizRankAdapterListener {
        String getExpLevelIcon(String level);

        String getAvatarUrl(String url, String uid);

        String getNobleIcon(String level);
    }

    /**
     * Returns the live internal list, so changes made through it bypass notifyDataSetChanged.
     */
    public List<QuizRankBean> getBeans() {
        return beans;
    }

}
