/*
 * Renders one rate choice per item. The name is bold and gets a bottom "selected" icon only when
 * its rate equals Config's current resolution and showSelected is set. A ticket icon is shown or
 * hidden by rules that depend on ticketMode and the rate number. setShowSelected redraws only when
 * the flag actually changes.
 */
package tv.douyu.liveplayer.innerlayer.landscape.adapter;

import air.tv.douyu.comics.R;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.liveuser.beans.LiveRateBean;

import java.util.List;

import tv.douyu.control.api.Config;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

/**
 * @Description: 多线布局中，清晰度层级表的适配器
 */

public class LPRateAdapter extends BaseAdapter<LiveRateBean> {

    private boolean showSelected;
    /**
     * convert handles the values -1, 0, 1 and 2; any other value leaves the ticket icon as the
     * layout or the last bind left it.
     */
    private int ticketMode = -1;

    public LPRateAdapter(boolean showSelected, List<LiveRateBean> l, int ticketMode) {
        super(R.layout.lp_item_rate, l);
        this.showSelected = showSelected;
        this.ticketMode = ticketMode;
    }

    public void setShowSelected(boolean showSelected) {
        if (this.showSelected != showSelected) {
            this.showSelected = showSelected;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onHolderCreated(BaseViewHolder baseViewHolder, int i) {}

    @Override
    protected int getItemType(int i) {
        return 0;
    }

    @Override
    protected void convert(int i, BaseViewHolder baseViewHolder, LiveRateBean t) {
        TextView rateNameTv = baseViewHolder.getView(R.id.rate_name);
        ImageView rateTicketIcon = baseViewHolder.getView(R.id.ticket_icon);
        rateNameTv.setText(t.getName());
        // Parsed once and used for both the selection test and the ticket rules below.
        int rateNumber = DYNumberUtils.parseInt(t.getRate());
        boolean isRateSelected = Config.getInstance(context).getVideoResolutionState() == rateNumber;
        boolean textSelected = isRateSelected && showSelected;
        rateNameTv.setTextColor(ContextCompat.getColor(context, textSelected ? R.color.fc_09 : R.color.fc_08));
        // 选中状态
        if (textSelected) {
            rateNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_rate_selected);
            // setCompoundDrawables uses the drawable's bounds as they are, so the drawable is
            // first sized to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rateNameTv.setCompoundDrawables(null, null, null, drawable);
        } else {
            rateNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rateNameTv.setCompoundDrawables(null, null, null, null);
        }

        // For example, mode -1 hides the icon for every rate and mode 0 shows it for every rate.
        // Mode 1 hides it only for rate 1, and mode 2 hides it for rates 1 and 2 but shows it for
        // rate 3. Hiding uses INVISIBLE, so the icon's space is kept.
        if (ticketMode == -1) {
            rateTicketIcon.setVisibility(View.INVISIBLE);
        } else if (ticketMode == 0) {
            rateTicketIcon.setVisibility(View.VISIBLE);
        } else if (ticketMode == 1) {
            rateTicketIcon.setVisibility(rateNumber == 1 ? View.INVISIBLE : View.VISIBLE);
        } else if (ticketMode == 2) {
            if (rateNumber == 1 || rateNumber == 2) {
                rateTicketIcon.setVisibility(View.INVISIBLE);
            } else {
                rateTicketIcon.setVisibility(View.VISIBLE);
            }
        }

    }
}
