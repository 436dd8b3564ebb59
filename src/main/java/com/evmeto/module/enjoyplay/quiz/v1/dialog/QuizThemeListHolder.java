/*
 * Binds one quiz theme row in a RecyclerView. bindData fills the title, stop time, both option
 * names and the selection and status icons from a QuizThemeBean. The constructor wires the swipe
 * layout and the buttons to an OnActionClickListener, which is given the holder's adapter
 * position. Holders are reused, so bindData first closes the swipe and resets the conditional
 * views before applying the new bean. The status string also sets clickable, which gates row taps,
 * and the "more" button toggles the swipe open or closed.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.enjoyplay.quiz.R;
import com.evmeto.module.enjoyplay.quiz.data.QuizThemeBean;
import com.evmeto.module.enjoyplay.quiz.view.SwipeItemLayout;

public class QuizThemeListHolder extends RecyclerView.ViewHolder {

    /**
     * Null until setOnActionClickListener is called; every callback checks it, so swipes and taps
     * before then are ignored.
     */
    private OnActionClickListener actionListener = null;

    private ImageView statusIcon;

    private ImageView selectionIcon;
    public RelativeLayout itemLayout;

    private TextView titleView;

    private TextView timeView;

    private TextView firstNameView;

    private ImageView editButton;

    private TextView secondNameView;

    private ImageView moreButton;

    private SwipeItemLayout swipeLayout;

    private QuizThemeBean theme;

    /**
     * Set by bindData; true only when the bound status is "1", and onItemClick drops row taps
     * otherwise.
     */
    private boolean clickable = false;

    /**
     * Callbacks receive getAdapterPosition(), which RecyclerView reports as NO_POSITION (-1) when
     * the holder has no current adapter position, so implementers should check it before indexing.
     */
    public interface OnActionClickListener {

        void onSwipeOpen(int position);

        void onEditClick(QuizThemeListHolder caller, int position);

        void onSwipeClose(int position);

        void onRemoveClick(QuizThemeListHolder caller, int position);

        void onItemClick(int position);

    }

    public QuizThemeListHolder(View itemView) {
        super(itemView);
        editButton = (ImageView) itemView.findViewById(R.id.btn_theme_edit);
        // The remove button is needed only for its click handler, so it is held as a local rather
        // than a field.
        ImageView moveButton = (ImageView) itemView.findViewById(R.id.btn_theme_remove);
        statusIcon = (ImageView) itemView.findViewById(R.id.img_theme_status);
        selectionIcon = (ImageView) itemView.findViewById(R.id.btn_selection);
        titleView = (TextView) itemView.findViewById(R.id.quiz_theme_item_title);
        timeView = (TextView) itemView.findViewById(R.id.quiz_theme_item_time);
        firstNameView = (TextView) itemView.findViewById(R.id.quiz_theme_item_firstname);
        secondNameView = (TextView) itemView.findViewById(R.id.quiz_theme_item_secondname);
        moreButton = (ImageView) itemView.findViewById(R.id.btn_theme_more);
        swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.view_theme_item_layout);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.view_item_layout);
        swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
            @Override
            public void onSwipeOpen(SwipeItemLayout swipeItemLayout) {
                if (actionListener != null) {
                    actionListener.onSwipeOpen(getAdapterPosition());
                }
            }

            @Override
            public void onSwipeClose(SwipeItemLayout swipeItemLayout) {
                if (actionListener != null) {
                    actionListener.onSwipeClose(getAdapterPosition());
                }
            }

            @Override
            public void onSwipeMove(SwipeItemLayout swipeItemLayout) {

            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditClick();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSwipe();
            }
        });
        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRemoveClick();
            }
        });
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
    }

    /**
     * An empty status is treated as "0". Status "1" shows the edit button and hides the status
     * icon. Status "2" shows both, using the cannot-pass image. Status "0" shows only the status
     * icon, with the in-progress image. Any other non-empty value keeps the reset state, with edit
     * and status hidden.
     */
    public void bindData(QuizThemeBean theme) {
        // Closing first stops a recycled row that was swiped open from showing its actions over
        // the new bean.
        swipeLayout.close();
        resetViews();
        this.theme = theme;
        String status = "0";
        if (!TextUtils.isEmpty(theme.getStatus())) {
            status = theme.getStatus();
        }
        clickable = TextUtils.equals("1", status);
        if (!TextUtils.isEmpty(theme.getQuize_theme())) {
            titleView.setText(theme.getQuize_theme());
        }
        // timeView starts GONE from resetViews, so an empty stop timestamp keeps it hidden. A
        // non-zero value such as "600" shows it, formatted as 10 plus the unit suffix.
        if (!TextUtils.isEmpty(theme.getStop_timestamp())) {
            if (DYNumberUtils.toInt(theme.getStop_timestamp()) != 0) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(formatMinutes(theme.getStop_timestamp()));
            } else {
                timeView.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(theme.getFirst_option_name())) {
            firstNameView.setText(theme.getFirst_option_name());
        }
        if (!TextUtils.isEmpty(theme.getSecond_option_name())) {
            secondNameView.setText(theme.getSecond_option_name());
        }
        swipeLayout.setSwipeAble(true);
        // For statuses "0" and "2" this image is overwritten below, so the selected state is
        // visible only for status "1" and unknown values.
        if (theme.isSelected()) {
            selectionIcon.setImageResource(R.drawable.quiz_theme_item_selected);
        } else {
            selectionIcon.setImageResource(R.drawable.quiz_theme_item_no_selected);
        }
        if (TextUtils.equals("0", status)) {
            statusIcon.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            statusIcon.setImageResource(R.drawable.quiz_ic_theme_status_ing);
            selectionIcon.setImageResource(R.drawable.quiz_theme_item_noraml);
        } else if (TextUtils.equals("1", status)) {
            editButton.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", status)) {
            editButton.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.quiz_ic_theme_status_canot_pass);
            selectionIcon.setImageResource(R.drawable.quiz_theme_item_noraml);
        }

        moreButton.setVisibility(View.VISIBLE);
    }

    private void onEditClick() {
        if (actionListener != null) {
            actionListener.onEditClick(this, getAdapterPosition());
        }
    }

    /**
     * Chooses open or close from the layout's current isOpened state, so each tap flips it.
     */
    private void toggleSwipe() {
        SwipeItemLayout layout = swipeLayout;
        if (layout.isOpened()) {
            layout.close();
        } else {
            layout.open();
        }
    }

    private void onRemoveClick() {
        if (actionListener != null) {
            actionListener.onRemoveClick(this, getAdapterPosition());
        }
    }

    /**
     * Row taps reach the listener only for themes bound with status "1".
     */
    private void onItemClick() {
        if (clickable && actionListener != null) {
            actionListener.onItemClick(getAdapterPosition());
        }
    }

    public final void setOnActionClickListener(OnActionClickListener listener) {
        actionListener = listener;
    }

    /**
     * Restores the defaults that bindData changes only conditionally. Title and option texts are
     * not cleared here.
     */
    private void resetViews() {
        editButton.setVisibility(View.GONE);
        statusIcon.setVisibility(View.GONE);
        selectionIcon.setImageResource(R.drawable.quiz_theme_item_no_selected);
        timeView.setVisibility(View.GONE);
    }

    public QuizThemeBean getTheme() {
        return theme;
    }

    /**
     * Gives whole minutes by integer division: "150" gives 2 and "59" gives 0. Zero or negative
     * values give an empty string.
     */
    private String formatMinutes(String time) {
        int timeInt = DYNumberUtils.toInt(time);
        if(timeInt>0){
            return String.valueOf(timeInt/60)+"分钟";
        }
        return "";
    }

}
