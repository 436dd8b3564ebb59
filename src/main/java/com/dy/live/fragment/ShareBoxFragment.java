package com.dy.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.DYShareUtils;

import tv.douyu.misc.share.LiveShareHandler;
import tv.douyu.misc.util.ShareUtil;

/**
 * The row of share platforms on the pre-live screens. The anchor may pick one; when the live
 * starts, startShare shares the room there and the listener hears onShareFinish once that is over
 * (at once when nothing was picked).
 */
public class ShareBoxFragment extends Fragment {
    /** The platforms in row order: WeChat, WeChat moments, QQ, QQ zone, Weibo. */
    public static final DYShareType[] SHARE_TYPES = {DYShareType.DY_WEIXIN, DYShareType.DY_WEIXIN_CIRCLE,
            DYShareType.DY_QQ, DYShareType.DY_QZONE, DYShareType.DY_SINA};
    private static final String KEY_STYLE = "style";

    public interface ShareBoxListener {
        void onShareCancel();

        void onShareFinish();

        void onMediaNotInstall();
    }

    private ShareBoxListener listener;
    private final TextView[] items = new TextView[SHARE_TYPES.length];
    private int selected = -1;
    private boolean sharing;

    /**
     * style 0 is the landscape screen, 1 the portrait one.
     */
    public static ShareBoxFragment newInstance(int style) {
        ShareBoxFragment fragment = new ShareBoxFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_STYLE, style);
        fragment.setArguments(args);
        return fragment;
    }

    public void setShareBoxListener(ShareBoxListener listener) {
        this.listener = listener;
    }

    public boolean isSharing() {
        return sharing;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean portrait = getArguments() != null && getArguments().getInt(KEY_STYLE) == 1;
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(portrait ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < SHARE_TYPES.length; i++) {
            final int index = i;
            TextView item = new TextView(getActivity());
            item.setText(DYShareUtils.getPlatformName(SHARE_TYPES[i]));
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(selected == index ? -1 : index);
                }
            });
            items[i] = item;
            // The portrait row shares its width; the landscape column's items take their words' width.
            row.addView(item, portrait ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return row;
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                items[i].setSelected(i == index);
            }
        }
    }

    /**
     * Shares the room on the picked platform. Without a pick, or when the platform's app is not
     * installed, nothing is shared and the listener is told so.
     */
    public void startShare() {
        Activity activity = getActivity();
        if (selected < 0 || activity == null) {
            if (listener != null) {
                listener.onShareFinish();
            }
            return;
        }
        DYShareType type = SHARE_TYPES[selected];
        if (!DYShareUtils.isMediaInstalled(activity, DYShareUtils.toShareMedia(type))) {
            if (listener != null) {
                listener.onMediaNotInstall();
                listener.onShareFinish();
            }
            return;
        }
        UserRoomInfoManager room = UserRoomInfoManager.getInstance();
        LiveShareHandler handler = new LiveShareHandler(activity, type);
        handler.setContent(room.getRoomName(), room.getRoomTitle(), ShareUtil.buildShareUrl(room.getRoomId()), null);
        handler.setShareListener(new LiveShareHandler.ShareListener() {
            @Override
            public void onShareSucceed(DYShareType type) {
                finishShare();
            }

            @Override
            public void onShareFailed(String error) {
                if (listener != null) {
                    listener.onShareCancel();
                }
                finishShare();
            }
        });
        sharing = true;
        handler.share();
    }

    private void finishShare() {
        sharing = false;
        if (listener != null) {
            listener.onShareFinish();
        }
    }
}
