/*
 * A bottom-anchored, screen-wide gift picker that shows the fish-wing and diamond balances and a
 * horizontal list of gift configs from GameDataManager. The constructor inflates and binds views
 * first, then attaches a UserCoinPresenter whose ModifyUserCoinMsg callback re-reads both
 * balances, then sets background drawables and fills data and click handlers. A gift tap is turned
 * into the GiftConfigBean at that position and passed to the listener set from outside. dismiss
 * detaches and destroys the presenter, and it is only created in the constructor.
 */
package com.evmeto.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.game.Game;
import com.evmeto.game.R;
import com.evmeto.game.adapter.BaseAdater;
import com.evmeto.game.adapter.GameGiftAdapter;
import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.bean.GiftConfigBean;
import com.evmeto.game.consts.ImageConst;
import com.evmeto.game.data.GameDataManager;
import com.evmeto.game.presenter.UserCoinPresenter;
import com.evmeto.game.presenter.iview.UserCoinView;
import com.evmeto.game.utils.SystemUtil;
import com.evmeto.game.utils.Util;
import com.evmeto.game.views.DiamondRechargeActivity;

import java.util.List;

public class GameGiftDialog extends BaseDialog implements UserCoinView {

    private Context mContext;
    private TextView mTvDismiss;
    private TextView mDiamond;
    private TextView mTvFin;
    private LinearLayout mLinGiftList;
    private RecyclerView mRvGift;
    /**
     * Optional; gift taps are ignored while it is null.
     */
    private OnItemEventListener mOnItemEventListener;
    private GameGiftAdapter mGameGiftAdapter;
    /**
     * Used to turn an adapter position back into a bean, so it must match the data handed to the
     * adapter.
     */
    private List<GiftConfigBean> mGiftConfigBeans;

    private UserCoinPresenter mUserCoinPresenter;

    public void setmOnItemEventListener(OnItemEventListener mOnItemEventListener) {
        this.mOnItemEventListener = mOnItemEventListener;
    }

    /**
     * The order matters: initView binds the views that initDrawableView and initData use, so it
     * must run first.
     */
    public GameGiftDialog(@NonNull Context mContext) {
        super(mContext, R.style.GiftDialogStyle);
        this.mContext = mContext;
        initView();
        initPresenter();
        initDrawableView();
        initData();
    }

    /**
     * 展示对话框
     */
    public void show() {
        super.show();
        // Started after super.show so the slide-in plays on each show, not just the first.
        Animation anim = AnimationUtils.loadAnimation(mContext,
                R.anim.game_dialog_slide_left_in);
        mLinGiftList.startAnimation(anim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The presenter is not recreated by show, so a dialog shown again after dismissal gets no
        // further balance callbacks.
        destroyPresenter();
    }

    private void destroyPresenter() {
        // The null check makes a second dismiss skip the presenter teardown.
        if (mUserCoinPresenter != null) {
            mUserCoinPresenter.detachActivity();
            mUserCoinPresenter.destroy();
            mUserCoinPresenter = null;
        }
    }

    private void initPresenter() {
        mUserCoinPresenter = new UserCoinPresenter();
        mUserCoinPresenter.attachActivity(this);
    }

    private void initView() {
        // Inflated with no parent, so the layout params are passed to setContentView explicitly:
        // full screen width, content height.
        View view = LayoutInflater.from(mContext).inflate(R.layout.game_dialog_gift, null);
        int width = SystemUtil.getScreenWidth(getContext());
        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);


        mTvDismiss = (TextView) view.findViewById(R.id.tv_dismiss);
        mDiamond = (TextView) view.findViewById(R.id.tv_diamond);
        mTvFin = (TextView) view.findViewById(R.id.tv_fin);
        mRvGift = (RecyclerView) view.findViewById(R.id.rv_gift_list);
        mLinGiftList = (LinearLayout) view.findViewById(R.id.ll_gift_list);


        mTvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayoutManager myLinnerLayoutManager = new LinearLayoutManager(getContext());
        // Gifts scroll sideways in a single row.
        myLinnerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvGift.setLayoutManager(myLinnerLayoutManager);

    }

    private void initDrawableView() {
        setViewDrawable(mLinGiftList, ImageConst.PATH_GAME_GIFT_BG);
        setViewDrawable(mTvDismiss, ImageConst.PATH_GAME_GIFT_DISMISS_BG);
    }

    private void initData() {
        // Initial balances are read once here; later changes arrive through ModifyUserCoinMsg.
        mTvFin.setText(Util.formatDisPlayNum(GameDataManager.getInstance().getmGameCoinPropBean().getCoinNum(CenterPBProto.CoinType.CoinType_FishWing)));
        mDiamond.setText(Util.formatDisPlayNum(GameDataManager.getInstance().getmGameCoinPropBean().getCoinNum(CenterPBProto.CoinType.CoinType_Diamond)));

        mGameGiftAdapter = new GameGiftAdapter();
        // The same list reference is kept for position lookups in the item listener below.
        mGiftConfigBeans = GameDataManager.getInstance().getmGiftConfigBeans();
        mGameGiftAdapter.refreshData(mGiftConfigBeans);
        mRvGift.setAdapter(mGameGiftAdapter);
        mGameGiftAdapter.setOnItemEventListener(new BaseAdater.OnItemEventListener() {
            @Override
            public void onItemEvent(int position, int type) {
                // The event type argument is ignored; every item event forwards the bean at the
                // given position.
                if (mOnItemEventListener != null)
                    mOnItemEventListener.onItemEvent(mGiftConfigBeans.get(position));
            }
        });

        mTvFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge starts only when Util.isRepeatClick returns false.
                if (!Util.isRepeatClick())
                    Game.recharge();
            }
        });

        mDiamond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The diamond tap has no repeat-click check, unlike the fish-wing tap.
                DiamondRechargeActivity.start(mContext);
            }
        });
    }

    //货币修改回调
    @Override
    public void ModifyUserCoinMsg() {
        // Both balances are re-read from GameDataManager rather than taken from the callback,
        // which carries no values.
        mDiamond.setText(Util.formatDisPlayNum(GameDataManager.getInstance().getmGameCoinPropBean().getCoinNum(CenterPBProto.CoinType.CoinType_Diamond)));
        mTvFin.setText(Util.formatDisPlayNum(GameDataManager.getInstance().getmGameCoinPropBean().getCoinNum(CenterPBProto.CoinType.CoinType_FishWing)));
    }

    public interface OnItemEventListener {
        void onItemEvent(GiftConfigBean item);
    }
}
