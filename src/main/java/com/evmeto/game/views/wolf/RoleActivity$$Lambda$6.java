/*
 * Pairs a RoleActivity with one WerewolfPBProto.Role and, on markRole, hands the role and the
 * received int to an activity method; only that target method separates it from the other
 * role-mark listener here.
 */
package com.evmeto.game.views.wolf;

import com.evmeto.game.bean.WerewolfPBProto;
import com.evmeto.game.dialog.UserCardDialog;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RoleActivity$$Lambda$6 implements UserCardDialog.RoleMarkListener {
    private final RoleActivity arg$1;
    private final WerewolfPBProto.Role arg$2;

    private RoleActivity$$Lambda$6(RoleActivity roleActivity, WerewolfPBProto.Role role) {
        this.arg$1 = roleActivity;
        this.arg$2 = role;
    }

    private static UserCardDialog.RoleMarkListener get$Lambda(RoleActivity roleActivity, WerewolfPBProto.Role role) {
        return new RoleActivity$$Lambda$6(roleActivity, role);
    }

    public static UserCardDialog.RoleMarkListener lambdaFactory$(RoleActivity roleActivity, WerewolfPBProto.Role role) {
        return new RoleActivity$$Lambda$6(roleActivity, role);
    }

    @LambdaForm$Hidden
    public void markRole(int i) {
        // The role goes first and the received int second, matching the order of the activity
        // method's parameters.
        this.arg$1._lambda$null$0(this.arg$2, i);
    }
}
