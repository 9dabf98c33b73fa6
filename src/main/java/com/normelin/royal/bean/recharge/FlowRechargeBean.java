/*
 * Holds a flow recharge response: a result code, a message and a list of Flowchargelist entries,
 * each pairing a callcharge string with a double amount.
 */
package com.normelin.royal.bean.recharge;

import java.util.List;

public class FlowRechargeBean {

	private List<Flowchargelist> flowchargelist;
	private String code;
	private String message;

	/**
	 * True only when code is exactly "0"; a null code gives false because "0".equals(null) is
	 * false.
	 */
	public boolean isSuccess() {
		return "0".equals(code);
	}

	public void setFlowchargelist(List<Flowchargelist> flowchargelist) {
		this.flowchargelist = flowchargelist;
	}

	public List<Flowchargelist> getFlowchargelist() {
		return flowchargelist;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Static nested class, so entries can be created without an enclosing FlowRechargeBean
	 * instance.
	 */
	public static class Flowchargelist {
		private String callcharge;
		private double money;

		public void setCallcharge(String callcharge) {
			this.callcharge = callcharge;
		}

		public String getCallcharge() {
			return callcharge;
		}

		public void setMoney(double money) {
			this.money = money;
		}

		public double getMoney() {
			return money;
		}
	}
}
