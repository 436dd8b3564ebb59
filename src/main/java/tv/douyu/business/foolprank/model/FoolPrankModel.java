package tv.douyu.business.foolprank.model;

import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;

import java.util.HashMap;

import tv.douyu.business.businessframework.pendant.base.BaseModel;

/**
 * The prank state of the user in a room, from the AFOOLSPDT (state) and REALATTACK (an attack)
 * messages: rank, total output, attack value and blood.
 */
public class FoolPrankModel extends BaseModel<HashMap<String, String>> {

    public static boolean isFoolPrankType(Response.Type type) {
        return type == Response.Type.AFOOLSPDT || type == Response.Type.REALATTACK;
    }

    @Override
    public void handleEvent(BaseEvent event) {
        if (event != null && event.getBean() instanceof Response) {
            Response response = (Response) event.getBean();
            if (isFoolPrankType(response.mType) && response.mData != null) {
                if (value == null) {
                    value = new HashMap<>();
                }
                value.putAll(response.mData);
            }
        }
    }

    private String get(String key) {
        return value == null ? null : value.get(key);
    }

    public String getRank() {
        return get("rk");
    }

    public String getTotalOutput() {
        return get("to");
    }

    public String getAttackValue() {
        return get("av");
    }

    public String getCurrentBlood() {
        return get("cb");
    }

    public String getTotalBlood() {
        return get("tb");
    }

    /** 0 alive, 1 waiting to revive, 2 revive protection. */
    public String getBloodStatus() {
        return get("bs");
    }

    /** The end (seconds) of the current waiting or protection status. */
    public String getStatusTime() {
        return get("st");
    }
}
