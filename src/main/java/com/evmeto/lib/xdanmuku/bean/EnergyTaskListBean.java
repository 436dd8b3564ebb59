/*
 * Holds a message tagged Type.CTL whose content is a list of EnergyTaskBean; the map constructor
 * forwards the raw map to Response and then to MessagePack.fillEnergyTaskListBean, and the empty
 * constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class EnergyTaskListBean extends Response implements Serializable {

    public EnergyTaskListBean() {
        mType = Type.CTL;
    }

    public EnergyTaskListBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CTL;
        MessagePack.fillEnergyTaskListBean(this, data);
    }
    /**
     * Stored and returned as the same reference, not copied; null until set.
     */
    private ArrayList<EnergyTaskBean> energyTaskList;

    public void setEnergyTaskList(ArrayList<EnergyTaskBean> energyTaskList) {
        this.energyTaskList = energyTaskList;
    }

    public ArrayList<EnergyTaskBean> getEnergyTaskList() {
        return energyTaskList;
    }
}
