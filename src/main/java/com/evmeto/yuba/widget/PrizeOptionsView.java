/*
 * Edits a list of up to five prize entries for a post. A RecyclerView driven by
 * PostPrizeOptionListAdapter shows the entries, and an add button appends new ones. The view
 * starts with one default entry and wires the list and button once inflation finishes. The add
 * button is hidden whenever five entries exist. The adapter holds the current list, so each
 * handler re-reads it with getPrizes before counting. Adding an entry posts a PrizeEditTextChange
 * on the default EventBus.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.yuba.R;
import com.evmeto.yuba.adapter.PostPrizeOptionListAdapter;
import com.evmeto.yuba.bean.PostPrizes;
import com.evmeto.yuba.bean.event.PrizeEditTextChange;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PrizeOptionsView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_PRIZES_COUNT = 5; // 奖品总数不得超过5份
    private static final int MAX_SINGLE_PRIZES_COUNT = 30; // 单种奖品数量不得超过30份
    private static final int MAX_SINGLE_PRIZES_NAMECOUNT = 30; //单种奖品名称不得超过30字
    private static final int AMOUNT = 1; // 默认每份奖品数量

    private View itemView;
    private Context context;
    private RecyclerView prizeOptionList; // 奖品选项的List
    private LinearLayout prizesAddBtn; // 增加奖品选项的按钮
    private List<PostPrizes> prizeOptions = new ArrayList<>(); // 奖品项的数组
    private PostPrizeOptionListAdapter postPrizeOptionListAdapter;

    public PrizeOptionsView(Context context) {
        super(context);
        init();
    }

    public PrizeOptionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PrizeOptionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();
        setOrientation(LinearLayout.VERTICAL);
        itemView = LayoutInflater.from(context).inflate(R.layout.yb_prize_option_view, null, true);
        addView(itemView);
    }

    /**
     * Runs after the XML children are inflated. The adapter and add button are created only here,
     * so setPrizeOptions and getPrizeOptions rely on this having run first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Data comes first so that the adapter built in initView receives a list that already
        // holds one entry with count AMOUNT (1).
        initDate();
        initView();
    }

    private void initDate() {
        createPrizeItem();
    }

    private void initView() {
        prizeOptionList = (RecyclerView) itemView.findViewById(R.id.rv_prize_option);
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(context);
        layoutManager.setScrollEnabled(false);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        prizeOptionList.setLayoutManager(layoutManager);
        postPrizeOptionListAdapter = new PostPrizeOptionListAdapter(context, prizeOptions, MAX_SINGLE_PRIZES_NAMECOUNT, AMOUNT, MAX_SINGLE_PRIZES_COUNT);
        postPrizeOptionListAdapter.setOnItemClickListener(new PostPrizeOptionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int id, int position) {
                // The adapter may have added or removed an entry, so its list replaces the local
                // one before counting. For example, removing one of five entries leaves 4, which
                // shows the button again.
                prizeOptions = postPrizeOptionListAdapter.getPrizes();
                if (prizeOptions.size() >= MAX_PRIZES_COUNT) {
                    prizesAddBtn.setVisibility(GONE);
                } else {
                    prizesAddBtn.setVisibility(VISIBLE);
                }
            }
        });

        prizeOptionList.setAdapter(postPrizeOptionListAdapter);

        // 设置增加奖品选项的按钮
        prizesAddBtn = (LinearLayout) itemView.findViewById(R.id.ll_prizes_add);
        prizesAddBtn.setOnClickListener(this);
    }


    /**
     * 设置默认奖品
     */
    public void setPrizeOptions(List<PostPrizes> prizeOptions) {
        // Button visibility follows the incoming list's size before the list is handed to the
        // adapter; a list of 5 hides it. This path passes false to refreshData, while an add
        // passes true.
        this.prizeOptions = prizeOptions;
        if (this.prizeOptions.size() >= MAX_PRIZES_COUNT) {
            prizesAddBtn.setVisibility(GONE);
        } else {
            prizesAddBtn.setVisibility(VISIBLE);
        }
        postPrizeOptionListAdapter.refreshData(this.prizeOptions, false);
    }

    /**
     * 获取奖品列表
     */
    public List<PostPrizes> getPrizeOptions() {
        // Returns the adapter's current list and caches it in prizeOptions, so later size checks
        // see the same list.
        prizeOptions = postPrizeOptionListAdapter.getPrizes();
        return prizeOptions;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_prizes_add && prizeOptions.size() < MAX_PRIZES_COUNT) {
            prizeOptions = postPrizeOptionListAdapter.getPrizes();
            // With 4 entries, the one about to be created makes 5, the cap, so the button is
            // hidden before the add.
            if (prizeOptions.size() == MAX_PRIZES_COUNT-1) {
                prizesAddBtn.setVisibility(GONE);
            }
            createPrizeItem();
            postPrizeOptionListAdapter.refreshData(prizeOptions, true);
            // 通知奖品编辑内容已变化
            EventBus.getDefault().post(new PrizeEditTextChange());
        }
    }

    /**
     * A new entry starts with count AMOUNT and no other fields set. It is appended to whichever
     * list prizeOptions references at that moment.
     */
    private void createPrizeItem() {
        PostPrizes postPrizes = new PostPrizes();
        postPrizes.count = AMOUNT;
        prizeOptions.add(postPrizes);
    }
}
