/*
 * Builds the home screen's top bar: it inflates its layout into itself, wires six tappable areas
 * to one click handler, and shows the user's avatar, a search hint word, a game center icon and an
 * unread-message badge. Clicks are dispatched by view id in onClick to private helpers, which log
 * a tracking dot and then start a screen or hand off to the host MainActivity or a manager. While
 * attached to a window the bar is an EventBus subscriber. Its onEventMainThread handlers reload or
 * reset the avatar and refresh the badge on login, logout, avatar-update and new-message events.
 * Hosts push other state in through the public update and setter methods.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.module.history.activity.LiveHistoryActivity;
import com.evmeto.module.search.view.activity.SearchActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.HomeGameManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.UserCenterActivity;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.LogoutMsgEvent;
import tv.douyu.view.eventbus.NewMsgEvent;
import tv.douyu.view.eventbus.UpdateAvatarEvent;

public class HomeActionBarView extends ConstraintLayout implements View.OnClickListener {

    private TextView searchWordTv;
    private CustomImageView avatarView;

    /**
     * Optional callback that runs after the bar's own avatar handling in onClick; null means no
     * host callback.
     */
    private IClickAvatarListener clickAvatarListener;

    /**
     * Unread-message badge: showMsgCount shows it with a capped count and hideRedDot clears and
     * hides it.
     */
    private TextView redDotTv;
    /**
     * Inner container that setTopPadding pushes below the status bar.
     */
    private ConstraintLayout contentLayout;
    /**
     * Game center entry icon: updateGameCenterIcon shows it, hides it or swaps its image, and
     * getGameEnterView hands it to hosts.
     */
    private ImageView gameEnterIv;

    public void setClickAvatarListener(IClickAvatarListener clickAvatarListener) {
        this.clickAvatarListener = clickAvatarListener;
    }

    /**
     * Every constructor funnels into initView, so the bar is set up the same way whether it is
     * created in code or inflated from XML.
     */
    public HomeActionBarView(Context context) {
        super(context);
        initView(context);
    }

    public HomeActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's views as children of the bar, so
        // the lookups below search the bar itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_action_bar, this);
        contentLayout = (ConstraintLayout) view.findViewById(R.id.content_layout);
        view.findViewById(R.id.home_history_iv).setOnClickListener(this);
        searchWordTv = (TextView) view.findViewById(R.id.home_search_word_tv);
        view.findViewById(R.id.home_search_fl).setOnClickListener(this);
        gameEnterIv = (ImageView) view.findViewById(R.id.home_game_iv);
        gameEnterIv.setOnClickListener(this);
        avatarView = (CustomImageView) view.findViewById(R.id.avatar_civ);
        avatarView.setOnClickListener(this);
        view.findViewById(R.id.scanner_iv).setOnClickListener(this);
        // redDotTv has to be assigned before the showMsgCount call further down, which writes to
        // it without a null check.
        redDotTv = (TextView) view.findViewById(R.id.red_dot_tv);
        view.findViewById((R.id.home_yuba_fl)).setOnClickListener(this);

        // Loads the avatar of whoever is signed in at construction; with no stored avatar URL the
        // layout's own image stays.
        loadAvatar();

        // Only a MainActivity host can supply the unread count at creation; in any other host the
        // badge waits for a NewMsgEvent.
        if (context instanceof MainActivity) {
            showMsgCount(((MainActivity) context).getMsgCount());
        }

        // In debug builds only, a long press on the avatar opens a debug screen by its explicit
        // class name. Returning true consumes the press, so the normal avatar click does not also
        // fire.
        if (DYEnvConfig.isDebug) {
            avatarView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent = new Intent();
                        intent.setClassName("air.tv.douyu.android", "tv.douyu.debug.DYDebugActivity");
                        getContext().startActivity(intent);
                        return true;
                    }
                });

        }
    }

    /**
     * Opens the user center only when the context is an Activity, but records the tracking dot
     * either way. The user-center guide flag is written only the first time; later calls find it
     * already set and skip the write.
     */
    public void clickAvatar() {
        Context context = getContext();
        if (context instanceof Activity) {
            UserCenterActivity.show((Activity) context);
        }
        PointManager.getInstance().dot("click_navi_mem|com_module");
        if (AppConfig.getInstance().isFlagSet(AppConfig.GuideType.NEW_HOME_USER_CENTER_KEY) == false) {

            AppConfig.getInstance().setFlagTrue(AppConfig.GuideType.NEW_HOME_USER_CENTER_KEY);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any id not listed falls through with no action.
        switch (v.getId()) {
            case R.id.avatar_civ:
                // The bar's own handling runs first, then the host's optional listener.
                clickAvatar();
                if (clickAvatarListener != null) {
                    clickAvatarListener.onAvatarClick();
                }
                break;
            case R.id.home_search_fl:
                openSearch();
                break;
            case R.id.home_history_iv:
                openHistory();
                break;
            case R.id.scanner_iv:
                gotoScanner();
                break;
            case R.id.home_game_iv:
                openGameCenter(v);
                break;
            case R.id.home_yuba_fl:
                openPrivateMessage();
                break;
        }
    }

    /**
     * Being signed in is judged by having a nickname. With one, the message center opens. Without
     * one, the router's user provider is asked to start login, receiving the host's class name;
     * nothing happens if the context is not an Activity or no provider is registered.
     */
    private void openPrivateMessage() {
        PointManager.getInstance().dot("click_navi_prmsg|page_home");
        if (UserInfoManger.getInstance().hasNickname()) {
            DYSDKBridgeUtil.openMessageCenter(getContext());
        } else {
            Context context = getContext();
            if (context instanceof Activity) {
                IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                if (userProvider != null) {
                    userProvider.login((Activity) context, context.getClass().getName());
                }
            }
        }
    }

    private void openHistory() {
        PointManager.getInstance().dot("click_navi_history|com_module");
        Intent intent = new Intent(getContext(), LiveHistoryActivity.class);
        getContext().startActivity(intent);
    }

    private void openSearch() {
        // The hint currently shown, as last set by updateSearchHotWord, is logged as the JSON
        // object {"kv": word} and also passed to the search screen as the keyword extra.
        String keyword = searchWordTv.getText().toString();
        Map<String, String> kv = new HashMap();
        kv.put("kv", keyword);
        PointManager.getInstance().dotWithParams("click_navi_search|com_module", JSON.toJSONString(kv));
        Intent intent = new Intent(getContext(), SearchActivity.class);
        intent.putExtra("keyword", keyword);
        getContext().startActivity(intent);
    }

    /**
     * Scanning is delegated to MainActivity; from any other host this does nothing.
     */
    public void gotoScanner() {
        Context context = getContext();
        if (context instanceof MainActivity) {
            ((MainActivity) context).gotoScanner();
        }
    }

    private void openGameCenter(View view) {
        HomeGameManager.getInstance().openGameCenter(getContext(), view);
    }

    /**
     * Shows the bundled default avatar; it is used on logout and when an avatar load ends while no
     * one is signed in.
     */
    private void resetAvatar() {
        if (avatarView != null) {
            avatarView.setImageResource(R.drawable.icon_avatar_default);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on each attach and unregistering on each detach means events are received
        // only while the bar is attached. The isRegistered check prevents registering the same
        // subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Logout puts the default avatar back and hides the badge, because the previous user's state
     * no longer applies.
     */
    public void onEventMainThread(LogoutMsgEvent msgEvent) {
        resetAvatar();
        hideRedDot();
    }

    private void hideRedDot() {
        if (redDotTv != null) {
            // The text is cleared as well as hidden, so no old count remains in the view.
            redDotTv.setText("");
            redDotTv.setVisibility(GONE);
        }
    }

    public void onEventMainThread(LoginSuccesMsgEvent event) {
        loadAvatar();
    }

    /**
     * Builds a Fresco controller for the stored avatar URL; an empty or missing URL leaves the
     * current image untouched.
     */
    private void loadAvatar() {
        String url = UserInfoManger.getInstance().getUserString("avatar");
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                    handleFinalImage(id, (ImageInfo) imageInfo, animatable);
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                    handleIntermediateImage(id, (ImageInfo) imageInfo);
                }

                // A load that completes after sign-out would otherwise leave the old user's avatar
                // on screen, so the default is restored when no one is signed in.
                public void handleFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    if (!isLoggedIn()) {
                        resetAvatar();
                    }
                }

                public void handleIntermediateImage(String id, @Nullable ImageInfo imageInfo) {

                }

                // A failed load while signed out falls back to the default image; while signed in,
                // nothing is reset here.
                @Override
                public void onFailure(String id, Throwable throwable) {
                    if (!isLoggedIn()) {
                        resetAvatar();
                    }
                }
            };
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(uri).build();
            avatarView.setController(controller);
        }
    }

    /**
     * Treats having a nickname as being signed in, the same test openPrivateMessage uses.
     */
    private boolean isLoggedIn() {
        return UserInfoManger.getInstance().hasNickname();
    }

    /**
     * From API 19 on, sets the inner layout's top padding to the status bar height. Left, right
     * and bottom padding are set to 0.
     */
    public void setTopPadding() {
        if (contentLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentLayout.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    public void updateSearchHotWord(String word) {
        if (searchWordTv != null) {
            searchWordTv.setText(word);
        }
    }

    /**
     * When show is false the icon is hidden whatever point is. When show is true the icon becomes
     * visible, using the dotted image if point is true and the plain image otherwise.
     */
    public void updateGameCenterIcon(boolean show, boolean point) {
        if (gameEnterIv != null) {
            if (show) {
                gameEnterIv.setVisibility(VISIBLE);
                gameEnterIv.setImageResource(point ? R.drawable.home_gamecenter_icon_with_dot :
                                             R.drawable.home_gamecenter_icon);
            } else {
                gameEnterIv.setVisibility(GONE);
            }
        }
    }

    public View getGameEnterView() {
        return gameEnterIv;
    }

    /**
     * The badge is refreshed only once initView has created it.
     */
    public void onEventMainThread(NewMsgEvent event) {
        if (redDotTv != null) {
            showMsgCount(event.getCount());
        }
    }

    /**
     * The count is capped in the text: 5 shows "5" and 100 shows "99+". A count of 0 or below
     * hides the badge.
     */
    private void showMsgCount(int count) {
        if (count > 0) {
            String number = String.valueOf(count);
            if (count > 99) {
                number = "99+";
            }
            redDotTv.setVisibility(VISIBLE);
            redDotTv.setText(number);
        } else {
            redDotTv.setVisibility(GONE);
        }
    }

    /**
     * Only events whose type is update_avatar reload the avatar; all other events are ignored.
     */
    public void onEventMainThread(UpdateAvatarEvent event) {
        if ("update_avatar".equals(event.type)) {
            loadAvatar();
        }
    }

    /**
     * Implemented by hosts that need to react after the bar has handled an avatar tap.
     */
    public interface IClickAvatarListener {

        public void onAvatarClick();
    }
}
