/*
 * Decides whether to show, in portrait only, a dialog listing selected fan badges, and lets the
 * user jump to a badge's room. showIfNeeded picks the badges whose afim is negative and splits
 * them by whether their room id was in the comma-separated list saved by its previous run. It then
 * saves the new list and builds either a single list or a two-part list. The last dialog is kept
 * in a static field for shouldShow and dismissOnLandscape, and a flag on FirstRecharge6RmbMgr is
 * raised while it is up and lowered on dismiss or detach.
 */
package tv.douyu.liveplayer.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.live.common.events.LPJumpRoomEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.douyu.control.adapter.FansDegreeAdapter;
import tv.douyu.control.adapter.FansDegreeFirAdapter;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.view.view.MaxListView;

public class LPFansDegreeFirDialog extends Dialog implements View.OnClickListener {

    private TextView topTextView;
    private MaxListView listView;
    private Context context;
    /**
     * Read by showIfNeeded for the opt-out flag and the saved room ids; showIfNeeded replaces it
     * on each call that passes the early checks.
     */
    private static SpHelper spHelper = new SpHelper();
    /**
     * The last dialog showIfNeeded created; it stays referenced after dismissal, which is why the
     * static checks also test isShowing.
     */
    private static LPFansDegreeFirDialog currentDialog;

    private DYPlayerView playerView;

    /**
     * Single-list form, used when none of the picked badges' rooms were saved before.
     */
    private LPFansDegreeFirDialog(Context context, List<BadgeBean> list, DYPlayerView playerView) {
        this(context, R.style.MyDialogStyle);
        this.context = context;
        this.playerView = playerView;
        initSingleList(list);
    }

    /**
     * Two-part form; showIfNeeded passes the badges whose rooms were saved before as afimList and
     * the new ones as fimList.
     */
    private LPFansDegreeFirDialog(Context context, List<BadgeBean> afimList, List<BadgeBean> fimList, DYPlayerView playerView) {
        this(context, R.style.MyDialogStyle);
        this.context = context;
        this.playerView = playerView;
        initDoubleList(afimList, fimList);
    }


