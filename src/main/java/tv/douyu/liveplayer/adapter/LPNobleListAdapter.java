/*
 * Binds each NobleBean into one row of a noble list. The row layout and the name colour both come
 * from the type passed at construction. Each row shows the nickname and a level symbol looked up
 * through NobleManager, and a tap on that symbol is passed to the caller's listener. Callers can
 * also insert or remove header views at a position within the base adapter's header layout.
 */
package tv.douyu.liveplayer.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeto.lib.xdanmuku.bean.NobleBean;
import com.evmeto.module.base.model.NobleSymbolBean;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.NobleManager;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.view.fragment.NobleListDialogFragment;

public class LPNobleListAdapter extends BaseAdapter<NobleBean> {
    private List<NobleBean> nobleList;
    private Context context;
    /**
     * Compared with NobleListDialogFragment.TYPE_ANCHOR_LAND to pick the layout and with
     * TYPE_LANDSCAPE to pick the name colour; any other value gets the default layout and white
     * text.
     */
    private int layoutType;
    private onItemClickListner itemClickListener;
    public LPNobleListAdapter(List<NobleBean> list, Context context, int type, onItemClickListner l) {
        super(list);
        nobleList = list;
        this.context = context;
        this.layoutType = type;
        itemClickListener = l;
    }
    @Override
    protected int getItemType(int viewType) {
        // Every row has the same view type, so the layout choice in getLayoutId depends only on
        // layoutType.
        return 0;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layoutType == NobleListDialogFragment.TYPE_ANCHOR_LAND ? R.layout.noble_list_item_land : R.layout.noble_list_item;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int position) {

    }

    @Override
    protected void convert(int position, BaseViewHolder holder, final NobleBean data) {
        if (nobleList != null && nobleList.size() >= 0) {
            // Only TYPE_LANDSCAPE gets the dark text; every other type, including
            // TYPE_ANCHOR_LAND, gets white.
            if(layoutType ==NobleListDialogFragment.TYPE_LANDSCAPE){
                holder.setTextColor(com.evmeto.bridge.R.id.tv_name, context.getResources().getColor(R.color.text_color_black_light));
            }else{
                holder.setTextColor(com.evmeto.bridge.R.id.tv_name,context.getResources().getColor(com.evmeto.scan.R.color.white));
            }

            holder.setText(com.evmeto.bridge.R.id.tv_name, data.getNn());
            // The symbol is looked up by the bean's getNe value, and its first picture is the one
            // shown.
            NobleSymbolBean nobleSymbolBean = NobleManager.getInstance().getNobleSymbol(data.getNe());
            // With no symbol for this level, the image is cleared.
            if (nobleSymbolBean != null) {
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.img_level), nobleSymbolBean.getSymbolPic1());
            } else {
                ((ImageView) holder.getView(R.id.img_level)).setImageDrawable(null);
            }
            // A new listener is set on every bind, so a recycled row reports the bean it now shows
            // rather than the one it showed before.
            holder.getView(R.id.img_level).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null && data != null) {
                        itemClickListener.onItemClick(data);
                    }
                }
            });
        }

    }
    /**
     * Puts the header at the given place among the headers already shown (at the end when index
     * is past them).
     */
    public void addHeaderView(View header, int index) {
        LinearLayout headers = getHeaderLayout();
        // With no header layout or no headers yet, the index is ignored and the one-argument base
        // method adds the header. With two headers, index 5 gives min(5, 2) = 2, so the header is
        // appended.
        if (headers == null || headers.getChildCount() == 0) {
            addHeaderView(header);
        } else {
            headers.addView(header, Math.min(index, headers.getChildCount()));
        }
    }

    /**
     * Removing the last header removes the header row from the list.
     */
    public void removeHeaderView(View header) {
        LinearLayout headers = getHeaderLayout();
        // A view that is not a child of the header layout leaves everything unchanged.
        if (headers == null || headers.indexOfChild(header) < 0) {
            return;
        }
        headers.removeView(header);
        if (headers.getChildCount() == 0) {
            // Adapter position 0 is the header row, so it is reported as removed only once the
            // last header view has gone.
            notifyItemRemoved(0);
        }
    }

    /**
     * onItemClick is only called with a non-null bean, because the click handler checks data
     * first.
     */
    public interface onItemClickListner{
        void onItemClick(NobleBean noble);
    }
}
