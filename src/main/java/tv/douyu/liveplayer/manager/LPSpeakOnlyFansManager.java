package tv.douyu.liveplayer.manager;

import tv.douyu.player.core.DYPlayerManagerProxy;

/**
 * "Only fans may speak" state of the room. When the anchor has turned the restriction on
 * (forbiddenEnable), a user may still send danmu if he wears the room's fans badge or is immune by
 * identity (anchor, super admin, room admin). The landscape layer pushes canSpeak() to the input
 * panel as a SpeakableMessage.
 */
public class LPSpeakOnlyFansManager implements DYPlayerManagerProxy {
    private boolean forbiddenEnable;
    private boolean immuneByIdentity;
    private boolean hasBadge;
    private boolean enabled;

    /**
     * Carried with the "speak_only_fans" command: whether the user may speak, and whether a
     * change should show the tip.
     */
    public static class SpeakableMessage {
        public final boolean canSpeak;
        public final boolean showTip;

        public SpeakableMessage(boolean canSpeak, boolean showTip) {
            this.canSpeak = canSpeak;
            this.showTip = showTip;
        }
    }

    public boolean canSpeak() {
        return !forbiddenEnable || immuneByIdentity || hasBadge;
    }

    /**
     * A new room starts without the restriction, identity or badge; the room's messages set them.
     */
    public void refresh() {
        forbiddenEnable = false;
        immuneByIdentity = false;
        hasBadge = false;
    }

    public boolean isForbiddenEnable() {
        return forbiddenEnable;
    }

    public void setForbiddenEnable(boolean forbiddenEnable) {
        this.forbiddenEnable = forbiddenEnable;
    }

    public boolean isImmuneByIdentity() {
        return immuneByIdentity;
    }

    public void setImmuneByIdentity(boolean immuneByIdentity) {
        this.immuneByIdentity = immuneByIdentity;
    }

    public boolean hasBadge() {
        return hasBadge;
    }

    public void setHasBadge(boolean hasBadge) {
        this.hasBadge = hasBadge;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
