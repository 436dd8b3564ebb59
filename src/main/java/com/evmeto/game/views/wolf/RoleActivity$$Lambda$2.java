/*
 * Adapts a BaseAdater item event into a call on a RoleActivity method, carrying the activity and
 * one int fixed when the listener is built.
 */
package com.evmeto.game.views.wolf;

import com.evmeto.game.adapter.BaseAdater;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RoleActivity$$Lambda$2 implements BaseAdater.OnItemEventListener {
    private final RoleActivity arg$1;
    /**
     * Passed as the first argument, ahead of the two event values, so one activity method can
     * serve several adapters told apart by this number.
     */
    private final int arg$2;

    private RoleActivity$$Lambda$2(RoleActivity roleActivity, int i) {
        this.arg$1 = roleActivity;
        this.arg$2 = i;
    }

    private static BaseAdater.OnItemEventListener get$Lambda(RoleActivity roleActivity, int i) {
        return new RoleActivity$$Lambda$2(roleActivity, i);
    }

    public static BaseAdater.OnItemEventListener lambdaFactory$(RoleActivity roleActivity, int i) {
        return new RoleActivity$$Lambda$2(roleActivity, i);
    }

    @LambdaForm$Hidden
    public void onItemEvent(int i, int i2) {
        this.arg$1._lambda$setLeftRightItemEventListener$3(this.arg$2, i, i2);
    }
}
