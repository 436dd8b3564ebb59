/*
 * Shows a lobby screen with three tappable room cards (free, junior, senior) and a scrolling
 * ticker of winners' messages. The fragment is the view side of LittleYardPresenter. It sends a
 * user-data request when the view is created and an enter-room request when a card is tapped.
 * Replies come back through the LittleYardView callbacks at the end of the file. Formatted ticker
 * lines are buffered in a LimitQueue and handed whole to the MarqueeView on each change. The
 * presenter is detached and released when the fragment is destroyed.
 */
package com.evmeto.game.views.little;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.game.Game;
import com.evmeto.game.R;
import com.evmeto.game.bean.LittleGamePBProto;
import com.evmeto.game.data.GameDataManager;
import com.evmeto.game.presenter.LittleYardPresenter;
import com.evmeto.game.presenter.iview.LittleYardView;
import com.evmeto.game.utils.AppUtil;
import com.evmeto.game.utils.GameUtil;
import com.evmeto.game.utils.LittleUtil;
import com.evmeto.game.utils.SystemUtil;
import com.evmeto.game.utils.ToastUtil;
import com.evmeto.game.views.BaseFragment;
import com.evmeto.game.widget.LimitQueue;
import com.evmeto.game.widget.MarqueeView;

import java.util.List;

