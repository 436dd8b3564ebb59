/*
 * Builds the in-game log list of game events: on construction, and again on each insertData call,
 * it rebuilds the whole list from the tip beans held by WolfDataManager. convertViewModel turns
 * those raw beans into view models in three passes. First come two fixed description cards for the
 * desk and the player's role. Next comes one card per bean, chosen by its op type and phase. Last,
 * adjacent cards with the same title and round are merged. TipAdapter shows the result, and the
 * list jumps to its newest entry when the view becomes visible, and on insert only if the user was
 * already at the bottom.
 */
package com.evmeto.game.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evmeto.game.R;
import com.evmeto.game.adapter.TipAdapter;
import com.evmeto.game.bean.TipDataBean;
import com.evmeto.game.bean.TipDataOpBean;
import com.evmeto.game.bean.TipViewModel;
import com.evmeto.game.bean.WerewolfPBProto;
import com.evmeto.game.data.WolfDataManager;
import com.evmeto.game.module.SpaceItemDecoration;
import com.evmeto.game.presenter.TipPresenter;
import com.evmeto.game.presenter.iview.TipView;
import com.evmeto.game.utils.GameUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TipView so the attached TipPresenter can push new log events through insertData.
 */
public class GameTipView extends RelativeLayout implements TipView {

    private WerewolfPBProto.DeskType mDeskType;
    private WerewolfPBProto.RoleType mRoleType;
    private RecyclerView mRvTip;
    /**
     * Format template filled with the role name from GameUtil.getRoleStr to build the text of the
     * role card.
     */
    private String mRoleStr = "您的身份为%s";
    private TipAdapter mTipAdapter;
    private TipPresenter tipPresenter;
    /**
     * Holds the most recent result of convertViewModel; each refresh replaces it with a new list.
     */
    private List<TipViewModel> tipViewModels = new ArrayList<>();

    public GameTipView(Context context) {
        super(context);
        setContentView(context);
    }

