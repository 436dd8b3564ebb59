/*
 * Shows a pull-to-refresh list of goods, fills it from GoodsManager's asynchronous load, and opens
 * a goods detail page when a row is clicked. The layout type, read from XML attributes, sets the
 * adapter's alternate row style and whether a failed load shows the error view. load() clears and
 * refills mData and then notifies the adapter. Row clicks and the adapter's own goods callback
 * both go through handleGoodsClick, which debounces and reports a dot event, then calls the static
 * openGoods, which dispatches on the goods source string.
 */
package tv.douyu.view.view;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.dy.live.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kepler.jd.login.KeplerApiManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.adapter.ShoppingAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.JdKeplerUtil;
import tv.douyu.model.bean.GoodsBean;
import tv.douyu.view.activity.NeteaseWebActivity;
import tv.douyu.view.activity.TUnionWebActivity;
import tv.douyu.view.activity.YuMallWebActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * 商品列表, 布局类型由XML属性 goods_list_view 指定
 */
public class GoodsListLayout extends RelativeLayout implements AdapterView.OnItemClickListener {
    //默认
    private static final int TYPE_DEFAULT = 0;

    /**
     * When selected, the adapter is built with its boolean flag set to true.
     */
    private static final int TYPE_ALTERNATE = 1;
    /**
     * Not checked by name anywhere; like any value other than TYPE_DEFAULT, it makes a failed load
     * show the error view.
     */
    private static final int TYPE_EXTENDED = 2;

    private Context context;

    private PullToRefreshListView refreshListView;

    /**
     * Holds the rows the adapter shows. onItemClick and the dot event both index into it, so it
     * must only change alongside notifyDataSetChanged.
     */
    public List<GoodsBean> mData = new ArrayList<>();
    private ShoppingAdapter adapter;
    private ListViewPromptMessageWrapper promptWrapper;
    /**
     * Read once in initView before the adapter is created, so changing it afterwards would not
     * change the adapter's alternate flag.
     */
    private int layoutType = TYPE_DEFAULT;

    /**
     * Used by openGoods for source "4" only when the context is not an AbsPlayerActivity.
     */
    RoomInfoBean mRoomInfo;


    /**
     * Lets clicks raised inside the adapter's rows take the same debounce, dot and open path as
     * whole-row clicks.
     */
    private ShoppingAdapter.ShoppingListener shoppingListener = new ShoppingAdapter.ShoppingListener() {
        @Override
        public void onGoodsClick(GoodsBean goodsBean) {
            handleGoodsClick(goodsBean);
        }
    };

    public void setRoomInfo(RoomInfoBean roomInfo) {
        mRoomInfo = roomInfo;
    }

