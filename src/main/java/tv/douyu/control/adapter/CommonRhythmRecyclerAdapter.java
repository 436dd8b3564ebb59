/*
 * Shows a single-choice list of rhythm phrases, laid out vertically or horizontally; tapping a row
 * selects it and tapping it again clears the choice. The selection lives in selectedIndex, and
 * every tap rebinds all rows. Each rebind redraws the check mark and shows the edit field only
 * when the last row is the selected one. The OnChooseRhythmListener hears each choice, each edit
 * of that field, and a clear call from rows that hide the field.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.CommonRhythmBean;
import tv.douyu.view.dialog.RhythmPropDialog;

public class CommonRhythmRecyclerAdapter extends RecyclerView.Adapter<CommonRhythmRecyclerAdapter.ViewHolder> {

    /**
     * -1 means no row is selected.
     */
    private int selectedIndex = -1;
    private Context context;
    private List<CommonRhythmBean> rhythms;
    private boolean vertical;
    private OnChooseRhythmListener listener;

    public CommonRhythmRecyclerAdapter(Context context, List<CommonRhythmBean> rhythms, boolean vertical) {
        this.context = context;
        this.rhythms = rhythms;
        this.vertical = vertical;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRhythmViewHolder(parent, viewType);
    }

    public ViewHolder createRhythmViewHolder(ViewGroup parent, int viewType) {
        // The vertical flag from the constructor picks between the two item layouts.
        int resId = vertical ? R.layout.view_common_rhythm_item : R.layout.view_common_rhythm_item_h;
        View view = LayoutInflater.from(context).inflate(resId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindRhythmViewHolder(holder, position);
    }

    public void bindRhythmViewHolder(ViewHolder holder, int position) {
        bindRhythm(holder, position);
    }

    @Override
    public int getItemCount() {
        return rhythms == null ? 0 : rhythms.size();
    }

    private void bindRhythm(final ViewHolder holder, final int position) {

        // An out-of-range position or a null list leaves the holder untouched.
        if (rhythms != null && position >= 0 && position < rhythms.size()) {

            final CommonRhythmBean rhythm = rhythms.get(position);
            holder.contentView.setText(rhythm.getWord());
            holder.checkedIcon.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);

            // The edit field appears only when the last row is selected, e.g. with 4 rows
            // selectedIndex must be 3.
            if (position == rhythms.size() - 1 && selectedIndex == position) {
                holder.contentEdit.setVisibility(View.VISIBLE);
            } else {
                // Called once for every bound row that hides the field, so a single rebind can
                // call it several times.
                if (listener != null) {
                    listener.onInputCleared();
                }
                holder.contentEdit.setVisibility(View.GONE);
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an unselected row selects it; a tap on the selected row clears the
                    // selection.
                    if (selectedIndex != position) {
                        selectedIndex = position;

                        if (listener != null) {
                            String id = rhythm.getId();
                            // For the custom rhythm id, the word comes from the edit field's
                            // current text rather than the bean.
                            String word = TextUtils.equals(id, RhythmPropDialog.CUSTOM_RHYTHM_ID) ? holder.contentEdit.getText().toString() : rhythm.getWord();
                            listener.onRhythmChosen(id, word);
                        }
                    } else {
                        selectedIndex = -1;

                        if (listener != null) {
                            // An empty id and word tell the listener nothing is chosen.
                            listener.onRhythmChosen("", "");
                        }
                    }
                    // Rebinds every row so that only the newly selected row shows the check mark
                    // and the edit field's visibility is rechecked.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setOnChooseRhythmListener(OnChooseRhythmListener l) {
        this.listener = l;
    }

    public interface OnChooseRhythmListener {
        void onRhythmChosen(String id, String word);

        void onInputChanged(EditText editText);

        void onInputCleared();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootView;
        View divider;
        TextView contentView;
        ImageView checkedIcon;
        EditText contentEdit;

        public ViewHolder(View v) {
            super(v);

            this.rootView = (RelativeLayout) v.findViewById(R.id.root_view);
            this.divider = v.findViewById(com.evmeto.yuba.R.id.divider);
            this.contentView = (TextView) v.findViewById(R.id.rhythm_content_tv);
            this.checkedIcon = (ImageView) v.findViewById(R.id.checked_iv);
            this.contentEdit = (EditText) v.findViewById(R.id.rhythm_content_et);
            // Input is capped at 15 characters.
            this.contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            this.contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each finished edit passes the field itself, so the listener can read its
                    // text.
                    if (listener != null) {
                        listener.onInputChanged(contentEdit);
                    }
                }
            });
        }
    }
}
