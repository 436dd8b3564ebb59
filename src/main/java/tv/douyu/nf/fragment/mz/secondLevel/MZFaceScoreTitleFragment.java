/*
 * Runs the second-level face-score page: a row of third-level titles above a content area that
 * holds one child fragment at a time. onReceiveData rebuilds the title list, always putting an
 * "全部" entry for the second-level tag first. It then hands the list to a MZFaceThirdTitleAdapter
 * and shows position 0. switchContent chooses the child fragment from the position and the
 * inherited pageType, and records lastPosition. showPopWindow offers the same titles in a
 * dropdown; picking one there goes through onTitleSelected. onTitleItemClick keeps the dropdown's
 * highlighted entry in line with the title row.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.base.model.Game;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZThirdTitleAdapter;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.face.MZFaceThirdTitleAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.fragment.mz.thirdLevel.MZFacsThirdLevelFragment;
import tv.douyu.nf.fragment.mz.thirdLevel.MZThirdLevelNearFragment;
import tv.douyu.view.view.MZVariableLengthTextViewContainer;

/**
 * Description : 二级页面 » 颜值 分类页面容器fragment，负责显示三级标题
 */
public class MZFaceScoreTitleFragment extends MZTitleFragment implements MZThirdTitleAdapter.ITitleItemClick {

    private static final String logTag = MZFaceScoreTitleFragment.class.getSimpleName();
    /**
     * Anchor view for the dropdown; its context is also used to inflate the popup and must be an
     * Activity on Android 7.0.
     */
    @InjectView(R.id.drop_view)
    View dropView;

    /**
     * Created on the first showPopWindow call and reused afterwards.
     */
    private PopupWindow popupWindow2;
    /**
     * Null until the popup is first built; onTitleItemClick checks for this before syncing the
     * highlight.
     */
    private MZVariableLengthTextViewContainer textContainer2;

    /**
     * 实例化
     *
     * @param pointGame  传入的颜值的Game实体类
     * @param isVertical 是否处于竖屏状态
     * @return fragment instance
     */
    public static MZFaceScoreTitleFragment newInstance2(Game pointGame, boolean isVertical) {
        // The keys "GET_GAME" and "IS_VERTICAL" carry the game and orientation into the arguments.
        Bundle args = new Bundle();
        args.putSerializable("GET_GAME", pointGame);
        args.putBoolean("IS_VERTICAL", isVertical);
        // pointGame must be non-null, since its getters are called while logging.
        MasterLog.debug(logTag, "name=" + pointGame.getTag_name() + " , tagId=" + pointGame.getTag_id() + " , pushNearBy=" + pointGame.getPush_nearby() + " , isVertical=" + isVertical);
        MZFaceScoreTitleFragment fragment = new MZFaceScoreTitleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any adapter that is not MZFaceThirdTitleAdapter is replaced, because onReceiveData and
        // showPopWindow cast the adapter to that type.
        if (adapter == null || !(adapter instanceof MZFaceThirdTitleAdapter)) {
            adapter = new MZFaceThirdTitleAdapter(this, secondLevelBean, null);
        }
    }

    /**
     * Keeps the recreated adapter the same type that onAttach installs.
     */
    @Override
    protected MZThirdTitleAdapter createTitleAdapter() {
        // The adapter released in onDestroyView comes back as the type the casts below expect.
        return new MZFaceThirdTitleAdapter(this, secondLevelBean, null);
    }

    /**
     * Position 0 is always the "全部" entry, so it posts the all-tags event. Other positions post
     * the child event with a 1-based pos; for example, position 2 is sent as pos "3".
     */
    @Override
    protected void reportTitleClick(int position) {
        if (position == 0) {
            MasterLog.debug(logTag, "============CLICK_YULE_TAG_ALL===========");
            PointManager.getInstance().postEvent("click_yule_tag_all|page_yule_live", DotUtil.toJsonPairs("tid", game.getTag_id()));
        } else {
            if (titleList != null) {
                MasterLog.debug(logTag, "============CLICK_YULE_TAG_CHID===========");
                // Every entry in titleList wraps an MZThirdLevelBean, so the cast holds for any
                // position the list contains.
                MZThirdLevelBean model = ((MZThirdLevelBean) titleList.get(position).getObject());
                PointManager.getInstance().postEvent("click_yule_tag_chid|page_yule_live", DotUtil.toJsonPairs("tid", game.getTag_id(), "child", model.getId(), "pos", String.valueOf(position + 1)));
            }
        }
    }

