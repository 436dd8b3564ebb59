/*
 * Singleton request helper built on DYHostAPI. getInstance uses double-checked locking on the
 * volatile field. The user provider is looked up once through DYRouter when the instance is
 * created. getMutexStatus starts from the user's parameters, adds room_id, and builds an encrypted
 * request against apiHost.
 */
package tv.douyu.enjoyplay.common;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.DefaultCallback;

public class MEPAPIHelper extends DYHostAPI {
    public static volatile MEPAPIHelper instance;
    private IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);

    public static MEPAPIHelper getInstance() {
        if (instance == null) {
            synchronized (MEPAPIHelper.class) {
                if (instance == null) {
                    instance = new MEPAPIHelper();
                }
            }
        }

        return instance;
    }

    public RequestCall getMutexStatus(String roomId, DefaultCallback dy) {
        List<ParameterBean> params = new ArrayList<>();
        // Without a user provider the request carries only room_id. With one, room_id is appended
        // to the list the provider returns.
        if (userProvider != null) {
            params = userProvider.getUserParams();
        }
        params.add(new ParameterBean("room_id", roomId));
        return EncryptionUtil.getRequest(apiHost, "lapi/interact/lottery/getMutexStatusV2?", params, dy);
    }
}
