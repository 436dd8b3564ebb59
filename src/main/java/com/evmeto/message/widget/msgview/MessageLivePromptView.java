/*
 * Shows a live prompt card with a bubble-shaped image, a title and a description taken from a
 * custom message's data, and opens a room when tapped. setContent mirrors the layout for the
 * message's direction through setBackground. It then loads the image asynchronously with Glide and
 * uses the view's tag to drop results meant for an earlier url. onClick is debounced to 800 ms,
 * ignores cards without a RoomId, starts the room, and 300 ms later posts an RxBus event of type
 * im_finish_activity.
 */
package com.evmeto.message.widget.msgview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmeto.lib.image.loader.glide.GlideApp;
import com.evmeto.message.Message;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.bean.msg.CustomMessage;
import com.evmeto.message.bean.msg.IMMessage;
import com.evmeto.message.bean.msg.MessageBean;
import com.evmeto.message.utils.RxBusUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.msgview.widget.AnchorLiveBubbleImageView;

/**
 * @description: 直播提示卡片视图
 **/

public class MessageLivePromptView extends RelativeLayout implements View.OnClickListener,IMessageView {

    private AnchorLiveBubbleImageView mImageView;
    private TextView mTitle;
    private TextView mDesc;
    private RelativeLayout mImageLayout;
    private RelativeLayout mContentLayout;
    private long mLastOnClickTime;
    private int mDirection;
    /**
     * Stays null until setContent succeeds, and onClick checks for that.
     */
    private MessageBean mMessageBean;

    public MessageLivePromptView(Context context) {
        this(context, null);
    }

    public MessageLivePromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLivePromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    private void initListener() {
        setOnClickListener(this);
    }

    private void initView() {
        inflate(getContext(), R.layout.im_view_anchor_live_prompt,this);
        mImageView = findViewById(R.id.iv_live);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mTitle = findViewById(R.id.tv_title);
        mDesc = findViewById(R.id.tv_desc);
        mImageLayout = findViewById(R.id.rl_image);
        mContentLayout = findViewById(R.id.rl_content);
        // Layout params are replaced in code: the image area is fixed at 88 dp high, and the
        // content area takes full width below it. setBackground later only edits the margins of
        // these params.
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) Util.dip2px(getContext(), 88));
        mImageLayout.setLayoutParams(imageLayoutParams);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(RelativeLayout.BELOW, R.id.rl_image);
        mContentLayout.setLayoutParams(contentLayoutParams);
    }

    @Override
    public void setContent(IMMessage mMessage) {
        // Errors are only printed, so a failed cast leaves the previous bean and texts in place.
        try {
            // -1: own message, 1: other side's message
            int direction = mMessage.isSelf() ? -1 : 1;
            setBackground(direction);
            CustomMessage mCustomMessage = (CustomMessage) mMessage;
            mMessageBean = mCustomMessage.getData();
            setImage(mMessageBean.Image);
            mTitle.setText(mMessageBean.Title);
            mDesc.setText(mMessageBean.LinkName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setBackground(int direction) {
        // mDirection starts at 0, so the first call always applies; later calls with the same
        // direction skip the padding and margin work on reused views.
        if(mDirection != direction){
            int detaPadding = (int) Util.dip2px(getContext(),0.5f);
            // The other side's cards (1) get 0.5 dp of right padding and own cards get 0.5 dp of
            // left padding, and the bubble arrow follows the same direction value.
            mImageView.setPadding(direction == 1 ? 0 : detaPadding,0,direction == 1 ? detaPadding : 0,0);
            mImageView.setArrowLocation(direction);
            // The 3.5 dp margin goes on the left for the other side's cards and on the right for
            // own cards, applied the same way to the image and content areas so they stay aligned.
            int detaMargin = (int) Util.dip2px(getContext(),3.5f);
            RelativeLayout.LayoutParams imageParams = (LayoutParams) mImageLayout.getLayoutParams();
            imageParams.leftMargin = direction == 1 ? detaMargin : 0;
            imageParams.rightMargin = direction == 1 ? 0 : detaMargin;
            mImageLayout.setLayoutParams(imageParams);
            RelativeLayout.LayoutParams contentParams = (LayoutParams) mContentLayout.getLayoutParams();
            contentParams.leftMargin = direction == 1 ? detaMargin : 0;
            contentParams.rightMargin = direction == 1 ? 0 : detaMargin;
            mContentLayout.setLayoutParams(contentParams);
            mDirection = direction;
        }
    }

    private void setImage(String url) {
        // The placeholder shows until the bitmap arrives and stays if the load never completes.
        mImageView.setImageResource(R.drawable.picker_image_placeholder);
        // The tag records the url this view is waiting for; a recycled view given a newer url
        // overwrites it before the older load finishes.
        mImageView.setTag(url);
        GlideApp.with(MessageApplication.context).asBitmap()
                .load(url)
                .skipMemoryCache(false)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // skip results for a url the view no longer shows
                        if(url.equals(mImageView.getTag())){
                            mImageView.setImageBitmap(resource);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if(isRepeatClick() || mMessageBean == null || TextUtils.isEmpty(mMessageBean.RoomId)){
            return;
        }
        Message.startAnchorLiveRoom(mMessageBean.RoomId,mMessageBean.roomType,mMessageBean.Image);
        // The event is posted 300 ms after the room start and runs on the main thread, because the
        // Handler is bound to the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                RxBus eventBus = new RxBus();
                eventBus.type = "im_finish_activity";
                RxBusUtil.getInstance().post(eventBus);
            }
        },300);
    }
    /**
     * Uses the same debounce as the invitation card: clicks less than 800 ms after the last
     * accepted one are rejected without updating the stored time.
     */
    public boolean isRepeatClick(){
        boolean repeatClick = false;
        long time = System.currentTimeMillis();
        long timeD = time - mLastOnClickTime;
        if(0 < timeD && timeD < 800){
            repeatClick = true;
        }else{
            mLastOnClickTime = time;
        }
        return repeatClick;
    }
}
