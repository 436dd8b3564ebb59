/*
 * Builds the home discovery page as a vertical list of sections, one per WrapperModel: an advert,
 * top shortcut icons, game promotions, a horizontal activity strip, contests, a rank list, and
 * audio and beauty room grids. getLayoutId picks each section's layout from its view type, and
 * convert dispatches on the model's type to a bind method. The section "more" links and the
 * shortcut icons share one click handler, the onClick of this adapter. The activity section stores
 * its layout manager and data in fields. reportVisibleActs later reads them to report which
 * activities are fully on screen, each only once.
 */
package tv.douyu.view.fragment.home;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.model.Game;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.gamecenter.activity.GameCenterNativeActivity;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.ActBean;
import tv.douyu.model.bean.ContestBean;
import tv.douyu.model.bean.ContestInfoBean;
import tv.douyu.model.bean.GamePromoteBean;
import tv.douyu.model.bean.HomeFindActBean;
import tv.douyu.nf.activity.mz.MZFaceActivity;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.view.activity.ContestListActivity;
import tv.douyu.view.activity.audiolive.FMAudioLiveActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.HomeFindGameView;
import tv.douyu.view.view.HomeFindMatchView;
import tv.douyu.view.view.NoScrollGridView;
import tv.douyu.view.view.RankListConstraintLayout;

/**
 * @description: 发现频道适配器
 */
class HomeFindAdapter extends BaseAdapter<WrapperModel> implements View.OnClickListener {

    /**
     * Preference key set the first time the wolf game shortcut is opened while its hot marker
     * shows, so the marker stays hidden afterwards.
     */
    private static final String wolfRedKey = "key_home_find_wolf_red";
    /**
     * Route handed to the hybrid page when the mall shortcut is tapped.
     */
    public static final String mallUrl = "/#/nav/n4/yuwan-mall";
    /**
     * Preference flag set on the first mall tap. While it is unset, the mall shortcut shows its
     * new marker.
     */
    private static final String mallRedKey = "key_home_find_mall_red";

    /**
     * Replaced on each bindAct, so reportVisibleActs always measures the activity strip bound most
     * recently.
     */
    private LinearLayoutManager layoutManager;
    private HomeFindActBean actBean;//首条数据，因为活动是横向滑动，所以记录下来

    /**
     * Static, so a value set through setTagId is shared by every instance and sent with the beauty
     * "more" link.
     */
    private static String tagId = "";
    /**
     * Created lazily in bindTopIcons or the wolf click handler. Mall clicks can only arrive after
     * bindTopIcons has attached the mall listener, and that method creates this helper first.
     */
    private SpHelper spHelper;
    /**
     * A single instance is kept so bindAct can remove it before adding it again.
     */
    private ActSpaceItemDecoration spaceDecoration;
    /**
     * Looked up through the router on a wolf game click and cached once found.
     */
    private IModuleFmProvider fmProvider;

    HomeFindAdapter(List<WrapperModel> mDatas) {
        super(mDatas);
        // A 10 dp spacing is converted to pixels once and reused for every activity strip.
        spaceDecoration = new ActSpaceItemDecoration(DYDensityUtils.dip2px(10.0F));
    }

    @Override
    protected int getLayoutId(int viewType) {

        int layout;
        // Unlisted view types fall back to a generic layout, and convert binds nothing for them.
        switch (viewType) {

            case 2:
                layout = R.layout.view_home_find_ad;
                break;
            case 35:
                layout = R.layout.view_home_find_audio;
                break;
            case 25:
                layout = R.layout.view_home_find_game;
                break;
            case 26:
                layout = R.layout.view_home_find_act;
                break;
            case 27:
                layout = R.layout.view_home_find_match;
                break;
            case 28:
                layout = R.layout.view_home_find_ranklist;
                break;
            case 36:
                layout = R.layout.view_home_find_beauty;
                break;
            case 29:
                layout = R.layout.view_home_find_sign;
                break;
            default:
                layout = R.layout.empty_no_height;
                break;
        }
        return layout;
    }

