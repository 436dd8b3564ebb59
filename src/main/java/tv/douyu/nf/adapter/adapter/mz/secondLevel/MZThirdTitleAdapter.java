/*
 * Binds each WrapperModel row to nf_view_mz_third_title and marks at most one title through the
 * View selected state, which the layout can style. The selection lives only in selectedPosition.
 * setSelectedPosition stores it and redraws the whole list, so both the old row and the new row
 * update. A tap first moves the selection, then calls ITitleItemClick with the same position.
 */
package tv.douyu.nf.adapter.adapter.mz.secondLevel;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;

/**
 * The strip of third-level titles of a second-level page (each row wraps an MZThirdLevelBean). One
 * title is selected (-1 before any); a tap selects it and tells the page.
 */
public class MZThirdTitleAdapter extends BaseAdapter<WrapperModel> {

    /**
     * Receives the tapped row's position after the selection has already moved to it.
     */
    public interface ITitleItemClick {
        void onTitleItemClick(int position);
    }

    protected final ITitleItemClick titleItemClick;
    protected final MZSecondLevelBean secondLevelBean;
    /**
     * -1 matches no row, so no title is selected until setSelectedPosition is called or a title is
     * tapped.
     */
    private int selectedPosition = -1;

    public MZThirdTitleAdapter(ITitleItemClick titleItemClick, MZSecondLevelBean secondLevelBean, List<WrapperModel> data) {
        super(R.layout.nf_view_mz_third_title, data);
        this.titleItemClick = titleItemClick;
        this.secondLevelBean = secondLevelBean;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh rather than a single-item update, because the previously selected row
        // must also lose its selected state.
        notifyDataSetChanged();
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
    }

    @Override
    protected void convert(final int position, BaseViewHolder holder, WrapperModel item) {
        TextView title = holder.getView(R.id.title_text);
        Object bean = item.getObject();
        // A row whose object is not an MZThirdLevelBean, null included, shows an empty title
        // instead of failing the cast.
        title.setText(bean instanceof MZThirdLevelBean ? ((MZThirdLevelBean) bean).getName() : "");
        title.setSelected(position == selectedPosition);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; since the listener is replaced on every
                // bind, it follows the row's current position.
                setSelectedPosition(position);
                // A null listener is allowed: the selection still moves and only the callback is
                // skipped.
                if (titleItemClick != null) {
                    titleItemClick.onTitleItemClick(position);
                }
            }
        });
    }
}
