/*
 * Binds live-page game promotion cards and the recommendation banner slider into view holders, and
 * wires each view's clicks to analytics reports and to navigation or app-download actions.
 * bindMgamePromo reports a show event and loads images. It then picks a download layout or an
 * open-link layout from the promo type, and passes routing to openPromo and download handling to
 * bindDownloadButton. bindLiveGamePromotion and openJumpTarget form an older deprecated pair with
 * their own numeric jump types. bindRecoSlider rebuilds a SliderLayout's slides on each bind and
 * hands slide clicks to LaunchUtils.launchSlide together with a caller-supplied
 * OnSliderClickCallback.
 */
package tv.douyu.nf.utils;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.Game;
import com.evmeto.module.base.utils.AdMacroRpcConstants;
import com.evmeto.module.gamecenter.activity.GameCenterNativeActivity;
import com.evmeto.sdk.download.activity.InstallActivity;
import com.evmeto.sdk.download.bean.HalleyDownloadInfo;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.download.widget.DownloadButton;
import com.dy.live.bean.LiveGamePromotionBean;

import douyu.domain.extension.ImageLoader;

import tv.douyu.gamecenter.activity.GameCenterActivity;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.MgamePromo;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.view.CustomTextSliderView;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.view.activity.OperationTopicActivity;

public class LiveLayoutUtils {
    /**
     * The url_type codes "1" to "6" that openPromo and reportPromoEvent compare against with
     * TextUtils.equals; type "7" is matched inline in openPromo without a constant.
     */
    @Deprecated
    private static final String TYPE_WEB = "1";
    @Deprecated
    private static final String TYPE_ROOM = "2";
    @Deprecated
    private static final String TYPE_VOD = "3";
    @Deprecated
    private static final String TYPE_NATIVE_GAME = "4";
    @Deprecated
    private static final String TYPE_NATIVE_GAME_LEGACY = "5";
    @Deprecated
    private static final String TYPE_FEATURED_VIDEO = "6";

    /**
     * Routes a click on an MgamePromo by its url_type and passes url on as the target for
     * whichever screen that type selects. Matching uses TextUtils.equals, so a null or
     * unrecognised type, and type "5", start nothing.
     */
    private static void openPromo(Context context, MgamePromo promo) {
        String type = promo.getUrl_type();
        String target = promo.getUrl();
        // Type "1" opens GameCenterActivity with extras in a Bundle: an AdWebBean built from the
        // target, and auto_title set to true.
        if (TextUtils.equals(type, TYPE_WEB)) {
            Intent toWeb = new Intent(context, GameCenterActivity.class);
            Bundle data = new Bundle();
            data.putSerializable("adweb", AdWebBean.newInstance(target, "   "));
            data.putBoolean("auto_title", true);
            toWeb.putExtras(data);
            context.startActivity(toWeb);
        } else if (TextUtils.equals(type, TYPE_ROOM)) {
            // An empty target skips room navigation entirely. Otherwise roomType "1" opens the
            // audio player, "0" opens a player chosen by is_vertical, and any other roomType opens
            // nothing.
            if (!TextUtils.isEmpty(target)) {
                if (TextUtils.equals(promo.getRoomType(), "1")) {
                    AudioPlayerActivity.show(context, target); // 语音吧
                } else if (TextUtils.equals(promo.getRoomType(), "0")) {
                    // When is_vertical is "1", the mobile player also receives vertical_src; any
                    // other value, including null, falls back to PlayerActivity.
                    if (TextUtils.equals(promo.getIs_vertical(), "1")) {
                        MobilePlayerActivity.show(context, target, promo.getVertical_src());
                    } else {
                        PlayerActivity.show(context, target);
                    }
                }

            }
        } else if (TextUtils.equals(type, TYPE_VOD)) {
            // Unlike the room branch, the VOD, featured-video and topic branches pass the target
            // on even when it is empty or null.
            DYVodActivity.show(context, target, null);
        } else if (TextUtils.equals(type, TYPE_NATIVE_GAME)) {
            // Type "4" ignores the url and opens the native game center screen.
            context.startActivity(new Intent(context, GameCenterNativeActivity.class));
        } else if (TextUtils.equals(type, TYPE_NATIVE_GAME_LEGACY)) {
            // 不跳转
        } else if (TextUtils.equals(type, TYPE_FEATURED_VIDEO)) {
            FeaturedVideoActivity.show(context, target);
        } else if (TextUtils.equals(type, "7")) { // game topic
            OperationTopicActivity.show(context, target, true);
        }
    }