    @Override
    protected void convert(int type, BaseViewHolder holder, WrapperModel model) {

        // Each case must agree with the case of the same number in getLayoutId, because the bind
        // methods look up views that only that layout holds.
        switch (model.getType()) {

            case 2:
                bindAd(holder, model);
                break;
            case 25:
                bindGame(holder, model);
                break;
            case 26:
                bindAct(holder, model);
                break;
            case 27:
                bindMatch(holder, model);
                break;
            case 29:
                bindTopIcons(holder);
                break;
            case 28:
                bindRankList(holder, model);
                break;
            case 36:
                bindBeauty(holder, model);
                break;
            case 35:
                bindAudio(holder, model);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {

    }

    private void bindRankList(BaseViewHolder holder, WrapperModel model) {
        // Unchecked cast; the rank layout reads the entries itself.
        List userList = (List) model.getObject();
        RankListConstraintLayout rankLayout = holder.getView(R.id.rank_list_constraintlayout);
        rankLayout.updateView(userList);
    }

    private boolean checkLogin() {
        // Shows the login dialog and returns false only when the user is logged out and the
        // context is an Activity. A logged-out user with a non-Activity context still gets true.
        if (!UserInfoManger.getInstance().isLogin() && context instanceof Activity) {
            Activity activity = (Activity) context;
            LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getSimpleName());
            return false;
        }
        return true;
    }

    private void bindAd(BaseViewHolder holder, WrapperModel model) {

        List<AdvertiseBean> mDatas = (List<AdvertiseBean>) model.getObject();
        final CustomImageView previewView = (CustomImageView) holder.getView(R.id.preview_iv_ad);
        CustomImageView adLabel = (CustomImageView) holder.getView(R.id.ad_label);

        // Only the first advert is shown. A null or empty list leaves the image and listener from
        // a previous bind in place.
        if (mDatas != null && mDatas.size() > 0) {
            final AdvertiseBean advertiseBean = mDatas.get(0);
            // Priority 1 shows a label image taken from mkurl; any other priority hides the label.
            if (advertiseBean.priority == 1) {
                adLabel.setVisibility(View.VISIBLE);
                adLabel.setImageURI(advertiseBean.mkurl);
            } else {
                adLabel.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().loadImage(previewView, advertiseBean.getUrl());
            previewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        // For isthird 6, the view's size and its last recorded touch coordinates
                        // are copied onto the advert before the click is passed to the manager.
                        if (advertiseBean.isthird == 6) {
                            advertiseBean.v_width = previewView.getWidth();
                            advertiseBean.v_height = previewView.getHeight();
                            advertiseBean.v_downX = previewView.downX;
                            advertiseBean.v_downY = previewView.downY;
                            advertiseBean.v_upX = previewView.upX;
                            advertiseBean.v_upY = previewView.upY;
                        }
                        AdvertiseManager.getInstance((Context) context).clickAdvertise((Activity) context, advertiseBean);
                    }
                }
            });
        }
    }

    private void bindTopIcons(BaseViewHolder holder) {

        if (spHelper == null) {
            spHelper = new SpHelper();
        }

        View wolfHotView = holder.getView(R.id.wolf_game_hot);
        // The hot marker shows only while the wolf key is unset and the config switch is on.
        // INVISIBLE keeps its space in the row.
        if (!spHelper.getBoolean(wolfRedKey, false) && AppConfig.getInstance().isWolfGameHotOn()) {
            wolfHotView.setVisibility(View.VISIBLE);
        } else {
            wolfHotView.setVisibility(View.INVISIBLE);
        }

        View mall = holder.getView(R.id.mall_new_tv);
        // The new marker shows until the mall flag has been set by a mall tap.
        if (!spHelper.getFlag(mallRedKey)) {
            mall.setVisibility(View.VISIBLE);
        } else {
            mall.setVisibility(View.GONE);
        }

        // All four shortcuts route to onClick, which tells them apart by view id.
        holder.getView(R.id.check_in_layout).setOnClickListener(this);
        holder.getView(R.id.wolf_game_layout).setOnClickListener(this);
        holder.getView(R.id.layoutFM).setOnClickListener(this);
        holder.getView(R.id.mall_layout).setOnClickListener(this);


    }

    private synchronized void bindMatch(BaseViewHolder holder, WrapperModel model) {

        final ContestBean mDatas = (ContestBean) model.getObject();
        // Nothing is updated when the contest list is null or empty, but the all-contests link is
        // still wired below.
        if (mDatas != null && mDatas.getList() != null && mDatas.getList().size() > 0) {

            List<ContestInfoBean> list = mDatas.getList();

            HomeFindMatchView matchView1 = holder.getView(R.id.match_view_one);
            HomeFindMatchView matchView2 = holder.getView(R.id.match_view_two);

            // With one contest, the first view gets true and the second is hidden. With two or
            // more, only the first two are shown and true goes to the second, so the last visible
            // view is the one flagged.
            if (list.size() == 1) {
                matchView1.updateView(list.get(0), true);
                matchView2.setVisibility(View.GONE);
            } else if (list.size() > 1) {
                matchView1.updateView(list.get(0), false);
                matchView2.updateView(list.get(1), true);
                matchView2.setVisibility(View.VISIBLE);
            }
        }


        holder.getView(R.id.all_conest_bg_iv).setOnClickListener(this);
    }

    private synchronized void bindGame(BaseViewHolder holder, WrapperModel model) {

        LinearLayout linearLayout = holder.getView(R.id.game_list_layout);
        List<GamePromoteBean> gamePromoteBeans = (List<GamePromoteBean>) model.getObject();
        // A null or empty list leaves the existing game views as they are, without trimming or
        // adding.
        if (gamePromoteBeans != null && gamePromoteBeans.size() > 0) {
            //设置子元素

            // Child i is reused for bean i, with rank i + 1. Surplus or non-game children are
            // removed. Each removal steps the index back, so the child that moves into its place is
            // checked next.
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View view = linearLayout.getChildAt(i);
                if (view instanceof HomeFindGameView) {
                    if (gamePromoteBeans.size() > i) {
                        HomeFindGameView gameView = (HomeFindGameView) view;
                        gameView.updateView(gamePromoteBeans.get(i), i + 1);
                    } else {
                        linearLayout.removeView(view);
                        i--;
                    }
                } else {
                    linearLayout.removeView(view);
                    i--;
                }
            }

            // After trimming, missing views are appended. For example, with 3 reused children and
            // 5 beans, indices 3 and 4 are created and shown with ranks 4 and 5.
            int childCount = linearLayout.getChildCount();
            if (gamePromoteBeans.size() > childCount) {
                for (int i = childCount; i < gamePromoteBeans.size(); i++) {
                    linearLayout.addView(createGameView(gamePromoteBeans.get(i), i));
                }
            }
        }
        holder.getView(R.id.game_center_more_tv).setOnClickListener(this);
    }

    private View createGameView(GamePromoteBean bean, int position) {
        // Inflated without a parent, so addView gives the view the list layout's default layout
        // params.
        HomeFindGameView view = (HomeFindGameView) LayoutInflater.from(context).inflate(R.layout
                .item_home_find_game_list, null);
        view.updateView(bean, position + 1);
        return view;
    }

    private void bindAct(BaseViewHolder holder, WrapperModel model) {

        RecyclerView actRecycler = holder.getView(R.id.act_rcv);
        // A new horizontal layout manager is created and stored on each bind so visibility
        // reporting follows the current strip.
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        actRecycler.setLayoutManager(layoutManager);

        // Kept in a field so reportActShow can map strip positions back to entries.
        actBean = (HomeFindActBean) model.getObject();
        if (actBean != null && actBean.getActList() != null && actBean.getActList().size() > 0) {
            HomeFindActAdapter actAdapter = new HomeFindActAdapter(actBean.getActList());
            // Removing first keeps a single copy attached. Adding the same decoration on every
            // rebind would stack its offsets.
            actRecycler.removeItemDecoration(spaceDecoration);
            actRecycler.addItemDecoration(spaceDecoration);
            actRecycler.setAdapter(actAdapter);
            actRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Each scroll state change, including the one when scrolling stops, triggers a
                    // visibility report.
                    reportVisibleActs();
                }
            });
        }
        holder.getView(R.id.activity_more_tv).setOnClickListener(this);
    }

    private void bindAudio(BaseViewHolder holder, WrapperModel model) {
        ConstraintLayout layout = holder.getView(R.id.home_find_audio);
        // The section is made visible and given a new grid adapter built from the rooms on each
        // bind; the beauty section below works the same way.
        layout.setVisibility(View.VISIBLE);

        NoScrollGridView audio_gv = holder.getView(R.id.home_find_audio_gv);
        List<Room> mDatas = (List<Room>) model.getObject();
        HomeFindAudioAdapter audioAdapter = new HomeFindAudioAdapter(mDatas);
        audio_gv.setAdapter(audioAdapter);
        holder.getView(R.id.home_find_audio_more).setOnClickListener(this);
    }

    private void bindBeauty(BaseViewHolder holder, WrapperModel model) {
        ConstraintLayout layout = holder.getView(R.id.home_find_beauty);
        layout.setVisibility(View.VISIBLE);

        NoScrollGridView beauty_gv = holder.getView(R.id.home_find_beauty_gv);
        List<Room> mDatas = (List<Room>) model.getObject();
        HomeFindBeautyAdapter beautyAdapter = new HomeFindBeautyAdapter(mDatas);
        beauty_gv.setAdapter(beautyAdapter);
        holder.getView(R.id.home_find_beauty_more).setOnClickListener(this);
    }


    /**
     * Does nothing until bindAct has set both the manager and the data. Any exception is logged
     * and does not reach the caller.
     */
    void reportVisibleActs() {

        try {
            if (layoutManager != null && actBean != null) {
                // Only completely visible cells count. A position of -1, returned when no cell is
                // fully visible, is rejected by reportActShow.
                int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                reportActShow(firstPosition, lastPosition, actBean);
            }
        } catch (Exception e) {
            MasterLog.error(tag, "dot error：", e.getMessage());
        }
    }

    private void reportActShow(int firstPosition, int lastPosition, HomeFindActBean actBean) {

        // Rejects unknown positions and reversed ranges.
        if (firstPosition < 0 || lastPosition < 0 || lastPosition < firstPosition) {
            return;
        }
        List<ActBean> list = actBean.getActList();
        if (list == null || list.size() <= 0) {
            return;
        }
        ActBean temp = null;
        // Strip positions are used directly as list indices, so visible positions 0 to 2 report
        // pos 1, 2 and 3.
        for (int i = firstPosition; i <= lastPosition; i++) {
            temp = list.get(i);
            if (!temp.isIdDoted()) {
                //true 表示已经上报过
                PointManager.getInstance().dotWithParams("show_dis_act|page_home_dis", DotUtil.toJsonPairs("active_id", temp.getId(), "pos", String.valueOf(i + 1)));
                // The mark lives on the bean itself, so each entry is reported once for as long as
                // that bean object is kept, across any number of scrolls.
                temp.setIdDoted(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Most cases open a section's full page or a shortcut's destination and record a click
        // event for the discovery page.
        switch (v.getId()) {
            case R.id.activity_more_tv:

                //更多活动
                H5WebActivity.start(context, WebPageType.HOME_ACTIVE, true);
                PointManager.getInstance().dot("click_dis_act_more|page_home_dis");
                break;

            case R.id.home_find_audio_more:
                //更多语音
                if (context != null && context instanceof Activity) {
                    MasterLog.debug(tag, "go to more audio");

                    FMAudioLiveActivity.show(context,
                            2);
                }
                break;
            case R.id.home_find_beauty_more:


                //更多颜值
                if (context != null && context instanceof Activity) {
                    MasterLog.debug(tag, "go to more beauty");
                    Bundle bundle = new Bundle();
                    bundle.putInt("TYPE", 2);
                    // Both the second-level bean and the game object carry the shared static
                    // tagId.
                    bundle.putSerializable("GET_SECOND_LEVEL", new MZSecondLevelBean("1", tagId, "颜值", true));
                    Game game = new Game();
                    game.setPush_nearby("1");
                    game.setPush_vertical_screen("1");
                    game.setTag_id(tagId);
                    game.setTag_name("颜值");
                    bundle.putSerializable("GET_GAME", game);
                    SwitchUtil.startActivityWithBundle((Activity) context, MZFaceActivity.class, bundle);
                }
                break;
            case R.id.game_center_more_tv:
                //更多游戏
                context.startActivity(new Intent(context, GameCenterNativeActivity.class));
                PointManager.getInstance().dot("click_dis_game_more|page_home_dis");
                break;

            case R.id.all_conest_bg_iv:
                //更多赛事
                if (context != null && context instanceof Activity) {
                    // The contest list opens only from an Activity context, but the click is
                    // reported either way.
                    SwitchUtil.startActivityWithSlide((Activity) context, ContestListActivity.class);
                }
                PointManager.getInstance().dot("click_dis_match_all|page_home_dis");
                break;
            case R.id.layoutFM:
                reportRadioClick();
                FMAudioLiveActivity.show(context);
                break;
            case R.id.check_in_layout:
                H5WebActivity.start(context, WebPageType.CHECK_IN);
                PointManager.getInstance().dotWithParams("click_dis_topicon|page_home_dis", DotUtil.toJsonPairs("b_name", "签到"));
                break;
            case R.id.mall_layout:
                // Setting the flag and hiding the marker on the tapped view keeps the new marker
                // hidden, including on later binds.
                if (!spHelper.getFlag(mallRedKey)) {
                    spHelper.putBoolean(mallRedKey, true);
                }

                HybridActivity.start(context, mallUrl);
                v.findViewById(R.id.mall_new_tv).setVisibility(View.GONE);
                PointManager.getInstance().dotWithParams("click_dis_topicon|page_home_dis", DotUtil.toJsonPairs("b_name", "商城"));
                break;
            case R.id.wolf_game_layout:
                // Reported before the login check, so the click is recorded even when the login
                // dialog appears instead.
                PointManager.getInstance().dotWithParams("click_dis_topicon|page_home_dis", DotUtil.toJsonPairs("b_name", "狼人杀"));

                if (checkLogin()) {
                    //wolf kill sdk open
                    DYSDKBridgeUtil.startWolfGame(context.getApplicationContext());
                    View vRedHot = v.findViewById(R.id.wolf_game_hot);
                    // The hot marker is cleared and its key saved only if the marker was showing.
                    if (vRedHot != null && vRedHot.getVisibility() == View.VISIBLE) {
                        vRedHot.setVisibility(View.INVISIBLE);
                        if (spHelper == null) {
                            spHelper = new SpHelper();
                        }
                        spHelper.putBoolean(wolfRedKey, true);
                    }
                    if (fmProvider == null) {
                        // While the router returns null the field stays null, so the lookup is
                        // tried again on the next click.
                        fmProvider = (IModuleFmProvider) DYRouter.getInstance().navigation(IModuleFmProvider.class);
                    }
                    if (fmProvider != null) {
                        fmProvider.launch(context);
                    }
                }
                break;
        }
    }

    private void reportRadioClick() {
        // Produces the same event and b_name parameter as the other top icon clicks, built here
        // from a map.
        Map<String, String> params = new HashMap<>();
        params.put("b_name", "电台");
        PointManager.getInstance().dotWithParams("click_dis_topicon|page_home_dis", DotUtil.mapToJson(params));
    }

    void refreshItem(int type) {
        // Only the first section with the given type is refreshed. A result of -1 means no such
        // section, and nothing is notified.
        int pos = findPositionByType(type);
        if (pos != -1) {
            notifyItemChanged(pos);
        }
    }

    private int findPositionByType(int type) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getType() == type) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static void setTagId(String tagId) {
        HomeFindAdapter.tagId = tagId;
    }

    /**
     * @description: 活动item间隔
     */
    private class ActSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        ActSpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item gets the spacing on its right and the first item also on its left. With
            // 10 dp, the strip starts 10 dp in and items sit 10 dp apart.
            outRect.right = space;

            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = space;
            }
        }
    }

}
