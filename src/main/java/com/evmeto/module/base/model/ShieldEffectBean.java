package com.evmeto.module.base.model;

import java.io.Serializable;

/**
 * The user's gift-effect shielding: shield all effects, shield part of them, or none.
 */
public class ShieldEffectBean implements Serializable {
    private boolean isShieldAll;
    private boolean isShieldPart;

    public boolean isShieldAll() {
        return isShieldAll;
    }

    public void setIsShieldAll(boolean shieldAll) {
        isShieldAll = shieldAll;
    }

    public boolean isShieldPart() {
        return isShieldPart;
    }

    public void setIsShieldPart(boolean shieldPart) {
        isShieldPart = shieldPart;
    }

    /** Any shielding is on. */
    public boolean isShieldEffect() {
        return isShieldAll || isShieldPart;
    }

    /** Broadcasts are shown unless all effects are shielded. */
    public boolean isShowBroadcast() {
        return !isShieldAll;
    }
}
