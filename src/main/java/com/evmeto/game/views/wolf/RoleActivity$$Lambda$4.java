/*
 * Binds a RoleActivity and one WerewolfPBProto.OpStartMsg into a RoleActivity.OnItemClick, so each
 * later click hands that same message plus the two click values to an activity method.
 */
package com.evmeto.game.views.wolf;

import com.evmeto.game.bean.WerewolfPBProto;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class RoleActivity$$Lambda$4 implements RoleActivity.OnItemClick {
    private final RoleActivity arg$1;
    /**
     * Final and set once in the constructor, so every click on this listener forwards the message
     * captured at creation; a different message needs a new listener from lambdaFactory$.
     */
    private final WerewolfPBProto.OpStartMsg arg$2;

    private RoleActivity$$Lambda$4(RoleActivity roleActivity, WerewolfPBProto.OpStartMsg opStartMsg) {
        this.arg$1 = roleActivity;
        this.arg$2 = opStartMsg;
    }

    private static RoleActivity.OnItemClick get$Lambda(RoleActivity roleActivity, WerewolfPBProto.OpStartMsg opStartMsg) {
        return new RoleActivity$$Lambda$4(roleActivity, opStartMsg);
    }

    public static RoleActivity.OnItemClick lambdaFactory$(RoleActivity roleActivity, WerewolfPBProto.OpStartMsg opStartMsg) {
        return new RoleActivity$$Lambda$4(roleActivity, opStartMsg);
    }

    @LambdaForm$Hidden
    public void onItemClick(int i, int i2) {
        this.arg$1._lambda$startVoteMsg$5(this.arg$2, i, i2);
    }
}
