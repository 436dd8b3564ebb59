/*
 * Shows the live rooms of a category in a pull-to-refresh list. initShow stores the category id,
 * loads the list and shows the panel, and pulling down loads it again. A successful load replaces
 * liveBeans, which backs the adapter, and shows the empty view when no rooms come back. A failed
 * load shows the error view, and both paths end the refresh animation. setExceptionMsg switches
 * the empty view between no-data, failure and loading states, and its retry buttons call
 * loadLiveList again. A row click reports the room id to the listener with event code 101 and
 * records a click dot.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.adapter.LiveListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LiveBean;

/**
 * 显示直播列表，支持下拉刷新
 */
public class UILiveListWidget extends FrameLayout {

    private Context context;

    private PullToRefreshListView pullListView;
    private View emptyView;
    private LiveListAdapter adapter;
    /**
     * The adapter's backing list. loadLiveList clears and refills it in place, and click handling
     * reads from it.
     */
    private List<LiveBean> liveBeans;
    private String cateId;
    private UIEventListener eventListener;

    public UILiveListWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UILiveListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UILiveListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews(){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View livelist = layoutInflater.inflate(R.layout.view_live_list,this);
        liveBeans = new ArrayList<LiveBean>();
        adapter = new LiveListAdapter(liveBeans, context);
        pullListView = (PullToRefreshListView)livelist.findViewById(R.id.live_pull_list);
        emptyView = livelist.findViewById(R.id.abs_empty_view);
        ListView listView = pullListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(eventListener != null){
                    // 列表带下拉刷新头部，位置需减一
                    LiveBean bean = liveBeans.get(position-1);
                    // The third event argument is 1 for a room whose isVertical is "1", and 0
                    // otherwise.
                    if(TextUtils.equals(bean.getIsVertical(),"1")){
                        eventListener.onEvent(101,bean.getId(),1,0);
                    }else {
                        eventListener.onEvent(101,bean.getId(),0,0);
                    }
                    // The dot payload carries the room's category id, its room id and the raw
                    // click position. That position includes the header, so the first room reports
                    // "1".
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("tid",liveBeans.get(position-1).getCate_id());
                    map.put("rid",liveBeans.get(position-1).getId());
                    map.put("pos","" + position);
                    PointManager.getInstance().dot("click_flist_room|page_studio_l", DotUtil.getRoomIdFromContext(context), DotUtil.mapToJson(map));
                }
            }
        });
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadLiveList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    public void initShow(String cateId){
        this.cateId = cateId;
        loadLiveList();
        setVisibility(VISIBLE);
    }

    public void setOnLiveListItemClick(UIEventListener eventListener){
        this.eventListener  = eventListener;
    }

    private void loadLiveList(){

        // Every call reloads from the start, and the result replaces the current list instead of
        // adding to it.
        APIHelper.getInstance().getLiveList(context, 0, 15, this.cateId, new DefaultListCallback<LiveBean>() {
            @Override
            public void onSuccess(List<LiveBean> data) {
                MasterLog.verbose("LiveListWidget","[onSuccess]" + data);
                super.onSuccess(data);
                liveBeans.clear();
                liveBeans.addAll(data);
                // The empty view is hidden first and shown again only when the new list is empty.
                emptyView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                if (liveBeans.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    setExceptionMsg(emptyView, 0);
                }
                // onRefreshComplete is called on both success and failure, so the pull header
                // always resets.
                pullListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                emptyView.setVisibility(View.VISIBLE);
                setExceptionMsg(emptyView, 1);
                pullListView.onRefreshComplete();
            }
        });
    }

    /**
     * Status 0 means no data and shows the info image. Status 1 means a failed load and shows the
     * error image. Status 2 means loading and shows the progress bar with blank retry text. Any
     * other value changes nothing.
     */
    protected void setExceptionMsg(View emptyView, int statu){
        switch (statu){
            case 0:
                ((TextView) emptyView.findViewById(R.id.exception_msg)).setText(" 没有数据,");
                ((TextView) emptyView.findViewById(R.id.exception_try)).setText("重试");
                emptyView.findViewById(R.id.exeption_pb).setVisibility(GONE);
                ((ImageView) emptyView.findViewById(R.id.exception_img)).setVisibility(VISIBLE);
                ((TextView) emptyView.findViewById(R.id.exception_try)).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry switches to the loading state first. The load callbacks then
                        // switch to the no-data or failure state, or hide the view.
                        setExceptionMsg(
                                UILiveListWidget.this.emptyView, 2);
                        loadLiveList();
                    }
                });
                ((ImageView) emptyView.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_info);
                break;
            case 1:
                ((TextView) emptyView.findViewById(R.id.exception_msg)).setText(" 加载失败,");
                ((TextView) emptyView.findViewById(R.id.exception_try)).setText("重试");
                emptyView.findViewById(R.id.exeption_pb).setVisibility(GONE);
                ((ImageView) emptyView.findViewById(R.id.exception_img)).setVisibility(View.VISIBLE);
                ((TextView) emptyView.findViewById(R.id.exception_try)).setClickable(true);
                ((TextView) emptyView.findViewById(R.id.exception_try)).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This retry works the same way: the loading state is shown first, then
                        // the list is requested again.
                        setExceptionMsg(
                                UILiveListWidget.this.emptyView, 2);
                                loadLiveList();
                            }
                        });
                ((ImageView) emptyView.findViewById(R.id.exception_img)).setImageResource(R.drawable.image_error);
                break;
            case 2:
                ((TextView) emptyView.findViewById(R.id.exception_msg)).setText(" 正在加载");
                ((TextView) emptyView.findViewById(R.id.exception_try)).setText("");
                emptyView.findViewById(R.id.exeption_pb).setVisibility(VISIBLE);
                emptyView.findViewById(R.id.exception_img).setVisibility(GONE);
                break;
        }
    }

}
