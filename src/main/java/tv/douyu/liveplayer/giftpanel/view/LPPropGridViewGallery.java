package tv.douyu.liveplayer.giftpanel.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.liveplayer.giftpanel.adapter.LPPropRecyclerAdapter;
import tv.douyu.model.bean.PropBean;

/**
 * The backpack (props) grid of the gift panel. Each page is an LPPropRecyclerAdapter; the
 * selection (index and prop id) is kept here so that a rebuilt page can restore it.
 */
public class LPPropGridViewGallery extends LPGridViewGallery {
    public String selectId = "";
    /** The prop data the grid shows. */
    public PropBean propBean;
    private List<PropBean.PropInfoBean> props = new ArrayList<>();
    private String unlockLevel;

    public LPPropGridViewGallery(Context context) {
        super(context);
    }

    public LPPropGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(Context context, PropBean propBean, int screenType) {
        this.mContext = context;
        this.screenType = screenType;
        this.propBean = propBean;
        List<PropBean.PropInfoBean> list = propBean != null ? propBean.getPropList() : null;
        this.props = list != null ? list : new ArrayList<PropBean.PropInfoBean>();
        this.unlockLevel = propBean != null ? propBean.getUnlockLevel() : null;
        if (selectedIndex >= props.size()) {
            resetSelect();
        }
        setupPages(props.size());
    }

    @Override
    protected RecyclerView.Adapter createPageAdapter(int page, int pageSize) {
        final LPPropRecyclerAdapter adapter = new LPPropRecyclerAdapter(mContext, props, page, pageSize, clickListener, screenType, this, unlockLevel);
        adapter.setOnItemSelectedListener(new LPPropRecyclerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos, String propId) {
                selectedIndex = pos;
                selectId = propId == null ? "" : propId;
            }
        });
        return adapter;
    }

    /**
     * Replaces one prop (e.g. its count after a send) and redraws.
     */
    public void updateByPosition(int position, PropBean.PropInfoBean prop) {
        if (position >= 0 && position < props.size()) {
            props.set(position, prop);
            refresh();
        }
    }

    public void resetSelect() {
        selectedIndex = -1;
        selectId = "";
    }

    /**
     * Clears the selection marks of every page, before a page marks its new one.
     */
    public void resetData() {
        for (RecyclerView.Adapter adapter : getPageAdapters()) {
            if (adapter instanceof LPPropRecyclerAdapter) {
                ((LPPropRecyclerAdapter) adapter).initSelectionMap();
            }
        }
        refresh();
    }

    @Override
    public void setCurrentPage() {
        resetSelect();
        resetData();
        super.setCurrentPage();
    }
}
