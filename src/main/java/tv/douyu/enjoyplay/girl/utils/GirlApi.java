/*
 * Builds the request for a user's privilege status, passing the id as the uid parameter.
 * EncryptionUtil.getRequest builds the request against APIHelper.API_HOST, and the returned
 * RequestCall is handed back to the caller, with results going to the AnchorDataItem callback.
 */
package tv.douyu.enjoyplay.girl.utils;

import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.enjoyplay.girl.bean.AnchorDataItem;

public class GirlApi {

    public static RequestCall requestPrivilegeStatus(String id, DefaultCallback<AnchorDataItem> cb) {
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("uid", id));
        return EncryptionUtil.getRequest(APIHelper.API_HOST, "Interactnc/femalePrivilege/getPrivilegeStatus?", params, cb);
    }
}
