/*
 * Turns a UserCardDialog.RoleMarkListener callback into a call on RoleActivity, pairing the role
 * captured at creation with the int that markRole receives.
 */
package com.evmeto.game.views.wolf;

import com.evmeto.game.bean.WerewolfPBProto;
import com.evmeto.game.dialog.UserCardDialog;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RoleActivity$$Lambda$5 implements UserCardDialog.RoleMarkListener {
    private final RoleActivity arg$1;
    /**
     * Final, so every markRole call on one instance reports the same role; marking against another
     * role needs a new listener built through lambdaFactory$ with that role.
     */
    private final WerewolfPBProto.Role arg$2;

    private RoleActivity$$Lambda$5(RoleActivity roleActivity, WerewolfPBProto.Role role) {
        this.arg$1 = roleActivity;
        this.arg$2 = role;
    }

    private static UserCardDialog.RoleMarkListener get$Lambda(RoleActivity roleActivity, WerewolfPBProto.Role role) {
        return new RoleActivity$$Lambda$5(roleActivity, role);
    }

    public static UserCardDialog.RoleMarkListener lambdaFactory$(RoleActivity roleActivity, WerewolfPBProto.Role role) {
        return new RoleActivity$$Lambda$5(roleActivity, role);
    }

    @LambdaForm$Hidden
    public void markRole(int i) {
        this.arg$1._lambda$null$2(this.arg$2, i);
    }
}
