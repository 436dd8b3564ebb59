/*
 * Displays the detail of one Yuwan return record identified by the fid extra. start builds the
 * Intent carrying that id, initLocalData reads it and converts the margins, and initView builds
 * six label/value rows into the container. initData attaches a YuwanBackRecordPresent and requests
 * the record. The presenter reports back through getYuwanSuccess, which fills the value views by
 * row index, or getYuwanFail, which shows a toast chosen by error code; onDestroy detaches the
 * presenter.
 */
package com.evmeto.message.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.bean.YuwanBackDetail;
import com.evmeto.message.presenter.YuwanBackRecordPresent;
import com.evmeto.message.presenter.iview.YuwanBackRecordView;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 鱼丸返回明细
 */

public class YuwanBackActivity extends BaseActivity implements View.OnClickListener,YuwanBackRecordView{

    private String mId;
    private ImageView mBack;
    private TextView mRecordNumber;
    /**
     * Holds the right-hand value views in row order, so index i here matches the label from
     * getLeftContent(i) and the index branches in getYuwanSuccess.
     */
    private List<TextView> mListTextView;//动态布局显示内容
    /**
     * Pixel fallbacks, replaced by the 12dp and 17dp conversions in initLocalData; 36 and 51 equal
     * those conversions at a density of 3, and initView only sees the converted values if
     * initLocalData ran first.
     */
    private int dp2px12 = 36;//左右边距
    private int dp2px17 = 51;//上下间距

    private YuwanBackRecordPresent mYuwanBackRecordPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_yuwan_back);
        setStatusBarImmerse(this);
    }

    @Override
    protected void initLocalData() {
        // Null if the activity was started without the fid extra, in which case null is what the
        // presenter receives.
        mId = getIntent().getStringExtra("fid");
        dp2px12 = (int)Util.dip2px(this,12);
        dp2px17 = (int)Util.dip2px(this,17);
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.iv_head_nv_left);
        ((TextView)findViewById(R.id.tv_head_nv_title)).setText(getResources().getString(R.string.im_yuwan_back_record));
        mRecordNumber = (TextView)findViewById(R.id.yuwan_back_number);
        //加载退还鱼丸内容
        mListTextView = new ArrayList<>();
        LinearLayout llContainer = (LinearLayout) findViewById(R.id.yuwan_back_container);
        // Six rows, one per label in getLeftContent; more rows without new labels would show empty
        // left text and values getYuwanSuccess never fills.
        int viewNum = 6;
        for (int i = 0; i< viewNum; i++){
            RelativeLayout layout = new RelativeLayout(this);
            //--左文本--
            RelativeLayout.LayoutParams layoutParamsLeft = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);//宽高
            // Label pinned to the parent's left edge and value to the right edge, both pushed down
            // by the same top margin so each pair sits on one row.
            layoutParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParamsLeft.leftMargin = dp2px12;
            layoutParamsLeft.topMargin = dp2px17;

            TextView tvLeft = new TextView(this);
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);//字体大小
            tvLeft.setTextColor(getResources().getColor(R.color.picker_gray_99));
            tvLeft.setText(getLeftContent(i));
            tvLeft.setLayoutParams(layoutParamsLeft);

            layout.addView(tvLeft);//加入到父视图RelativeLayout

            //--右文本--
            RelativeLayout.LayoutParams layoutParamsRight = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);//宽高
            layoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParamsRight.rightMargin = dp2px12;
            layoutParamsRight.topMargin = dp2px17;

            TextView tvRight = new TextView(this);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);//字体大小
            tvRight.setTextColor(getResources().getColor(R.color.picker_gray_99));
            mListTextView.add(tvRight);//标记右视图，为给文本赋值做准备
            tvRight.setLayoutParams(layoutParamsRight);
            layout.addView(tvRight);//加入到父视图RelativeLayout

            //将父视图加入到llContainer
            llContainer.addView(layout);
        }
    }

    @Override
    protected void initListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created only here, which is why onDestroy checks it for null.
        mYuwanBackRecordPresent = new YuwanBackRecordPresent();
        mYuwanBackRecordPresent.attachView(this);
        mYuwanBackRecordPresent.getYuwanRecordData(mId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_head_nv_left) {
            finish();
        }
    }

    @Override
    public void getYuwanSuccess(YuwanBackDetail detail) {
        mRecordNumber.setText(Util.fromatNumber(detail.fish_ball));
        // Picks a field for each stored value view by position; if the list held fewer than six
        // views only those rows would be filled. Row 2 appends a fixed suffix to room_name rather
        // than showing it alone.
        for (int i = 0; i < mListTextView.size(); i++){
            if (i == 0){
                mListTextView.get(0).setText(detail.status);
            }else if (i == 1){
                mListTextView.get(1).setText(detail.cause);
            }else if (i == 2){
                mListTextView.get(2).setText(detail.room_name + "的直播间");
            }else if (i == 3){
                mListTextView.get(3).setText(detail.created_at);
            }else if (i == 4){
                mListTextView.get(4).setText(detail.tkfs);
            }else if (i ==5){
                mListTextView.get(5).setText(detail.id);
            }
        }
    }

    @Override
    public void getYuwanFail(int errorCode) {
        // -1000 maps to a network-error toast, 6014 to a log-in-again toast, and every other code
        // to a generic request-failed toast.
        if (errorCode == -1000){
            ToastUtil.showMessage("网络连接异常");
        }else if (errorCode == 6014){
            ToastUtil.showMessage("请登录后再试");
        }else {
            ToastUtil.showMessage("请求数据失败");
        }
    }

    /**
     * Entry point for callers: the id travels as the fid extra that initLocalData reads back.
     */
    public static void start(Context context,String id){
        Intent intent = new Intent(context,YuwanBackActivity.class);
        intent.putExtra("fid",id);
        context.startActivity(intent);
    }

    /**
     * Returns the fixed label for row i; any index outside 0 to 5 gets an empty string.
     */
    private String getLeftContent(int i){
        String text = "";
        switch (i){
            case 0:
                text = "返回状态";
                break;
            case 1:
                text = "退还原因";
                break;
            case 2:
                text = "直播间";
                break;
            case 3:
                text = "退还时间";
                break;
            case 4:
                text = "退还方式";
                break;
            case 5:
                text = "流水单号";
                break;
        }
        return text;
    }

    @Override
    protected void onDestroy() {
        if (mYuwanBackRecordPresent != null){
            mYuwanBackRecordPresent.detachView();
        }
        super.onDestroy();
    }
}
