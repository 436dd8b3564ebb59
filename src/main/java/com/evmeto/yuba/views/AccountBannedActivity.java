/*
 * Screen for banning a user for a chosen duration. It reads an AccountBannedBean from the
 * "account_banned" extra, shows the user's avatar, name and group, and lets the operator pick a
 * duration from a selector dialog. Picking a duration sets bannedTimeStr and turns the submit
 * button orange. Submit posts the ban with a loading dialog and closes the screen on success.
 * start() packs the bean under the same key that initData reads.
 */
package com.evmeto.yuba.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.AccountBannedBean;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.DialogUtil;
import com.evmeto.yuba.util.ToastDialog;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.widget.ActionSelectorDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封号
 */
public class AccountBannedActivity  extends BaseFragmentActivity implements View.OnClickListener{

    private TextView bannedUserName;
    private SimpleDraweeView bannedUserAvatar;
    private TextView bannedTime;
    private TextView bannedArea;
    private TextView submit;

    /**
     * Dialog listing the duration choices; it is built once in initView and reused for each tap on
     * the duration field.
     */
    private ActionSelectorDialog mActionSelector;
    private List<String> actionSelector;
    private AccountBannedBean accountBannedBean;
    /**
     * Duration code sent as "duration"; it stays null until an item is picked, and onClick refuses
     * to submit while it is empty.
     */
    private String bannedTimeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_account_banned);
        // initData must run first, because buildPopupWindow hands actionSelector to the dialog and
        // initView fills the views from accountBannedBean.
        initData();
        initView();
    }

    private void initView() {

        setupImmerse(this);
        bannedUserAvatar = (SimpleDraweeView) findViewById(R.id.banned_user_icon);
        bannedUserName = (TextView) findViewById(R.id.banned_user_name);
        bannedTime = (TextView) findViewById(R.id.banned_time);
        bannedArea = (TextView) findViewById(R.id.banned_area);
        submit = (TextView) findViewById(R.id.bt_banned_submit);

        // The grey background marks that no duration has been chosen yet; the selector listener
        // switches it to orange.
        submit.setClickable(false);
        submit.setBackground(ContextCompat.getDrawable(this,R.drawable.yb_bg_corners_999));

        submit.setOnClickListener(this);
        findViewById(R.id.report_icon_back).setOnClickListener(this);
        bannedTime.setOnClickListener(this);

        buildPopupWindow();

        // Without the extra, the views keep their layout defaults and onClick ignores submit.
        if(accountBannedBean != null){
            bannedUserAvatar.setImageURI(accountBannedBean.avatar);
            bannedUserName.setText(accountBannedBean.nickname);
            bannedArea.setText(accountBannedBean.groupName);
        }
    }

    private void initData() {
        // The order of this array sets the positions 0 to 4 that the selector listener maps to
        // duration codes.
        actionSelector = Arrays.asList(getResources().getStringArray(R.array.yb_account_banned_time_action_list));
        accountBannedBean = (AccountBannedBean) getIntent().getParcelableExtra("account_banned");
    }

    private void buildPopupWindow(){
        mActionSelector = new ActionSelectorDialog(this, R.style.yb_setting_dialog, actionSelector,R.color.orange_ff7700);
        mActionSelector.setOnMenuSelectListener(new ActionSelectorDialog.OnMenuSelectListener() {
            @Override
            public void onItemSelect(View view, int position, String item) {
                // An empty item leaves the label and the button unchanged, but the position switch
                // below still runs.
                if(!TextUtils.isEmpty(item)){
                    bannedTime.setText(item);
                    bannedTime.setTextColor(ContextCompat.getColor(AccountBannedActivity.this,R.color.im_gray_333333));
                    submit.setClickable(true);
                    submit.setBackground(ContextCompat.getDrawable(AccountBannedActivity.this,R.drawable.yb_bg_corners_ff7700));
                }
                // Position n maps to the code n+1, so the third item (position 2) sends duration
                // "3". A position above 4 leaves the previous value in place.
                switch (position){
                    case 0:
                        bannedTimeStr = "1";
                        break;
                    case 1:
                        bannedTimeStr = "2";
                        break;
                    case 2:
                        bannedTimeStr = "3";
                        break;
                    case 3:
                        bannedTimeStr = "4";
                        break;
                    case 4:
                        bannedTimeStr = "5";
                        break;
                }
                mActionSelector.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.banned_time) {
            // Shown only when not already visible, so repeated taps do not stack dialogs.
            if(mActionSelector != null && !mActionSelector.isShowing()){
                mActionSelector.show();
            }
        } else if (id == R.id.report_icon_back) {
            finish();
        } else if (id == R.id.bt_banned_submit) {
            // A missing bean or an unchosen duration makes the tap do nothing, without any
            // message.
            if(accountBannedBean == null || TextUtils.isEmpty(bannedTimeStr))return;
            banPost();
        }
    }

    private void  banPost(){
        final ToastDialog dialog = DialogUtil.showLoadDialog(this);
        Map<String,String> data = new HashMap<>();
        data.put("banned_uid",accountBannedBean.bannedUid);
        data.put("duration",bannedTimeStr);
        // A group id makes this a group ban with source "2". Without one, dst_uid is sent with
        // source "3".
        if(!TextUtils.isEmpty(accountBannedBean.groupId)){
            data.put("group_id",accountBannedBean.groupId);
            data.put("source","2");

        }else{
            data.put("dst_uid",accountBannedBean.dstUid);
            data.put("source","3");
        }
        // The header map is built from the endpoint path, the finished parameter map and the
        // method, so every entry is added before this line.
        Map<String,String> header = new HeaderHelper().getHeaderMap("wb/v3/user/ban",data,"POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).userBan(header,data).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                // The loading dialog is dismissed on both outcomes; on failure the screen stays
                // open so the operator can submit again.
                dialog.dismiss();
                AccountBannedActivity.this.finish();
                ToastUtil.showMessage(AccountBannedActivity.this,"封禁成功",Toast.LENGTH_SHORT);

            }

            @Override
            public void onFailure() {
                dialog.dismiss();
                ToastUtil.showMessage(AccountBannedActivity.this,"封禁失败",Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The extra key must match the one read in initData.
     */
    public static void start (Context context, AccountBannedBean accountBannedBean){
        Intent intent = new Intent(context,AccountBannedActivity.class);
        intent.putExtra("account_banned",accountBannedBean);
        context.startActivity(intent);
    }
}
