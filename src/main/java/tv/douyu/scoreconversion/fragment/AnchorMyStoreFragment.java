/*
 * Shows an anchor's store gifts in a two-column grid, loaded one page at a time by offset. The
 * bean passed to newInstance is displayed first, without a request. Later pages are fetched from
 * ScoreConversionApi for the current room id and appended; showGifts turns each gift into a UiBean
 * and moves offset to the server's next offset. When scrolling stops at the bottom, the next page
 * loads. reload cancels pending requests, clears the grid and starts again from offset 0. Requests
 * are tagged with the fragment and cancelled when its view is destroyed.
 */
package tv.douyu.scoreconversion.fragment;

import air.tv.douyu.comics.R;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.views.MyImageSpan;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.utils.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import douyu.domain.extension.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.scoreconversion.api.ScoreConversionApi;
import tv.douyu.scoreconversion.api.jsonbean.AnchorStoreGiftListBean;

public class AnchorMyStoreFragment extends Fragment {

    /**
     * The host AnchorConversionCenterFragmentLand stores the same bean under this same key.
     */
    public static final String KEY_DATA = "KEY_FIRST_PAGE_DATA";
    /**
     * Set from every response, including the prefetched bean. A value of 0 or below stops
     * load-more.
     */
    private int offset = 0;
    private RecyclerView recyclerView;
    private MyStoreAdapter adapter;
    private LinearLayoutManager layoutManager;

