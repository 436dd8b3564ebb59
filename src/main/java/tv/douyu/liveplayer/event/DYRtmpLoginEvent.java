/*
 * Layer event that carries a token string, stored as given with no null or format check and
 * replaceable through setToken.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class DYRtmpLoginEvent extends DYAbsLayerEvent {
    public DYRtmpLoginEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String token;
}