    @Override
    public void onTitleItemClick(int position) {
        super.onTitleItemClick(position);
        MasterLog.debug(logTag, "onTitleItemClick=" + position);
        // The popup may never have been opened, in which case there is nothing to keep in sync.
        if (textContainer2 != null) {
            textContainer2.setmCurrentPosition(position);
            textContainer2.reloadTextViews();
        }
    }

    /**
     * The incoming list is ignored and titleList is left untouched if no adapter exists yet.
     */
    @Override
    public void onReceiveData(int pageType, List<WrapperModel> beanWraps) {
        if (adapter == null) {
            return;
        }
        if (titleList != null && titleList.size() > 0) {
            titleList.clear();
        }

        // The synthetic "全部" entry uses the second-level tag id, so position 0 stands for the
        // whole second-level category.
        WrapperModel hot = new WrapperModel(2, new MZThirdLevelBean(secondLevelBean.getTagId(), "全部"));
        titleList.add(hot);

        if (beanWraps != null && beanWraps.size() > 0) {
            // Each incoming object is cast to MZThirdLevelBean and rewrapped with type 2, the same
            // type used for the "全部" entry. For example, three incoming titles give a list of
            // four.
            for (int i = 0; i < beanWraps.size(); i++) {
                MZThirdLevelBean object = (MZThirdLevelBean) (beanWraps.get(i)).getObject();
                MasterLog.debug(logTag, "三级标题 title=" + object.getName());
                WrapperModel wrapperModel = new WrapperModel(2, object);
                titleList.add(wrapperModel);
            }
        }

        MasterLog.debug(logTag, "titleList size=" + titleList.size());
        // Only when nearby is pushed ("1") and no third-level titles came back, that is when the
        // list holds only "全部".
        if ("1".equals(secondLevelBean.getPushNearby()) && titleList.size() == 1) {
            MasterLog.debug(logTag, "-----------------------------");
            onClickHotTitle();
        }

        // The title row is shown only when real titles exist, meaning more than just "全部". The
        // content area is then pushed down 50dp to leave room for it.
        if (titleList != null && titleList.size() > 1) {
            titleContainer.setAlpha(1f);
            titleContainer.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentParams.setMargins(0, DYDensityUtils.dip2px(50f), 0, 0);
            contentContainer.setLayoutParams(contentParams);
        }

        // After new titles arrive the content is reset to position 0, and the adapter's highlight
        // is moved back to match it.
        adapter.setData(titleList);
        switchContent(0);
        ((MZFaceThirdTitleAdapter) adapter).setSelectedPosition(0);
    }

