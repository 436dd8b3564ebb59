/*
 * Keeps coin balances keyed by coin type and prop counts keyed by prop code, each list created on
 * its first change. Reads scan the list and give false or 0 when nothing matches or the list is
 * still null. changeCoin replaces an existing balance or appends a new one, then posts this holder
 * through RxBusUtil; changePropBean does the same upsert but posts nothing.
 */
package com.evmeto.game.bean;

import com.evmeto.game.utils.RxBusUtil;

import java.util.ArrayList;
import java.util.List;

public class GameCoinPropBean {

    public static final String PROPTYPE_ADD_TIME_60 = "ww_overcard60s";

    public static final String PROPTYPE_ADD_TIME_30 = "ww_overcard30s";

    private List<GameCoinBean> mCoinInfos;
    private List<GamePropBean> mGamePropBeans;


    /**
     * Compares the stored int type with the enum's protobuf number and stops at the first match.
     */
    public boolean hasCoinType(CenterPBProto.CoinType mCoinType) {
        boolean isHas = false;
        if (mCoinInfos != null) {
            for (GameCoinBean mCoinBean : mCoinInfos) {
                if (mCoinBean.getCoinType() == mCoinType.getNumber()) {
                    isHas = true;
                    break;
                }
            }
        }
        return isHas;
    }

    /**
     * There is no break, so the last matching entry wins; changeCoin keeps one entry per type, so
     * at most one matches.
     */
    public long getCoinNum(CenterPBProto.CoinType mCoinType) {
        long coinNum = 0;
        if (mCoinInfos != null) {
            for (GameCoinBean mCoinBean : mCoinInfos) {
                if (mCoinBean.getCoinType() == mCoinType.getNumber()) {
                    coinNum = mCoinBean.getValue();
                }
            }
        }
        return coinNum;
    }

    /**
     * Sets rather than adds: with type 1 stored at 20, a bean of type 1 and value 50 leaves 50 and
     * no new entry; an unseen type stores the passed bean itself.
     */
    public void changeCoin(GameCoinBean coinBean) {
        if (mCoinInfos == null) {
            mCoinInfos = new ArrayList<>();
        }
        boolean isUpdate = false;
        for (GameCoinBean coinInfo : mCoinInfos) {
            if (coinInfo.getCoinType() == coinBean.getCoinType()) {
                isUpdate = true;
                coinInfo.setValue(coinBean.getValue());
                break;
            }
        }
        if (!isUpdate) {
            mCoinInfos.add(coinBean);
        }
        // Posted after the list is updated, and the whole holder is posted, not the single coin.
        RxBusUtil.getInstance().post(this);
    }

    public void changePropBean(GamePropBean propBean) {
        if (mGamePropBeans == null) {
            mGamePropBeans = new ArrayList<>();
        }
        boolean isUpdate = false;
        for (GamePropBean coinInfo : mGamePropBeans) {
            if (coinInfo.getProPCode().equals(propBean.getProPCode())) {
                isUpdate = true;
                coinInfo.setCount(propBean.getCount());
                break;
            }
        }
        if (!isUpdate) {
            mGamePropBeans.add(propBean);
        }
    }


    public long getPropNum(String proPCode) {
        long propNum = 0;
        if (mGamePropBeans != null) {
            for (GamePropBean propBean : mGamePropBeans) {
                if (propBean.getProPCode().equals(proPCode)) {
                    propNum = propBean.getCount();
                }
            }
        }
        return propNum;
    }
}
