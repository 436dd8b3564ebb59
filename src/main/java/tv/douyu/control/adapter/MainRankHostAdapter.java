/*
 * Renders anchor-rank rows for place four onward, each with a follow button. getView builds or
 * reuses a tag-stored RowHolder and fills it from a MainRankBean. It sets the button's selected
 * state and label from the bean's followed field. It then attaches a listener that hands the bean,
 * the button and the place string to the OnFollowClickListener. The adapter itself does not change
 * follow state; the listener gets the button so it can update it after handling the tap.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import air.tv.douyu.comics.R;

import java.util.List;

import tv.douyu.model.bean.MainRankBean;
import tv.douyu.view.view.CustomImageView;

/**
 * The anchor rank list from the fourth place on (the first three are the screen's header): each row shows the
 * place, the avatar, the name, the score and the follow button, whose tap goes to the follow listener with the
 * row's place.
 */
public class MainRankHostAdapter extends BaseAdapter {
    /**
     * Must hold MainRankBean items; getView casts each one.
     */
    protected List data;

    protected Context context;

    private OnFollowClickListener onFollowClickListener;

    public MainRankHostAdapter() {
    }

    public MainRankHostAdapter(List list, android.support.v4.app.FragmentActivity activity) {
        this.data = list;
        this.context = activity;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            holder = new RowHolder(parent.getContext());
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            // The tag is cast straight to RowHolder, so recycled views must come from this
            // adapter.
            holder = (RowHolder) convertView.getTag();
        }
        final MainRankBean bean = (MainRankBean) getItem(position);
        // the list starts below the header's first three places
        final String rank = String.valueOf(position + 4);
        holder.rank.setText(rank);
        holder.avatar.setImageURI(bean.getAvatar());
        holder.name.setText(bean.getName());
        // The score line shows the bean's sort field as given, with no formatting.
        holder.score.setText(bean.getSort());
        final TextView follow = holder.follow;
        // TextUtils.equals handles null, so a missing followed value counts as not followed.
        boolean followed = TextUtils.equals(bean.getFollowed(), MainRankBean.STATUS_FOLLOWED);
        // The selected state lets a state-list background or color tell followed from unfollowed,
        // and the label follows the same flag.
        follow.setSelected(followed);
        follow.setText(followed ? R.string.btn_main_rank_followed : R.string.btn_main_rank_unfollowed);
        // A new listener on every bind makes a recycled button report the bean and place it now
        // shows; both are captured as finals.
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after rows are shown still receives
                // taps.
                if (onFollowClickListener != null) {
                    onFollowClickListener.onFollowClick(bean, follow, rank);
                }
            }
        });
        return convertView;
    }

    public void setOnFollowClickListener(OnFollowClickListener onFollowClickListener) {
        this.onFollowClickListener = onFollowClickListener;
    }

    public interface OnFollowClickListener {
        void onFollowClick(MainRankBean info, TextView button, String rank);
    }

    private static class RowHolder {
        final LinearLayout root;
        final TextView rank;
        final CustomImageView avatar;
        final TextView name;
        final TextView score;
        final TextView follow;

        RowHolder(Context context) {
            // 8dp in pixels. The place column is 4 pads wide, the avatar 5 by 5, and the button
            // padded one pad across by half a pad down; at density 3 that is 24px, 96px, 120px and
            // 24 by 12px.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            rank = new TextView(context);
            root.addView(rank, new LinearLayout.LayoutParams(pad * 4, ViewGroup.LayoutParams.WRAP_CONTENT));
            avatar = new CustomImageView(context);
            root.addView(avatar, new LinearLayout.LayoutParams(pad * 5, pad * 5));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            name = new TextView(context);
            name.setSingleLine(true);
            score = new TextView(context);
            score.setSingleLine(true);
            texts.addView(name);
            texts.addView(score);
            // Zero width with weight 1 gives the name and score all the space between the avatar
            // and the follow button.
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            follow = new TextView(context);
            follow.setPadding(pad, pad / 2, pad, pad / 2);
            root.addView(follow);
        }
    }
}
