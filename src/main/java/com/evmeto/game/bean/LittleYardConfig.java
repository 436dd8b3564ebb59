/*
 * Groups three LittleYardBean settings named free, junior and senior, each a plain nullable field
 * with no checks or defaults.
 */
package com.evmeto.game.bean;

public class LittleYardConfig {

    /**
     * Null until set, so readers must handle a missing tier.
     */
    private LittleYardBean free;
    private LittleYardBean junior;
    private LittleYardBean senior;

    public LittleYardBean getFree() {
        return free;
    }

    public void setFree(LittleYardBean free) {
        this.free = free;
    }

    public LittleYardBean getJunior() {
        return junior;
    }

    public void setJunior(LittleYardBean junior) {
        this.junior = junior;
    }

    public LittleYardBean getSenior() {
        return senior;
    }

    public void setSenior(LittleYardBean senior) {
        this.senior = senior;
    }
}
