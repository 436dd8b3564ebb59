/*
 * Sends a backpack prop through APIHelper and routes the reply. A success sends a dot and hands
 * the response to the calling UIPropWidget. A failure sends a dot with the error message, then
 * picks the widget's failure hook, a safety dialog or a toast from the returned code.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;

import okhttp3.Call;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SafetyDialogUtil;
import tv.douyu.model.bean.PropBean;
import tv.douyu.model.bean.SendPropParamBean;
import tv.douyu.view.mediaplay.UIPropWidget;

/**
 * 礼物道具management
 */
public class PropManager {
    /**
     * Created on the first getInstance call and shared after that. The manager holds no other
     * state.
     */
    private static PropManager instance;


    private PropManager() {

    }

    public static PropManager getInstance() {
        if (instance == null) {
            instance = new PropManager();
        }
        return instance;
    }

    /**
     * The callback captures propInfo, propWidget, sType, paramBean and context, so each call
     * reports to its own widget.
     */
    public void sendProp(final PropBean.PropInfoBean propInfo, final UIPropWidget propWidget,
                         final String sType, final SendPropParamBean paramBean, final Context context) {
        APIHelper.getInstance().sendProp(paramBean, new DefaultCallback<PropBean>() {
            @Override
            public void onSuccess(PropBean o) {
                handleSendSuccess(o);
            }

            // Sends the success dot with sType and the prop id, then passes the response and the
            // original params to the widget.
            public void handleSendSuccess(final PropBean bean) {
                PointManager.getInstance().addDot(
                        "show_bag_send_succ|page_studio_l|1",
                        DotUtil.toJsonPairs("s_type", sType, "item_id", propInfo.getPropId()));

                propWidget.onSendPropSuccess(propInfo, bean, paramBean);
            }

            @Override
            public void onFailure(String code, String msg) {
                // The default failure handling runs first, then this call's dot, then the
                // code-specific branch.
                super.onFailure(code, msg);
                PointManager.getInstance().addDot(
                        "show_bag_send_fail|page_studio_l|1",
                        DotUtil.toJsonPairs("s_type", sType, "item_id", propInfo.getPropId(), "em",
                                msg));
                // For code 5603 only the widget's onUsePropFailed runs, with no toast.
                if ("5603".equals(code)) {
                    propWidget.onUsePropFailed();

                } else if (TextUtils.equals("170001", code)) {
                    // For code 170001, context is cast to FragmentActivity, so any other context
                    // would throw a ClassCastException here.
                    SafetyDialogUtil.showSafetyDialog(((FragmentActivity) context).getSupportFragmentManager(), "", "2");
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network errors get only the default handling, with no dot and no widget call.
                super.onError(call, e);

            }
        });
    }


}
