/*
 * Shows a goods list in an overlay on the live player that slides in from the right, and loads
 * extra room info each time a room connects. The layout is built lazily: the first
 * LPShowGoodsListEvent runs init, and after that showGoodsList sets the room info and loads the
 * list. Hiding goes through the overridden setVisibility, which starts the dismiss or show
 * animation before changing visibility; the close button, a background tap, an item click and the
 * back key all use it. loadRoomExtraInfo stores the result in GoodsManager and broadcasts an
 * LPRoomExtraInfoBeanEvent, with null when the request fails.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.liveplayer.event.LPRoomExtraInfoBeanEvent;
import tv.douyu.liveplayer.event.LPShowGoodsListEvent;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.view.GoodsListLayout;

public class LPGoodsListLayer extends DYRtmpAbsLayer implements View.OnClickListener {

    /**
     * Both stay null until init, and setVisibility checks for null, so visibility changes before
     * init happen without animation.
     */
    private Animation showAnimation;
    private Animation dismissAnimation;
    /**
     * Guards init against running twice and decides whether onBackPressed handles the key.
     */
    private boolean initialized = false;
    private GoodsListLayout goodsListLayout;

    /**
     * Kept from the constructor for the inflate call in init.
     */
    private Context context;

    GoodsListLayout.ItemClickListener mItemClickListener = new GoodsListLayout.ItemClickListener() {
        @Override
        public void onGoodsItemClick() {
            // Picking an item hides the whole layer through the animated setVisibility.
            setVisibility(GONE);
        }
    };

    public LPGoodsListLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void init() {
        inflate(context, R.layout.lp_goodslist_layer, this);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_dismiss);

        setVisibility(GONE);
        goodsListLayout = (GoodsListLayout) findViewById(R.id.goods_layout);
        // The list is at least half the screen width, for example 960 px on a 1920 px wide screen.
        goodsListLayout.setMinimumWidth(DYWindowUtils.getScreenWidth() / 2);
        goodsListLayout.setItemClickListener(mItemClickListener);
        goodsListLayout.findViewById(com.evmeto.bridge.R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.goods_layout_bg).setOnClickListener(this);
        initialized = true;
    }

    @Override
    public void onCreate() {

    }

    public void showGoodsList() {
        setVisibility(VISIBLE);
        // Room info is read on every show, so the list follows the current room.
        goodsListLayout.setRoomInfo(RoomInfoManager.getInstance().getRoomInfoBean());
        goodsListLayout.load(true);
        startAnimation(showAnimation);
    }
    
    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // The base handling runs first; the show event then triggers lazy init before the list is
        // shown.
        super.onEvent(event);
        if (event instanceof LPShowGoodsListEvent) {
            if (!initialized) {
                init();
            }
            showGoodsList();
        }
    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
        //加载当前房间信息
        loadRoomExtraInfo(RoomInfoManager.getInstance().getRoomId());
    }


    //返回键点击
	@Override
	public boolean onBackPressed() {
		// After init every back press is consumed and hides the layer, even when it is already
		// hidden; before init the key is passed on.
		if (initialized) {
			setVisibility(GONE);
			return true;
		}
		return false;
	}

    @Override
    public void onRoomChange() {
        //切房隐藏所有
        super.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Both the close icon and the background close the list; clicks on other views do nothing.
        switch (v.getId()) {
            case com.evmeto.bridge.R.id.iv_close:
            case R.id.goods_layout_bg:
                this.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Values other than GONE and VISIBLE, such as INVISIBLE, change visibility without any
        // animation.
        if (visibility == GONE) {
            if (dismissAnimation != null) {
                startAnimation(dismissAnimation);
            }
        } else if (visibility == VISIBLE) {
            if (showAnimation != null) {
                startAnimation(showAnimation);
            }
        }
        super.setVisibility(visibility);
    }


    /**
     * 加载当前房间信息
     *
     * @param roomId
     */
    private void loadRoomExtraInfo(final String roomId) {
        APIHelper.getInstance().requestRoomExtraInfo(getContext(), roomId, new DefaultCallback<RoomExtraInfoBean>() {
            @Override
            public void onSuccess(RoomExtraInfoBean foo) {
                handleRoomExtraInfo(foo);
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the wab info is reset with empty strings and a count of 0, the web
                // enter URL is cleared, and a null event tells the other layers that no info
                // exists.
                super.onFailure(code, msg);
                MasterLog.debug("checkhasWabPower onError");
                GoodsManager.getInstance().setWabInfo("", 0, roomId, "", "");
                GoodsManager.getInstance().setWebEnterUrl("");
                sendAllLayerEvent(new LPRoomExtraInfoBeanEvent(null));
            }

            public void handleRoomExtraInfo(RoomExtraInfoBean foo) {
                super.onSuccess(foo);
                // A null bean is sent through onFailure, so an empty response clears GoodsManager
                // the same way a failed request does.
                if (foo == null) {
                    MasterLog.debug("checkhasWabPower onError");
                    onFailure("", "");
                } else {
                    MasterLog.debug("checkhasWabPower onSuccess");
                    // The wab item count is converted with DYNumberUtils.toInt before it is
                    // stored.
                    GoodsManager.getInstance().setWabInfo(foo.getWabDataDigest(), DYNumberUtils.toInt(foo.getWabItemCount()),
                            roomId, foo.getWabAdzoneId(), foo.getHasWabPower());
                    GoodsManager.getInstance().setWebEnterUrl(foo.getWebenterurl());

                    LPRoomExtraInfoBeanEvent event = new LPRoomExtraInfoBeanEvent(foo);
                    sendAllLayerEvent(event);
                    // A successful result goes to both the layers and the player, while the
                    // failure path informs only the layers.
                    sendPlayerEvent(event);
                }
            }
        });
    }
}