    @Override
    protected void switchContent(int position) {
        MasterLog.debug(logTag, "position=" + position + " , currPageType=" + pageType);

        if (lastPosition == position) {
            MasterLog.debug(logTag, "lastPosition = position and return not change fragment");
        }

        // Position 0 loads a whole-category child: pageType 1 gives the face-score list and
        // pageType 2 the nearby list. Any other pageType leaves the current child in place.
        if (position == 0) {
            if (pageType == 1) {
                MasterLog.debug(logTag, "1111111111");
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                currentFragment = MZFaceSecondLevelFragment.newInstance(firstLevelBean, secondLevelBean, multiTitle);
                transaction.replace(R.id.content_container, currentFragment);
                // This branch commits with commitAllowingStateLoss, while every other branch uses
                // commit.
                transaction.commitAllowingStateLoss();
            } else if (pageType == 2) {
                MasterLog.debug(logTag, "222222222");
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                currentFragment = MZSecondLevelNearFragment.newInstance(firstLevelBean, secondLevelBean);
                transaction.replace(R.id.content_container, currentFragment);
                transaction.commit();
            }
        } else {
            // Positions above 0 use that entry's third-level bean together with the second-level
            // bean to build the child.
            if (titleList.get(position).getObject() instanceof MZThirdLevelBean) {
                MasterLog.debug(logTag, "333333333");
                MZThirdLevelBean third_level_bean = (MZThirdLevelBean) titleList.get(position).getObject();
                if (pageType == 1) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    currentFragment = MZFacsThirdLevelFragment.newFacsInstance(secondLevelBean, third_level_bean);
                    transaction.replace(R.id.content_container, currentFragment);
                    transaction.commit();
                } else if (pageType == 2) {
                    MasterLog.debug(logTag, "44444444");
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    currentFragment = MZThirdLevelNearFragment.newInstance(secondLevelBean, third_level_bean);
                    transaction.replace(R.id.content_container, currentFragment);
                    transaction.commit();
                }
            }
        }
        // Updated whether or not a fragment was actually replaced.
        lastPosition = position;
    }


    /**
     * 颜值二级页面不处理头部偏移回调
     */
    @Override
    public void onHeaderOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, int fraction) {
    }


    @OnClick(R.id.menu)
    @Override
    void showPopWindow() {
        // An empty title list means there is nothing to offer, so the event is not posted and no
        // popup opens.
        if (titleList == null || titleList.size() == 0) {
            MasterLog.debug(logTag, "adapterInstance is not MZSecondPageAdapter so return and do nothing");
            return;
        }
        PointManager.getInstance().postEvent("click_tag_sel|page_live", DotUtil.toJsonPairs("tid", game.getTag_id()));

        // Collects the display names in title order, so list index equals adapter position.
        final List<String> tagJson = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            tagJson.add(((MZThirdLevelBean) titleList.get(i).getObject()).getName());
        }
        ViewUtil.hideSoftInput(dropView.getContext());
        // The adapter's current selection becomes the highlighted entry; it falls back to 0 when
        // there is no adapter.
        final int selectedPosition = adapter != null ? ((MZFaceThirdTitleAdapter) adapter).getSelectedPosition() : 0;
        // The popup and its text container are built on the first open and reused after that.
        // tagJson is passed to the container again each time the popup is opened.
        if (popupWindow2 == null) {
            View contentView = LayoutInflater.from(dropView.getContext()).inflate(R.layout.nf_view_window_mz_second_level_next, null);
            // Tapping either the up icon or the background closes the popup.
            contentView.findViewById(R.id.up_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow2 != null) {
                        popupWindow2.dismiss();
                    }
                }
            });
            contentView.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow2 != null) {
                        popupWindow2.dismiss();
                    }
                }
            });

            textContainer2 = new MZVariableLengthTextViewContainer(dropView.getContext());
            textContainer2.setOnItemClickListener(new MZVariableLengthTextViewContainer.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (popupWindow2 != null) {
                        popupWindow2.dismiss();
                        onTitleSelected(position);
                    }
                }
            });

            // The texts must be set before measuring, so the measured height reflects the actual
            // number of rows.
            textContainer2.setTexts(tagJson, selectedPosition);

            // measure(0, 0) passes UNSPECIFIED in both directions, giving the container's natural
            // height.
            textContainer2.measure(0, 0);
            int contentHeight = textContainer2.getMeasuredHeight();
            int maxHeight = DYDensityUtils.dip2px(132f);
            ScrollView scrollView = (ScrollView) contentView.findViewById(live.gl.R.id.scrollView);
            scrollView.addView(textContainer2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The scroll area is 332dp wide and no taller than 132dp. For example, a natural
            // height of 200dp is capped at 132dp and the rest scrolls, while 90dp stays 90dp.
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(DYDensityUtils.dip2px(332f), contentHeight > maxHeight ? maxHeight : contentHeight));
            // The last argument makes the popup focusable, so it takes touch and key events while
            // it is shown.
            popupWindow2 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            popupWindow2.setOutsideTouchable(true);
            // A background drawable is set along with outside-touchable so that touches outside
            // can dismiss the popup.
            popupWindow2.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nf_game_fragment_transparent)));
            popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            popupWindow2.setOutsideTouchable(true);
        }

        // A popup that is already showing is left as is and is not re-shown.
        if (!popupWindow2.isShowing()) {
            // 刷新弹框内容
            textContainer2.setTexts(tagJson, selectedPosition);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                // Android 7.0需要获取它在当前窗口中的坐标作为参考
                int[] outLocation = new int[2];
                dropView.getLocationInWindow(outLocation);
                int height = dropView.getHeight();
                // y is the dropView's bottom edge in window coordinates; for example, top 300 and
                // height 120 put the popup at y 420, with x at 0.
                int y = outLocation[1] + height;

                // Requires dropView's context to be an Activity, because the popup is anchored to
                // its decor view.
                View decorView = ((Activity) dropView.getContext()).getWindow().getDecorView();
                popupWindow2.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, y);
            } else {
                popupWindow2.showAsDropDown(dropView);
            }
        }
    }
}
