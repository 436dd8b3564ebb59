/*
 * Renders a custom chat message as a card with an image, a text line and one or two buttons, with
 * one layout for type 15 and another for every other type, and routes taps on the card. setContent
 * must run first, because it stores the message type, the data bean and, through setBackground,
 * the direction that onClick later reads. Every click passes a shared 800 ms debounce. The click
 * then either goes to an external OnMessageItemClickListener with the message type and a click
 * code, or, for type 14, starts a room directly through Message.
 */
package com.evmeto.message.widget.msgview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.Message;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.MessageHelper;
import com.evmeto.message.R;
import com.evmeto.message.bean.msg.CustomMessage;
import com.evmeto.message.bean.msg.IMMessage;
import com.evmeto.message.bean.msg.MessageBean;
import com.evmeto.message.widget.EllipsizeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 邀请、点召视图
 **/

public class MessageInvitateOrCallView extends RelativeLayout implements View.OnClickListener,IMessageView {

    private SimpleDraweeView mImage;
    private EllipsizeTextView mContent;
    private TextView mButton1;
    private TextView mButton2;
    private View mDivider;
    private View mDividerButton;

    /**
     * Holds the time of the last click that isRepeatClick accepted, in epoch milliseconds, and
     * stays 0 until the first click.
     */
    private long mLastOnClickTime;
    private OnMessageItemClickListener mOnMessageItemClickListener;
    /**
     * Stays 0 until setBackground runs, then holds -1 for own messages or 1 for the other side's;
     * onClick reads it to tell own type 14 cards apart.
     */
    private int mDirection;
    private int mMessageType;
    private MessageBean mMessageBean;

    public MessageInvitateOrCallView(Context context) {
        this(context,null);
    }

    public MessageInvitateOrCallView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MessageInvitateOrCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    private void initView() {
        inflate(getContext(), R.layout.im_item_msg_mc_call_view,this);
        mImage = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        mDivider = findViewById(R.id.view_divider);
        mDividerButton = findViewById(R.id.view_divider_button);
        mContent = (EllipsizeTextView) findViewById(R.id.tv_content);
        mButton1 = (TextView) findViewById(R.id.tv_button1);
        mButton2 = (TextView) findViewById(R.id.tv_button2);
    }

    private void initListener(){
        setOnClickListener(this);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
    }

    @Override
    public void setContent(IMMessage mMessage) {
        // Any failure, such as a message that is not a CustomMessage, is only printed, so views
        // already updated keep their new values while the rest keep what the previous message set.
        try {
            // -1: own message, 1: other side's message
            int direction = mMessage.isSelf() ? -1 : 1;
            setBackground(direction);
            CustomMessage mCustomMessage = (CustomMessage) mMessage;
            mMessageType = mCustomMessage.getCustomType();
            mMessageBean = mCustomMessage.getData();
            // The placeholder is set first so a reused view never keeps the previous message's
            // picture when this message has no Image.
            mImage.setImageURI(Uri.parse("res://" + MessageApplication.context.getPackageName() + "/" + R.drawable.picker_image_placeholder));
            if (!TextUtils.isEmpty(mMessageBean.Image)) {
                mImage.setImageURI(Uri.parse(mMessageBean.Image));
            }
            // 15: group invitation, otherwise anchor call
            if (mMessageType == 15) {
                mContent.setText(mMessageBean.Title);
                mButton1.setVisibility(View.VISIBLE);
                // On own messages the second button and its divider are hidden, leaving only the
                // first button.
                mButton2.setVisibility(mCustomMessage.isSelf() ? View.GONE : View.VISIBLE);
                mDividerButton.setVisibility(mCustomMessage.isSelf() ? View.GONE : View.VISIBLE);

                // Only a non-empty GroupId that starts with the prefix @TGS#4 picks the first of
                // the two own-message labels for the first button.
                boolean isLevel4 = !TextUtils.isEmpty(mMessageBean.GroupId) && mMessageBean.GroupId.startsWith("@TGS#4");

                mButton1.setText(mCustomMessage.isSelf() ? (isLevel4 ? "进入车队" : "进入粉丝群") : "查看");
                mButton2.setText("同意");
            } else {
                mContent.setText(String.format("我在%s的直播间，大家速来~", mMessageBean.AnchorNn));
                mButton1.setVisibility(View.VISIBLE);
                // Types other than 15 never show the second button, so tv_button2 clicks can only
                // come from type 15 cards.
                mButton2.setVisibility(View.GONE);
                mButton1.setText(mCustomMessage.isSelf() ? "进入直播间" : "响应召唤");
                mDividerButton.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setBackground(int direction) {
        if(mDirection != direction){
            setBackgroundResource(direction == 1 ? R.drawable.im_chat_custom_other_bg : R.drawable.im_chat_custom_myself_bg);
            mDirection = direction;
        }
    }

    @Override
    public void onClick(View view) {
        // The listener check comes first, so with no listener set even the type 14 branches below
        // do nothing.
        if(mOnMessageItemClickListener == null || isRepeatClick()){
            return;
        }
        int messageType = mMessageType;
        int clickType;
        // The second button sends click code 8 whatever the message type or direction.
        if(view.getId() == R.id.tv_button2){
            clickType = 8;
            mOnMessageItemClickListener.onMessageItemClick(messageType, clickType);
            return;
        }
        // own anchor call (14): open the anchor's live room
        if(mDirection == -1 && mMessageType == 14) {
            if (!TextUtils.isEmpty(mMessageBean.RoomId)) {
                Map<String, String> map = new HashMap<>();
                map.put("mc_id", mMessageBean.GroupId);
                MessageHelper.handleEvent("click_carlist_respcall|page_carlist_group", map);
                Message.startAnchorLiveRoom(mMessageBean.RoomId, mMessageBean.roomType, "");
            }
            return;
        }
        if(mMessageType == 14){
            if (!TextUtils.isEmpty(mMessageBean.RoomId)) {
                Map<String, String> map = new HashMap<>();
                map.put("mc_id", mMessageBean.GroupId);
                MessageHelper.handleEvent("click_carlist_respcall|page_carlist_group", map);
                // roomType is turned into a string before the comparison, so whatever its type, a
                // value that prints as 1 passes 1 and anything else passes 0.
                Message.startCallLivingRoom(mMessageBean.RoomId,mMessageBean.CallId, "1".equals("" + mMessageBean.roomType) ? 1 : 0 );
            }
            return;
        }
        // The remaining cases are any type other than 14 tapped on the root or the first button,
        // and they send click code 7.
        clickType = 7;
        mOnMessageItemClickListener.onMessageItemClick(messageType,clickType);
    }

    public void setOnMessageItemClickListener(OnMessageItemClickListener mOnMessageItemClickListener) {
        this.mOnMessageItemClickListener = mOnMessageItemClickListener;
    }

    /**
     * A click less than 800 ms after the last accepted one counts as repeated and does not move
     * the stored time, so the window runs from the accepted click. For example, with a click
     * accepted at 1000, a click at 1500 gives 500 and is rejected, and a click at 1900 gives 900
     * and is accepted and stored. A gap of 0 ms counts as a new click.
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
