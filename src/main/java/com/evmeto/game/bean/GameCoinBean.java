/*
 * Pairs a coin type number with a long amount, filled in by hand or copied from a protobuf
 * CoinInfo.
 */
package com.evmeto.game.bean;

public class GameCoinBean {
    private int coinType;
    private long value;

    public int getCoinType() {
        return coinType;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    /**
     * Overwrites both fields and returns this, so new GameCoinBean().converCoinBean(info) builds
     * one in a single expression.
     */
    public GameCoinBean converCoinBean(CenterPBProto.CoinInfo coinInfo){
        this.coinType = coinInfo.getType();
        this.value = coinInfo.getValue();
        return this;
    }
}