public class LittleYardFragment extends BaseFragment implements LittleYardView {
    /**
     * Template for one ticker line, with three %s slots filled in order: user name, game name, and
     * win count followed by a unit suffix. The font tags are markup kept inside the string.
     */
    private static final String mWinMsg = "恭喜  <font color= '#FF0000'>%s</font>  在%s战胜对手，获得 <font color= '#FF0000'>%s</font>";
    private RelativeLayout mRlFree;
    private TextView mTvFreeDes;
    private RelativeLayout mRlJunior;
    private TextView mTvJuniorLimit;
    private TextView mTvJuniorWin;
    private RelativeLayout mRlSenior;
    private TextView mTvSeniorLimit;
    private TextView mTvSeniorWin;
    private MarqueeView marqueeView;
    private LittleYardPresenter mLittleYardPresenter;
    /**
     * Holds the ticker lines. It is constructed with a limit of 20 and passed in full to the
     * marquee after every change.
     */
    private LimitQueue<String> mBroadcastMsgs = new LimitQueue<>(20);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. initView must run first, because every later step dereferences the
        // views it looks up.
        View mRootView = inflater.inflate(R.layout.game_fragment_little_yard, container, false);
        initView(mRootView);
        adapterPad();
        adapterPadFont();
        initPresenter();
        initListener();
        showYardMsg();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyDestroy();
    }

    private void initView(View rootView) {
        mRlFree = rootView.findViewById(R.id.rl_free);
        mTvFreeDes = rootView.findViewById(R.id.tv_free_des);

        mRlJunior = rootView.findViewById(R.id.rl_junior);
        mTvJuniorLimit = rootView.findViewById(R.id.tv_junior_limit_des);
        mTvJuniorWin = rootView.findViewById(R.id.tv_junior_win_des);

        mRlSenior = rootView.findViewById(R.id.rl_senior);
        mTvSeniorLimit = rootView.findViewById(R.id.tv_senior_limit_des);
        mTvSeniorWin = rootView.findViewById(R.id.tv_senior_win_des);

        marqueeView = rootView.findViewById(R.id.mv_win_msg);
    }

    /**
     * Gives each card full width and a height proportional to screen width. For example, a 1080 px
     * wide screen gives (int)(1080 * 0.46938777) = 506 px. The casts require each card's parent to
     * be a LinearLayout, or they throw ClassCastException.
     */
    private void adapterPad() {
        int screenWidth = SystemUtil.getScreenWidth(getContext());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlFree.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (screenWidth * 0.46938777f);
        mRlFree.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mRlJunior.getLayoutParams();
        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams1.height = (int) (screenWidth * 0.46938777f);
        mRlJunior.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mRlSenior.getLayoutParams();
        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams2.height = (int) (screenWidth * 0.46938777f);
        mRlSenior.setLayoutParams(layoutParams2);
    }

    /**
     * Applies only on pads. setTextSize(float) takes scaled pixels, but the margins are raw
     * pixels. The casts require each text view's parent to be a RelativeLayout.
     */
    private void adapterPadFont() {
        if (AppUtil.isPad(getContext())) {
            mTvFreeDes.setTextSize(25);
            mTvJuniorLimit.setTextSize(25);
            mTvJuniorWin.setTextSize(25);
            mTvSeniorLimit.setTextSize(25);
            mTvSeniorWin.setTextSize(25);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvFreeDes.getLayoutParams();
            layoutParams.bottomMargin = 150;
            layoutParams.leftMargin = 140;
            mTvFreeDes.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mTvJuniorLimit.getLayoutParams();
            layoutParams1.rightMargin = 140;
            mTvJuniorLimit.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mTvJuniorWin.getLayoutParams();
            layoutParams2.bottomMargin = 140;
            layoutParams2.rightMargin = 140;
            mTvJuniorWin.setLayoutParams(layoutParams2);

            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mTvSeniorLimit.getLayoutParams();
            layoutParams3.leftMargin = 140;
            mTvSeniorLimit.setLayoutParams(layoutParams3);

            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) mTvSeniorWin.getLayoutParams();
            layoutParams4.bottomMargin = 150;
            layoutParams4.leftMargin = 140;
            mTvSeniorWin.setLayoutParams(layoutParams4);
        }
    }

    /**
     * Keeps an existing presenter if there is one, but sends a fresh user-data request on every
     * call. The reply arrives in userDataAckSuccess or userDataAckFail.
     */
    private void initPresenter() {
        if (mLittleYardPresenter == null) {
            mLittleYardPresenter = new LittleYardPresenter();
            mLittleYardPresenter.attachActivity(this);
        }
        mLittleYardPresenter.userDataReq();
    }

    private void initListener() {
        // The three listeners differ only in the statistics type value (1, 2 or 3) and the room
        // type sent. Taps are ignored unless the socket check passes. The null check covers taps
        // after destroyDestroy has cleared the presenter.
        mRlFree.setOnClickListener((v) -> {
            if (GameUtil.checkSocketConnection()) {
                Game.onStatisticsListener("click_game_pk_level|page_interact_game", "type", "1");
                if (mLittleYardPresenter != null) {
                    mLittleYardPresenter.enterYardReq(LittleGamePBProto.YardType.Yard_Free);
                }

            }
        });

        mRlJunior.setOnClickListener((v) -> {
            if (GameUtil.checkSocketConnection()) {
                Game.onStatisticsListener("click_game_pk_level|page_interact_game", "type", "2");
                if (mLittleYardPresenter != null) {
                    mLittleYardPresenter.enterYardReq(LittleGamePBProto.YardType.Yard_Junior);
                }
            }
        });

        mRlSenior.setOnClickListener((v) -> {
            if (GameUtil.checkSocketConnection()) {
                Game.onStatisticsListener("click_game_pk_level|page_interact_game", "type", "3");
                if (mLittleYardPresenter != null) {
                    mLittleYardPresenter.enterYardReq(LittleGamePBProto.YardType.Yard_Senior);
                }
            }
        });
    }

    /**
     * Detaches before destroying, then clears the field so later taps skip the presenter. The
     * marquee is torn down separately and only if initView found it.
     */
    public void destroyDestroy() {
        if (mLittleYardPresenter != null) {
            mLittleYardPresenter.detachActivity();
            mLittleYardPresenter.destroy();
            mLittleYardPresenter = null;
        }
        if (marqueeView != null) {
            marqueeView.destroyView();
        }
    }

    /**
     * Fills the card texts only when both the app config and its mini-game config are present.
     * Otherwise the layout's own texts stay. The free card gets only a base message, while junior
     * and senior also get a win message.
     */
    public void showYardMsg() {
        if (GameDataManager.getInstance().getmAppConfigBean() != null && GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig() != null) {
            mTvFreeDes.setText(LittleUtil.getBaseMsg(1));
            mTvJuniorLimit.setText(LittleUtil.getBaseMsg(2));
            mTvJuniorWin.setText(LittleUtil.getWinMsg(2));
            mTvSeniorLimit.setText(LittleUtil.getBaseMsg(3));
            mTvSeniorWin.setText(LittleUtil.getWinMsg(3));
        }
    }

    //IView

    @Override
    public void addBroadcastMsg(LittleGamePBProto.SeniorWin seniorWin) {
        // Wins whose game type LittleUtil.getGame cannot resolve are dropped without a message.
        if (LittleUtil.getGame(seniorWin.getGametype()) != null) {
            mBroadcastMsgs.offer(String.format(LittleYardFragment.mWinMsg, seniorWin.getUname(), LittleUtil.getGame(seniorWin.getGametype()).getName(), seniorWin.getWinCount() + "鱼丸"));
            marqueeView.refreshData(mBroadcastMsgs);
            // A size of 1 right after the offer means the queue was empty before it. Only then is
            // the marquee started; otherwise the refresh alone updates the running ticker.
            if (mBroadcastMsgs.size() == 1) {
                marqueeView.startMarquee();
            }
        }
    }

    @Override
    public void enterYardAckSuccess(LittleGamePBProto.EnterYardAck enterYardAck) {
        // Opens the game-selection screen for the room type echoed in the ack, not for the card
        // that was tapped.
        LittleSelectGameActivity.startActivity(getActivity(), enterYardAck.getType());
    }

    @Override
    public void enterYardAckFail(int status) {
        // Only status 6 shows a toast, built from a string resource. Any other failure status is
        // ignored without feedback.
        switch (status) {
            case 6:
                ToastUtil.showGameMessage(getResources().getString(R.string.little_fishball_no_enough));
                break;
        }
    }

    @Override
    public void userDataAckSuccess(List<LittleGamePBProto.SeniorWin> seniorWinList) {
        // Clears and rebuilds the queue from the server list instead of merging, so it ends up
        // with only the resolvable entries from this list. The marquee is started even if the list
        // produced no lines.
        mBroadcastMsgs.clear();
        for (LittleGamePBProto.SeniorWin seniorWin : seniorWinList) {
            if (LittleUtil.getGame(seniorWin.getGametype()) != null) {
                mBroadcastMsgs.offer(String.format(LittleYardFragment.mWinMsg, seniorWin.getUname(), LittleUtil.getGame(seniorWin.getGametype()).getName(), seniorWin.getWinCount() + "鱼丸"));
            }
        }
        marqueeView.refreshData(mBroadcastMsgs);
        marqueeView.startMarquee();
    }

    @Override
    public void userDataAckFail(int status) {
        // Every failure status gets the same fixed toast, and the status code is not used.
        ToastUtil.showGameMessage("服务器错误，请重新进入");
    }
}
