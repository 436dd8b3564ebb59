/*
 * Drives the home screen's game center entry. It decides whether the entry and its red dot show,
 * prompts about finished or paused downloads, fetches two promotions (a popup card and a shake of
 * the entry), and opens the game center. The singleton registers with EventBus when built and
 * reruns requestGameEntry on events of type 27. init must supply a context and a HomeGameCallback
 * first: requestGameEntry does nothing without a context, and all home screen UI changes go back
 * through the callback. How often a promotion shows is kept in shared preferences as, per kind,
 * the last promotion id and a remaining show count. Closing or clicking the popup, or opening the
 * game center, sets that count to -1 so the same id is not shown again.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.module.base.utils.AdMacroRpcConstants;
import com.evmeto.module.gamecenter.activity.DownLoadManagerActivity;
import com.evmeto.module.gamecenter.activity.GameCenterNativeActivity;
import com.evmeto.sdk.download.halleysdk.db.DownloaderTaskRecord;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.GameCenterConfigUtil;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.GamePromoteBean;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.view.CustomImageView;

public class HomeGameManager
{
    private static HomeGameManager instance;
    private Context context = null;
    /**
     * May be null, either before init or after removeCallback; every use checks it first.
     */
    private HomeGameCallback callback = null;
    /**
     * Built on the first showPromotePopUp and then reused, so its child views keep whatever state
     * the previous call set.
     */
    private PopupWindow popupWindow;

    private static final int DIALOG_DELAY_MS = 3000;
    private static final int MAX_CLICK_COUNT = 2;
    /**
     * Set true only when a shake repeats for an id that is already stored. The first shake of a
     * new id leaves it unchanged, and nothing here resets it.
     */
    public boolean hasShownShake = false;


    private HomeGameManager()
    {
        // Registration happens once, when the singleton is built. After release() this instance
        // receives no further events.
        EventBus.getDefault().register(this);
    }

    /**
     * The null check is repeated inside the lock, so at most one instance is constructed and
     * registered with EventBus.
     */
    public static HomeGameManager getInstance()
    {
        if (instance == null)
        {
            synchronized (HomeGameManager.class)
            {
                if (instance == null)
                {
                    instance = new HomeGameManager();
                }
            }
        }
        return instance;
    }

    /**
     * The singleton holds this context until the next call. removeCallback drops only the callback.
     */
    public void init(Context context, HomeGameCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Only unregisters. The context, callback and popup stay held, and getInstance keeps returning
     * this same instance, so it never registers again.
     */
    public void release()
    {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing until init has supplied a context. The download check, promotion
     * requests and the show dot happen only while the game center is enabled.
     */
    public void requestGameEntry()
    {
        if (context != null)
        {
            if (GameCenterConfigUtil.getInstance().isGameCenterOpen())
            {
                // The download dialogs are shown synchronously first. The promotion results arrive
                // later through the API callbacks.
                checkDownloadTasks(context);
                requestPromotes(context);
                PointManager.getInstance().sendDot("show_navi_gamec|com_module");
                // The red dot flag is only consulted while the game center is open. The closed
                // branch hides both the entry and the dot.
                boolean showRedDot = GameCenterConfigUtil.getInstance().shouldShowRedPoint();
                if (callback != null)
                {
                    callback.showGameEntry(true, showRedDot);
                }
            } else
            {
                if (callback != null)
                {
                    callback.showGameEntry(false, false);
                }
            }
        }
    }

    // 检查是否有下载任务，需要进行安装，优先安装
    public void checkDownloadTasks(final Context context)
    {
        // Finished downloads take precedence: with 2 finished and 3 paused tasks, only the install
        // dialog (count 2) appears. The paused-task dialog is shown only when nothing has
        // finished.
        List<DownloaderTaskRecord> finishedTask = HalleyDownloadManager.getInstance().getFinishedTask(context);
        if (finishedTask.size() > 0)
        {
            showFinishedDialog(context, finishedTask.size());
        } else
        {
            final List<DownloaderTaskRecord> pauseTasks = HalleyDownloadManager.getInstance().getPauseTasks();
            if (pauseTasks.size() > 0)
            {
                showPauseDialog(context, pauseTasks);
            }
        }
    }

    /**
     * 显示完成下载的dialog
     *
     * @param context
     * @param taskSize
     */
    private void showFinishedDialog(final Context context, int taskSize)
    {
        // No install prompt while the download manager's isShowDialogOver returns true.
        if (HalleyDownloadManager.getInstance().isShowDialogOver())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
        String title = String.format(context.getString(R.string.install_game_tips), taskSize);
        // The button labels are crossed over: the positive button carries the cancel text and does
        // nothing, and the negative button carries the install text and opens
        // DownLoadManagerActivity.
        AlertDialog dialog = builder.setTitle(title)
                .setMessage(context.getResources().getString(R.string.install_game_tips_2))
                .setPositiveButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //do nothing
                    }
                }).setNegativeButton(context.getString(R.string.go_install), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        context.startActivity(new Intent(context, DownLoadManagerActivity.class));
                    }
                }).create();
        // Touches outside the dialog do not dismiss it, so the user has to choose a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示暂停下载的dialog
     *
     * @param context
     */
    private void showPauseDialog(final Context context, final List<DownloaderTaskRecord> tasks)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
        String title = String.format(context.getString(R.string.resume_download_game_tips), tasks.size());
        AlertDialog dialog = builder.setTitle(title)
                .setMessage(context.getResources().getString(R.string.resume_download_game_tips_2))
                .setPositiveButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //do nothing
                    }
                }).setNegativeButton(context.getString(R.string.download_btn_continue), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {

                        // Resumes every paused task from the list captured when the dialog was
                        // built, using each record's own id, url, package, title and image.
                        for (DownloaderTaskRecord record : tasks)
                        {
                            HalleyDownloadManager.getInstance().resumeDownloadGame(context, record.gameId, record.url, record.apkpackage, record.title, record.imageurl, true);
                        }
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void requestPromotes(final Context context)
    {
        // The request made with "1" feeds the popup path. The one made with "3", below, feeds the
        // shake path, and each keeps its own preference keys.
        APIHelper.getInstance().requestGamePromote("1", new DefaultCallback<GamePromoteBean>()
        {
            @Override
            public void onSuccess(GamePromoteBean bean)
            {
                handlePromote(bean);
            }

            public void handlePromote(GamePromoteBean bean)
            {
                super.onSuccess(bean);
                if (bean == null || TextUtils.isEmpty(bean.getId()))
                {
                    return;
                }

                // Macros in the target url are replaced using the context before the bean reaches
                // the callback or the stored state. The later click handlers therefore use the
                // resolved url.
                String realUrl = AdMacroRpcConstants.replaceMacros(bean.getUrl(), context);
                bean.setUrl(realUrl);

                String lastId = ShardPreUtils.getInstance().getString("home_promote_popup_app_id");
                // For an id seen before, the popup shows only while the stored count is above 0,
                // and the count drops by one each time. A missing count reads as -1, which shows
                // nothing. Example: getShowCount 3 stores 2 on first sight, then two more requests
                // show it (2 to 1, 1 to 0), and after that it stays hidden.
                if (lastId.equals(bean.getId()))
                {
                    int showCount = ShardPreUtils.getInstance().getInt("home_promote_popup_show_count", -1);
                    if (showCount != -1)
                    {
                        if (showCount > 0)
                        {
                            if (callback != null)
                            {
                                callback.showGamePromotePopUp(bean);
                            }
                            showCount--;
                            ShardPreUtils.getInstance().putInt("home_promote_popup_show_count", showCount);
                        }
                    }
                } else
                {
                    // A new id always shows once and stores getShowCount minus 1. A count of 1
                    // stores 0, so there is no repeat; a count of 0 stores -1.
                    if (callback != null)
                    {
                        callback.showGamePromotePopUp(bean);
                    }
                    ShardPreUtils.getInstance().putString("home_promote_popup_app_id", bean.getId());
                    ShardPreUtils.getInstance().putInt("home_promote_popup_show_count", bean.getShowCount() - 1);
                }
            }

            @Override
            public void onFailure(String code, String msg)
            {
                super.onFailure(code, msg);
            }
        });

        APIHelper.getInstance().requestGamePromote("3", new DefaultCallback<GamePromoteBean>()
        {
            @Override
            public void onSuccess(GamePromoteBean bean)
            {
                handlePromote(bean);
            }

            public void handlePromote(GamePromoteBean bean)
            {
                super.onSuccess(bean);

                if (bean == null || TextUtils.isEmpty(bean.getId()))
                {
                    return;
                }

                // Same counting as the popup, with separate keys. A missing count reads as 0 here,
                // which also shows nothing.
                String lastId = ShardPreUtils.getInstance().getString("home_promote_shake_app_id");
                if (lastId.equals(bean.getId()))
                {
                    int showCount = ShardPreUtils.getInstance().getInt("home_promote_shake_show_count", 0);
                    if (showCount != -1)
                    {
                        if (showCount > 0)
                        {
                            if (callback != null)
                            {
                                callback.shakeGameIntro(bean.getId());
                            }
                            showCount--;
                            ShardPreUtils.getInstance().putInt("home_promote_shake_show_count", showCount);
                            hasShownShake = true;
                        }
                    }
                } else
                {
                    if (callback != null)
                    {
                        callback.shakeGameIntro(bean.getId());
                    }
                    ShardPreUtils.getInstance().putString("home_promote_shake_app_id", bean.getId());
                    ShardPreUtils.getInstance().putInt("home_promote_shake_show_count", bean.getShowCount() - 1);
                }
            }

            @Override
            public void onFailure(String code, String msg)
            {
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * Focusable popup, sized to its content. Setting a background together with
     * setOutsideTouchable lets a touch outside the popup dismiss it.
     */
    private void initPopup(Context context)
    {
        View content = LayoutInflater.from(context).inflate(R.layout.home_game_promote_popupwindow, null);

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Does nothing when anchor is null. The context is used only when the popup is first built, so
     * later calls reuse views inflated from that first context.
     */
    public void showPromotePopUp(final Context context, View anchor, final GamePromoteBean promote)
    {
        if (anchor != null)
        {
            if (popupWindow == null)
            {
                initPopup(context);
            }
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            View content = popupWindow.getContentView();
            TextView tv_hint = (TextView) content.findViewById(R.id.tv_intro_text);
            ImageView iv_close = (ImageView) content.findViewById(com.evmeto.bridge.R.id.iv_close);
            CustomImageView iv_game_icon = (CustomImageView) content.findViewById(R.id.iv_game_icon);
            TextView tv_game_name = (TextView) content.findViewById(com.evmeto.bridge.R.id.tv_game_name);
            TextView tv_game_cat = (TextView) content.findViewById(R.id.tv_game_cat);
            TextView tv_game_size = (TextView) content.findViewById(R.id.tv_game_size);
            TextView tv_download = (TextView) content.findViewById(R.id.tv_game_download);

            tv_hint.setText(promote.getRecoLang());
            iv_close.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A count of -1 stops the popup path from showing this id again, even though
                    // the show count had shots left.
                    ShardPreUtils.getInstance().putInt("home_promote_popup_show_count", -1);
                    popupWindow.dismiss();

                    Map<String, String> closeDotMap = new HashMap<>();
                    closeDotMap.put("sch_id", promote.getId());
                    closeDotMap.put("game_id", promote.getAppId());
                    PointManager.getInstance().sendDotWithParams("click_mgfloat_close|com_module", JSON.toJSONString(closeDotMap));
                }
            });

            content.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clicking the card also ends future popups for this id, exactly as closing it
                    // does.
                    ShardPreUtils.getInstance().putInt("home_promote_popup_show_count", -1);
                    // A type of "11" starts the game download directly; any other type opens the
                    // promotion in AdWebActivity.
                    if (promote.getType().equals("11"))
                    {
                        // 调用下载拉起游戏
                        HalleyDownloadManager.getInstance().startDownloadGame(context, promote.getAppId(), promote.getUrl(), promote.getPkgName(), promote.getGameName(), promote.getIcon(), "");
                    } else
                    {
                        AdWebActivity.start(context, AdWebBean.newInstance(promote));
                    }
                    popupWindow.dismiss();

                    Map<String, String> closeDotMap = new HashMap<>();
                    closeDotMap.put("sch_id", promote.getId());
                    closeDotMap.put("game_id", promote.getAppId());
                    PointManager.getInstance().sendDotWithParams("click_mgfloat_download|com_module", JSON.toJSONString(closeDotMap));
                }
            });


            ImageLoader.getInstance().loadImage(iv_game_icon, promote.getIcon());
            tv_game_name.setText(promote.getGameName());
            tv_download.setText(promote.getBtnText());

            // Each branch removes the alignment rule the other branch adds (addRule with 0 clears
            // a rule). The views are reused between calls, so a rule left over from an earlier
            // promotion would otherwise remain.
            if (TextUtils.isEmpty(promote.getCateName())){
                tv_game_cat.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_game_name.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_game_name.setLayoutParams(lp);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_game_name.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv_game_name.setLayoutParams(lp);
                tv_game_cat.setVisibility(View.VISIBLE);
                tv_game_cat.setText(promote.getCateName());
            }

            // A size of 0 hides the size label; otherwise it reads, for example, 35 as "35MB".
            if (promote.getSize() == 0)
            {
                tv_game_size.setVisibility(View.GONE);
            } else
            {
                tv_game_size.setVisibility(View.VISIBLE);
                tv_game_size.setText(promote.getSize() + "MB");
            }

            // Shown below the anchor's bottom edge and shifted left by 150 dp. Example: an anchor
            // at screen (800, 100) with height 60, where dip2px(150) returns 450, places the popup
            // at (350, 160).
            popupWindow.showAtLocation(
                    anchor, Gravity.NO_GRAVITY,
                    location[0] - DYDensityUtils.dip2px(150.0F),
                    location[1] + anchor.getHeight());

            Map<String, String> closeDotMap = new HashMap<>();
            closeDotMap.put("sch_id", promote.getId());
            closeDotMap.put("game_id", promote.getAppId());
            PointManager.getInstance().sendDotWithParams("show_mgfloat|com_module", JSON.toJSONString(closeDotMap));
        }

    }

    /**
     * Does nothing if the popup was never built or is not currently showing.
     */
    public void dismissPopup()
    {
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
    }


    /**
     * The show event is sent before the animation starts, and it is sent even when v is null and
     * nothing animates.
     */
    public void startShake(Context context, View v, String appId)
    {
        Map<String, String> dotShowMap = new HashMap<>();
        dotShowMap.put("sch_id", appId);
        PointManager.getInstance().sendDotWithParams("show_navi_gamec_shake|com_module", JSON.toJSONString(dotShowMap));
        playShakeAnimation(context, v);
    }

    public void stopShake(View v)
    {
        // Only clears when an animation is attached; a null view is ignored.
        if (v != null && v.getAnimation() != null)
        {
            v.clearAnimation();
        }
    }

    private void playShakeAnimation(Context context, View v)
    {
        if (v != null)
        {
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.anim_game_intro_shake);
            // Clearing first makes a shake that is already running restart from the beginning.
            v.clearAnimation();
            v.startAnimation(shake);
        }
    }

    /**
     * view must not be null, since its animation is read directly. The click event records the
     * stored shake id, when there is one, and whether the entry was shaking at the time (is_shake
     * 1 or 0).
     */
    public void openGameCenter(Context context, View view)
    {
        String appId = ShardPreUtils.getInstance().getString("home_promote_shake_app_id");

        Map<String, String> dotShowMap = new HashMap<>();

        if (!TextUtils.isEmpty(appId)){
            dotShowMap.put("sch_id", appId);
        }

        // Setting -1 stops the shake path from shaking for the stored id again.
        ShardPreUtils.getInstance().putInt("home_promote_shake_show_count", -1);

        Animation shake = view.getAnimation();
        if (shake != null)
        {
            shake.cancel();
            view.clearAnimation();

            dotShowMap.put("is_shake", "1");
        } else {
            dotShowMap.put("is_shake", "0");
        }

        PointManager.getInstance().sendDotWithParams("click_navi_gamec|com_module", JSON.toJSONString(dotShowMap));
        GameCenterNativeActivity.show(context);
    }

    /**
     * Called by EventBus on the main thread. Only type 27 reruns the entry check, which again does
     * nothing until init has supplied a context; every other type is ignored.
     */
    public void onEventMainThread(BaseEvent event)
    {
        if (event.getType() == 27)
        {
            requestGameEntry();
        }
    }

    /**
     * Leaves the context in place, so a later event type 27 still runs the download dialogs, the
     * promotion requests and the show event without any UI callback.
     */
    public void removeCallback()
    {
        this.callback = null;
    }

    /**
     * Hooks the home screen implements to receive results. showGameEntry gets the entry visibility
     * and red dot flag, shakeGameIntro gets a promotion id, and showGamePromotePopUp gets the bean
     * with its url already resolved.
     */
    public interface HomeGameCallback
    {
        void showGameEntry(boolean show, boolean showRedPoint);

        void sendShakeMsg(int msg, long delayMs);

        void shakeGameIntro(String promoteId);

        void showGamePromotePopUp(GamePromoteBean bean);

    }
}
