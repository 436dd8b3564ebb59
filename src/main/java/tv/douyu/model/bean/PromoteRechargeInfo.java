/*
 * Carries recharge-page data parsed from JSON: user id, nickname, balance, a list of products,
 * per-channel maximum amounts and pay-way switches. The three limit getters at the end read
 * through maxLimitAmount and fall back to fixed strings when that object was not supplied.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PromoteRechargeInfo implements Serializable {

	/**
	 * uid : 123456
	 * balance : 000
	 * product_list : []
	 */
	@JSONField(name = "uid")
	private String uid;
	@JSONField(name = "nickname")
	private String nickName;
	@JSONField(name = "balance")
	private String balance;
	@JSONField(name = "product_list")
	private List<PromoteProductInfo> productList;

	/**
	 * Filled from the nested "max_limit_amount" object; null when the key is absent, which is the
	 * case the limit getters below guard against.
	 */
	@JSONField(name = "max_limit_amount")
	private MaxAmountLimit maxLimitAmount;

	@JSONField(name = "ptsw")
	private PayWaySwitchBean payWaySwitch;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public List<PromoteProductInfo> getProductList() {
		return productList;
	}

	public void setProductList(List<PromoteProductInfo> productList) {
		this.productList = productList;
	}

	public MaxAmountLimit getMaxLimitAmount() {
		return maxLimitAmount;
	}

	public void setMaxLimitAmount(MaxAmountLimit maxLimitAmount) {
		this.maxLimitAmount = maxLimitAmount;
	}

	public PayWaySwitchBean getPayWaySwitch() {
		return payWaySwitch;
	}

	public void setPayWaySwitch(PayWaySwitchBean payWaySwitch) {
		this.payWaySwitch = payWaySwitch;
	}

	/**
	 * The fixed fallback is used only when maxLimitAmount is null; a present object's value is
	 * returned as it stands, with no fallback.
	 */
	public String getWxPayLimit() {
		if (maxLimitAmount == null) return "3000";
		return maxLimitAmount.getWxLimit();
	}

	public String getUnionLimit() {
		if (maxLimitAmount == null) return "500";
		return maxLimitAmount.getUnionLimit();
	}

	public String getAliLimit() {
		if (maxLimitAmount == null) return "100000";
		return maxLimitAmount.getAliLimit();
	}
}
