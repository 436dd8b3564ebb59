/*
 * Manages a list of blocked danmu entries, either the global list or the current room's, chosen by
 * a boolean in the fragment arguments. Views are bound in initView, but the adapter is built and
 * filled only on the first lazy load. Until then, methods that use the adapter have nothing to
 * work on. BlockDanmuManager's load callback fills the adapter and switches between an empty
 * placeholder and the list layout. The adapter's data-change callback keeps the count label in
 * step, and the buttons and input box report to the host through InputDanmuListener.
 */
package tv.douyu.liveplayer.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.BlockDanmuListAdapter;
import tv.douyu.control.manager.BlockDanmuManager;
import tv.douyu.model.bean.BlockDanmuBean;

public class LPBlockDanmuListLandFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * True for the global list and false for the current room's; it is assigned only in onCreate
     * and stays fixed afterwards.
     */
    private boolean isGlobal;

    private EditText editAdd;
    private Button addButton;
    private RecyclerView recyclerView;
    private BlockDanmuListAdapter adapter;
    private View emptyView;
    private TextView titleView;
    private TextView danmuNumView;
    private RelativeLayout listLayout;
    /**
     * Optional host callback; it may be null, and every click path checks it before use.
     */
    private InputDanmuListener inputDanmuListener;

    /**
     * The only shown way to set is_global; a fragment built otherwise has no arguments, and
     * onCreate reads them without a null check.
     */
    public static LPBlockDanmuListLandFragment newInstance(boolean isGlobal) {
        LPBlockDanmuListLandFragment fragment = new LPBlockDanmuListLandFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_global", isGlobal);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setInputDanmuListener(InputDanmuListener inputDanmuListener) {
        this.inputDanmuListener = inputDanmuListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isGlobal = getArguments().getBoolean("is_global", false);
    }

    @Override
    protected String getPageClsName() {
        return "LPBlockDanmuListFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation is delegated to the base class; the inherited mRootView searched in initView
        // is the root it holds.
        return onCreateView(inflater, container, null, R.layout.fragment_block_danmu_list_land);
    }

    @Override
    protected void initView() {
        super.initView();
        editAdd = (EditText) mRootView.findViewById(R.id.edit_add);
        addButton = (Button) mRootView.findViewById(R.id.btn_add);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        emptyView = mRootView.findViewById(R.id.ll_block_empty);
        titleView = (TextView) mRootView.findViewById(com.evmeto.bridge.R.id.tv_title);
        danmuNumView = (TextView) mRootView.findViewById(R.id.tv_danmu_num);
        listLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_list);

        // The hide button, the edit label, the add button and the input box all route to onClick,
        // which tells them apart by view id.
        mRootView.findViewById(R.id.btn_hide).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_edit).setOnClickListener(this);
        addButton.setOnClickListener(this);

        titleView.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));
        editAdd.setOnClickListener(this);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Building the adapter here rather than in initView keeps adapter null until the page is
        // first shown.
        setupAdapter();
    }

    /**
     * Resets the page to the empty state with a count of 0, installs a fresh empty adapter and
     * then requests the list; calling it again drops the previous adapter and its items.
     */
    public void setupAdapter() {
        emptyView.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);

        // Only global mode overrides the title; room mode keeps the title from the layout.
        if (isGlobal) {
            titleView.setText(R.string.block_danmu_empty_title_all);
            danmuNumView.setText(getString(R.string.block_danmu_global_num, 0));
        } else {
            danmuNumView.setText(getString(R.string.block_danmu_room_num, 0));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BlockDanmuListAdapter(getContext(), new ArrayList<BlockDanmuBean>(), isGlobal);
        // If the adapter reports 5 after an add, the label is rebuilt from the room or global
        // format string with 5.
        adapter.setOnDataChangeListener(new BlockDanmuListAdapter.OnDataChangeListener() {
            @Override
            public void onDataChanged(int num) {
                if (LPBlockDanmuListLandFragment.this.isGlobal) {
                    danmuNumView.setText(getString(R.string.block_danmu_global_num, num));
                } else {
                    danmuNumView.setText(getString(R.string.block_danmu_room_num, num));
                }
            }
        });
        recyclerView.setAdapter(adapter);

        loadBlockDanmuList();
    }

    /**
     * Both branches hand the list to the adapter first, then show the list layout only if it holds
     * at least one entry; a null or empty result leaves the placeholder showing.
     */
    private void loadBlockDanmuList() {
        if (isGlobal) {
            BlockDanmuManager.getInstance().loadGlobalBlockDanmu(new BlockDanmuManager.LoadCallBack() {
                @Override
                public void onLoaded(List<BlockDanmuBean> list) {
                    adapter.setData(list);
                    if (list != null && list.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        listLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            BlockDanmuManager.getInstance().loadRoomBlockDanmu(new BlockDanmuManager.LoadCallBack() {
                @Override
                public void onLoaded(List<BlockDanmuBean> list) {
                    adapter.setData(list);
                    if (list != null && list.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        listLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                    }
                }
            }, RoomInfoManager.getInstance().getRoomId());
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The placeholder is recomputed on every show because setDanmuList can change the data in
        // the meantime; before the first lazy load adapter is null, so the placeholder shows.
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_hide:
                // The list layout is forced on even when the list is empty, and then the host
                // closes the panel.
                emptyView.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                if (inputDanmuListener != null) {
                    inputDanmuListener.onHide();
                }
                break;
            case R.id.tv_edit:
                if (inputDanmuListener != null) {
                    // The host receives the adapter's current list and the mode so it can edit the
                    // same entries.
                    inputDanmuListener.onEdit(adapter.getData(), isGlobal);
                }
                break;
            case R.id.btn_add:
                // Text is trimmed first, so input made only of spaces counts as empty.
                addDanmu(editAdd.getText().toString().trim());
                break;
            case R.id.edit_add:
                if (inputDanmuListener != null) {
                    inputDanmuListener.onHide();
                }
                break;
        }
    }

    /**
     * Relies on setupAdapter having created the adapter. Non-empty text adds one entry, scrolls to
     * it, clears the box and hides the keyboard; empty text only shows the hint toast.
     */
    public void addDanmu(String s) {
        if (s.length() > 0) {
            BlockDanmuBean model = new BlockDanmuBean();
            model.setDanmu(s);
            adapter.addItem(model);
            // Scrolls to the last position: with 4 items after the add, that is index 3.
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);

            editAdd.setText("");
            InputMethodManager inputManager = (InputMethodManager) editAdd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editAdd.getWindowToken(), 0);
        } else {
            ToastUtils.show((CharSequence) getString(R.string.block_danmu_edit_hint));
        }
    }

    /**
     * Replaces the adapter's data only once the adapter exists and does nothing before the first
     * lazy load; the placeholder is left as is until the next onVisible.
     */
    public void setDanmuList(List list) {
        if (adapter != null) {
            adapter.setData(list);
        }
    }

    /**
     * Implemented by the host to close this panel (onHide) or to edit the current list in the
     * given mode (onEdit).
     */
    public interface InputDanmuListener {
        void onHide();

        void onEdit(List<BlockDanmuBean> list, boolean isGlobal);
    }

}
