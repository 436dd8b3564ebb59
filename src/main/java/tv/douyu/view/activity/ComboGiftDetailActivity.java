/*
 * Shows the combo entries for one gift in a pull-to-refresh list, with the gift id and name taken
 * from the launching Intent. Loading starts in onCreate, on pull-down or when the prompt is
 * tapped. After a network check it calls requestComboInfo, which keeps the response's "data"
 * object in comboInfo. The array stored under the gift id is parsed into beans, filtered to those
 * that fit the current room, and handed to the adapter. promptWrapper switches between loading,
 * empty and content views, and onComplete turns pull-to-refresh back on.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.ComboGiftInfoAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.model.bean.ComboGiftBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * combo 礼物详情页
 */
public class ComboGiftDetailActivity extends DYSoraActivity {

    @InjectView(R.id.combo_gift_info_list)
    protected PullToRefreshListView comboGiftInfoListView;

    private List<ComboGiftBean> giftList;

    private ComboGiftInfoAdapter giftAdapter;

    /**
     * Intent extra key for the gift name shown by the adapter; ARG_GIFT_Id is the key for the id
     * used to look up entries.
     */
    public static final String ARG_GIFT_NAME = "gName";

    public static final String ARG_GIFT_Id = "gId";

    private ListViewPromptMessageWrapper promptWrapper;

    private JSONObject comboInfo;

    private String giftId ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_gift_detail);
        initView();
        // The first load shows the loading prompt and turns pull off until the request completes.
        loadComboGifts(true, true);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        super.onPullDownToRefresh(pullToRefreshBase);
        loadComboGifts(false, true);
    }

    private void initView() {
        comboGiftInfoListView.setOnRefreshListener(this);
        final String giftName = getIntent().getStringExtra(ARG_GIFT_NAME);
        giftId = getIntent().getStringExtra(ARG_GIFT_Id);

        // giftList is still null here; the adapter gets the real list later through setGifts.
        giftAdapter = new ComboGiftInfoAdapter(this, giftList, giftName);
        comboGiftInfoListView.setAdapter(giftAdapter);
        promptWrapper = new ListViewPromptMessageWrapper(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the prompt retries as a first load, with the loading view shown again.
                loadComboGifts(true, true);
            }
        }, comboGiftInfoListView.getRefreshableView());
    }

    private void loadComboGifts(boolean isFirst, boolean forceNetwork) {

        // When offline, shows the current content and stops any refresh spinner without sending a
        // request.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            promptWrapper.showContent();
            comboGiftInfoListView.onRefreshComplete();
            return;
        }
        if (isFirst) {
            promptWrapper.showLoading();
            // Pull is off during the first load; onComplete turns it back on.
            comboGiftInfoListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        requestComboInfo(forceNetwork);
    }

    private void requestComboInfo(boolean forceNetwork) {
        APIHelper.getInstance().requestComboGiftInfo(new JsonCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String)o);
            }

            public void handleResponse(String json){
                // Gives the base JsonCallback the raw JSON before it is parsed here.
                super.onSuccess(json);

                try {
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    comboInfo = jsonObject.getJSONObject("data");
                    // The gift id is the key into the "data" object.
                    giftList = getComboGiftList(giftId);
                    // An empty or null list shows the empty prompt and leaves the adapter holding
                    // its previous list.
                    if (giftList == null || giftList.size() == 0) {
                        promptWrapper.showEmpty();
                        return;
                    }
                    giftAdapter.setGifts(giftList);
                    giftAdapter.notifyDataSetChanged();
                    promptWrapper.showContent();

                }catch (Exception e){

                }

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.debug("ComboDebug-","error");
                promptWrapper.showContent();
            }

            @Override
            public void onComplete() {
                // Runs after success or failure, so pull is turned back on even when the request
                // fails.
                comboGiftInfoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                comboGiftInfoListView.onRefreshComplete();
            }
        });
    }

    private List<ComboGiftBean> getComboGiftList(String giftId) {
        // Returns an empty list, which the caller shows as empty, when the response had no "data"
        // object.
        if (comboInfo == null) {
            return new ArrayList<>();
        }
        return getCurComboInfoList(giftId);
    }

    public ArrayList<ComboGiftBean> getCurComboInfoList(String giftCid) {

        // The value stored under the gift id is parsed as a JSON array of ComboGiftBean.
        ArrayList<ComboGiftBean> data = (ArrayList<ComboGiftBean>) JSONArray.parseArray(comboInfo.getString(giftCid), ComboGiftBean.class);
        if (data == null) {
            return null;
        }
        Iterator<ComboGiftBean> iterator = data.iterator();
        while (iterator.hasNext()) {
            ComboGiftBean bean = iterator.next();
            // Without room info every bean is kept; otherwise each bean's isInRange decides, using
            // the room's cid1 and cid2, and beans outside the range are removed in place.
            if (RoomInfoManager.getInstance().getRoomInfoBean() != null && !bean.isInRange(RoomInfoManager.getInstance().getRoomInfoBean().getCid1(),
                    RoomInfoManager.getInstance().getRoomInfoBean().getCid2())) {
                iterator.remove();
            }
        }
        return data;
    }
}