    public static AnchorMyStoreFragment newInstance(Serializable data) {
        AnchorMyStoreFragment fragment = new AnchorMyStoreFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anchor_my_store, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(com.evmeto.bridge.R.id.recyclerView);
        // Gives every cell a 4dp inset on each side; see Decoration.
        recyclerView.addItemDecoration(new Decoration());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two columns. GridLayoutManager extends LinearLayoutManager, which is why it fits the
        // layoutManager field and still answers findLastVisibleItemPosition.
        layoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyStoreAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // In the grid the last visible position is the final cell. Example: with 9
                        // gifts, the last visible position 8 equals 9 - 1, so the next page loads.
                        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                        if (lastItemPosition == adapter.getItemCount() - 1) {
                            MasterLog.info("tester-", "\n到达底部自动加载: ");
                            loadGifts(true);
                        }
                        break;
                }
            }
        });
        // Any other value, including null, leaves the grid empty and offset at 0, so no page loads
        // until reload is called.
        Serializable data = getArguments().getSerializable(KEY_DATA);
        if (data instanceof AnchorStoreGiftListBean) {
            showGifts(((AnchorStoreGiftListBean) data));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelRequest();
    }

    private void cancelRequest() {
        OkHttpUtils.getInstance().cancelTag(this);
    }

    public void reload() {
        // Pending requests tagged with this fragment are cancelled before the list is cleared and
        // restarted from offset 0.
        cancelRequest();
        adapter.clearItems();
        offset = 0;
        loadGifts(false);
    }

    public void loadGifts(boolean isLoadMore) {
        if (isLoadMore == true && offset <= 0) {
            return;
        }
        // Gifts are fetched for the room id that UserRoomInfoManager holds at the time of the
        // call.
        String roomId = UserRoomInfoManager.getInstance().getRoomId();
        ScoreConversionApi.getAnchorStoreGiftList(this, roomId, offset, new DefaultCallback<AnchorStoreGiftListBean>() {

            @Override
            public void onSuccess(AnchorStoreGiftListBean data) {
                handleGifts(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the grid and offset stay as they are, and no empty view is shown.
                super.onFailure(code, msg);
            }

            public void handleGifts(AnchorStoreGiftListBean data) {
                // Hands the data to DefaultCallback's own onSuccess before rendering.
                super.onSuccess(data);
                showGifts(data);
            }
        });
    }

    private void showGifts(AnchorStoreGiftListBean data) {
        // offset is set before the list is checked, so a response with a null list still moves the
        // offset.
        offset = DYNumberUtils.toInt(data.getNextOffset());
        List<AnchorStoreGiftListBean.AnchorStoreGift> list = data.getList();
        List<UiBean> anchorStoreGifts = new ArrayList<>();
        if (list != null) {
            for (AnchorStoreGiftListBean.AnchorStoreGift gift : list) {
                anchorStoreGifts.add(new UiBean(gift));
            }
            // Appends rather than replaces; reload is what clears old rows.
            adapter.addItems(anchorStoreGifts);
        }
    }

    private static class UiBean {

        /**
         * getTaggedName tests only type 5; 0 and every other value fall to the default branch.
         */
        private static final int TYPE_OFFICIAL_GIFT = 0;
        private static final int TYPE_ANCHOR_GIFT = 5;
        private String imageUrl;
        private CharSequence name;
        private CharSequence price;
        private String remainCount;
        private int exchangedCount;
        private int type;

        public UiBean(AnchorStoreGiftListBean.AnchorStoreGift gift) {
            imageUrl = gift.getImageSrc();
            name = gift.getName();
            price = gift.getPrice();
            remainCount = gift.getRemainCount();
            // Exchanged count is total minus remaining. For example, total "100" and remaining
            // "30" give 70.
            exchangedCount = DYNumberUtils.toInt(gift.getTotalCount()) - DYNumberUtils.toInt
                    (gift.getRemainCount());
            // type comes from the gift's type string, parsed with 0 as the second argument.
            type = DYNumberUtils.parseInt(gift.getType(), 0);
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * Puts a "[tag]" placeholder and a space before the name, then attaches an image span to
         * the placeholder's 5 characters. For example, the name "Rose" gives "[tag] Rose" with the
         * span on indices 0 to 5. Type 5 uses the anchor icon; anything else uses the official
         * one.
         */
        public CharSequence getTaggedName() {
            String tag = "[tag]";
            String s = tag + " " + name;
            SpannableStringBuilder ssb = new SpannableStringBuilder(s);
            MyImageSpan span;
            switch (type) {
                case TYPE_ANCHOR_GIFT:
                    span = new MyImageSpan(SoraApplication.getInstance(), R.drawable.gift_anchor);
                    break;
                default:
                    // 运营
                    span = new MyImageSpan(SoraApplication.getInstance(), R.drawable.gift_official);
                    break;
            }
            ssb.setSpan(span, 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        }

        /**
         * Builds the sale-price line and colors everything after the 3-character prefix with
         * dy_orange, which covers both the price and the points unit. For example, price "200"
         * gives a span from index 3 to the end.
         */
        public CharSequence getPriceText() {
            String priceText = "售价：" + price + "积分";
            SpannableStringBuilder ssb = new SpannableStringBuilder
                    (priceText);
            ssb.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.dy_orange)), "售价：".length(),
                    priceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ssb;
        }

        /**
         * remainCount is shown as received, while getExchangedText shows the parsed difference.
         */
        public String getStockText() {
            return "库存：" + remainCount;
        }

        public String getExchangedText() {
            return "已兑换：" + exchangedCount;
        }
    }

    /**
     * Rows accumulate across pages, and every change triggers a full notifyDataSetChanged refresh.
     */
    private class MyStoreAdapter extends RecyclerView.Adapter<MyStoreAdapter.ViewHolder> {

        List<UiBean> items = new ArrayList<>();

        public void addItems(List<UiBean> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_anchor_my_store,
                    parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            UiBean uiBean = items.get(position);
            // Each bound cell loads its cover image into the SimpleDraweeView through ImageLoader.
            ImageLoader.getInstance().loadImage(holder.imageView, uiBean.getImageUrl());
            holder.nameView.setText(uiBean.getTaggedName());
            holder.priceView.setText(uiBean.getPriceText());
            holder.storageView.setText(uiBean.getStockText());
            holder.exchangedView.setText(uiBean.getExchangedText());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView imageView;
            TextView nameView;
            TextView priceView;
            TextView storageView;
            TextView exchangedView;

            public ViewHolder(View view) {
                super(view);
                imageView = (SimpleDraweeView) view.findViewById(R.id.ivCover);
                nameView = (TextView) view.findViewById(R.id.tvTitle);
                priceView = (TextView) view.findViewById(R.id.tvPrice);
                storageView = (TextView) view.findViewById(R.id.tvStorage);
                exchangedView = (TextView) view.findViewById(R.id.tvConversionCount);
            }
        }

    }

    /**
     * The same inset on all four sides of every cell leaves neighbouring cells twice the margin
     * apart and the outer edges one margin from the list bounds.
     */
    private static class Decoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // dip2px converts 4dp to pixels for the device's screen density.
            int margin = DYDensityUtils.dip2px(4);
            outRect.set(margin, margin, margin, margin);
        }
    }
}
