/*
 * A full-screen, non-cancellable result screen shown after a two-player little game, built from a
 * result code, a game id and an invite presenter. The yard type in LittleDataManager decides
 * whether a fish-ball gain or loss row appears and what amount it shows, and the result code picks
 * the win or lose picture. Back dismisses and finishes the host activity; replay and answer first
 * require a socket connection and that the local user has not left, then send an invite or an
 * answer through the presenter. setInvitedView and setAnswerView let the host switch the button
 * state later.
 */
package com.evmeto.game.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.game.Game;
import com.evmeto.game.GameApplication;
import com.evmeto.game.R;
import com.evmeto.game.data.LittleDataManager;
import com.evmeto.game.presenter.LittleInvitePresenter;
import com.evmeto.game.utils.GameUtil;
import com.evmeto.game.utils.LittleUtil;
import com.evmeto.game.utils.SystemUtil;
import com.evmeto.game.utils.ToastUtil;
import com.evmeto.game.views.little.LittleGameActivity;

public class LittleGameResultDialog extends BaseDialog {

    private Context mContext;
    /**
     * 0 shows the lose picture and a loss amount, 1 the win picture and a gain; any other value
     * shows neither.
     */
    private int mResult;
    private int mGameId;
    private LittleInvitePresenter mLittleInvitePresenter;
    private ImageView mIvResultPic;
    private TextView mTvBack;
    private TextView mTvReplay;
    private TextView mTvAnswer;
    private TextView mTvAgainFish;
    private LinearLayout mLLBack;
    private LinearLayout mLLReplay;
    private LinearLayout mLLAnswer;
    private TextView mTvFishBallNum;
    private RelativeLayout mRlFishBall;

    /**
     * The context is cast to LittleGameActivity in the back handler, so it must be that activity.
     */
    public LittleGameResultDialog(@NonNull Context context, int result, int gameId, LittleInvitePresenter littleInvitePresenter) {
        super(context, R.style.RoleDialog);
        mContext = context;
        mResult = result;
        mGameId = gameId;
        mLittleInvitePresenter = littleInvitePresenter;
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.game_dialog_little__result, null);
        int width = SystemUtil.getScreenWidth(mContext);
        int height = SystemUtil.getScreenHeight(mContext);
        setContentView(view, new ViewGroup.LayoutParams(width, height));
        // Not cancellable: the dialog is left only through its buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // findViewById on the dialog works here because setContentView has just run.
        mIvResultPic = (ImageView) findViewById(R.id.iv_mini_game_result_pic);
        mTvBack = (TextView) findViewById(R.id.mini_game_result_back);
        mTvReplay = (TextView) findViewById(R.id.mini_game_result_replay);
        mTvAnswer = (TextView) findViewById(R.id.mini_game_result_invited);
        mLLBack = (LinearLayout) findViewById(R.id.ll_result_back);
        mLLReplay = (LinearLayout) findViewById(R.id.ll_result_replay);
        mLLAnswer = (LinearLayout) findViewById(R.id.ll_result_answer);
        mTvFishBallNum = (TextView) findViewById(R.id.tv_fish_ball_num);
        mRlFishBall = (RelativeLayout) findViewById(R.id.rl_fish_ball);
        mTvAgainFish = (TextView) findViewById(R.id.tv_again_fish_ball_des);

        // Yard 1 hides the fish-ball row. Yards 2 and 3 show a signed stake: with yard 2 and
        // result 0 the text is "-" followed by LittleUtil.getBaseNum(2) in blue, with result 1 it
        // is "+" followed by getWinNum(2) in red. Any other yard type leaves the row as the layout
        // defines it.
        switch (LittleDataManager.getInstance().getmYardType()) {
            case 1:
                mRlFishBall.setVisibility(View.GONE);

                break;
            case 2:
            case 3:
                if (mResult == 0) {
                    mTvFishBallNum.setTextColor(mContext.getResources().getColor(R.color.game_blue_87addd));
                    mTvFishBallNum.setText("-"+LittleUtil.getBaseNum(LittleDataManager.getInstance().getmYardType()));
                } else if (mResult == 1) {
                    mTvFishBallNum.setTextColor(mContext.getResources().getColor(R.color.game_red_ff5d4c));
                    mTvFishBallNum.setText("+"+LittleUtil.getWinNum(LittleDataManager.getInstance().getmYardType()));
                }
                // The replay hint repeats the base stake for the current yard.
                mTvAgainFish.setText("点击再来一局继续下注"+LittleUtil.getBaseNum(LittleDataManager.getInstance().getmYardType())+"鱼丸");
                break;
        }

        if (mResult == 0) {
            setViewDrawable(mIvResultPic, GameApplication.context.getResources().getDrawable(R.drawable.game_versus_bg_play_lose));
        } else if (mResult == 1) {
            setViewDrawable(mIvResultPic, GameApplication.context.getResources().getDrawable(R.drawable.game_versus_bg_play_win));
        }
    }

    private void initListener() {

        // Dismisses before finishing the host so the dialog is not left attached to a finishing
        // activity window.
        mTvBack.setOnClickListener(v -> {
            dismiss();
            ((LittleGameActivity) mContext).finish();
        });

        mTvReplay.setOnClickListener(v -> {
            if (GameUtil.checkSocketConnection()){
                // getmOwnLittleUserViewModel never returns null, so isLeave can be called
                // directly; a user who has left only gets a toast.
                if (LittleDataManager.getInstance().getmOwnLittleUserViewModel().isLeave()){
                    ToastUtil.showGameMessage(GameApplication.context.getString(R.string.little_room_leave));
                }else {
                    Game.onStatisticsListener( "click_game_again|page_interact_game");
                    // The statistics event is sent only when the invite is actually requested.
                    mLittleInvitePresenter.inviteFightReq(mGameId,1);
                }
            }
        });

        mTvAnswer.setOnClickListener(v -> {
            if (GameUtil.checkSocketConnection()){
                if (LittleDataManager.getInstance().getmOwnLittleUserViewModel().isLeave()){
                    ToastUtil.showGameMessage(GameApplication.context.getString(R.string.little_room_leave));
                }else {
                    // Answer uses the same connection and presence checks as replay.
                    mLittleInvitePresenter.answerFightReq(mGameId);
                }
            }
        });

    }

    public void setInvitedView() {
        // Relabels the replay button after an invite has gone out.
        mTvReplay.setText(GameApplication.context.getResources().getString(R.string.little_invited));
    }

    public void setAnswerView() {
        // Swaps the replay row for the answer row, for when the other player has invited.
        mLLReplay.setVisibility(View.GONE);
        mLLAnswer.setVisibility(View.VISIBLE);
    }
}
