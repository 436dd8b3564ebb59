/*
 * Fills a fixed-layout notice card with a FishBall amount, a return time and a cause taken from a
 * custom message. It keeps the message's Id so that tapping the card's root layout opens
 * YuwanBackActivity for that Id. The layout does not change with direction, so setBackground is
 * empty.
 */
package com.evmeto.message.widget.msgview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.bean.msg.CustomMessage;
import com.evmeto.message.bean.msg.IMMessage;
import com.evmeto.message.bean.msg.MessageBean;
import com.evmeto.message.utils.TimeUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.views.YuwanBackActivity;

public class YuwanBackMsgItem extends RelativeLayout implements View.OnClickListener,IMessageView {
    private RelativeLayout mYuwanBackRootview;
    private TextView mYuwanBackNumber;
    private TextView mYuwanBackTime;
    private TextView mYuwanBackReason;
    private Context mContext;

    /**
     * Stays empty until setContent runs, so a click before that passes an empty id.
     */
    private String mId;

    public YuwanBackMsgItem(Context context) {
        this(context, null);
    }

    public YuwanBackMsgItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YuwanBackMsgItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mId = "";
        this.mContext = context;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.im_yuwan_back_item,this);
        mYuwanBackRootview = (RelativeLayout) findViewById(R.id.yuwan_back_notify_rootview);
        mYuwanBackNumber = (TextView) findViewById(R.id.yuwan_back_notify_number);
        mYuwanBackTime = (TextView) findViewById(R.id.yuwan_back_time);
        mYuwanBackReason = (TextView) findViewById(R.id.yuwan_back_reason);
        mYuwanBackRootview.setOnClickListener(this);
    }

    @Override
    public void setContent(IMMessage mMessage) {
        // Unlike the other card views there is no try/catch here, so a message that is not a
        // CustomMessage throws to the caller.
        MessageBean data = ((CustomMessage) mMessage).getData();
        mYuwanBackNumber.setText(Util.fromatNumber(data.FishBall));
        // Time is in seconds and is cast to long before the multiplication, so for example
        // 1500000000 becomes 1500000000000 ms without int overflow.
        mYuwanBackTime.setText("退还时间：" + TimeUtil.getResponseTime((long)data.Time * 1000));
        mYuwanBackReason.setText("退还原因：" + data.Cause);
        this.mId = data.Id;
    }

    @Override
    public void setBackground(int direction) {

    }

    @Override
    public void onClick(View v) {
        // initView registers this listener only on the root layout, which is why the id is checked
        // against it.
        if (v.getId() == R.id.yuwan_back_notify_rootview) {
            YuwanBackActivity.start(mContext, this.mId);
        }
    }
}
