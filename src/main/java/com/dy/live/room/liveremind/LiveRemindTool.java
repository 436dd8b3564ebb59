/*
 * Runs the live-reminder flow for a broadcasting activity. checkRemindStatus loads the broadcast
 * quota into remindBean and hasRemainingQuota, then refreshRemindState syncs the "live_broadcast"
 * preference and any open dialog with the server's answer. onRemindClick then goes either to the
 * quota dialog or to the plain confirmation that calls sendRemind. The dialog's partition ("1")
 * and total ("2") choices pass through confirmBroadcast and then sendBroadcast. After a broadcast
 * succeeds, the matching count in remindBean is lowered locally, so the dialog reflects the spend
 * without a new request.
 */
package com.dy.live.room.liveremind;

import air.tv.douyu.comics.R;

import android.app.Activity;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.AllBroadcastBean;
import com.dy.live.bean.CateBroadcastBean;
import com.dy.live.bean.RemindBroadcastBean;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.DialogUtil;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.dialog.ITwoButtonListener;

import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.enjoyplay.common.util.SharePreferenceUtils;
import tv.douyu.view.dialog.LiveBroadcastDialog;

public class LiveRemindTool implements ILiveRemind {

    /**
     * Becomes true once a quota check finds both a count and remaining days; nothing resets it to
     * false.
     */
    private boolean hasRemainingQuota = false;
    private Activity activity;
    private RemindBroadcastBean remindBean;
    private LiveBroadcastDialog broadcastDialog;

