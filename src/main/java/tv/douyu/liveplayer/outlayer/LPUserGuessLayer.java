/*
 * Connects the live player's layer event bus to a quiz user-control proxy and shows a short guide
 * tip over the guess button. The constructor builds one proxy whose callbacks read and write user
 * data through UserInfoManger, send player or layer events for login, room switching and panel
 * refresh, and open web pages. Lifecycle hooks then drive that same proxy: onCreate initialises
 * it, onRoomConnect gives it the current room, onRoomChange clears that room and onActivityFinish
 * releases it. onEvent forwards quiz notifications to it, and one event instead places a tip image
 * that goes away when tapped or after five seconds.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.evmeto.module.enjoyplay.quiz.QuizAPI;
import com.evmeto.module.enjoyplay.quiz.QuizAbstractProxy;
import com.evmeto.module.enjoyplay.quiz.QuizUserControlProxy;
import com.evmeto.module.enjoyplay.quiz.data.QuizRoomInfo;
import com.evmeto.yuba.util.DisplayUtil;
import com.quamedor.easyapp.chatroomlayout.ActionImageButton;

import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.liveplayer.event.DYRtmpChangeRoomEvent;
import tv.douyu.liveplayer.event.DYRtmpLoginEvent;
import tv.douyu.liveplayer.event.GotoVerticalRoomEvent;
import tv.douyu.liveplayer.event.LPShowQuizGuessEvent;
import tv.douyu.liveplayer.event.LPShowQuizGuessTipsEvent;
import tv.douyu.liveplayer.event.LPViewPageHeightEvent;
import tv.douyu.liveplayer.event.QuizOpenStatusEvent;
import tv.douyu.liveplayer.event.QuizPlayerResultNotifyEvent;
import tv.douyu.liveplayer.event.QuizScreenToHalfShowFansEvent;
import tv.douyu.liveplayer.event.QuizThemeAuditEvent;
import tv.douyu.liveplayer.event.QuizUserEarnNotifyEvent;
import tv.douyu.liveplayer.event.RoomQuizInfoListNotifyEvent;
import tv.douyu.liveplayer.event.RoomQuizInfoStatusNotifyEvent;
import tv.douyu.liveplayer.event.UserIdentityUpdateEvent;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.UserIdentity;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.activity.webview.H5WebActivity;

public class LPUserGuessLayer extends DYRtmpAbsLayer {
    private static final String TAG = "LPUserGuessLayer";

    /**
     * Time the guide tip stays before guideRunnable removes it.
     */
    private static final long GUIDE_DELAY_MS = 5000;
    private ActionImageButton guessButton;
    private ImageView guideView;
    /**
     * Last height from LPViewPageHeightEvent; stays 0 until one arrives, and showGuideTips uses it
     * to place the tip vertically.
     */
    private int pageHeight = 0;

    private QuizUserControlProxy userControlProxy;
    /**
     * One runnable is reused for every tip, so each call to showGuideTips posts this same instance
     * again.
     */
    private GuideRunnable guideRunnable = new GuideRunnable();

    public LPUserGuessLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The proxy type comes from getType(), which returns USER_PORTRAIT here; a subclass that
        // overrides it changes the type the proxy is built with.
        userControlProxy = new QuizUserControlProxy(context, getType()) {
            @Override
            public boolean isLoggedIn() {
                return UserInfoManger.getInstance().isLogin();
            }

            @Override
            public void refresh() {
                // Only a proxy of type USER_LANDSCAPE sends QuizScreenToHalfShowFansEvent; onEvent
                // later receives that event and calls onQuizCheck on the proxy.
                if (QuizAbstractProxy.Type.USER_LANDSCAPE.equals(getType())) {
                    sendLayerEvent(LPUserGuessLayer.class, new QuizScreenToHalfShowFansEvent());
                }
            }

            @Override
            public String getTitle() {
                return UserInfoManger.getInstance().getUid();
            }

            @Override
            public void setUrl(String gold) {
                UserInfoManger.getInstance().setGold(gold);
            }

            @Override
            public String getTag() {
                return UserInfoManger.getInstance().getGold();
            }

            @Override
            public int getCurrentOrientation() {
                return LPUserGuessLayer.this.getCurrentOrientation();
            }

            @Override
            public void login() {
                sendPlayerEvent(new DYRtmpLoginEvent(null));
            }

            @Override
            public void setVisible(boolean open) {
                sendAllLayerGlobalEvent(new QuizOpenStatusEvent(open));
            }

            @Override
            public void changeRoom(String roomId, String gameType, String showMode) {
                // A gameType of "1" goes to GotoVerticalRoomEvent and keeps showMode; any other
                // value, null included, becomes a plain DYRtmpChangeRoomEvent that drops showMode.
                if (TextUtils.equals("1", gameType)) {
                    sendPlayerEvent(new GotoVerticalRoomEvent(roomId, showMode));
                } else {
                    sendPlayerEvent(new DYRtmpChangeRoomEvent(roomId));
                }
            }

            @Override
            public void setState(int what) {
                // Codes 1 and 3 open the same titled page with the URLs for types 2 and 1; code 2
                // opens the history page, and any other code does nothing.
                switch (what) {
                    case 1:
                        H5WebActivity.start(context, "互动竞猜玩法介绍", QuizAPI.getUrlForType(2), true);
                        break;
                    case 2:
                        H5WebActivity.start(context, WebPageType.QUIZ_GUESS_HISTORY, true);
                        break;
                    case 3:
                        H5WebActivity.start(context, "互动竞猜玩法介绍", QuizAPI.getUrlForType(1), true);
                        break;
                }
            }

            @Override
            public String getAnchorId() {
                return UserInfoManger.getInstance().getLiveRoomId();
            }

            @Override
            public String formatString(String liveRoomId) {
                return RankInfoManager.getInstance(context).getLevelIconUrl(liveRoomId);
            }

            @Override
            public String formatKey(String nobleLevel) {
                // If no noble symbol is found for the level, the empty string is returned in place
                // of a picture URL.
                NobleSymbolBean bean = NobleManager.getInstance().getNobleSymbol(nobleLevel);
                if (bean != null) {
                    return bean.getSymbolPic3();
                }
                return "";
            }

            @Override
            public void onEvent(String url, Bundle data) {
                HybridActivity.start(context, url, data);
            }

            @Override
            public String buildUrl(String uid, String pic) {
                return AvatarUrlManager.getAvatarUrl(uid, pic);
            }

            @Override
            public void onQuizCleared() {
                stopPlayback();
            }
        };
    }

    @Override
    public void onRoomChange() {
        // The proxy is set in the constructor, so these null checks only guard against a subclass
        // or later code clearing it.
        if (userControlProxy != null) {
            userControlProxy.clearRoomInfo();
        }
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        if (userControlProxy != null) {
            userControlProxy.release();
        }
    }

    @Override
    public void onCreate() {
        // The config request runs only for a layer whose view tag is the string "portrait".
        if (userControlProxy != null) {
            userControlProxy.init();
        }

        // 1 = portrait layer
        if (getTagLayerType() == 1) {
            NewStartConfigInfoManager.getInstance().requestQuizConf();
        }
    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
        if (userControlProxy != null) {
            // The room bean may be null here; roomInfo2QuizInfo then passes null on to
            // setRoomInfo.
            RoomInfoBean roomInfo = RoomInfoManager.getInstance().getRoomInfoBean();
            userControlProxy.setRoomInfo(roomInfo2QuizInfo(roomInfo));
        }
    }

    public static QuizRoomInfo roomInfo2QuizInfo(RoomInfoBean roomInfo) {
        // A null bean gives a null result; otherwise only the room id, cid2, show status and
        // nickname are copied.
        QuizRoomInfo quizRoomInfo = roomInfo == null ? null : new QuizRoomInfo();
        if (quizRoomInfo != null) {
            quizRoomInfo.setRoomId(roomInfo.getRoomId());
            quizRoomInfo.setCid2(roomInfo.getCid2());
            quizRoomInfo.setShowStatus(roomInfo.getShowStatus());
            quizRoomInfo.setNickname(roomInfo.getNickname());
        }
        return quizRoomInfo;
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        // The height is saved only when the proxy exists, so pageHeight and the proxy's panel
        // height always change together.
        if (event instanceof LPViewPageHeightEvent) {
            if (userControlProxy != null) {
                userControlProxy.setPanelHeight(((LPViewPageHeightEvent) event).getHeight());
                pageHeight = ((LPViewPageHeightEvent) event).getHeight();
            }
        } else if (event instanceof RoomQuizInfoListNotifyEvent) {
            if (userControlProxy != null) {
                userControlProxy.onRoomQuizInfoList(((RoomQuizInfoListNotifyEvent) event).getInfoList());
            }
        } else if (event instanceof RoomQuizInfoStatusNotifyEvent) {
            if (userControlProxy != null) {
                userControlProxy.onRoomQuizInfoStatus(((RoomQuizInfoStatusNotifyEvent) event).getInfoStatus());
            }
        } else if (event instanceof QuizPlayerResultNotifyEvent) {
            if (userControlProxy != null) {
                userControlProxy.onPlayerResult(((QuizPlayerResultNotifyEvent) event).getResult());
            }
        } else if (event instanceof LPShowQuizGuessEvent) {
            if (userControlProxy != null) {
                userControlProxy.refreshFromMsgManager();
            }
        } else if (event instanceof UserIdentityUpdateEvent) {
            if (userControlProxy != null) {
                UserIdentity userIdentity = ((UserIdentityUpdateEvent) event).getIdentity();
                boolean isSub2Or4 = false;
                // A missing identity counts as not sub-2-or-4 and closes the quiz through
                // setOpen(false).
                if (userIdentity != null && userIdentity.isSecondaryTwoOrFour()) {
                    isSub2Or4 = true;
                }
                userControlProxy.setOpen(isSub2Or4);
            }
        } else if (event instanceof QuizThemeAuditEvent) {
            if (userControlProxy != null) {
                userControlProxy.onThemeAudit(((QuizThemeAuditEvent) event).getAudit());
            }
        } else if (event instanceof QuizUserEarnNotifyEvent) {
            if (userControlProxy != null) {
                userControlProxy.onUserEarn(((QuizUserEarnNotifyEvent) event).getEarnNotify());
            }
        } else if (event instanceof QuizScreenToHalfShowFansEvent) {
            if (userControlProxy != null) {
                userControlProxy.onQuizCheck();
            }
        } else if (event instanceof LPShowQuizGuessTipsEvent) {
            // The tip is shown only when the player reports portrait (1); showGuideTips also
            // checks the window orientation again.
            if (getCurrentOrientation() == 1) {
                showGuideTips();
            }
        }

    }

    /**
     * @return 1 for portrait, 2 for landscape, -1 if unknown
     */
    private int getCurrentOrientation() {
        // The checks run in order: no player gives -1, then no activity gives -1, then portrait
        // gives 1, landscape gives 2, and any other orientation gives -1.
        return getPlayer() == null ? -1 : getPlayer().getActivity() == null ? -1 : getPlayer().getPlayerOrientation() == PlayerConfig.ScreenOrientation.PORTRAIT ? 1 : getPlayer().getPlayerOrientation() == PlayerConfig.ScreenOrientation.LANDSCAPE ? 2 : -1;
    }

    /**
     * @return 1 if the layer is tagged "portrait", otherwise 0
     */
    private int getTagLayerType() {
        Object tag = getTag();
        // A non-String tag, or a String other than "portrait", both give 0.
        return tag == null ? 0 : tag instanceof String && TextUtils.equals("portrait", (CharSequence) tag) ? 1 : 0;
    }

    private void stopPlayback() {
        if (getPlayer().getMediaPlayer() != null) {
            getPlayer().stopPlayback();
        }
    }


    /**
     * Public and overridable so that a subclass can give a different proxy type; the constructor
     * reads it while the layer is still being built.
     */
    public QuizAbstractProxy.Type getType() {
        return QuizAbstractProxy.Type.USER_PORTRAIT;
    }

    private void showGuideTips() {
        // The window orientation is checked as well, so a landscape window shows no tip even if
        // the player reported portrait.
        if (DYWindowUtils.isLandscape()) {
            return;
        }
        // The button is looked up from the root view, not from this layer, and the method does
        // nothing if no view with that id exists.
        guessButton = (ActionImageButton) getRootView().findViewById(R.id.btn_user_guess);
        int[] location = new int[2];
        if (guessButton != null) {
            guideView = new ImageView(getContext());
            guessButton.getLocationInWindow(location);
            // The drawable is decoded at half size only to read its width and height for the
            // margins; the ImageView itself loads the drawable resource.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.quiz_user_lpentran_tips, options);
            guideView.setImageResource(R.drawable.quiz_user_lpentran_tips);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Integer division runs first: with a window x of 900, a bitmap width of 200 (200/4*6
            // = 300), a button width of 100 (half is 50) and 8dp = 24px, leftMargin = 900 - 300 +
            // 50 - 24 = 626.
            layoutParams.leftMargin = location[0] - bitmap.getWidth() / 4 * 6 + guessButton.getWidth() / 2 - DisplayUtil.dip2px(getContext(), 8.0F);
            // With pageHeight 1200, bitmap height 60 (x4 = 240) and 30dp = 90px, topMargin = 1200
            // - 240 - 90 = 870; with no height event yet, pageHeight is 0 and the margin is
            // negative.
            layoutParams.topMargin = pageHeight - bitmap.getHeight() * 4 - DisplayUtil.dip2px(getContext(), 30.0F);
            guideView.setLayoutParams(layoutParams);
            addView(guideView);
            // A tap removes the tip at once; the delayed runnable still fires later and removes
            // the view stored in guideView.
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (guideView != null) {
                        removeView(guideView);
                    }
                }
            });
            postDelayed(guideRunnable, GUIDE_DELAY_MS);
        }

    }

    /**
     * Hides and then removes the view held in guideView when it runs, which covers a tip that was
     * never tapped.
     */
    private class GuideRunnable implements Runnable {
        @Override
        public void run() {
            if (guideView != null) {
                guideView.setVisibility(GONE);
                removeView(guideView);
            }
        }
    }
}
