/*
 * Builds its screen in code, with a balance line above a plain list of packages. onCreate shows
 * the balance from GameDataManager, subscribes to GameCoinPropBean events on RxBus to refresh it,
 * and requests the package list from the API. mCells and the adapter are filled together so that a
 * tapped row index is also the index of its cell. The balance text is only rewritten by
 * showBalance, at creation and on each bus event, so an exchange's own result never changes it.
 * Every subscription goes into one CompositeSubscription, which is ended in onDestroy.
 */
package com.evmeto.game.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.bean.DiamondCellBean;
import com.evmeto.game.bean.GameCoinPropBean;
import com.evmeto.game.consts.UrlConst;
import com.evmeto.game.data.GameDataManager;
import com.evmeto.game.module.subscriber.DefaultSubscriber;
import com.evmeto.game.utils.RxBusUtil;
import com.evmeto.game.utils.ToastUtil;
import com.evmeto.game.utils.TransformerUtil;
import com.evmeto.game.utils.Util;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Diamonds for fish fins: lists the packages the game server offers and exchanges the one tapped.
 * The balance line follows the user's coins (GameCoinPropBean posts itself on every change).
 */
public class DiamondRechargeActivity extends BaseActivity {

    /**
     * Holds the coin-event subscription and every API request, so one unsubscribe in onDestroy
     * ends them all; in RxJava 1, anything added after that is unsubscribed at once.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Kept in step with the adapter's rows: entry i is the cell shown in row i.
     */
    private final List<DiamondCellBean> mCells = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mBalance;

    public static void start(Context context) {
        Intent intent = new Intent(context, DiamondRechargeActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs a new task, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mBalance = new TextView(this);
        root.addView(mBalance);
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isRepeatClick keeps one static timestamp for the whole app, so a tap within 500
                // ms of any other click checked through it is dropped.
                if (!Util.isRepeatClick()) {
                    exchange(mCells.get(position));
                }
            }
        });
        root.addView(list);
        setContentView(root);
        showBalance();
        // Moved to the main thread because showBalance writes to a TextView and the event may be
        // posted from any thread.
        Subscription coins = RxBusUtil.getInstance().toObservable(GameCoinPropBean.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GameCoinPropBean>() {
            @Override
            public void call(GameCoinPropBean bean) {
                showBalance();
            }
        });
        mSubscriptions.add(coins);
        loadCells();
    }

    private void showBalance() {
        GameCoinPropBean coins = GameDataManager.getInstance().getmGameCoinPropBean();
        // Both counts go through formatDisPlayNum, e.g. 9999 fins shows "9999" and 20000 shows
        // "2万" (tenths 20, no decimal part).
        mBalance.setText("鱼翅：" + Util.formatDisPlayNum(coins.getCoinNum(CenterPBProto.CoinType.CoinType_FishWing))
                + "  钻石：" + Util.formatDisPlayNum(coins.getCoinNum(CenterPBProto.CoinType.CoinType_Diamond)));
    }

    private void loadCells() {
        // Requested once per onCreate; on failure only a toast appears and the list keeps whatever
        // it held, which is empty the first time.
        mSubscriptions.add(GameDataManager.getApiHelper().getDiamondCells(UrlConst.Game_Version)
                .compose(TransformerUtil.<List<DiamondCellBean>>defaultScheduler())
                .subscribe(new DefaultSubscriber<List<DiamondCellBean>>() {
                    @Override
                    public void onSuccess(List<DiamondCellBean> data) {
                        // Both lists are cleared before refilling so they stay the same length;
                        // null data leaves the list empty.
                        mCells.clear();
                        mAdapter.clear();
                        if (data != null) {
                            mCells.addAll(data);
                            for (DiamondCellBean cell : data) {
                                mAdapter.add(cell.getDiamond() + "钻石 / " + Util.formatDisPlayNum(cell.getFin()) + "鱼翅");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        ToastUtil.showGameMessage("获取钻石列表失败");
                    }
                }));
    }

    private void exchange(DiamondCellBean cell) {
        // Sends only the game version and the cell id; the screen changes nothing locally and only
        // toasts the outcome.
        mSubscriptions.add(GameDataManager.getApiHelper().exchangeFinDiamond(UrlConst.Game_Version, cell.getId())
                .compose(TransformerUtil.<Object>defaultScheduler())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtil.showGameMessage("兑换成功");
                    }

                    @Override
                    public void onFail(int code) {
                        ToastUtil.showGameMessage("兑换失败");
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops the bus callback from writing to mBalance
        // once the activity is gone.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
