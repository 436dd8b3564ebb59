/*
 * Shows one page of a user's quiz records, either bets or banker entries, chosen by the type
 * argument. onCreate reads the arguments and copies the quiz bean before onCreateView inflates the
 * layout, so initViews can use them. initViews wires two RecyclerViews to their adapters and
 * starts loadRecords when the bean's option qualifies. loadRecords shows the loading state,
 * requests play info through QuizAPI, refills betList and bankerList from the reply and hands them
 * to showBetList or showBankerList, which toggle the list, empty-hint and bottom layouts. The
 * loader only appears once the owning dialog has set a host context, and two further methods fill
 * the lists from built-in sample data without any request.
 */
package com.evmeto.module.enjoyplay.quiz.v2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.module.enjoyplay.quiz.QuizAPI;
import com.evmeto.module.enjoyplay.quiz.R;
import com.evmeto.module.enjoyplay.quiz.data.QuizBankerListBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizBetListBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizPlayInfoBean;
import com.evmeto.module.enjoyplay.quiz.data.RoomQuizBean;
import com.evmeto.module.enjoyplay.quiz.util.QuizUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.DefaultCallback;

/**
 * 显示用户的投注记录或上庄记录，无记录时显示空提示
 */
public class QuizUserBetBankerRecordFragment extends Fragment{
    /**
     * Argument key for the quiz bean, written in newInstance and read in onCreate.
     */
    private static final String dataKey = "key_data";
    /**
     * Both lists sit in the same layout, and which one becomes visible depends on which data
     * arrives.
     */
    private RecyclerView betRecyclerView,bankerRecyclerView;
    private QuizBetRecordAdapter betAdapter;
    private QuizBankerRecordAdapter bankerAdapter;
    private String roomId,userId;
    private Context context;
    private TextView noRecordView;
    private View rootView = null;
    private QuizPlayInfoBean playInfo;
    /**
     * Both lists are created eagerly and reused: each load clears and refills them, and the same
     * instance is passed to the adapter.
     */
    private List<QuizBetListBean> betList = new ArrayList<>();
    private List<QuizBankerListBean> bankerList = new ArrayList<>();
    private LinearLayout bottomMoreLayout,bankerLayout,betLayout;
    /**
     * type comes from the arguments and picks what is requested. selectedOpt comes from the bean's
     * option, and the sample loaders set it to "0".
     */
    private String type,selectedOpt;//1:竞猜投注列表 2：庄家记录列表
    private View loadingView;
    private RoomQuizBean quizBean;

