/*
 * Shows the player's music list in a bottom sheet two thirds of the screen high, with the play
 * mode and item count at the top. The static show() reads the list and the mode from
 * FmPlayerManager and builds the dialog. initView registers a player listener, so playback events
 * refresh the rows and mode changes refresh the label. Opening the dialog, and each track change
 * or start, scrolls the list to the current track. The listener is removed when the dialog is
 * dismissed.
 */
package com.evmeto.module.fm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.fm.R;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.listener.AbsFmPlayerListener;
import com.evmeto.module.fm.player.listener.IFmPlayerListener;
import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.evmeto.module.fm.widget.FMListItemDivider;

import java.util.List;
import java.util.Locale;

/**
 * 节目列表弹框
 * 电台->播放页->列表按键
 */

public class ShowListDialog extends Dialog {
    private TextView playModeText;
    private ShowListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The list given at construction, kept so that a mode change can redraw the label with its
     * size.
     */
    private List<FmMusic> musicList;

    /**
     * Every playback event redraws all rows with notifyDataSetChanged. Only change and start also
     * scroll to the track they report.
     */
    private IFmPlayerListener playerListener = new AbsFmPlayerListener() {
        @Override
        public void onChange(FmMusic music) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            scrollToMusic(music);
        }

        @Override
        public void onPlayerStart(FmMusic music) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            scrollToMusic(music);
        }

        @Override
        public void onPlayerPause() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayerError(String msg) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayerModeChanged(int playerMode) {
            // Redraws the label from the stored list and the new mode.
            updatePlayMode(musicList, playerMode);
        }
    };

    /**
     * Builds the whole view at once; show() passes in the manager's list and mode.
     */
    public ShowListDialog(@NonNull Context context, int themeResId, List<FmMusic> musicList, int playerMode) {
        super(context, themeResId);
        initView(musicList, playerMode);
    }

    /**
     * Returns null and shows nothing when the context or the manager's list is null; otherwise
     * returns a dialog that is already showing.
     */
    public static ShowListDialog show(Context context) {
        ShowListDialog dialog = null;
        List<FmMusic> list = FmPlayerManager.getInstance().getMusicList();
        if (context != null && list != null) {
            int mode = FmPlayerManager.getInstance().getPlayMode();
            dialog = new ShowListDialog(context, R.style.theme_show_list_dialog, list, mode);
            dialog.show();
        }
        return dialog;
    }

    private void initView(List<FmMusic> musicList, final int playerMode) {
        this.musicList = musicList;
        // Added here and removed only in the dismiss listener below, so the manager keeps calling
        // this dialog until it is dismissed.
        FmPlayerManager.getInstance().addPlayerListener(playerListener);
        LayoutInflater from = LayoutInflater.from(getContext());
        View view = from.inflate(R.layout.view_dialog_show_list, null);
        setContentView(view);

        playModeText = (TextView) view.findViewById(R.id.tvPlayMode);
        TextView tvClose = (TextView) view.findViewById(R.id.tvClose);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ShowListAdapter(musicList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new FMListItemDivider(0));
        // Runs after setAdapter, so scrollToMusic has an adapter to search instead of returning
        // early.
        scrollToMusic(FmPlayerManager.getInstance().getCurrentMusic());
        updatePlayMode(musicList, playerMode);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置窗口显示效果
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.setting_birthday_dialog_anim);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            Rect rect = new Rect();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);
            // The height is two thirds of the screen, using integer division, e.g. 1920 px gives
            // 1280 px; the width spans the whole screen.
            lp.height = DYWindowUtils.getScreenHeight() * 2 / 3;
            lp.width = DYWindowUtils.getScreenWidth();
            window.setAttributes(lp);
        }

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Detaches from the manager so that a dismissed dialog no longer gets playback
                // callbacks.
                FmPlayerManager.getInstance().removePlayerListener(playerListener);
                playerListener = null;
            }
        });

        findViewById(R.id.switchPlayMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the manager to switch modes; the label is redrawn when
                // onPlayerModeChanged arrives through the listener.
                FmPlayerManager.getInstance().switchPlayMode(v.getContext());
            }
        });
    }

    /**
     * 更新播放模式
     *
     * @param musicList
     * @param playerMode
     */
    private void updatePlayMode(List<FmMusic> musicList, int playerMode) {
        // Nothing is drawn until both the list and the label view exist. The count is the list
        // size, e.g. 12 items in mode 100 show the order string followed by "(12)".
        if (musicList == null || playModeText == null) return;
        Drawable drawable;
        switch (playerMode) {
            case 102:  //循环
                drawable = getContext().getResources().getDrawable(R.drawable.icon_circulation_play);
                // setCompoundDrawables uses the drawable's own bounds, so each icon is given its
                // intrinsic size first; with empty bounds it would draw nothing.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                playModeText.setText(String.format(Locale.CHINA, "%s(%d)",
                        getContext().getResources().getString(R.string.player_mode_single), musicList.size()));
                playModeText.setCompoundDrawables(drawable, null, null, null);
                break;
            case 100: //顺序
                drawable = getContext().getResources().getDrawable(R.drawable.icon_circulation_list_play);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                playModeText.setText(String.format(Locale.CHINA, "%s(%d)",
                        getContext().getResources().getString(R.string.player_mode_order), musicList.size()));
                playModeText.setCompoundDrawables(drawable, null, null, null);
                break;
            // Every mode other than 102 and 100 falls through to the random icon and string.
            default: //随机
                drawable = getContext().getResources().getDrawable(R.drawable.icon_random_play);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                playModeText.setText(String.format(Locale.CHINA, "%s(%d)",
                        getContext().getResources().getString(R.string.player_mode_random), musicList.size()));
                playModeText.setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }

    /**
     * 滚动到当前播放的音乐位置
     *
     * @param curMusic
     */
    private void scrollToMusic(FmMusic curMusic) {
        // An index of -1, meaning the track is not in the adapter, leaves the scroll position
        // unchanged.
        if (adapter == null || recyclerView == null) return;
        int index = adapter.indexOf(curMusic);
        if (index != -1) {
            recyclerView.scrollToPosition(index);
        }
    }
}
