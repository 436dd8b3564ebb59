/*
 * Shows the game picker for one yard type, which is passed in the intent extra "yardType".
 * onCreate calls initView, then setView, which reads the type, fills the header texts and builds a
 * three-column grid. The grid lists a built-in random-game entry first, followed by the games
 * LittleUtil returns for that yard. Tapping an entry opens LittleMatchActivity with the yard type
 * and the chosen game, but only if GameUtil.checkSocketConnection() passes. adapterPad and
 * adapterPadFont then resize the header and, on tablets, enlarge the text and margins.
 */
package com.evmeto.game.views.little;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.game.R;
import com.evmeto.game.adapter.BaseAdater;
import com.evmeto.game.adapter.LittleSelectGameAdapter;
import com.evmeto.game.bean.LittleGameBean;
import com.evmeto.game.utils.AppUtil;
import com.evmeto.game.utils.GameUtil;
import com.evmeto.game.utils.LittleUtil;
import com.evmeto.game.utils.SystemUtil;
import com.evmeto.game.views.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 小游戏选择页面
 */
public class LittleSelectGameActivity extends BaseActivity {
    /**
     * Defaults to 1 when no extra is present; type 1 takes the free-yard layout in setView.
     */
    private int mYardType = 1;
    private RelativeLayout mRlHead;
    private TextView mTvBaseMsg;
    private TextView mTvWinMsg;
    private RecyclerView mRlGame;
    private List<LittleGameBean> mYardGames;
    private RelativeLayout mRlBack;
    private TextView mTvFreeBaseMsg;

    /**
     * 启动页面
     *
     * @param yardType  鱼塘类型
     */
    public static void startActivity(Context mActivity, int yardType) {
        Intent intent = new Intent(mActivity, LittleSelectGameActivity.class);
        // This key must match the one read by getIntExtra in setView.
        intent.putExtra("yardType", yardType);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity_little_select_game);
        initView();
        setView();
        adapterPad();
        adapterPadFont();
        initListener();
    }

    /**
     * 获取页面控件
     */
    private void initView() {
        mRlHead = (RelativeLayout) findViewById(R.id.rl_head);
        mTvBaseMsg = (TextView) findViewById(R.id.tv_base_msg);
        mTvWinMsg = (TextView) findViewById(R.id.tv_win_msg);
        mRlGame = (RecyclerView) findViewById(R.id.rl_game_list);
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mTvFreeBaseMsg = (TextView) findViewById(R.id.tv_free_base_msg);
    }

    /**
     * 设置页面属性
     */
    private void setView() {
        Intent intent = getIntent();
        if (intent != null) {
            mYardType = intent.getIntExtra("yardType", 1);
        }
        mRlHead.setBackgroundResource(LittleUtil.getDrawable(mYardType));
        // Type 1 shows only the free base message; any other type shows the base and win messages
        // and hides the free one.
        if (mYardType == 1) {
            mTvWinMsg.setVisibility(View.GONE);
            mTvBaseMsg.setVisibility(View.GONE);
            mTvFreeBaseMsg.setVisibility(View.VISIBLE);
            mTvFreeBaseMsg.setText(LittleUtil.getBaseMsg(mYardType));
        } else {
            mTvBaseMsg.setVisibility(View.VISIBLE);
            mTvFreeBaseMsg.setVisibility(View.GONE);
            mTvWinMsg.setVisibility(View.VISIBLE);
            mTvBaseMsg.setText(LittleUtil.getBaseMsg(mYardType));
            mTvWinMsg.setText(LittleUtil.getWinMsg(mYardType));
        }
        LittleGameBean littleGameBean = new LittleGameBean();
        littleGameBean.setName("随机小游戏");
        littleGameBean.setIcon("res:///" + R.drawable.game_versus_icon_random);
        littleGameBean.setGame_id(1000);
        mYardGames = new ArrayList<>();
        mYardGames.add(littleGameBean);
        mYardGames.addAll(LittleUtil.getYardGames(mYardType));
        LittleSelectGameAdapter adapter = new LittleSelectGameAdapter();
        // The adapter gets the same list that the click handler indexes, so a clicked position
        // maps straight to mYardGames.
        adapter.refreshData(mYardGames);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRlGame.setLayoutManager(layoutManager);
        mRlGame.setAdapter(adapter);
        adapter.setOnItemEventListener(new BaseAdater.OnItemEventListener() {
            @Override
            public void onItemEvent(int position, int itemId) {
                // Both the connection check and a non-null entry are needed; otherwise the tap
                // does nothing and no error is shown.
                if (GameUtil.checkSocketConnection() && mYardGames.get(position) != null) {
                    LittleMatchActivity.startActivity(LittleSelectGameActivity.this, mYardType, mYardGames.get(position));
                }
            }
        });
    }

    /**
     * 适配
     */
    private void adapterPad() {
        //获取当前屏幕宽度
        int width = SystemUtil.getScreenWidth(this);
        //设置头部样式
        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) mRlHead.getLayoutParams();
        headParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The header height scales with screen width, e.g. 1080 px wide gives (int)(1080 ×
        // 0.34666666) = 374 px.
        headParams.height = (int) (width * 0.34666666f);
        mRlHead.setLayoutParams(headParams);
    }

    /**
     * 适配文字
     */
    private void adapterPadFont() {
        if (AppUtil.isPad(this)) {
            //上放设置为25
            mTvBaseMsg.setTextSize(25);
            mTvWinMsg.setTextSize(25);
            mTvFreeBaseMsg.setTextSize(25);
            RelativeLayout.LayoutParams baseParams = (RelativeLayout.LayoutParams) mTvBaseMsg.getLayoutParams();
            baseParams.leftMargin = 50;
            mTvBaseMsg.setLayoutParams(baseParams);
            RelativeLayout.LayoutParams winBaseParams = (RelativeLayout.LayoutParams) mTvWinMsg.getLayoutParams();
            winBaseParams.leftMargin = 50;
            mTvWinMsg.setLayoutParams(winBaseParams);
            RelativeLayout.LayoutParams freeBaseParams = (RelativeLayout.LayoutParams) mTvFreeBaseMsg.getLayoutParams();
            freeBaseParams.leftMargin = 50;
            freeBaseParams.bottomMargin = 50;
            mTvFreeBaseMsg.setLayoutParams(freeBaseParams);
        }
    }

    /**
     * 添加监听事件
     */
    private void initListener() {
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only closes this picker, unlike the hall screen's back handling.
                finish();
            }
        });
    }
}
