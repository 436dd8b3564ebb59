/*
 * Bridges RoleActivity.OnItemClick to a RoleActivity method, holding only the activity and passing
 * both click values through unchanged and in the same order.
 */
package com.evmeto.game.views.wolf;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RoleActivity$$Lambda$3 implements RoleActivity.OnItemClick {
    private final RoleActivity arg$1;

    private RoleActivity$$Lambda$3(RoleActivity roleActivity) {
        this.arg$1 = roleActivity;
    }

    private static RoleActivity.OnItemClick get$Lambda(RoleActivity roleActivity) {
        return new RoleActivity$$Lambda$3(roleActivity);
    }

    /**
     * Returns a new listener on every call; nothing is cached, so two calls give two distinct
     * objects.
     */
    public static RoleActivity.OnItemClick lambdaFactory$(RoleActivity roleActivity) {
        return new RoleActivity$$Lambda$3(roleActivity);
    }

    @LambdaForm$Hidden
    public void onItemClick(int i, int i2) {
        this.arg$1._lambda$startSheriffHandMsg$4(i, i2);
    }
}