    /**
     * Applies only the theme; the other two constructors chain here and then build the content.
     */
    private LPFansDegreeFirDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

    }

    private void initSingleList(List<BadgeBean> list) {
        // Must run first, because it assigns listView and topTextView, which are used below.
        View view = createContentView();
        // Sorts the passed list in place, ascending by numeric fim, so click positions match the
        // sorted order.
        sortByFim(list);

        String data = context.getResources().getString(R.string.fans_degree_mind_fir);
        // The heading shows how many badges are listed.
        String format = String.format(data, list.size() + "");
        topTextView.setText(Html.fromHtml(format));
        listView.setListViewHeight(DYDensityUtils.dip2px(290));
        getWindow().setContentView(view, createLayoutParams());
        // Neither back nor an outside tap closes it; the two buttons or an item click are the
        // exits.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindDismissListener();

        FansDegreeFirAdapter adapter = new FansDegreeFirAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dismiss();
                jumpToRoom(list, i);
            }

        });
    }

    private void initDoubleList(List<BadgeBean> list, List<BadgeBean> fimList) {
        View view = createContentView();
        sortByFim(list);
        sortByFim(fimList);

        String data = context.getResources().getString(R.string.fans_degree_mind);
        // The heading counts only fimList, the badges new since the last saved list.
        String format = String.format(data, fimList.size() + "");
        topTextView.setText(Html.fromHtml(format));
        listView.setListViewHeight(DYDensityUtils.dip2px(262));
        getWindow().setContentView(view, createLayoutParams());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindDismissListener();

        FansDegreeAdapter adapter = new FansDegreeAdapter(context, list, fimList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position fimList.size() maps to no badge in jumpToMergedRoom, so it is ignored.
                // With 2 new and 3 saved badges, rows 0–1 are new badges, row 2 is skipped, and
                // rows 3–5 are saved badges 0–2.
                if (i != fimList.size()) {
                    dismiss();
                    jumpToMergedRoom(list, fimList, i);
                }

            }

        });
    }

    @NonNull
    private View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fans_degree_fir, null);
        listView = ((MaxListView) view.findViewById(R.id.lv_fans_degree));

        topTextView = (TextView) view.findViewById(R.id.tv_fans_degree_top);
        TextView button = (TextView) view.findViewById(R.id.tv_fans_degree_certain);
        TextView buttonNotMind = (TextView) view.findViewById(R.id.tv_fans_degree_notmind);
        button.setOnClickListener(this);
        buttonNotMind.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lowers the shared flag here as well, so removing the window clears it even without the
        // dismiss callback.
        FirstRecharge6RmbMgr.INSTANCE.setShowDlg(false);
    }

    private void jumpToRoom(List<BadgeBean> list, int index) {
        String rid = list.get(index).getRid();

        // A missing or "0" room id is skipped silently; the dialog has already been dismissed by
        // then.
        if (TextUtils.isEmpty(rid) || TextUtils.equals(rid, "0")) {
            return;
        }
        playerView.sendPlayerEvent(new LPJumpRoomEvent(rid));

    }

    private void jumpToMergedRoom(List<BadgeBean> list, List<BadgeBean> fimList, int index) {
        // Starts as "0" so an index outside both ranges is dropped by the check below.
        String rid = "0";
        // Rows before fimList.size() come from fimList, and rows after it come from list offset by
        // fimList.size() + 1. With a fimList of 2, row 4 maps to list index 1.
        if (index < fimList.size() && index > -1) {
            rid = fimList.get(index).getRid();
        } else if (index > fimList.size()) {
            rid = list.get(index - fimList.size() - 1).getRid();
        }

        if (TextUtils.isEmpty(rid) || TextUtils.equals(rid, "0")) {
            return;
        }
        playerView.sendPlayerEvent(new LPJumpRoomEvent(rid));

    }

    private ViewGroup.LayoutParams createLayoutParams() {
        // Fixed at 307 dp wide, with height following the content.
        return new ViewGroup.LayoutParams(DYDensityUtils.dip2px(307), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void bindDismissListener() {
        // Lowers the shared flag so a later showIfNeeded call may show a dialog again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FirstRecharge6RmbMgr.INSTANCE.setShowDlg(false);
            }
        });
    }

    private void sortByFim(List<BadgeBean> afimList) {
        Collections.sort(afimList, new Comparator<BadgeBean>() {

            @Override
            public int compare(BadgeBean o1, BadgeBean o2) {
                // Ascending order of fim parsed to int with DYNumberUtils.parseInt.
                return DYNumberUtils.parseInt(o1.getFim()) - DYNumberUtils.parseInt(o2.getFim());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fans_degree_certain:
                dismiss();
                break;
            case R.id.tv_fans_degree_notmind:
                ToastUtils.show((CharSequence) context.getString(R.string.fans_tip_mind_toast), 1);
                // Stores the opt-out, which makes showIfNeeded return null from then on.
                spHelper.putBoolean("key_show_badge_decline_notify", false);
                dismiss();
                break;
        }
    }


    /**
     * True while the fan-degree prompt is on screen.
     */
    public static boolean shouldShow() {
        // False until a dialog has been created.
        return currentDialog != null && currentDialog.isShowing();
    }

    public static void dismissOnLandscape(Configuration newConfig) {
        // Dismisses only when the new configuration is landscape, matching the portrait-only rule
        // in showIfNeeded.
        if (currentDialog != null && currentDialog.isShowing() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentDialog.dismiss();
        }
    }

    /**
     * Returns the dialog it showed, or null when nothing is shown.
     */
    public static LPFansDegreeFirDialog showIfNeeded(Context context, List<BadgeBean> data, final DYPlayerView playerView) {
        LPFansDegreeFirDialog dialog = null;

        // Early exits cover no badges, a user opt-out, the shared flag already raised, or no
        // player view.
        if (data == null || data.isEmpty() || !spHelper.getBoolean("key_show_badge_decline_notify", true) || FirstRecharge6RmbMgr.INSTANCE.isShowDlg() || playerView == null) {
            return dialog;
        }

        if (DYWindowUtils.isLandscape()) {//竖屏才显示
            return dialog;
        }

        List<BadgeBean> fimList = new ArrayList<>();//房间号已保存过的徽章
        List<BadgeBean> afimList = new ArrayList<>();//房间号未保存过的徽章

        spHelper = new SpHelper();
        // Comma-separated room ids saved by the previous run. When it is null, every picked badge
        // goes to the unsaved list.
        String json = spHelper.getString("KEY_FANS_OPTIMIZE_RID");
        StringBuilder businessResult = new StringBuilder();

        List<BadgeBean> tempList = new ArrayList<>();

        // Only badges with a negative afim are picked, and their room ids are joined with commas;
        // rids 12 and 34 give "12,34".
        for (BadgeBean bean : data) {
            if (DYNumberUtils.parseInt(bean.getAfim()) < 0) {
                tempList.add(bean);
                if (TextUtils.isEmpty(businessResult)) {
                    businessResult.append(bean.getRid());
                } else {
                    businessResult.append(",").append(bean.getRid());
                }
            }
        }

        if (json != null) {
            // A badge counts as saved only on an exact string match of its room id.
            List<String> split = Arrays.asList(json.split(","));
            for (int i = 0; i < tempList.size(); i++) {
                if (split.contains(tempList.get(i).getRid())) {
                    fimList.add(tempList.get(i));
                } else {
                    afimList.add(tempList.get(i));
                }
            }
        } else {
            afimList.addAll(tempList);
        }

        // Replaces the saved list with this run's picks, so a badge counts as saved only if the
        // previous run also picked it.
        spHelper.putString("KEY_FANS_OPTIMIZE_RID", businessResult.toString());

        // Nothing is shown without new badges, although the saved list has already been updated.
        if (afimList.size() == 0) {
            return dialog;
        }
        if (fimList.size() == 0 && afimList.size() != 0) {
            // The flag is raised before show so a concurrent showIfNeeded call sees it and returns
            // early.
            FirstRecharge6RmbMgr.INSTANCE.setShowDlg(true);
            currentDialog = new LPFansDegreeFirDialog(context, afimList, playerView);
        } else {
            FirstRecharge6RmbMgr.INSTANCE.setShowDlg(true);
            currentDialog = new LPFansDegreeFirDialog(context, fimList, afimList, playerView);
        }

        currentDialog.show();
        dialog = currentDialog;

        return dialog;
    }

}
