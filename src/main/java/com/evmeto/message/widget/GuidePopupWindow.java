/*
 * Shows one-off guide images in a non-focusable PopupWindow and records in preferences that each
 * guide was shown. show takes an integer type for the two expression guides and places the window
 * at the bottom of a parent. showAsDropDown uses the Type passed to the constructor to anchor the
 * entry or group-setting guide under a view. Clicking the content or touching outside dismisses
 * the popup, and the dismiss listener keeps isShow in step, so dismiss only acts after a show call
 * has succeeded.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.module.SPCacheModule;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.utils.Util;

public class GuidePopupWindow {
    /**
     * Only the two drop-down kinds are read from this field. The expression guides are chosen by
     * the int argument of show, and C2C_INVITE_GAME has no branch, so showAsDropDown does nothing
     * for it or for the expression values.
     */
    public enum Type{
        EXPRESSION_GUIDE1,
        EXPRESSION_GUIDE2,
        CONVERSATION_MC_ENTRY,
        GROUP_SETTING_GUIDE,
        C2C_INVITE_GAME
    }
    private Context mContext;
    private Type mType;
    private PopupWindow mPopupWindow;
    private View mView;
    private ImageView mImageView;
    private TextView mTextView;

    private int mScreenWidth, mScreenHeight;//屏幕宽高
    /**
     * Stays 0 when the device reports no navigation bar.
     */
    private int mNavBarHeight;//底部导航栏的高度
    /**
     * True after a successful show call until the popup is dismissed or a later show attempt
     * throws.
     */
    private boolean isShow = false;

    public GuidePopupWindow(Context context,Type type){
        this.mContext = context;
        this.mType = type;
        init();
        initView();
        initListener();
    }

    private void init(){
        mScreenWidth = SystemUtil.getScreenWidth(MessageApplication.context);
        mScreenHeight = SystemUtil.getScreenHeight(MessageApplication.context);
        if(SystemUtil.checkDeviceHasNavigationBar(MessageApplication.context)){
            mNavBarHeight = SystemUtil.getNavigationBarHeight(MessageApplication.context);
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.im_popwindow_guide,null);
        mPopupWindow = new PopupWindow(mView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(false);
        // A background drawable is set so that, together with setOutsideTouchable, touches outside
        // the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShow = false;
            }
        });
    }

    private void initView(){
        mImageView = (ImageView) mView.findViewById(R.id.iv_guide);
        mTextView = (TextView) mView.findViewById(R.id.tv_guide);
    }

    private void initListener(){
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(View parent, int type,String themeColor){
        try {
            // Type 1 anchors at the bottom-right, so its 12dp x offset counts from the right edge;
            // type 2 anchors at the bottom-left. Any other value shows nothing and leaves isShow
            // unchanged.
            if(type == 1){
                int height;
                int leftMargin = dp2px(12);//表情的位置
                int bottomMargin = dp2px(40);
                // With the half-screen theme the navigation bar height is not added; otherwise the
                // y offset is 40dp plus that height, for example 120px + 144px = 264px at density
                // 3.
                if("im_theme_half_show".equals(themeColor)) {
                    height = 0;
                }else{
                    height = mNavBarHeight;//底部导航栏
                }
                int marginbottom = bottomMargin + height;//弹窗距离底部  = 标准距底边界40dp + 距离导航条height
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(R.drawable.im_expression_guid1);
                mPopupWindow.showAtLocation(parent, Gravity.BOTTOM| Gravity.RIGHT, leftMargin,marginbottom);
                // The shown flag is written only after showAtLocation returns, so a throw leaves
                // the guide unrecorded.
                DataManager.getSharePrefreshHelper().setBoolean("im_has_show_expression_guide1",true);
                isShow = true;
            }else if(type == 2){
                int height;
                int leftMargin = dp2px(12);//表情的位置
                int bottomMargin = dp2px(40);
                if("im_theme_half_show".equals(themeColor)) {
                    height = 0;
                }else{
                    height = mNavBarHeight;//底部导航栏
                }
                int marginbottom = bottomMargin + height;//弹窗距离底部  = 标准距底边界40dp + 距离导航条height
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(R.drawable.im_expression_guid2);
                mPopupWindow.showAtLocation(parent, Gravity.BOTTOM| Gravity.LEFT, leftMargin,marginbottom);
                DataManager.getSharePrefreshHelper().setBoolean("im_has_show_expression_guide2",true);
                isShow = true;
            }
        }catch (Exception e) {
            isShow = false;
            e.printStackTrace();
        }
    }

    public void showAsDropDown(View parent){
        try {
            if(mType == Type.CONVERSATION_MC_ENTRY) {
                mTextView.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(R.drawable.im_mc_guide_bg);
                // measure(0, 0) passes UNSPECIFIED specs, giving the image's natural width before
                // the popup is laid out. The popup then shifts left by half that width minus 35dp:
                // for a 300px image at density 3, 150 - 105 = 45px left of the anchor's left edge.
                mImageView.measure(0, 0);
                int calucateMarginLeft = mImageView.getMeasuredWidth() / 2 - dp2px(35);
                mPopupWindow.showAsDropDown(parent,  -calucateMarginLeft, -dp2px(4));
                SPCacheModule.setMCEntryGuideHasShow();
                isShow = true;
            }else if(mType == Type.GROUP_SETTING_GUIDE){
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(R.drawable.im_group_guide);
                // A negative y offset of 25dp pulls the guide up to overlap the anchor's bottom.
                mPopupWindow.showAsDropDown(parent,0, -dp2px(25));
                SPCacheModule.setGroupGuideHasShow();
                isShow = true;
            }

        }catch (Exception e){
            e.printStackTrace();
            isShow = false;
        }
    }

    private int dp2px(float dp){
        return  (int)Util.dip2px(MessageApplication.context,dp);
    }

    public void dismiss(){
        try {
            // Skips a popup already dismissed or never shown through this object; any exception
            // from dismiss is caught and printed.
            if(mPopupWindow!=null&&isShow){
                mPopupWindow.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        // Reads the PopupWindow's own state rather than isShow.
        return mPopupWindow!=null&&mPopupWindow.isShowing();
    }

}
