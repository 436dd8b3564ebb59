package tv.douyu.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.module.follow.followactivity.MyFollowActivity;
import com.evmeto.module.history.activity.LiveHistoryActivity;

import air.tv.douyu.comics.R;
import de.greenrobot.event.EventBus;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.view.activity.AnchorRelationDetailActivity;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.SetupActivity;
import tv.douyu.view.activity.TaskActivity;
import tv.douyu.view.activity.UserCenterActivity;
import tv.douyu.view.eventbus.NewMsgEvent;
import tv.douyu.view.view.CustomImageView;

/**
 * The "My" tab: the user's avatar and nickname (a tap logs in when logged out, else opens the user centre), the
 * anchor centre for a user with a room of one's own, and the entries of the user centre (follows, videos, tasks, recharge, messages, settings). Unread private messages put a red dot on the tab through
 * OnRedDotListener, refreshed as each unread count arrives (NewMsgEvent).
 */
public class MoreFragment extends Fragment implements View.OnClickListener {
    private static final String RED_DOT_MESSAGE = "message";

    private CustomImageView avatarView;
    private TextView nicknameView;
    private View header;
    private View anchorEntry;
    private View followEntry;
    private View videoEntry;
    private View taskEntry;
    private View rechargeEntry;
    private View setupEntry;
    private View historyEntry;
    private View messageEntry;

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scrollView = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);

        LinearLayout header = new LinearLayout(context);
        this.header = header;
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 16);
        header.setPadding(pad, pad, pad, pad);
        avatarView = new CustomImageView(context);
        header.addView(avatarView, new LinearLayout.LayoutParams(dp(context, 60), dp(context, 60)));
        nicknameView = new TextView(context);
        nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        nicknameView.setTextColor(Color.parseColor("#333333"));
        nicknameView.setPadding(pad, 0, 0, 0);
        header.addView(nicknameView);
        header.setOnClickListener(this);
        content.addView(header);

        anchorEntry = addEntry(content, "主播中心");
        followEntry = addEntry(content, "我的关注");
        videoEntry = addEntry(content, "我的视频");
        taskEntry = addEntry(content, "我的任务");
        rechargeEntry = addEntry(content, "充值");
        historyEntry = addEntry(content, "观看历史");
        messageEntry = addEntry(content, "消息");
        setupEntry = addEntry(content, "设置");
        return scrollView;
    }

    private View addEntry(LinearLayout parent, String title) {
        Context context = parent.getContext();
        TextView entry = new TextView(context);
        entry.setText(title);
        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        entry.setTextColor(Color.parseColor("#333333"));
        entry.setGravity(Gravity.CENTER_VERTICAL);
        entry.setPadding(dp(context, 16), 0, dp(context, 16), 0);
        entry.setOnClickListener(this);
        parent.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
        return entry;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(NewMsgEvent event) {
        refreshRedDot(event.getCount());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUser();
        refreshRedDot();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            refreshUser();
        }
    }

    private void refreshUser() {
        if (nicknameView == null) {
            return;
        }
        UserInfoManger user = UserInfoManger.getInstance();
        anchorEntry.setVisibility(user.isLogin() && user.hasRoom() ? View.VISIBLE : View.GONE);
        if (user.isLogin()) {
            nicknameView.setText(user.getNickname());
            String avatar = user.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                avatarView.setImageURI(avatar);
            }
        } else {
            nicknameView.setText("登录 / 注册");
            avatarView.setImageResource(R.drawable.icon_avatar_default);
        }
    }

    /** The tab shows a red dot while the logged-in user has unread private messages. */
    private void refreshRedDot() {
        Activity activity = getActivity();
        refreshRedDot(activity instanceof MainActivity ? ((MainActivity) activity).getMsgCount() : 0);
    }

    private void refreshRedDot(int unread) {
        Activity activity = getActivity();
        if (!(activity instanceof OnRedDotListener)) {
            return;
        }
        OnRedDotListener listener = (OnRedDotListener) activity;
        if (UserInfoManger.getInstance().isLogin() && unread > 0) {
            listener.addRedDot(RED_DOT_MESSAGE);
        } else {
            listener.removeRedDot();
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (v == setupEntry) {
            startActivity(new Intent(activity, SetupActivity.class));
            return;
        }
        if (v == historyEntry) {
            startActivity(new Intent(activity, LiveHistoryActivity.class));
            return;
        }
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialog(activity, MoreFragment.class.getName());
            return;
        }
        if (v == header) {
            UserCenterActivity.show(activity);
        } else if (v == anchorEntry) {
            startActivity(new Intent(activity, AnchorRelationDetailActivity.class));
        } else if (v == followEntry) {
            startActivity(new Intent(activity, MyFollowActivity.class));
        } else if (v == videoEntry) {
            MyVideoActivity.show(activity);
        } else if (v == messageEntry) {
            DYSDKBridgeUtil.openMessageCenter(activity);
        } else if (v == taskEntry) {
            TaskActivity.start(activity, true);
        } else if (v == rechargeEntry) {
            IModulePaymentProvider payment = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
            if (payment != null) {
                payment.startRecharge(activity);
            }
        }
    }

    public interface OnRedDotListener {
        void addRedDot(String program);

        void removeRedDot();
    }
}
