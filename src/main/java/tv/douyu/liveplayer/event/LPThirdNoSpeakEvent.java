/*
 * Layer event carrying a user id and name plus two int codes, action and source, all fixed at
 * construction. getTime reads no field and always returns 0, so a consumer gets no duration from
 * this event.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPThirdNoSpeakEvent extends DYAbsLayerEvent {
    private String userId;
    private int action;
    private String userName;
    private int source;

    public LPThirdNoSpeakEvent(String userId, int action, String userName, int source) {
        this.userId = userId;
        this.action = action;
        this.userName = userName;
        this.source = source;
    }

    public String getUserId() {
        return userId;
    }

    public int getAction() {
        return action;
    }

    public String getUserName() {
        return userName;
    }

    public int getSource() {
        return source;
    }

    /**
     * The mute time sent with a third-party mute: none, the action decides.
     */
    public int getTime() {
        return 0;
    }

}