    /**
     * Pull-down reloads without clearing the rows, and pull-up does nothing. Every load leaves the
     * mode DISABLED, so this runs only if a caller turns pulling back on.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            load(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

    public GoodsListLayout(Context context) {
        super(context);
        this.context = context;
        // With no attributes, layoutType stays TYPE_DEFAULT.
        initView(null);
    }

    public GoodsListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public GoodsListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attr) {
        if (attr != null) {
            TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.goods_list_view);
            // Reads the first attribute of the goods_list_view styleable, falling back to 0
            // (TYPE_DEFAULT) when it is absent.
            layoutType = ta.getInt(0, TYPE_DEFAULT);
            ta.recycle();
        }

        LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.good_list_layout, this);
        refreshListView = (PullToRefreshListView) findViewById(air.tv.douyu.comics.R.id.goods_list_view);
        // Pull gestures start off; load() keeps them off after each result.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshListView.setOnRefreshListener(refreshListener);
        ListView listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);

        // The prompt's click is the retry path. It calls load(true), so the rows clear and the
        // loading prompt shows again.
        promptWrapper = new ListViewPromptMessageWrapper(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                load(true);
            }
        }, listView);
        // The empty-list image is in place before any load has run.
        promptWrapper.showPromptImage(air.tv.douyu.comics.R.layout.goodslist_empty_view);

        // Must come after layoutType is read; for example, an XML value of 1 gives an adapter with
        // the alternate flag set to true.
        adapter = new ShoppingAdapter(context, mData,
                shoppingListener, layoutType == TYPE_ALTERNATE);
        listView.setAdapter(adapter);
    }

    /**
     * With showLoading true the rows are cleared and the loading prompt shows at once. With false the
     * current rows stay until the result arrives.
     */
    public void load(final boolean showLoading) {
        if (showLoading) {
            mData.clear();
            adapter.notifyDataSetChanged();
            promptWrapper.showLoading();
        }
        GoodsManager.getInstance().loadGoods((new GoodsManager.GoodsLoadCallBack() {
            @Override
            public void onSuccess(List<GoodsBean> list) {
                // Ends any running refresh indicator on both success and failure.
                refreshListView.onRefreshComplete();
                MasterLog.debug("get goodsList onSuccess");
                // Both a null and an empty result clear the rows and show the empty prompt instead
                // of leaving stale goods.
                if (list == null || list.size() == 0) {//adzoneId为空时返回空列表
                    MasterLog.info("error: adzoneId is empty");
                    mData.clear();
                    adapter.notifyDataSetChanged();
                    promptWrapper.showEmpty();
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    mData.clear();
                    mData.addAll(list);
                    adapter.notifyDataSetChanged();
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                refreshListView.onRefreshComplete();
                refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                MasterLog.debug("get goodsList onFailure");
                // The message toast shows for every layout type; only the error view below depends
                // on the type.
                ToastUtils.show((CharSequence) msg);
                // The default layout only shows a toast on failure, unless the loading prompt is
                // showing. Otherwise the error view shows too, and its click calls load(true).
                if (layoutType != TYPE_DEFAULT || showLoading) {
                    promptWrapper.showNoNetwork();
                }
            }
        }));
    }

    private void handleGoodsClick(GoodsBean goodsBean) {
        // A fast repeat click skips both the dot event and the page opening.
        if (UIUtils.isFastClick()) {
            return;
        }
        // Any exception while building the dot event is swallowed, so reporting can never stop the
        // page from opening. indexOf gives -1 for goods that are not in mData.
        try {
            String scope = goodsBean.getItem_scope() == null ? "" : goodsBean.getItem_scope().getType();
            PointManager.getInstance().dot("click_mdse_list|page_studio_l", "", tv.douyu.misc.util.DotUtil.getContextItemJson(
                    context, mData.indexOf(goodsBean), goodsBean.getPiid(), goodsBean.getItemId(), goodsBean.getSource(), scope));
        } catch (Exception e) {

        }
        openGoods(context, goodsBean, mRoomInfo, itemClickListener);
    }

    /**
     * Opens the goods' page by its source; the room's ids come from the hosting player activity, else from roomInfo.
     */
    public static void openGoods(Context context, GoodsBean goodsBean, RoomInfoBean roomInfo, ItemClickListener itemClickListener) {
        String source = goodsBean.getSource();
        // Only the source strings "1", "2", "3", "4" and "6" are handled. Any other value, null
        // included, does nothing.
        if (TextUtils.equals("1", source)) {
            //京东
            try {
                // A user with an empty uid is sent as "0" in the custom parameters.
                String uid = UserInfoManger.getInstance().getUid();
                KeplerApiManager.getWebViewService().openItemDetailsWebViewPage(goodsBean.getItemId(), JdKeplerUtil.buildCustomParams(GoodsManager.getInstance().getJdParams(), TextUtils.isEmpty(uid) ? "0" : uid));
            } catch (Exception e) {
                // A failure to open this page is logged and does not reach the caller.
                e.printStackTrace();
                MasterLog.info("goodslist-", "kepler load jd goods error; errorMsg:" + e.getMessage());
            }
        } else if (TextUtils.equals("2", source)) {
            // When the context is null, no page opens and itemClickListener is not notified.
            if (context != null) {
                Intent intent = new Intent(context, TUnionWebActivity.class);
                intent.putExtra("title", context.getString(air.tv.douyu.comics.R.string.goods_detail_title));
                intent.putExtra("type", 1);
                intent.putExtra("item_id", goodsBean.getItemId());
                intent.putExtra("adZone_id", GoodsManager.getInstance().getAdZoneId());
                context.startActivity(intent);
                // itemClickListener is notified only for sources "2" and "3", and only after the
                // activity has started.
                if (itemClickListener != null) {
                    itemClickListener.onGoodsItemClick();
                }
            }
        } else if (TextUtils.equals("3", source)) {
            if (context != null) {
                String url = APIHelper.getInstance().getNeteaseGoodsUrl(context, goodsBean.getItemId());
                NeteaseWebActivity.start(context, url, context.getString(air.tv.douyu.comics.R.string.goods_detail_title));
                if (itemClickListener != null) {
                    itemClickListener.onGoodsItemClick();
                }
            }
        } else if (TextUtils.equals("4", source)) {
            String roomId = null;
            String ownerUid = null;
            // A player activity context takes precedence. If its mRoomInfo is null, roomId and
            // ownerUid stay null and the roomInfo argument is ignored.
            if (context instanceof AbsPlayerActivity) {
                if (((AbsPlayerActivity) context).mRoomInfo != null) {
                    roomId = ((AbsPlayerActivity) context).mRoomInfo.getRoomId();
                    ownerUid = ((AbsPlayerActivity) context).mRoomInfo.getOwnerUid();
                }
            } else if (roomInfo != null) {
                roomId = roomInfo.getRoomId();
                ownerUid = roomInfo.getOwnerUid();
            }
            String goodsUrl = APIHelper.getInstance().getYuMallGoodsUrl(roomId, ownerUid, GoodsManager.getInstance().getYuMallParam(), "2", goodsBean.getItemId());
            YuMallWebActivity.start(context, goodsUrl, context.getString(air.tv.douyu.comics.R.string.goods_detail_title));
        } else if (TextUtils.equals("6", source)) {//外链url
            String url = goodsBean.getsClickUrl();
            // An empty or null click URL opens nothing.
            if (!TextUtils.isEmpty(url)) {
                YuMallWebActivity.start(context, url, context.getString(air.tv.douyu.comics.R.string.goods_detail_title));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list reports one leading row before the goods, so position 1 maps to mData index 0.
        handleGoodsClick(mData.get(position - 1));
    }

    /**
     * Passed into openGoods on every click, so it can be set or replaced at any time before a
     * click.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onGoodsItemClick();
    }

}
