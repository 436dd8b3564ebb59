package tv.douyu.liveplayer.giftpanel.mananger;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evmeto.lib.utils.ToastUtils;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.liveplayer.giftpanel.view.LPUIPropWidget;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.PropBean;
import tv.douyu.model.bean.SendPropParamBean;
import tv.douyu.misc.util.SafetyDialogUtil;

import com.evmeto.dot.PointManager;

/**
 * Props (the backpack) of the live room's gift panel: keeps the prop list of each player screen
 * (by its Context), finds a prop by id for the gift preview, and sends a prop.
 */
public class LPPropManager {
    private static volatile LPPropManager instance;
    private final Map<Context, PropBean> propData = new WeakHashMap<>();

    private LPPropManager() {
    }

    public static LPPropManager getInstance() {
        if (instance == null) {
            synchronized (LPPropManager.class) {
                if (instance == null) {
                    instance = new LPPropManager();
                }
            }
        }
        return instance;
    }

    public synchronized void setPropData(Context context, PropBean propBean) {
        propData.put(context, propBean);
    }

    /**
     * The prop of the given id in the list of this screen, or null.
     */
    public synchronized PropBean.PropInfoBean findProp(Context context, String propId) {
        PropBean bean = propData.get(context);
        List<PropBean.PropInfoBean> list = bean == null ? null : bean.getPropList();
        if (list == null || propId == null) {
            return null;
        }
        for (PropBean.PropInfoBean info : list) {
            if (info != null && propId.equals(String.valueOf(info.getPropId()))) {
                return info;
            }
        }
        return null;
    }

    public synchronized void unregister(Context context) {
        propData.remove(context);
    }

    public synchronized void release(Context context) {
        propData.remove(context);
    }

    /**
     * On success a dot is recorded and the server bean goes to the widget. On failure a dot is
     * recorded with the message; code 5603 goes to the widget, 170001 opens the safety dialog and
     * any other code is shown as a toast.
     */
    public void sendProp(final PropBean.PropInfoBean propInfo, final LPUIPropWidget propWidget,
                         final String sType, final SendPropParamBean paramBean, final Context context) {
        APIHelper.getInstance().sendProp(paramBean, new DefaultCallback<PropBean>() {
            @Override
            public void onSuccess(PropBean o) {
                PointManager.getInstance().addDot("show_bag_send_succ|page_studio_l|1",
                        DotUtil.toJsonPairs("s_type", sType, "item_id", String.valueOf(propInfo.getPropId())));
                propWidget.onSendPropSuccess(propInfo, o, paramBean);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                PointManager.getInstance().addDot("show_bag_send_fail|page_studio_l|1",
                        DotUtil.toJsonPairs("s_type", sType, "item_id", String.valueOf(propInfo.getPropId()), "em", msg));
                if ("5603".equals(code)) {
                    propWidget.onUsePropFailed();
                } else if (TextUtils.equals("170001", code)) {
                    SafetyDialogUtil.showSafetyDialog(((FragmentActivity) context).getSupportFragmentManager(), "", "2");
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }
}
