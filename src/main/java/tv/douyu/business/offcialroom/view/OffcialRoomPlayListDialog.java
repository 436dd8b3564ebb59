/*
 * Dialog pinned to the top right, 190dp wide, that lists programs in a RecyclerView over a blurred
 * background image. It also has a follow button with a follower count, a rank area that opens a
 * web page, and two arrows beside the rank area that animate in turn. Views are built once in the
 * constructor. setProgramList only stores the list; show() binds it to the adapter and starts the
 * arrow animation, and dismiss() closes any open anchor info dialog and stops the animation.
 * Tapping a row opens an anchor info dialog, and follow taps go to the OnPlayListClickListener.
 */
package tv.douyu.business.offcialroom.view;

import air.tv.douyu.comics.R;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import java.util.List;

import tv.douyu.business.offcialroom.OffcialRoomPlayListAdapter;
import tv.douyu.business.offcialroom.model.bean.OffcialRoomProgramBean;
import tv.douyu.control.api.APIHelper;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * <p/>
 * 轮播列表对话框
 */
public class OffcialRoomPlayListDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private RelativeLayout rootView;
    private TextView followCountTv; //显示关注量
    private TextView followBtn;
    private RecyclerView playListRv; //列表
    private DYImageView bgImage; //背景大图
    private RelativeLayout rankContainer; //排行榜点击区域
    private ImageView rankArrow;
    private ImageView rankArrow2;

    /**
     * Set by setProgramList and handed to the adapter only on the next refreshList, that is on
     * show().
     */
    private List<OffcialRoomProgramBean> programs;
    private OffcialRoomPlayListAdapter adapter;
    /**
     * The URL currently shown as background; loadBgImage compares against it to skip loading the
     * same image again.
     */
    private String verticalSrc;
    private OnPlayListClickListener clickListener;

    /**
     * Created on the first row tap and reused for later taps, so only one anchor info window
     * exists.
     */
    private OffcialRoomAnchorInfoDialog anchorInfoDialog; //主播信息

    /**
     * Each animator is created once, but its update listeners are added on every start and removed
     * in stopArrowAnimation.
     */
    private ValueAnimator arrowAnimator;
    private ValueAnimator arrowAnimator2;

    public OffcialRoomPlayListDialog(@NonNull Context context,String verticalSrc) {
        super(context, R.style.OffcialRoomPlayListDialog);
        this.context = context;
        this.verticalSrc = verticalSrc;
        initView();
    }

    /**
     * This constructor leaves verticalSrc null, so the forced background load in initView has
     * nothing to load.
     */
    public OffcialRoomPlayListDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    @Override
    public void show() {
        refreshList();
        startArrowAnimation();
        super.show();
    }

    @Override
    public void dismiss() {
        // The anchor info dialog is its own window, so it is closed here along with the list.
        if (anchorInfoDialog != null && anchorInfoDialog.isShowing()) {
            anchorInfoDialog.dismiss();
        }
        stopArrowAnimation();
        super.dismiss();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_offcial_room_play_list, null);
        rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        followCountTv = (TextView) view.findViewById(R.id.offcial_room_follow);
        followBtn = (TextView) view.findViewById(R.id.btn_follow_tv);
        playListRv = (RecyclerView) view.findViewById(R.id.paly_list_rv);
        bgImage = (DYImageView) view.findViewById(R.id.bg_iv);
        rankContainer = (RelativeLayout) view.findViewById(R.id.rank_container);
        rankArrow = (ImageView) view.findViewById(R.id.offcial_room_rank_arraw);
        rankArrow2 = (ImageView) view.findViewById(R.id.offcial_room_rank_arraw2);

        playListRv.setLayoutManager(new LinearLayoutManager(context));

        followBtn.setOnClickListener(this);
        rankContainer.setOnClickListener(this);

        // Forced because the field already holds this same URL, which would make the unforced
        // comparison skip the load.
        loadBgImage(verticalSrc,true);

        getWindow().setContentView(view);

        // Only the width is set here, at 190dp; the height comes from the dialog style and layout.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DYDensityUtils.dip2px(190);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void refreshList() {
        // With no list yet, no adapter is attached and the RecyclerView stays empty.
        if (programs != null) {
            if (adapter == null) {
                // The adapter is created once with the first list and the row tap listener; later
                // lists go through setPrograms, and notifyDataSetChanged redraws the rows in both
                // cases.
                adapter = new OffcialRoomPlayListAdapter(programs, context);
                adapter.setOnItemClickListener(new OffcialRoomPlayListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, OffcialRoomProgramBean bean) {
                        showAnchorInfo(bean);
                    }
                });
                playListRv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setPrograms(programs);
                adapter.notifyDataSetChanged();
            }

            startArrowAnimation();
        }
    }

    public void loadBgImage(String verticalSrc,boolean isForceLoad) {
        // Example: the same URL with isForceLoad false does nothing. A new URL is stored even when
        // empty, but an empty one loads nothing, so the previous image stays.
        if(isForceLoad || !TextUtils.equals(this.verticalSrc,verticalSrc)) {
            this.verticalSrc = verticalSrc;

            if(!TextUtils.isEmpty(verticalSrc)) {
                DYImageLoader.getInstance().displayUrlWithBlur(context, bgImage, 35, verticalSrc);
            }
        }
    }

    public OffcialRoomPlayListDialog setProgramList(List<OffcialRoomProgramBean> programList) {
        this.programs = programList;
        return this;
    }

    public void setClickListener(OnPlayListClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Switches the button between its followed and unfollowed background, text color and label,
     * then formats the count with DYNumberUtils.formatCount into the follow-count template.
     */
    public void updateFollowState(boolean followed, String followCount) {
        if (followed) {
            followBtn.setBackgroundResource(R.drawable.bg_white_stroke_14);
            followBtn.setTextColor(context.getResources().getColor(R.color.fc_08));
            followBtn.setText(context.getString(R.string.offcial_room_has_followed));
        } else {
            followBtn.setBackgroundResource(R.drawable.bg_white_radius_14);
            followBtn.setTextColor(context.getResources().getColor(R.color.fc_10));
            followBtn.setText(context.getString(R.string.follow));
        }

        followCountTv.setText(String.format(context.getString(R.string.offcial_room_play_list_follow), DYNumberUtils.formatCount(followCount)));
    }

    private void showAnchorInfo(OffcialRoomProgramBean bean) {
        if (bean != null) {
            if (anchorInfoDialog == null) {
                anchorInfoDialog = new OffcialRoomAnchorInfoDialog(context);
            }
            anchorInfoDialog.setProgram(bean);
            // If the dialog is already open, only its program is swapped; the views are not
            // rebound, because binding happens only in its show().
            if (!anchorInfoDialog.isShowing()) {
                anchorInfoDialog.show();
            }
        }
    }

    /**
     * Both animators run from 2 down to 0 over 1200ms and repeat forever. While the value is at
     * least 1, alpha = val - 1 and the x shift = distance * (1 - alpha). At 2 the arrow is opaque
     * and unmoved; at 1.5 it is half faded and shifted 6dp; at 1 it is invisible and shifted 12dp.
     * Below 1 the arrow is gone. Each cycle, then, fades an arrow out while sliding it right by
     * 12dp, then hides it.
     */
    private void startArrowAnimation() {
        final int distance = DYDensityUtils.dip2px(12);

        if (arrowAnimator == null) {
            arrowAnimator = ValueAnimator.ofFloat(2, 0);
            arrowAnimator.setDuration(1200);
            arrowAnimator.setRepeatMode(ValueAnimator.RESTART);
            arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }

        if (arrowAnimator2 == null) {
            arrowAnimator2 = ValueAnimator.ofFloat(2, 0);
            arrowAnimator2.setDuration(1200);
            arrowAnimator2.setRepeatMode(ValueAnimator.RESTART);
            arrowAnimator2.setRepeatCount(ValueAnimator.INFINITE);
        }

        arrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                if (val >= 1) {
                    rankArrow.setVisibility(View.VISIBLE);
                    float alpha = val - 1;
                    rankArrow.setAlpha(alpha);
                    rankArrow.setTranslationX(distance * (1 - alpha));
                } else {
                    rankArrow.setVisibility(View.GONE);
                }

                // The second arrow starts once the first's value falls to 1.4, and only if it
                // isn't running already; after that it repeats by itself, which staggers the two
                // arrows.
                if (val <= 1.4 && arrowAnimator2 != null && !arrowAnimator2.isRunning()) {
                    arrowAnimator2.start();
                }
            }
        });

        arrowAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                if (val >= 1) {
                    float alpha = val - 1;
                    rankArrow2.setVisibility(View.VISIBLE);
                    rankArrow2.setAlpha(alpha);
                    rankArrow2.setTranslationX(distance * (1 - alpha));
                } else {
                    rankArrow2.setVisibility(View.GONE);
                }
            }
        });

        // Only the first animator is started here; it starts the second one from its own listener.
        arrowAnimator.start();
    }

    private void stopArrowAnimation() {
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
            arrowAnimator.removeAllUpdateListeners();
        }
        if (arrowAnimator2 != null) {
            arrowAnimator2.cancel();
            arrowAnimator2.removeAllUpdateListeners();
        }

        // Resets alpha and translation so the next show starts from the rest position; rankArrow2
        // is hidden, while rankArrow keeps whatever visibility it had.
        rankArrow.setAlpha(1f);
        rankArrow2.setAlpha(1f);
        rankArrow.setTranslationX(0);
        rankArrow2.setTranslationX(0);
        rankArrow2.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_follow_tv:
                if (clickListener != null) {
                    clickListener.onFollowClick();
                }
                break;
            case R.id.rank_container:
                // Opens the rank page in the in-app web view, using the rank title string and the
                // URL from APIHelper.
                H5WebActivity.start(context, context.getString(R.string.offcial_room_rank_title), APIHelper.getInstance().getOffcialRoomRankUrl());
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the dialog's owner; onFollowClick fires on each tap of the follow button.
     */
    public interface OnPlayListClickListener {
        void onFollowClick();
    }
}