    public GameTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
    }

    /**
     * Inflation must come first so initView can find rv_tip; the presenter is attached before the
     * data is loaded.
     */
    private void setContentView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.game_view_tip, this);
        tipPresenter = new TipPresenter();
        tipPresenter.attachActivity(this);
        initView();
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Scrolling only after the parent has applied the visibility change makes the newest log
        // entry the one in view whenever the panel opens.
        if (visibility == VISIBLE) {
            mRvTip.scrollToPosition(mTipAdapter.getItemCount() - 1);
        }
    }

    /**
     * Treats the list as at its bottom when the visible extent plus the scroll offset reaches the
     * full range; for example, range 1000, extent 400 and offset 600 gives 1000 >= 1000, which is
     * true. A null view counts as not at the bottom.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    private void initView() {
        // Reads the role and desk type once, at construction; this chain needs WolfDataManager to
        // already hold a logged-in user with a role.
        mRoleType = WolfDataManager.getInstance().getLoginUser().getRole().getType();
        mDeskType = WolfDataManager.getInstance().getmDeskType();
        mRvTip = (RecyclerView) findViewById(R.id.rv_tip);
        mRvTip.addItemDecoration(new SpaceItemDecoration(5, 0));
        mTipAdapter = new TipAdapter();
        mRvTip.setAdapter(mTipAdapter);
        // The first fill uses the same conversion as insertData, so both paths produce the same
        // list.
        tipViewModels = convertViewModel(WolfDataManager.getInstance().getmTipDataBeans());
        mTipAdapter.refreshData(tipViewModels);
        mRvTip.scrollToPosition(mTipAdapter.getItemCount() - 1);
    }

    /**
     * Returns a new list and leaves the input beans unchanged; an empty input still yields the two
     * fixed cards, so the result always holds at least one entry.
     */
    private List<TipViewModel> convertViewModel(List<TipDataBean> tipDataBeans) {
        List<TipViewModel> tipViewModelList = new ArrayList<>();
        // The first card takes its title and text from the desk config for mDeskType; the second
        // states the player's role.
        TipViewModel tipViewModel = new TipViewModel();
        tipViewModel.setType(TipViewModel.TYPE.DES);
        tipViewModel.setTitle(GameUtil.getDeskConfig(mDeskType).getTipTitle());
        tipViewModel.getOps().add(GameUtil.getDeskConfig(mDeskType).getTipDes());
        tipViewModelList.add(tipViewModel);
        //身份信息
        TipViewModel tipRoleViewModel = new TipViewModel();
        tipRoleViewModel.setTitle("身份信息");
        tipRoleViewModel.setType(TipViewModel.TYPE.DES);
        tipRoleViewModel.getOps().add(String.format(mRoleStr,GameUtil.getRoleStr(mRoleType)));
        tipViewModelList.add(tipRoleViewModel);
        //转换日志
        for (TipDataBean tipDataBean : tipDataBeans) {
            TipViewModel tmpTipViewModel = new TipViewModel();
            tmpTipViewModel.setRound(tipDataBean.getDay());
            // A new buffer per bean keeps one event's text from leaking into the next.
            StringBuffer stringBuffer = new StringBuffer();
            // An op type not listed below still adds a card, but it carries only the round: no
            // type, title or text is set.
            switch (tipDataBean.getmReplayOpType()){
                //死亡日志
                case 10:
                case 13:
                    tmpTipViewModel.setType(TipViewModel.TYPE.DES);
                    // Only the first op entry is read here; a bean with no op entries would make
                    // get(0) throw.
                    TipDataOpBean beans = tipDataBean.getmReplayDataOps().get(0);
                    // Phase 1 selects the daytime title and the exile wording, phase 3 the night
                    // title and the death wording; any other phase leaves the title and the text
                    // empty.
                    switch (tipDataBean.getPhase())
                    {
                        case 1:
                            tmpTipViewModel.setTitle("白天讣告信息：");
                            if(beans.getmTipOperator().size() == 0){
                                stringBuffer.append("无人死亡");
                            }else {
                                // Each target number is wrapped as "[n号] ", so targets 2 and 5
                                // produce "[2号] [5号] " before the suffix.
                                for (int target : beans.getmTipOperator()) {
                                    stringBuffer.append("[" + target + "号] ");
                                }
                                stringBuffer.append("玩家被放逐");
                            }
                            break;
                        case 3:
                            tmpTipViewModel.setTitle("夜晚讣告信息：");
                            if(beans.getmTipOperator().size() == 0){
                                stringBuffer.append("平安夜");
                            }else {
                                for (int target : beans.getmTipOperator()) {
                                    stringBuffer.append("[" + target + "号] ");
                                }
                                stringBuffer.append("玩家死亡");
                            }
                            break;
                    }
                    tmpTipViewModel.getOps().add(stringBuffer.toString());
                    break;
                //移交警徽
                case 12:
                    TipDataOpBean crownOperateBean = tipDataBean.getmReplayDataOps().get(0);
                    tmpTipViewModel.setType(TipViewModel.TYPE.DES);
                    switch (tipDataBean.getPhase())
                    {
                        case 1:
                            tmpTipViewModel.setTitle("白天讣告信息：");
                            break;
                        case 3:
                            tmpTipViewModel.setTitle("夜晚讣告信息：");
                            break;
                    }
                    //移交警徽给
                    if(crownOperateBean.getnTipOperatored().size() ==0)
                    {
                        tmpTipViewModel.getOps().add("警徽流失");
                    }
                    else{
                        if (crownOperateBean.getnTipOperatored().get(0) ==0) {
                            tmpTipViewModel.getOps().add("警徽流失");
                        }
                        else
                        {
                            for (int target : crownOperateBean.getmTipOperator()) {
                                stringBuffer.append("[" + target + "号] ");
                            }
                            stringBuffer.append("移交警徽给");
                            for (int target : crownOperateBean.getnTipOperatored()) {
                                stringBuffer.append("[" + target + "号] ");
                            }
                            tmpTipViewModel.getOps().add(stringBuffer.toString());
                        }
                    }
                    break;
                //自爆信息
                case 8:
                    tmpTipViewModel.setTitle("自曝信息：");
                    tmpTipViewModel.setType(TipViewModel.TYPE.DES);
                    // Targets from every op entry are joined into one line, so several players in
                    // the same event share one sentence.
                    for (TipDataOpBean tipDataOpBean : tipDataBean.getmReplayDataOps()) {
                        for (int target : tipDataOpBean.getmTipOperator()) {
                            stringBuffer.append("[" + target + "号] ");
                        }
                    }
                    stringBuffer.append("玩家自曝");
                    tmpTipViewModel.getOps().add(stringBuffer.toString());
                    break;
                //上警情况
                case 6:
                    tmpTipViewModel.setTitle("上警情况：");
                    tmpTipViewModel.setType(TipViewModel.TYPE.DES);
                    // Only the first op entry's operators decide the no-candidate case; when it
                    // has players, the operators of all entries are listed.
                    if(tipDataBean.getmReplayDataOps().get(0).getmTipOperator().size()==0)
                    {
                        stringBuffer.append("无人竞选警长");
                    }else{
                        for (TipDataOpBean tipDataOpBean : tipDataBean.getmReplayDataOps()) {
                            for (int target : tipDataOpBean.getmTipOperator()) {
                                stringBuffer.append("[" + target + "号] ");
                            }
                        }
                        stringBuffer.append("玩家竞选警长");
                    }
                    tmpTipViewModel.getOps().add(stringBuffer.toString());
                    break;
                //退水情况
                case 7:
                    tmpTipViewModel.setType(TipViewModel.TYPE.DES);
                    tmpTipViewModel.setTitle("上警情况：");
                    for (TipDataOpBean tipDataOpBean : tipDataBean.getmReplayDataOps()) {
                        for (int target : tipDataOpBean.getmTipOperator()) {
                            stringBuffer.append("[" + target + "号] ");
                        }
                    }
                    stringBuffer.append("玩家退水");
                    tmpTipViewModel.getOps().add(stringBuffer.toString());
                    break;
                //投票
                case 9:
                    // Phase 1 gives a daytime exile-vote title and phase 2 a sheriff-election
                    // title; round 1 is the first vote, and later rounds are numbered as PK rounds
                    // starting at 1, so round 3 gives "第2轮PK".
                    switch (tipDataBean.getPhase()) {
                        //白天放逐投票
                        case 1:
                            if(tipDataBean.getRound()-1 == 0)
                            {
                                tmpTipViewModel.setTitle("第"+tipDataBean.getDay()+"天放逐投票");
                            }
                            else {
                                tmpTipViewModel.setTitle("第"+tipDataBean.getDay()+"天放逐投票" + "第" + (tipDataBean.getRound() - 1)+ "轮PK");
                            }
                            break;
                        case 2:
                            //警长竞选
                            if(tipDataBean.getRound()-1 == 0)
                            {
                                tmpTipViewModel.setTitle("警长竞选");
                            }
                            else {
                                tmpTipViewModel.setTitle("警长竞选" + "第" + (tipDataBean.getRound() - 1) + "轮PK");
                            }
                            break;
                    }
                    tmpTipViewModel.setType(TipViewModel.TYPE.VOTE);
                    // Each op entry becomes one vote row: the voters are joined in vote, and the
                    // player voted for is stored in voted.
                    for (TipDataOpBean tipDataOpBean : tipDataBean.getmReplayDataOps()) {
                        TipViewModel.VoteBean voteBean = new TipViewModel.VoteBean();
                        for (int target : tipDataOpBean.getmTipOperator()) {
                            voteBean.vote += "[" +target + "号] ";
                        }
                        // An op entry with no target is shown as an abstention.
                        if(tipDataOpBean.getnTipOperatored().size() ==0)
                        {
                            voteBean.voted = "弃票";
                        }
                        else {
                            for (int target : tipDataOpBean.getnTipOperatored()) {
                                voteBean.voted += "[" +target + "号]";
                            }
                        }
                        tmpTipViewModel.getVotes().add(voteBean);
                    }
                    break;
                //中枪
                case 11:
                    tmpTipViewModel.setType(TipViewModel.TYPE.DES);
                    TipDataOpBean tipDataOpBean =  tipDataBean.getmReplayDataOps().get(0);
                    switch (tipDataBean.getPhase())
                    {
                        case 1:
                            tmpTipViewModel.setTitle("白天讣告信息：");
                            break;
                        case 3:
                            tmpTipViewModel.setTitle("夜晚讣告信息：");
                            break;
                    }

                    // The players in the first op entry's operated list are the ones named as
                    // shot.
                    for (int target  :tipDataOpBean.getnTipOperatored() ) {
                        stringBuffer.append("["+target+"号] ");
                    }
                    stringBuffer.append("被枪杀");
                    tmpTipViewModel.getOps().add(stringBuffer.toString());
                    break;
            }
            tipViewModelList.add(tmpTipViewModel);
        }

        // Merges runs of adjacent cards: if two consecutive beans on day 2 both get the night
        // title, they end up in one card whose ops hold both lines. Cards that match but are not
        // next to each other stay separate.
        List<TipViewModel> mergeTipViewModelList = new ArrayList<>();
        TipViewModel myTip = tipViewModelList.get(0);
        mergeTipViewModelList.add(myTip);
        for (int i = 1 ; i< tipViewModelList.size(); i ++)
        {
            // myTip is the card last added to the result, so addAll changes that card in place
            // instead of creating a new one.
            if(myTip.getTitle().equals(tipViewModelList.get(i).getTitle()) && myTip.getRound() == tipViewModelList.get(i).getRound())
            {
                myTip.getOps().addAll(tipViewModelList.get(i).getOps());
            }
            else {
                mergeTipViewModelList.add(tipViewModelList.get(i));
                myTip = tipViewModelList.get(i);
            }
        }


        return mergeTipViewModelList;
    }

    /**
     * Ignores the passed bean and rebuilds the whole list from WolfDataManager, so that list must
     * already contain the new event.
     */
    @Override
    public void insertData(TipDataBean tipDataBean) {
        // The bottom check runs before the refresh, because new data would change the scroll
        // range; a user reading older entries is not jumped to the end.
        if (isSlideToBottom(mRvTip)) {
            tipViewModels = convertViewModel(WolfDataManager.getInstance().getmTipDataBeans());
            mTipAdapter.refreshData(tipViewModels);
            mRvTip.scrollToPosition(mTipAdapter.getItemCount() - 1);
        } else {
            tipViewModels = convertViewModel(WolfDataManager.getInstance().getmTipDataBeans());
            mTipAdapter.refreshData(tipViewModels);
        }
    }
}