    public LiveRemindTool(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void checkRemindStatus(final Result callback) {
        DYApiManager.getInstance().getRemindBroadcast(new HttpCallback<RemindBroadcastBean>() {
            @Override
            public void onSuccess(RemindBroadcastBean remindBroadcastBean, String notice) {
                if (remindBroadcastBean != null) {
                    AllBroadcastBean allBean = remindBroadcastBean.getAllBean();
                    CateBroadcastBean cateBean = remindBroadcastBean.getCateBean();
                    remindBean = remindBroadcastBean;

                    int totalNum = 0;
                    int totalRemain = 0;
                    // A missing bean or field counts as zero, so either quota may be absent.
                    if (allBean != null && allBean.getRemainDay() != null && allBean.getNum() != null) {
                        totalNum = DYNumberUtils.toInt(allBean.getNum());
                        totalRemain = DYNumberUtils.toInt(allBean.getRemainDay());
                    }
                    int partNum = 0;
                    int partRemain = 0;
                    if (cateBean != null && cateBean.getRemainDay() != null && cateBean.getNum() != null) {
                        partNum = DYNumberUtils.toInt(cateBean.getNum());
                        partRemain = DYNumberUtils.toInt(cateBean.getRemainDay());
                    }
                    // Counts and days are summed across both quotas. A total count of 0 with 3
                    // days, plus a partition count of 1 with 0 days, gives 1 > 0 and 3 > 0, so the
                    // quota dialog is offered.
                    if (partNum + totalNum > 0 && partRemain + totalRemain > 0) {
                        hasRemainingQuota = true;
                        if (callback != null) {
                            callback.onRemindAvailable();
                        }
                    }
                }
                // Runs after every successful response, even one with a null bean. It passes
                // false, so it never opens the confirmation from here.
                refreshRemindState(false);
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

    private void showBroadcastDialog() {
        if (remindBean != null) {
            broadcastDialog = new LiveBroadcastDialog(activity);
            // The stored preference tells the dialog whether a reminder has already been sent.
            boolean sent = SharePreferenceUtils.getBoolean(activity, "live_broadcast");
            broadcastDialog.setData(remindBean, sent);
            broadcastDialog.setBroadcastClick(new LiveBroadcastDialog.BroadcastClick() {
                @Override
                public void onConfirm() {
                    if (UIUtils.isFastClick()) {
                        return;
                    }
                    // Opens the plain confirmation before this dialog is dismissed; the two
                    // listeners below open the broadcast confirmation instead.
                    showConfirmDialog();
                    if (broadcastDialog.isShowing()) {
                        broadcastDialog.dismiss();
                    }
                }

                @Override
                public void onPartitionConfirm(String catename) {
                    confirmBroadcast("1", catename);
                    if (broadcastDialog.isShowing()) {
                        broadcastDialog.dismiss();
                    }
                }

                @Override
                public void onTotalConfirm() {
                    confirmBroadcast("2", "");
                    if (broadcastDialog.isShowing()) {
                        broadcastDialog.dismiss();
                    }
                }
            });
            broadcastDialog.show();
        }
    }

    @Override
    public void refreshRemindState(final boolean needShowDialog) {
        // Success stores false and failure stores true, and any open quota dialog gets the same
        // flag. The plain confirmation appears only when the caller asked for it and no quota was
        // found.
        DYApiManager.getInstance().queryLiveState(new HttpCallback() {
            @Override
            public void onSuccess(Object o, String msg) {
                SharePreferenceUtils.putBoolean(activity, "live_broadcast", false);
                updateDialogState(false);
                if (!hasRemainingQuota && needShowDialog) {
                    showConfirmDialog();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                SharePreferenceUtils.putBoolean(activity, "live_broadcast", true);
                updateDialogState(true);
            }
        });
    }

    @Override
    public void sendRemind() {
        DYApiManager.getInstance().queryReplayState(new HttpCallback() {
            @Override
            public void onSuccess(Object o, String s) {
                showToast("开播提醒发送成功");
                // Marks the reminder as sent. When the host is RecorderCameraPortraitActivity, it
                // also tells that activity's fragment, and any exception there is printed so the
                // toast and preference already set still stand.
                SharePreferenceUtils.putBoolean(activity, "live_broadcast", true);
                if (activity instanceof RecorderCameraPortraitActivity) {
                    try {
                        ((RecorderCameraPortraitActivity) activity).getNewMoreFragment().markRemindShown();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                showToast(s);
            }
        });
    }

    private void showConfirmDialog() {
        DialogUtil.showTwoButtonDialog(activity.getFragmentManager(),
                "是否发送开播提醒？",
                "发送开播提醒，召集示例直播APP的粉丝，每天一次机会，请谨慎使用。",
                "",
                "",
                new ITwoButtonListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        sendRemind();
                    }
                });
    }

    @Override
    public void onRemindClick() {
        if (hasRemainingQuota) {
            showBroadcastDialog();
        } else {
            showConfirmDialog();
        }
    }

    private void confirmBroadcast(final String type, final String catename) {
        // Guards against fast repeated taps; sendBroadcast checks the same guard again after the
        // user confirms.
        if (UIUtils.isFastClick()) {
            return;
        }
        String title = "";
        // Type "1" formats the partition name into the title and "2" uses the total title; any
        // other type leaves the title empty.
        if ("1".equals(type)) {
            title = String.format(getString(R.string.live_broadcast_partition_confirm), catename);
        } else if ("2".equals(type)) {
            title = getString(R.string.live_broadcast_total_confirm);
        }
        DialogUtil.showTwoButtonDialog(activity.getFragmentManager(),
                title, getString(R.string.live_broadcast_rest_times),
                getString(R.string.live_broadcast_positive),
                getString(R.string.live_broadcast_negative),
                new ITwoButtonListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        sendBroadcast(type, catename);
                    }
                });
    }

    private void sendBroadcast(final String type, final String catename) {
        if (UIUtils.isFastClick()) {
            return;
        }
        // The type string goes straight into the request. On success the raw object is passed to
        // onText, which shows that type's toast and spends one local count.
        DYApiManager.getInstance().fetchDefaultString(type, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onText(String msg) {
                if ("1".equals(type)) {
                    ToastUtils.show(String.format(getString(R.string.live_broadcast_partition_success), catename));
                } else if ("2".equals(type)) {
                    ToastUtils.show(getString(R.string.live_broadcast_total_success));
                }
                updateRemainCount(type);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * Changes only the cached bean. The count for the type drops by one but not below zero, so "1"
     * becomes "0" and "0" stays "0", and that quota is marked sent. The bean for that type must be
     * present.
     */
    private void updateRemainCount(String type) {
        if (remindBean == null) {
            return;
        }
        AllBroadcastBean allBean = remindBean.getAllBean();
        CateBroadcastBean cateBean = remindBean.getCateBean();
        if ("1".equals(type)) {
            String num = String.valueOf(Math.max(DYNumberUtils.toInt(cateBean.getNum()) - 1, 0));
            cateBean.setNum(num);
            cateBean.setSent(true);
        } else if ("2".equals(type)) {
            String num = String.valueOf(Math.max(DYNumberUtils.toInt(allBean.getNum()) - 1, 0));
            allBean.setNum(num);
            allBean.setSent(true);
        }
        remindBean.setAllBean(allBean);
        remindBean.setCateBean(cateBean);
    }

    /**
     * Reaches only a dialog that already exists; before the first showBroadcastDialog this does
     * nothing.
     */
    private void updateDialogState(boolean isShow) {
        if (broadcastDialog != null) {
            broadcastDialog.setSent(isShow);
        }
    }

    private String getString(int id) {
        return CommonUtils.getString(id);
    }

    private void showToast(String content) {
        ToastUtils.show(content);
    }

    /**
     * Called once for each successful check that finds a usable quota.
     */
    public interface Result {
        void onRemindAvailable();
    }
}
