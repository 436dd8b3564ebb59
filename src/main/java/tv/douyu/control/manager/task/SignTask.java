/*
 * Handles the sign-in task with its own click rules. A first click on a bean whose text equals the
 * sign-in label opens SignVerificationFragment; other first clicks send a sign request through
 * APIHelper. The request's callback posts a Message to a Handler, which fills in and shows the one
 * alert dialog built in the constructor. A requesting flag keeps a single request in flight, and
 * both callback paths clear it.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYRandomGUID;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.DYUUIDUtils;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.model.bean.SignResponseBean;
import tv.douyu.model.bean.TaskBean;
import tv.douyu.view.fragment.dialog.SignVerificationFragment;

public class SignTask extends CommonTask {
    /**
     * Message code that ties callback messages to the handler's switch; messages with any other
     * code are ignored.
     */
    private final int signMessageWhat = 0x11123;
    private MyAlertDialog dialog;
    private boolean requesting;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the task, and
     * that thread must have a Looper. The dialog updates then run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case signMessageWhat:
                    dialog.showPositiveButton("确定");
                    dialog.setMessage((CharSequence) msg.obj.toString());
                    dialog.show();
                    break;
            }
        }
    };

    public SignTask(Activity context, TaskBean bean) {
        super(context, bean);
        // The dialog is made once and reused, so each result message replaces the previous text.
        dialog = new MyAlertDialog(activity);
    }

    @Override
    public void onTaskClick() {
        if (bean.times == 0) {
            //第一次
            if ("签到".equals(bean.text)) {
                showSignVerification();
            } else {
                executeTask();
            }
        } else if (bean.reward_times > 0) {
            //已领完
            showVerificationDialog();
        } else {
            //已领过
            showReceivedDialog();
        }
    }

    private void showSignVerification() {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.show((CharSequence) "网络未连接");
            return;
        }
        SignVerificationFragment fragment = new SignVerificationFragment();
        fragment.setUuid(DYUUIDUtils.getUuid());
        // Same cast rule as the base verification path: the activity must be a FragmentActivity
        // that implements SignCallBack.
        fragment.setSignCallBack((SignVerificationFragment.SignCallBack) activity);
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "SignVerificationFragment");
    }

    @Override
    protected void executeTask() {
        sign();
    }

    private void sign() {
        // Clicks made while a request is pending are dropped. requesting returns to false only
        // when a callback runs, so if neither callback runs, later calls do nothing.
        if (!requesting) {
            requesting = true;
            // Each request carries a fresh random GUID value.
            DYRandomGUID guid = new DYRandomGUID();
            APIHelper.getInstance().requestSign(activity, guid.value,
                    createSignCallback());
        }
    }

    /**
     * Builds a new callback for each request. Both paths clear requesting before posting a
     * message, and onFailure posts a fixed error text.
     */
    public DefaultCallback createSignCallback() {
        return new DefaultCallback<SignResponseBean>() {

            @Override
            public void onSuccess(SignResponseBean o) {
                handleSignResponse(o);
            }

            @Override
            public void onFailure(String code, String msg) {
                requesting = false;

                Message message = new Message();
                message.what = signMessageWhat;
                message.obj = "获取观看视频时间错误";
                handler.sendMessage(message);
            }

            // Formats dataResponse.online_time with DYDateUtils.formatDuration into the prompt
            // about the watch time still needed for the reward. requesting is cleared before the
            // response is read.
            public void handleSignResponse(SignResponseBean dataResponse) {
                requesting = false;
                Message message = new Message();
                message.what = signMessageWhat;
                message.obj = String.format("您还需要持续观看视频%s,可领取150鱼丸奖励",
                        DYDateUtils.formatDuration(dataResponse.online_time));
                handler.sendMessage(message);
            }
        };
    }
}
