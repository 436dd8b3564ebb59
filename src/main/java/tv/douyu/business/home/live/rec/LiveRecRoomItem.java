/*
 * Shows one recommended live room as a card. The constructors inflate the card layout into this
 * ConstraintLayout, fix the cover height and give the cover a Fresco hierarchy. update then fills
 * the cover, texts and corner tag from a LiveRecRoom and rebinds the taps. The listener is a field
 * read at tap time, so setRoomItemListener may be called before or after update, and with no
 * listener every tap is ignored. The corner-tag helper is created on the first update and reused
 * by later ones.
 */
package tv.douyu.business.home.live.rec;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.home.live.rec.bean.LiveRecRoom;
import tv.douyu.business.home.live.rec.listener.IRoomItemListener;
import tv.douyu.misc.helper.CornerTagHelperLiveRoom;
import tv.douyu.view.view.CustomImageView;

/**
 * <p>Description: 推荐的房间item
 */
public class LiveRecRoomItem extends ConstraintLayout {
    /**
     * Cover height for a half-screen-wide card at 16:9, computed once when the class loads. For a
     * 1080 px screen and a 6 dp gap of 18 px, (1080 - 18) / 2.0 = 531.0, times 9 over 16 is
     * 298.6875, which truncates to 298 px.
     */
    private static final int coverHeight = (int) (((DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(6.0F)) / 2.0) * 9 / 16);

    private IRoomItemListener itemListener;

    private CustomImageView previewImage;
    private TextView nicknameText;
    private TextView onlineText;
    private TextView roomNameText;
    private TextView cateNameText;

    public void setRoomItemListener(IRoomItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public LiveRecRoomItem(Context context) {
        super(context);
        initView(context);
    }

    public LiveRecRoomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveRecRoomItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout here, so the lookups below find
        // their views under this item.
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_rec_room, this);
        previewImage = view.findViewById(R.id.preview_iv);
        // The cast needs preview_iv to sit directly in a ConstraintLayout, and the fixed height
        // replaces whatever the layout declares.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) previewImage.getLayoutParams();
        layoutParams.height = coverHeight;
        previewImage.setLayoutParams(layoutParams);

        nicknameText = view.findViewById(R.id.nickname_tv);
        onlineText = view.findViewById(R.id.online_tv);
        roomNameText = view.findViewById(R.id.room_name_tv);
        cateNameText = view.findViewById(R.id.cate_name_tv);
        cornerTagView = view.findViewById(R.id.common_corner_tag);


        // Placeholder and failure drawables are stretched to fill the fixed cover box, while the
        // loaded cover is center-cropped so it fills the box without distortion.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance()
                .getResources())
                .setPlaceholderImage(R.drawable.cmm_image_loading_5_3,
                        ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(R.drawable.cmm_image_error_5_3,
                        ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        previewImage.setHierarchy(hierarchy);
    }

    /**
     * Rebinds every view on each call, so a reused item shows only the latest room, and the new
     * listeners capture that room.
     */
    public void update(final LiveRecRoom room) {
        previewImage.setImageURI(room.getRoomSrc());
        nicknameText.setText(room.getNickName());
        onlineText.setText(DYNumberUtils.formatLargeNumber(room.getHn()));
        roomNameText.setText(room.getRoomName());
        cateNameText.setText(room.getCate2Name());

        bindCornerTag(room);

        bindClickListeners(room);
    }

    private void bindClickListeners(final LiveRecRoom room) {
        // Only the category label reports onRoomAction; a tap anywhere else on the item reports
        // onRoomClick.
        cateNameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onRoomAction(room);
                }
            }
        });

        // Returns true only when a listener exists, which consumes the press so no plain click
        // follows it.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onRoomLongClick(v, room);
                    return true;
                }
                return false;
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // The second argument is always true here, whereas RecMobileGridAdapter passes
                    // the room's own big-data flag.
                    itemListener.onRoomClick(room, true);
                }
            }
        });
    }


    private CornerTagHelperLiveRoom cornerTagHelper;
    /**
     * Lazily creates one helper per item, and later updates reuse it.
     */
    private CornerTagHelperLiveRoom getRoomCornerTagHelper() {
        if (cornerTagHelper == null) {
            cornerTagHelper = new CornerTagHelperLiveRoom();
        }
        return cornerTagHelper;
    }

    private ImageView cornerTagView;
    private void bindCornerTag(LiveRecRoom room) {
        getRoomCornerTagHelper().bindLiveRecCornerTag(cornerTagView, room);
    }

}
