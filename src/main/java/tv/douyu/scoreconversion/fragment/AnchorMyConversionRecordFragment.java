/*
 * Lists the anchor's exchange logs in a vertical list, loaded one page at a time by offset. reload
 * clears the rows and asks for the page at offset 0. Each response is turned into UiBean rows that
 * are appended, and the offset moves to the server's next offset. When scrolling stops at the last
 * row, the next page is requested. Requests are tagged with the fragment and cancelled when the
 * view is destroyed. A failed or empty first load shows the empty view instead of the list.
 */
package tv.douyu.scoreconversion.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.scoreconversion.api.ScoreConversionApi;
import tv.douyu.scoreconversion.api.jsonbean.AnchorConversionLogBean;

/**
 * 主播端兑换记录
 */
public class AnchorMyConversionRecordFragment extends Fragment {

    private TextView emptyView;
    private RecyclerView recyclerView;
    private RecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Offset of the next page to request. It is 0 before the first response, and any value of 0 or
     * below means there is no further page, because loadRecords(true) returns early.
     */
    private int offset = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anchor_my_conversion_record, container,
                false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = (TextView) view.findViewById(R.id.ivEmpty);
        recyclerView = (RecyclerView) view.findViewById(com.evmeto.bridge.R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Example: with 20 rows, the last visible position 19 equals 20 - 1, so
                        // loadRecords(true) runs. With no rows both sides are -1, but offset is
                        // then still 0, so the guard in loadRecords stops the call.
                        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                        if (lastItemPosition == adapter.getItemCount() - 1) {
                            loadRecords(true);
                        }
                        break;
                }
            }
        });
        // Requests the first page as soon as the views exist.
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops in-flight requests tagged with this fragment once its views are torn down.
        cancelRequest();
    }

    private void cancelRequest() {
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Clears the rows and resets offset to 0 before requesting, so the first page replaces the old
     * rows rather than appending to them. Called from onViewCreated and by the host when it is
     * shown again.
     */
    public void reload() {
        adapter.clearItems();
        offset = 0;
        loadRecords(false);
    }

    public void loadRecords(final boolean isLoadMore) {
        // A load-more with offset 0 or below has no next page; a first load always proceeds.
        if (isLoadMore == true && offset <= 0) {
            return;
        }
        // Passing the fragment as the request tag is what lets cancelRequest find this call.
        ScoreConversionApi.getAnchorExchangeGiftLog(this, offset, new DefaultCallback<AnchorConversionLogBean>() {
            @Override
            public void onSuccess(AnchorConversionLogBean data) {
                handleLogs(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // A failed load-more keeps the rows already shown; only a failed first load
                // switches to the empty view.
                if (isLoadMore == false) {
                    showEmpty();
                }
            }

            // Appends one page and advances offset. A null bean or an empty list leaves offset
            // unchanged, and on a first load shows the empty view.
            public void handleLogs(AnchorConversionLogBean data) {
                // Hands the data to DefaultCallback's own onSuccess before the page is processed
                // here.
                super.onSuccess(data);
                if (data != null) {
                    List<AnchorConversionLogBean.ConversionLog> logs = data.getList();
                    if (logs != null && logs.size() > 0) {
                        List<UiBean> logList = new ArrayList<>();
                        for (AnchorConversionLogBean.ConversionLog log : logs) {
                            logList.add(new UiBean(log));
                        }
                        adapter.addItems(logList);
                        // The server's next offset becomes the start of the following load-more.
                        // For example, after a page whose next offset is "20", the next request
                        // asks from 20.
                        offset = DYNumberUtils.toInt(data.getNextOffset());
                        showContent();
                    } else if (isLoadMore == false) {
                        showEmpty();
                    }
                } else if (isLoadMore == false) {
                    showEmpty();
                }
            }
        });
    }

    private void showContent() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public static class UiBean {

        private String nickname;
        private String createTime;
        private String prizeName;
        private String point;

        public UiBean(@NonNull AnchorConversionLogBean.ConversionLog log) {
            nickname = log.getNickname();
            createTime = log.getCreateTime();
            prizeName = log.getName();
            point = log.getPoint();
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * createTime is treated as seconds since the epoch and multiplied by 1000 to get the
         * millisecond Date. The pattern puts two spaces between date and time and is formatted in
         * the device's default time zone.
         */
        public String getFormattedTime() {
            String timePattern = "MM-dd  HH:mm";
            return new SimpleDateFormat(timePattern).format(new Date(DYNumberUtils
                    .toLong(createTime) * 1000L));
        }

        public String getPrizeName() {
            return prizeName;
        }

        public String getPoint() {
            return point;
        }
    }

    /**
     * Keeps the rows gathered across pages. addItems appends and clearItems empties, and each one
     * triggers a full notifyDataSetChanged refresh.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

        List<UiBean> items = new ArrayList<UiBean>();

        public void addItems(List<UiBean> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout
                    .item_anchor_conversion_record, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            UiBean uiBean = items.get(position);
            holder.nicknameView.setText(uiBean.getNickname());
            // The price view shows the log's point string as received, with no formatting.
            holder.priceView.setText(uiBean.getPoint());
            holder.dateView.setText(uiBean.getFormattedTime());
            holder.prizeNameView.setText(uiBean.getPrizeName());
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

            TextView nicknameView;
            TextView priceView;
            TextView prizeNameView;
            TextView dateView;

            public ViewHolder(View view) {
                super(view);
                nicknameView = (TextView) view.findViewById(R.id.tvNickName);
                priceView = (TextView) view.findViewById(R.id.tvPrice);
                prizeNameView = (TextView) view.findViewById(R.id.tvPrizeName);
                dateView = (TextView) view.findViewById(R.id.tvDate);
            }
        }
    }

}