    /**
     * By the field comment on type, "1" requests the bet list and "2" the banker list.
     */
    public static QuizUserBetBankerRecordFragment newInstance(String roomId, String userId,RoomQuizBean quizBean,String type){
        QuizUserBetBankerRecordFragment fragment = new QuizUserBetBankerRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("room_id",roomId);
        bundle.putString("user_id",userId);
        bundle.putString("type",type);
        bundle.putSerializable(dataKey,quizBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout_ attributes are not applied.
        rootView = inflater.inflate(R.layout.quiz_fragment_user_bet_record_vertical,null);
        initViews();
        return rootView;
    }

    /**
     * Android calls onCreate before onCreateView, so roomId, userId, type and quizBean are set by
     * the time initViews runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getArguments().getString("room_id");
        userId = getArguments().getString("user_id");
        type = getArguments().getString("type");
        quizBean = (RoomQuizBean) getArguments().getSerializable(dataKey);
        if (quizBean != null){
            quizBean = quizBean.copy();
        }
    }

    /**
     * Needs rootView, so it must run after the inflate in onCreateView.
     */
    public void initViews(){
        betRecyclerView = rootView.findViewById(R.id.quiz_bet_record_list);
        bankerRecyclerView = rootView.findViewById(R.id.quiz_banker_record_list);
        noRecordView = rootView.findViewById(R.id.quiz_no_record_info);
        bottomMoreLayout = rootView.findViewById(R.id.quiz_bottom_more_info);
        bankerLayout = rootView.findViewById(R.id.banker_list_layout);
        betLayout = rootView.findViewById(R.id.bet_list_layout);
        loadingView = rootView.findViewById(R.id.loading);
        betAdapter = new QuizBetRecordAdapter();
        betRecyclerView.setAdapter(betAdapter);
        // Only the banker adapter receives the quiz bean.
        bankerAdapter = new QuizBankerRecordAdapter(quizBean);
        bankerRecyclerView.setAdapter(bankerAdapter);
        // The lists neither take focus nor dispatch nested scrolling. setHasFixedSize(false) is
        // used because their size changes with the number of records.
        betRecyclerView.setFocusable(false);
        bankerRecyclerView.setFocusable(false);
        betRecyclerView.setNestedScrollingEnabled(false);
        bankerRecyclerView.setNestedScrollingEnabled(false);
        betRecyclerView.setHasFixedSize(false);
        bankerRecyclerView.setHasFixedSize(false);
        if (quizBean != null){
            selectedOpt = quizBean.getQuizOpt();
            // Loads when type equals the option, or when the option is "1" or "2". Example: with
            // option "1", the type "2" page loads too, so both pages load. With option "0",
            // neither loads.
            if(TextUtils.equals(type,selectedOpt) || TextUtils.equals(selectedOpt,"1") || TextUtils.equals(selectedOpt,"2")) {
                loadRecords(roomId, userId, quizBean);
            }
        }
    }

    /**
     * Returns early only when the room id is empty and the bean is null together. The only caller
     * passes a non-null bean, which getQuizId below needs.
     */
    public void loadRecords(String roomId, String userId, RoomQuizBean quizBean){
        if (TextUtils.isEmpty(roomId) && quizBean == null){
            return;
        }
        String quizId = quizBean.getQuizId();
        // Shows the empty hint and hides every list layout until the reply arrives.
        showLoading();
        // The request uses this fragment's type field, not a parameter.
        QuizAPI.getPlayInfo(roomId, userId, quizId, type, new DefaultCallback<QuizPlayInfoBean>() {
            @Override
            public void onSuccess(QuizPlayInfoBean o) {
                // Assumes the callback delivers a QuizPlayInfoBean. A different type
                // would throw ClassCastException here.
                handlePlayInfo(o);
            }

            // Runs DefaultCallback's own onSuccess and then hides the loader. Only a non-empty
            // list replaces the stored one and is shown. Example: an empty bet_list with three
            // banker entries shows only the banker layout, while an empty reply leaves the state
            // from showLoading, with the hint visible.
            public void handlePlayInfo(QuizPlayInfoBean playInfoBean) {
                super.onSuccess(playInfoBean);
                hideLoading();
                if (playInfoBean != null){
                    if(playInfoBean.getBet_list() != null && betList != null && !playInfoBean.getBet_list().isEmpty() ) {
                        List<QuizBetListBean> list = playInfoBean.getBet_list();
                        betList.clear();
                        betList.addAll(list);
                        showBetList(betList);
                    }
                    if(playInfoBean.getBanker_list() != null && !playInfoBean.getBanker_list().isEmpty() && bankerList != null) {
                        List<QuizBankerListBean> list = playInfoBean.getBanker_list();
                        bankerList.clear();
                        bankerList.addAll(list);
                        showBankerList(bankerList);
                    }
                }else {
                    // A null reply leaves only the empty hint visible.
                    noRecordView.setVisibility(View.VISIBLE);
                    betLayout.setVisibility(View.GONE);
                    bankerLayout.setVisibility(View.GONE);
                    bottomMoreLayout.setVisibility(View.GONE);
                }
            }

            // Any failure ends in the same empty state as a null reply.
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                hideLoading();
                noRecordView.setVisibility(View.VISIBLE);
                betLayout.setVisibility(View.GONE);
                bankerLayout.setVisibility(View.GONE);
                bottomMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * When the root view is missing or the list is empty, shows the hint and hides the bet and
     * bottom layouts. Otherwise shows both layouts, hides the hint and gives the list to the
     * adapter if it is a QuizBetRecordAdapter.
     */
    public void showBetList(List<QuizBetListBean> list){
        if (rootView == null || list == null || list.size() == 0){
            noRecordView.setVisibility(View.VISIBLE);
            betLayout.setVisibility(View.GONE);
            bottomMoreLayout.setVisibility(View.GONE);
        }else {
            betLayout.setVisibility(View.VISIBLE);
            noRecordView.setVisibility(View.GONE);
            bottomMoreLayout.setVisibility(View.VISIBLE);
            if (betRecyclerView.getAdapter() != null &&betRecyclerView.getAdapter() instanceof QuizBetRecordAdapter){
                QuizBetRecordAdapter adapter = (QuizBetRecordAdapter) betRecyclerView.getAdapter();
                adapter.setData(list);
            }
        }
    }

    /**
     * Mirrors showBetList for banker entries, the banker layout and QuizBankerRecordAdapter.
     */
    public void showBankerList(List<QuizBankerListBean> list){
        if (rootView == null || list == null || list.size() == 0){
            noRecordView.setVisibility(View.VISIBLE);
            bankerLayout.setVisibility(View.GONE);
            bottomMoreLayout.setVisibility(View.GONE);
        }else{
            bankerLayout.setVisibility(View.VISIBLE);
            noRecordView.setVisibility(View.GONE);
            bottomMoreLayout.setVisibility(View.VISIBLE);
            if (bankerRecyclerView.getAdapter() != null &&bankerRecyclerView.getAdapter() instanceof QuizBankerRecordAdapter){
                QuizBankerRecordAdapter adapter = (QuizBankerRecordAdapter) bankerRecyclerView.getAdapter();
                adapter.setData(list);
            }
        }
    }

    /**
     * Empties only the stored lists and leaves the views as they are.
     */
    public void clearLists(){
        if (betList != null){
            betList.clear();
        }
        if (bankerList != null){
            bankerList.clear();
        }
    }

    /**
     * Resets to the empty state and then shows the loader only when the host context is a
     * FragmentActivity that QuizUtils accepts and the loading view exists.
     */
    public void showLoading() {
        hideLoading();
        noRecordView.setVisibility(View.VISIBLE);
        betLayout.setVisibility(View.GONE);
        bankerLayout.setVisibility(View.GONE);
        bottomMoreLayout.setVisibility(View.GONE);
        if (getHostContext() instanceof FragmentActivity && !QuizUtils.isContextInvalid(getHostContext()) && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        // When the host context is invalid, the loader keeps whatever visibility it had.
        if (!QuizUtils.isContextInvalid(getHostContext()) && loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public Context getHostContext() {
        return context;
    }
    /**
     * The host context is not stored in the arguments. A fragment recreated by the system has no
     * host context until this is called again, and shows no loader until then.
     */
    public void setHostContext(Context hostContext) {
        context = hostContext;
    }

    //mock data
    private QuizPlayInfoBean createMockPlayInfo(){
        // Builds a play info bean with ten bet entries and four banker entries, all values given
        // as strings.
        QuizPlayInfoBean playInfoBean = new QuizPlayInfoBean();
        List<QuizBetListBean> list = new ArrayList<>();
        QuizBetListBean quizBetListBean1 = new QuizBetListBean();
        quizBetListBean1.setAmount("26000");
        quizBetListBean1.setIncome("23400");
        quizBetListBean1.setLoss_per_cent("110");
        QuizBetListBean quizBetListBean2 = new QuizBetListBean();
        quizBetListBean2.setAmount("2200");
        quizBetListBean2.setIncome("1020");
        quizBetListBean2.setLoss_per_cent("700");
        QuizBetListBean quizBetListBean3 = new QuizBetListBean();
        quizBetListBean3.setAmount("50000");
        quizBetListBean3.setIncome("80000");
        quizBetListBean3.setLoss_per_cent("600");
        QuizBetListBean quizBetListBean4 = new QuizBetListBean();
        quizBetListBean4.setAmount("500");
        quizBetListBean4.setIncome("7000");
        quizBetListBean4.setLoss_per_cent("360");
        QuizBetListBean quizBetListBean5 = new QuizBetListBean();
        quizBetListBean5.setAmount("30000");
        quizBetListBean5.setIncome("3330000");
        quizBetListBean5.setLoss_per_cent("550");
        QuizBetListBean quizBetListBean6 = new QuizBetListBean();
        quizBetListBean6.setAmount("40000");
        quizBetListBean6.setIncome("3000000");
        quizBetListBean6.setLoss_per_cent("290");
        QuizBetListBean quizBetListBean7 = new QuizBetListBean();
        quizBetListBean7.setAmount("600000");
        quizBetListBean7.setIncome("700000");
        quizBetListBean7.setLoss_per_cent("190");
        QuizBetListBean quizBetListBean8 = new QuizBetListBean();
        quizBetListBean8.setAmount("500000");
        quizBetListBean8.setIncome("7000000");
        quizBetListBean8.setLoss_per_cent("350");
        QuizBetListBean quizBetListBean9 = new QuizBetListBean();
        quizBetListBean9.setAmount("5000");
        quizBetListBean9.setIncome("8000");
        quizBetListBean9.setLoss_per_cent("250");
        QuizBetListBean quizBetListBean10 = new QuizBetListBean();
        quizBetListBean10.setAmount("40000");
        quizBetListBean10.setIncome("50000");
        quizBetListBean10.setLoss_per_cent("650");
        list.add(quizBetListBean1);
        list.add(quizBetListBean2);
        list.add(quizBetListBean3);
        list.add(quizBetListBean4);
        list.add(quizBetListBean5);
        list.add(quizBetListBean6);
        list.add(quizBetListBean7);
        list.add(quizBetListBean8);
        list.add(quizBetListBean9);
        list.add(quizBetListBean10);
        playInfoBean.setBet_list(list);

        List<QuizBankerListBean> bList = new ArrayList<>();
        QuizBankerListBean quizBankerListBean1 = new QuizBankerListBean();
        quizBankerListBean1.setAmount("5000");
        quizBankerListBean1.setUsed("5000");
        quizBankerListBean1.setLoss_per_cent("100");
        QuizBankerListBean quizBankerListBean2 = new QuizBankerListBean();
        quizBankerListBean2.setAmount("4000");
        quizBankerListBean2.setUsed("4000");
        quizBankerListBean2.setLoss_per_cent("210");
        QuizBankerListBean quizBankerListBean3 = new QuizBankerListBean();
        quizBankerListBean3.setAmount("3000");
        quizBankerListBean3.setUsed("3000");
        quizBankerListBean3.setLoss_per_cent("310");
        QuizBankerListBean quizBankerListBean4 = new QuizBankerListBean();
        quizBankerListBean4.setAmount("10000");
        quizBankerListBean4.setUsed("10000");
        quizBankerListBean4.setLoss_per_cent("450");
        bList.add(quizBankerListBean1);
        bList.add(quizBankerListBean2);
        bList.add(quizBankerListBean3);
        bList.add(quizBankerListBean4);
        playInfoBean.setBanker_list(bList);
        return playInfoBean;
    }

    //mock
    public void loadMockBets(){
        // Fills betList from a freshly built sample bean and passes it straight to betAdapter. It
        // shows the bet layout and hides the hint, without touching the loader or the bottom
        // layout.
        selectedOpt = "0";
        betList.clear();
        betList.addAll(createMockPlayInfo().getBet_list());
        betAdapter.setData(betList);
        betLayout.setVisibility(View.VISIBLE);
        noRecordView.setVisibility(View.GONE);
    }
    //mock
    public void loadMockBankers(){
        // Same as loadMockBets but for banker entries. It builds the whole sample bean and uses
        // only its banker list.
        selectedOpt = "0";
        bankerList.clear();
        bankerList.addAll(createMockPlayInfo().getBanker_list());
        bankerAdapter.setData(bankerList);
        bankerLayout.setVisibility(View.VISIBLE);
        noRecordView.setVisibility(View.GONE);
    }
}