    /**
     * Binds an MgamePromo card, and the object held by wm must be an MgamePromo or the cast throws
     * ClassCastException. Order matters here. The url fields are rewritten first, so the show
     * report and every click see the rewritten values. The optional views are hidden before the
     * type check, so each bind starts from a known state. game supplies the tid sent with every
     * event.
     */
    public static void bindMgamePromo(final Context context, final Game game, BaseViewHolder holder, WrapperModel wm) {
        final MgamePromo promo = (MgamePromo) wm.getObject();

        // 宏定义替换
        promo.setUrl(AdMacroRpcConstants.replaceMacros(promo.getUrl(), context));
        promo.setApp_download_url(AdMacroRpcConstants.replaceMacros(promo.getApp_download_url(), context));

        // The show event is reported on every bind, so a card bound several times reports several
        // times. Url types outside "1" to "4" report nothing.
        reportPromoEvent("show_live_mobilegame_slide|page_live", game, promo);

        // Image urls pass through NetUtil.formatUrl before they are loaded into the background and
        // icon views.
        ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.background), NetUtil.formatUrl(promo.getBanner()));
        ImageLoader.getInstance().loadImage((ImageView) holder.getView(live.gl.R.id.icon), NetUtil.formatUrl(promo.getIcon()));

        // Background and icon clicks differ only in the event id they report; both then route
        // through openPromo.
        holder.getView(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPromoEvent("click_live_mobilegame_slide|page_live", game, promo);
                openPromo(context, promo);
            }
        });

        holder.getView(live.gl.R.id.icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPromoEvent("click_live_mobilegame_image|page_live", game, promo);
                openPromo(context, promo);
            }
        });

        // All four optional views are hidden first, so a type other than "11" or "12" shows none
        // of them and each branch below turns on only what it needs.
        holder.setVisible(R.id.open_url, false);
        holder.setVisible(R.id.btn_down, false);
        holder.setVisible(R.id.download_icon, false);
        holder.setVisible(R.id.app_size, false);
        TextView title = (TextView) holder.getView(live.gl.R.id.title);

        // Type "11" is the download card. The title shows the app name on one line, the download
        // button is shown, and bindDownloadButton takes over clicks on bottom_layout.
        if (TextUtils.equals("11", promo.getType())) {
            // Size and download count are shown only when both are non-empty. For example,
            // app_downloads "25000" and app_size "30M" fill nf_mgame_app_status with "2.5万" and
            // "30M", in that order.
            if (!TextUtils.isEmpty(promo.getApp_size()) && !TextUtils.isEmpty(promo.getApp_downloads())) {
                holder.setVisible(R.id.app_size, true);
                holder.setVisible(R.id.download_icon, true);
                holder.setText(R.id.app_size, context.getString(R.string.nf_mgame_app_status, formatWanCount(promo.getApp_downloads()), promo.getApp_size()));
            }

            holder.setVisible(R.id.btn_down, true);
            holder.setText(live.gl.R.id.title, promo.getApp_name());
            title.setMaxLines(1);
            bindDownloadButton(context, holder, promo, game);
        } else if (TextUtils.equals("12", promo.getType())) {
            title.setMaxLines(2);
            holder.setVisible(R.id.open_url, true);
            holder.setText(live.gl.R.id.title, promo.getContent());

            holder.getView(R.id.bottom_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // app_id is added to the report only when non-empty; p_id and tid are always
                    // sent.
                    if (TextUtils.isEmpty(promo.getApp_id())) {
                        PointManager.getInstance().report("click_live_mobilegame_open|page_live", DotUtil.toJsonPairs("p_id", promo.getId(), "tid", game.getTag_id()));
                    } else {
                        PointManager.getInstance().report("click_live_mobilegame_open|page_live", DotUtil.toJsonPairs("p_id", promo.getId(), "app_id", promo.getApp_id(), "tid", game.getTag_id()));
                    }
                    openPromo(context, promo);
                }
            });
        }
    }

    /**
     * Formats a download count using 万 (ten thousand) as the unit, with one decimal unless the
     * count is an exact multiple. "30000" gives "3万", "12345" gives "1.2万", "99999" rounds to
     * "10.0万", and "9999" comes back unchanged as the input string. Null or empty input gives "".
     */
    public static String formatWanCount(String downloadTxt) {
        String text = downloadTxt;
        if (TextUtils.isEmpty(downloadTxt)) {
            text = "";
        } else {
            // Any parsed value below 10000 leaves the original string as given, not a reformatted
            // number.
            double i = DYNumberUtils.parseDouble(downloadTxt);
            if (i >= 10000) {
                double num = i / 10000;
                // The double modulo picks the pattern: 20000 % 10000 is 0, which gives "2万".
                // String.format uses the default locale, so the decimal separator follows the
                // device locale.
                if (i % 10000 == 0) {
                    text = String.format("%.0f", num) + "万";
                } else {
                    text = String.format("%.1f", num) + "万";
                }
            }
        }
        return text;
    }

    /**
     * Reports eventId with a payload that depends on url_type. "1" sends j_type h5 with jurl, "2"
     * sends rm with rid, and "3" sends vd with vid, each carrying the url. "4" sends mga with no
     * url. Every payload carries p_id and tid, and any other url_type, including null, sends
     * nothing.
     */
    private static void reportPromoEvent(String eventId, Game game, MgamePromo promo) {
        if (TextUtils.equals(promo.getUrl_type(), TYPE_WEB)) {
            PointManager.getInstance().report(eventId, DotUtil.toJsonPairs("p_id", promo.getId(), "j_type", "h5", "jurl", promo.getUrl(), "tid", game.getTag_id()));
        } else if (TextUtils.equals(promo.getUrl_type(), TYPE_ROOM)) {
            PointManager.getInstance().report(eventId, DotUtil.toJsonPairs("p_id", promo.getId(), "j_type", "rm", "rid", promo.getUrl(), "tid", game.getTag_id()));
        } else if (TextUtils.equals(promo.getUrl_type(), TYPE_VOD)) {
            PointManager.getInstance().report(eventId, DotUtil.toJsonPairs("p_id", promo.getId(), "j_type", "vd", "vid", promo.getUrl(), "tid", game.getTag_id()));
        } else if (TextUtils.equals(promo.getUrl_type(), TYPE_NATIVE_GAME)) {
            PointManager.getInstance().report(eventId, DotUtil.toJsonPairs("p_id", promo.getId(), "j_type", "mga", "tid", game.getTag_id()));
        }
    }

    /**
     * Wires the download button for a type "11" promo, keyed by app_id. It attaches the button to
     * the download task for that key and seeds its status from the download manager. It then sets
     * a click handler on bottom_layout that acts on the button's status at click time.
     */
    private static void bindDownloadButton(final Context context, BaseViewHolder holder, final MgamePromo promo, final Game game) {
        final String downloadUrl = promo.getApp_download_url();
        final String appId = promo.getApp_id();

        final DownloadButton button = (DownloadButton) holder.getView(R.id.btn_down);
        button.setTaskKey(appId);

        // findTaskByTag is called with true, and the button is added as a game download listener
        // under "CATE".
        HalleyDownloadManager.getInstance().findTaskByTag(appId, true).addGameDownloadListener(button, "CATE");

        // initStatus takes the app id and package name and returns the status and percent used to
        // set up the button; percent is applied only for statuses 2 and 3.
        HalleyDownloadInfo info = HalleyDownloadManager.getInstance().initStatus(appId, promo.getApp_package_name());
        // Only statuses 1, 2, 3, 4, 5 and 7 are copied to the button; any other value leaves the
        // button as it already was.
        switch (info.status) {
            case 1:
                button.setStatus(1);
                break;
            case 2:
                button.setStatus(2);
                button.setProgress(info.percent);
                break;
            case 3:
                button.setStatus(3);
                button.setProgress(info.percent);
                break;
            case 4:
                button.setStatus(4);
                break;
            case 5:
                button.setStatus(5);
                break;
            case 7:
                button.setStatus(7);
                break;
        }

        holder.getView(R.id.bottom_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current status, not the one read at bind time, picks the action, so
                // any status change set on the button after binding is honoured.
                int currentStatus = button.getCurrentStatus();
                switch (currentStatus) {
                    case 1:
                        // Status 1 starts a new download. A null package name is sent as "", and
                        // the last argument is an empty string.
                        HalleyDownloadManager.getInstance().startDownloadGame(context, appId, downloadUrl, TextUtils.isEmpty(promo.getApp_package_name()) ? "" : promo.getApp_package_name(), promo.getApp_name(), promo.getIcon(), "");
                        break;
                    // Statuses 2, 5 and 10 pause the task and then remove it as a downloading
                    // task. 10 is handled here even though the bind-time switch never sets it.
                    case 2:
                    case 5:
                    case 10: {
                        HalleyDownloadManager.getInstance().pauseTask(context, appId);
                        HalleyDownloadManager.getInstance().removeDownloadingTask(appId);
                    }
                    break;
                    // Status 3 resumes with the same arguments a start uses, with true as the last
                    // argument.
                    case 3: {
                        HalleyDownloadManager.getInstance().resumeDownloadGame(context, appId, downloadUrl, TextUtils.isEmpty(promo.getApp_package_name()) ? "" : promo.getApp_package_name(), promo.getApp_name(), promo.getIcon(), true);
                    }
                    break;
                    // Status 4 opens InstallActivity with three extras: the file path the manager
                    // gives for this app id and url, the package name ("" when null), and app_id
                    // as the task key.
                    case 4: {
                        Intent intent = new Intent(context, InstallActivity.class);
                        intent.putExtra("arg_file_path", HalleyDownloadManager.getInstance().getFilePath(appId, downloadUrl));
                        intent.putExtra("arg_package_name", TextUtils.isEmpty(promo.getApp_package_name()) ? "" : promo.getApp_package_name());
                        intent.putExtra("arg_task_key", appId);
                        context.startActivity(intent);
                    }
                    break;
                    // Status 7 launches the installed app by package name; when the package
                    // manager has no launch intent for it, a toast is shown instead.
                    case 7: {
                        final PackageManager manager = context.getPackageManager();
                        Intent intent = manager.getLaunchIntentForPackage(promo.getApp_package_name());
                        if (intent != null) {
                            context.startActivity(intent);
                        } else {
                            ToastUtils.show((CharSequence) "未找到应用");
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Older binder for LiveGamePromotionBean cards, and the object held by wm must be that type.
     * Banner, icon and main action each have their own jump type and url, all routed through
     * openJumpTarget, whose numbering differs from openPromo's: here "3" opens PlayerActivity and
     * "4" opens DYVodActivity. Main jump_type "1" shows a download button keyed by game_id, "2" to
     * "5" show open_url, and anything else hides both.
     */
    @Deprecated
    public static void bindLiveGamePromotion(final Context context, final Game game, BaseViewHolder holder, WrapperModel wm) {
        final LiveGamePromotionBean promotion = (LiveGamePromotionBean) wm.getObject();

        // The show report key follows banner_jump_type: "2" sends url, "3" sends rid, "4" sends
        // vid, and "5" and "6" send only type and tid. Other types report nothing.
        if (TextUtils.equals("2", promotion.getBanner_jump_type())) {
            PointManager.getInstance().report("show_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", promotion.getBanner_jump_type(), "url", promotion.getBanner_jump_url(), "tid", game.getTag_id()));
        } else if (TextUtils.equals("3", promotion.getBanner_jump_type())) {
            PointManager.getInstance().report("show_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", promotion.getBanner_jump_type(), "rid", promotion.getBanner_jump_url(), "tid", game.getTag_id()));
        } else if (TextUtils.equals("4", promotion.getBanner_jump_type())) {
            PointManager.getInstance().report("show_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", promotion.getBanner_jump_type(), "vid", promotion.getBanner_jump_url(), "tid", game.getTag_id()));
        } else if (TextUtils.equals("5", promotion.getBanner_jump_type())) {
            PointManager.getInstance().report("show_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", promotion.getBanner_jump_type(), "tid", game.getTag_id()));
        } else if (TextUtils.equals("6", promotion.getBanner_jump_type())) {
            PointManager.getInstance().report("show_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", promotion.getBanner_jump_type(), "tid", game.getTag_id()));
        }
        // No macro replacement is applied here, unlike bindMgamePromo, so these urls and the jump
        // url are used as the bean holds them.
        ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.background), NetUtil.formatUrl(promotion.getBanner_src()));
        ImageLoader.getInstance().loadImage((ImageView) holder.getView(live.gl.R.id.icon), NetUtil.formatUrl(promotion.getIcon_src()));
        holder.setText(live.gl.R.id.title, promotion.getContent());
        // jumpUrl also serves as the download url for the jump_type "1" button below.
        final String jumpUrl = promotion.getJump_url();

        // A banner click reports with the same key rules as the show event, then opens
        // banner_jump_type with banner_jump_url.
        holder.getView(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals("2", promotion.getBanner_jump_type())) {
                    PointManager.getInstance().report("click_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", promotion.getBanner_jump_type(), "url", promotion.getBanner_jump_url(), "tid", game.getTag_id()));
                } else if (TextUtils.equals("3", promotion.getBanner_jump_type())) {
                    PointManager.getInstance().report("click_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", promotion.getBanner_jump_type(), "rid", promotion.getBanner_jump_url(), "tid", game.getTag_id()));
                } else if (TextUtils.equals("4", promotion.getBanner_jump_type())) {
                    PointManager.getInstance().report("click_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", promotion.getBanner_jump_type(), "vid", promotion.getBanner_jump_url(), "tid", game.getTag_id()));
                } else if (TextUtils.equals("5", promotion.getBanner_jump_type())) {
                    PointManager.getInstance().report("click_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", promotion.getBanner_jump_type(), "tid", game.getTag_id()));
                } else if (TextUtils.equals("6", promotion.getBanner_jump_type())) {
                    PointManager.getInstance().report("click_live_mobilegame_slide|page_live", DotUtil.toJsonPairs("type", promotion.getBanner_jump_type(), "tid", game.getTag_id()));
                }
                openJumpTarget(context, promotion.getBanner_jump_type(), promotion.getBanner_jump_url());
            }
        });

        // An icon click reports game_id only when it is non-empty, then routes the icon's own jump
        // type and url.
        holder.getView(live.gl.R.id.icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(promotion.getGame_id())) {
                    PointManager.getInstance().report("click_live_mobilegame_image|page_live", DotUtil.toJsonPairs("tid", game.getTag_id()));
                } else {
                    PointManager.getInstance().report("click_live_mobilegame_image|page_live", DotUtil.toJsonPairs("game_id", promotion.getGame_id(), "tid", game.getTag_id()));
                }
                openJumpTarget(context, promotion.getIcon_jump_type(), promotion.getIcon_jump_url());
            }
        });

        if (TextUtils.equals("1", promotion.getJump_type())) {
            holder.setVisible(R.id.open_url, false);
            holder.setVisible(R.id.btn_down, true);
            final String game_id = promotion.getGame_id();

            final DownloadButton button = (DownloadButton) holder.getView(R.id.btn_down);

            // Download state is keyed by game_id and the package name comes from apk_name. This
            // mirrors bindDownloadButton, but the click handler sits on the button itself rather
            // than on bottom_layout.
            button.setTaskKey(game_id);

            HalleyDownloadManager.getInstance().findTaskByTag(game_id, true).addGameDownloadListener(button, "CATE");

            HalleyDownloadInfo info = HalleyDownloadManager.getInstance().initStatus(game_id, promotion.getApk_name());
            switch (info.status) {
                case 1:
                    button.setStatus(1);
                    break;
                case 2:
                    button.setStatus(2);
                    button.setProgress(info.percent);
                    break;
                case 3:
                    button.setStatus(3);
                    button.setProgress(info.percent);
                    break;
                case 4:
                    button.setStatus(4);
                    break;
                case 5:
                    button.setStatus(5);
                    break;
                case 7:
                    button.setStatus(7);
                    break;
            }

            // Click actions by status match bindDownloadButton: 1 starts, 2, 5 and 10 pause and
            // remove, 3 resumes, 4 installs and 7 launches. content is used as the app name and
            // icon_src as the icon.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentStatus = button.getCurrentStatus();
                    switch (currentStatus) {
                        case 1:
                            HalleyDownloadManager.getInstance().startDownloadGame(context, game_id, jumpUrl, TextUtils.isEmpty(promotion.getApk_name()) ? "" : promotion.getApk_name(), promotion.getContent(), promotion.getIcon_src(), "");
                            break;
                        case 2:
                        case 5:
                        case 10: {
                            HalleyDownloadManager.getInstance().pauseTask(context, game_id);
                            HalleyDownloadManager.getInstance().removeDownloadingTask(game_id);
                        }
                        break;
                        case 3: {
                            HalleyDownloadManager.getInstance().resumeDownloadGame(context, game_id, jumpUrl, TextUtils.isEmpty(promotion.getApk_name()) ? "" : promotion.getApk_name(), promotion.getContent(), promotion.getIcon_src(), true);
                        }
                        break;
                        case 4: {
                            Intent intent = new Intent(context, InstallActivity.class);
                            intent.putExtra("arg_file_path", HalleyDownloadManager.getInstance().getFilePath(game_id, jumpUrl));
                            intent.putExtra("arg_package_name", TextUtils.isEmpty(promotion.getApk_name()) ? "" : promotion.getApk_name());
                            intent.putExtra("arg_task_key", game_id);
                            context.startActivity(intent);
                        }
                        break;
                        case 7: {
                            final PackageManager manager = context.getPackageManager();
                            final Intent mIntent = new Intent();
                            Intent intent = manager.getLaunchIntentForPackage(promotion.getApk_name());
                            if (intent != null) {
                                context.startActivity(intent);
                            } else {
                                ToastUtils.show((CharSequence) "未找到应用");
                            }
                        }
                        break;
                    }
                }
            });
        } else if (TextUtils.equals("2", promotion.getJump_type())
                || TextUtils.equals("3", promotion.getJump_type())
                || TextUtils.equals("4", promotion.getJump_type())
                || TextUtils.equals("5", promotion.getJump_type())) {
            // Jump types "2" to "5" show only the open_url view; "6" is not among them and falls
            // to the else branch.
            holder.setVisible(R.id.open_url, true);
            holder.setVisible(R.id.btn_down, false);

            // An open_url click reports game_id when present, then follows the main jump_type and
            // jump_url.
            holder.getView(R.id.open_url).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(promotion.getGame_id())) {
                        PointManager.getInstance().report("click_live_mobilegame_open|page_live", DotUtil.toJsonPairs("tid", game.getTag_id()));
                    } else {
                        PointManager.getInstance().report("click_live_mobilegame_open|page_live", DotUtil.toJsonPairs("game_id", promotion.getGame_id(), "tid", game.getTag_id()));
                    }

                    openJumpTarget(context, promotion.getJump_type(), promotion.getJump_url());
                }
            });
        } else {
            // Any other jump_type, including null, hides both action views.
            holder.setVisible(R.id.open_url, false);
            holder.setVisible(R.id.btn_down, false);
        }
    }

    // 旧版本直播游戏运营位跳转
    @Deprecated
    public static void openJumpTarget(Context context, String jumpType, String jumpUrl) {
        // A null or empty jumpType does nothing, and "1" and "6" are accepted but open nothing.
        if (!TextUtils.isEmpty(jumpType)) {
            if (TextUtils.equals("1", jumpType)) {
                // 不跳转
            } else if (TextUtils.equals("2", jumpType)) {// 游戏中心
                // Type "2" passes jumpUrl to GameCenterActivity.start without an emptiness check,
                // while "3" needs a non-empty url.
                GameCenterActivity.start(context, jumpUrl);
            } else if (TextUtils.equals("3", jumpType)) {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    PlayerActivity.show(context, jumpUrl);
                }
            } else if (TextUtils.equals("4", jumpType)) {// 点播
                // The cast requires context to be an Activity for type "4"; any other Context
                // throws ClassCastException here.
                DYVodActivity.show((Activity) context, jumpUrl, null);
            } else if (TextUtils.equals("5", jumpType)) {// 手游页
                context.startActivity(new Intent(context, GameCenterNativeActivity.class));
            } else if (TextUtils.equals("6", jumpType)) {
                //不用跳转
            }
        }
    }

    /**
     * Rebuilds the recommendation slider from a RecoSlider, and a null RecoSlider or a holder
     * without a slider view leaves things untouched. Existing slides are removed first, so
     * rebinding replaces rather than appends. Each non-null slide then gets a CustomTextSliderView
     * with a fallback image. Finally the indicator, transformer, position and timing are reset.
     */
    public static void bindRecoSlider(final Context context, final Game game, BaseViewHolder holder, WrapperModel wm, final OnSliderClickCallback callback) {
        final RecoSlider recoSlider = (RecoSlider) wm.getObject();
        if (recoSlider != null) {
            final SliderLayout sliderLayout = (SliderLayout) holder.getView(R.id.slider);
            if (sliderLayout != null) {
                if (sliderLayout != null) {
                    sliderLayout.removeAllSliders();
                }
                // A SparseBooleanArray is kept as the slider's tag, created on the first bind and
                // reused on later ones. The view's tag must be null or of that type, or the cast
                // throws.
                SparseBooleanArray exposuredArray = (SparseBooleanArray) sliderLayout.getTag();
                if (exposuredArray == null) {
                    exposuredArray = new SparseBooleanArray();
                    sliderLayout.setTag(exposuredArray);
                }
                if (recoSlider.getSlide_list() != null && recoSlider.getSlide_list().size() > 0) {
                    for (int i = 0; i < recoSlider.getSlide_list().size(); i++) {
                        // A show event is reported for every position, counting from 1, even when
                        // the slide there is null; for three slides, pos "1", "2" and "3" are sent
                        // on each bind.
                        PointManager.getInstance().report("show_tag_all_banner|page_live", DotUtil.toJsonPairs("tid", game.getTag_id(), "pos", String.valueOf(i + 1)));

                        final RecoSlider.SlideListBean slide = recoSlider.getSlide_list().get(i);
                        if (slide != null) {
                            CustomTextSliderView textSliderView = new CustomTextSliderView(context);
                            textSliderView
                                    .image(slide.getResource())
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .empty(R.drawable.ad_default_img)
                                    .errorDisappear(true)
                                    .error(R.drawable.ad_default_img)
                                    .description(slide.getTitle())
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                            // The reported position comes from matching each
                                            // slide's resource against the clicked view's url. The
                                            // first match wins, so two slides with the same image
                                            // both report the earlier position, and no match
                                            // reports pos "1".
                                            int pos = 0;
                                            for (int j = 0; j < recoSlider.getSlide_list().size(); j++) {
                                                if (recoSlider.getSlide_list().get(j) != null && TextUtils.equals(recoSlider.getSlide_list().get(j).getResource(), slider.getUrl())) {
                                                    pos = j;
                                                    break;
                                                }
                                            }

                                            String strPos = String.valueOf(pos + 1);
                                            PointManager.getInstance().report("click_tag_all_banner|page_live", DotUtil.toJsonPairs("pos", String.valueOf(strPos), "tid", game.getTag_id()));

                                            // Navigation uses the slide captured for this view,
                                            // not the one found by the search above, and forwards
                                            // callback to LaunchUtils.launchSlide.
                                            LaunchUtils.launchSlide(slider.getContext(), slide, callback);
                                        }
                                    });
                            // The slide title is also stored under "extra" in the view's bundle.
                            textSliderView.getBundle().putString("extra", slide.getTitle());
                            sliderLayout.addSlider(textSliderView);
                        }
                    }
                }

                // The Center_Bottom preset indicator is looked up inside the slider layout; if it
                // is absent, indicator is null and the next call throws.
                PagerIndicator indicator = (PagerIndicator) sliderLayout.findViewById(SliderLayout.PresetIndicators.Center_Bottom.getResourceId());
                indicator.setIndicatorStyleResource(R.drawable.shape_banner_indicator_selected, R.drawable.shape_banner_indicator_unselected);

                sliderLayout.setCustomIndicator(indicator);
                sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
                // Once the new slides are added, the slider is set back to position 0 and the
                // indicator is told page 0 is selected, so a rebind starts from the first slide.
                sliderLayout.setCurrentPosition(0);
                sliderLayout.getPagerIndicator().onPageSelected(0);
                // Indicator colours are given as opaque ARGB ints, and the dots are sized 5 by 5
                // dp.
                sliderLayout.getPagerIndicator().setDefaultIndicatorColor(0xffff7700, 0xffffffff);
                sliderLayout.getPagerIndicator().setDefaultIndicatorSize(5, 5, PagerIndicator.Unit.DP);
                // The duration value is in milliseconds.
                sliderLayout.setDuration(5000);
            }
        }
    }

    /**
     * bindRecoSlider passes this callback through to LaunchUtils.launchSlide; nothing in this
     * class calls onSelected itself.
     */
    public interface OnSliderClickCallback {
        void onSelected(String url);
    }
}
