/*
 * Backs an editable list of prize options, where each row has a name field, a sequence label, an
 * amount stepper and a delete icon. Binding writes edits straight into the PostPrizes objects in
 * `prizes`, so getPrizes returns the edited data. Each name edit and each delete posts a
 * PrizeEditTextChange on the default EventBus. Calling refreshData with appendOption true makes
 * the last row take focus and open the soft keyboard once. The constructor copies the given list,
 * while refreshData keeps the passed list object itself.
 */
package com.evmeto.yuba.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.PostPrizes;
import com.evmeto.yuba.bean.event.PrizeEditTextChange;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.widget.AmountView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PostPrizeOptionListAdapter extends RecyclerView.Adapter<PostPrizeOptionListAdapter.PrizeViewHolder> {
    /**
     * Serves as both the minimum and the starting value of every row's stepper, set in
     * PrizeViewHolder.
     */
    private int amount = 1;
    private List<PostPrizes> prizes = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * One-shot flag: refreshData sets it, and binding the last row clears it.
     */
    private boolean mAppendOption = false;
    private Context context;
    /**
     * The first caps each stepper. The second caps the name length in chars, as counted by
     * Editable.length.
     */
    private int maxSinglePrizeCount,maxSinglePrizeNameCount;
    public PostPrizeOptionListAdapter(Context context, List<PostPrizes> prizes, int maxSinglePrizeCount, int amount,int maxSinglePrizeNameCount) {
        if (prizes != null) {
            // The list is copied into this adapter's own ArrayList, and a null list leaves it
            // empty.
            this.prizes.addAll(prizes);
        }
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.maxSinglePrizeCount = maxSinglePrizeCount;
        this.amount = amount;
        this.maxSinglePrizeNameCount = maxSinglePrizeNameCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void refreshData(List<PostPrizes> list, boolean appendOption) {
        this.mAppendOption = appendOption;
        // From here on, addData and deletes change the caller's list object.
        this.prizes = list;
        notifyDataSetChanged();
    }

    /**
     * Does not set mAppendOption, so the added row gets no automatic focus or keyboard.
     */
    public void addData(PostPrizes prize) {
        this.prizes.add(prize);
        notifyDataSetChanged();
    }

    public List<PostPrizes> getPrizes() {
        return this.prizes;
    }

    @Override
    public PrizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.yb_item_prize_post_option, parent, false);
        return new PrizeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PrizeViewHolder holder, final int position) {
        // Keeps RecyclerView from recycling this holder, whose EditText and stepper get new
        // listeners on every bind.
        holder.setIsRecyclable(false);
        final PostPrizes postPrizes = prizes.get(position);
        holder.prizeName.setText(TextUtils.isEmpty(postPrizes.name) ? "" : postPrizes.name);
        // The label is a literal prefix plus the 1-based index, so position 2 ends in "3".
        holder.prizeSequence.setText("奖品" + (position + 1));
        holder.prizeNum.setAmount(postPrizes.count);
        if (mAppendOption && position == prizes.size() - 1) {
            holder.prizeName.requestFocus();
            // A delay of 0 still queues the call on the view's message queue, so the keyboard is
            // asked for after this bind returns.
            holder.prizeName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUtil.showSoftInput(context, holder.prizeName, InputMethodManager.SHOW_FORCED);
                }
            }, 0);
            // Cleared so that later binds of the last row do not grab focus again.
            mAppendOption = false;
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = holder.prizeName.getText();
                // For example, with a limit of 10, typing the 11th char shows the toast, and text
                // without emoji is cut back to its first 10 chars.
                if (editable.length() > maxSinglePrizeNameCount) {
                    ToastUtil.showMessage(context, context.getString(R.string.yb_prizes_single_name_max_format, maxSinglePrizeNameCount), Toast.LENGTH_LONG);
                    // The caret end is read before setText replaces the text.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    // with emoji the previous name is restored instead of cutting the text
                    String newStr = str;
                    if (!Util.includeEmoji(str)) {
                        newStr = str.substring(0, maxSinglePrizeNameCount);
                    } else {
                        newStr = postPrizes.name;
                    }
                    // setText calls this watcher again. For the cut text, which is exactly at the
                    // limit, that call takes the else branch.
                    holder.prizeName.setText(newStr);
                    // The text is read again because setText installs a new Editable, and the
                    // caret must be set on that one.
                    editable = holder.prizeName.getText();
                    int newLen = editable.length();
                    // Clamps the caret to the new length, e.g. a caret at 11 after a cut to 10
                    // becomes 10.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                    postPrizes.name = editable.toString();
                } else {
                    postPrizes.name = editable.toString();
                }

                // Every edit, trimmed or not, ends with a PrizeEditTextChange passed to
                // EventBus.getDefault().post.
                EventBus.getDefault().post(new PrizeEditTextChange());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.prizeName.addTextChangedListener(watcher);
        holder.prizeNum.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // Count changes go only into the model; unlike name edits, they post no event.
                postPrizes.count = amount;
            }
        });

        // The delete handler reads the index to remove from this tag.
        holder.deleteOption.setTag(position);
        holder.deleteOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one option must remain; with only one left, a toast is shown and
                // nothing is removed.
                if (prizes.size() > 1) {
                    prizes.remove(((Integer) v.getTag()).intValue());
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new PrizeEditTextChange());
                    // Type 1 marks a delete. The listener is called without a null check, so
                    // setOnItemClickListener must be called before any delete click.
                    mOnItemClickListener.onItemClick(v, position, 1);
                } else {
                    ToastUtil.showMessage(context, "不得少于1个礼物选项", Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return prizes.size();
    }

    class PrizeViewHolder extends RecyclerView.ViewHolder {
        public EditText prizeName;
        public TextView prizeSequence;
        public AmountView prizeNum;
        public ImageView deleteOption;

        /**
         * Sets the stepper's upper limit, minimum and starting value. onBindViewHolder then
         * replaces the value with the prize's own count.
         */
        public PrizeViewHolder(View view) {
            super(view);
            prizeName = (EditText) view.findViewById(R.id.edt_prize_name);
            prizeSequence = (TextView) view.findViewById(R.id.tv_prize_sequence);
            prizeNum = (AmountView) view.findViewById(R.id.prize_num_edit);
            deleteOption = (ImageView) view.findViewById(R.id.iv_delete_prize_option);
            prizeNum.setMaxNum(maxSinglePrizeCount);
            prizeNum.setMinAmount(amount);
            prizeNum.setAmount(amount);
        }
    }


    private OnItemClickListener mOnItemClickListener;

    /**
     * Called after a row is deleted, with the position it was bound at and the type 1.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int type);
    }
}
