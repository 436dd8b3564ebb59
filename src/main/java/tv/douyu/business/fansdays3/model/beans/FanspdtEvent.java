package tv.douyu.business.fansdays3.model.beans;

import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;

import java.util.HashMap;

/**
 * The fans-march (fans day 3) state of a room, from its FANSPDT message. Later messages of the
 * activity (ranks, poison, PK) are merged in with updateMsg, so the getters read the latest value
 * of each field.
 */
public class FanspdtEvent extends BaseEvent<Response> {

    /** pks: the PK is running. */
    public static final String PKS_PKING = "3";
    /** pks: the PK has ended. */
    public static final String PKS_END = "4";

    private final HashMap<String, String> values = new HashMap<>();

    public FanspdtEvent(String roomId, Response bean) {
        super(roomId, bean);
        if (bean != null && bean.mData != null) {
            values.putAll(bean.mData);
        }
    }

    /** Takes over the fields of a later message of the same activity. */
    public void updateMsg(BaseEvent event) {
        if (event != null && event != this && event.getBean() instanceof Response
                && ((Response) event.getBean()).mData != null) {
            values.putAll(((Response) event.getBean()).mData);
            values.remove("type");
        }
    }

    @Override
    public String getValue(String name) {
        return values.get(name);
    }

    public boolean isPking() {
        return PKS_PKING.equals(getPks());
    }

    /** The room is in the poison (protected) round. */
    public boolean isInPosion() {
        return "1".equals(values.get("ipo"));
    }

    public boolean hasHourMatch() {
        return values.get("hour") != null && !values.get("hour").isEmpty();
    }

    public String getPks() {
        return values.get("pks");
    }

    public String getPkecd() {
        return values.get("pkecd");
    }

    public void setPkecd(String pkecd) {
        values.put("pkecd", pkecd);
    }

    public String getNpcd() {
        return values.get("npcd");
    }

    public void setNpcd(String npcd) {
        values.put("npcd", npcd);
    }

    public String getPkvrid() {
        return values.get("pkvrid");
    }

    public String getTre() {
        return values.get("tre");
    }

    public String getTrp() {
        return values.get("trp");
    }

    public String getHred() {
        return values.get("hred");
    }

    public String getHrp() {
        return values.get("hrp");
    }

    public String getHour() {
        return values.get("hour");
    }

    public String getLhrtnn() {
        return values.get("lhrtnn");
    }

    public String getLvl() {
        return values.get("lvl");
    }

    public String getZone() {
        return values.get("zone");
    }
}
