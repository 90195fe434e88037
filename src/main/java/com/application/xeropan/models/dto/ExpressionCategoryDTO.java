/*
 * Describes an expression category: name, icon, paging strings, header info, payment and
 * subscription state, label, pricing, its expressions, and client-side checked and skeleton flags.
 * Several counts coexist: count, expressions_count, user_expressions_count, and the active and
 * passive counts, whose sum getExpressionsCount returns.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.models.enums.PaymentStatus;
import com.application.xeropan.models.enums.SubscriptionState;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpressionCategoryDTO extends DTO {
	private String name;
	private String icon;
	/**
	 * This count is independent of the other counts and is set only by the constructor, the setter
	 * or Gson.
	 */
	private int count;

	private String next;
	private String previous;

	/**
	 * This is the raw server total; it is distinct from getExpressionsCount, which adds active and
	 * passive.
	 */
	@SerializedName("expressions_count")
	private int allExpressionsCount;

	@SerializedName("user_expressions_count")
	private int userExpressionsCount;

	@SerializedName("active_count")
	private int activeCount;

	@SerializedName("passive_count")
	private int passiveCount;

	/**
	 * The english_name key is stored here, so getTopic returns the English name.
	 */
	@SerializedName("english_name")
	private String topic;

	@SerializedName("header_info")
	private ExpressionHeaderInfoDTO expressionHeaderInfo;

	/**
	 * Not annotated, so Gson maps it under the key isChecked; it starts false.
	 */
	private boolean isChecked = false;

	@SerializedName("payment_status")
	private PaymentStatus paymentStatus;

	/**
	 * The key state is stored as subscriptionState.
	 */
	@SerializedName("state")
	private SubscriptionState subscriptionState;

	private List<ExpressionDTO> expressions;

	private LabelDTO label;

	private PricingDTO pricing;

	/**
	 * Marks placeholder entries; defaults to false and changes only through setSkeleton or Gson.
	 */
	private boolean isSkeleton;

	public ExpressionCategoryDTO() { }

	/**
	 * Sets the inherited id along with name, count, payment status and pricing; active and passive
	 * stay 0, so getExpressionsCount returns 0.
	 */
	public ExpressionCategoryDTO(int id, String name, int count, PaymentStatus paymentStatus,
								 PricingDTO pricing) {
		this.id = id;
		this.name = name;
		this.count = count;
		this.paymentStatus = paymentStatus;
		this.pricing = pricing;
	}

	public int getActiveCount() {
		return activeCount;
	}

	public int getAllExpressionsCount() {
		return allExpressionsCount;
	}

	public int getCount() {
		return count;
	}

	public ExpressionHeaderInfoDTO getExpressionHeaderInfo() {
		return expressionHeaderInfo;
	}

	public List<ExpressionDTO> getExpressions() {
		return expressions;
	}

	/**
	 * 12 active and 8 passive give 20; allExpressionsCount and count play no part.
	 */
	public int getExpressionsCount() {
		return activeCount + passiveCount;
	}

	public String getIcon() {
		return icon;
	}

	public LabelDTO getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public String getNext() {
		return next;
	}

	public int getPassiveCount() {
		return passiveCount;
	}

	public PaymentStatus getPaymentStatus() {
		return paymentStatus;
	}

	public String getPrevious() {
		return previous;
	}

	public PricingDTO getPricing() {
		return pricing;
	}

	public SubscriptionState getSubscriptionState() {
		return subscriptionState;
	}

	public String getTopic() {
		return topic;
	}

	public int getUserExpressionsCount() {
		return userExpressionsCount;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isSkeleton() {
		return isSkeleton;
	}

	public void setActiveCount(int activeCount) {
		this.activeCount = activeCount;
	}

	public void setAllExpressionsCount(int allExpressionsCount) {
		this.allExpressionsCount = allExpressionsCount;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setExpressionHeaderInfo(ExpressionHeaderInfoDTO expressionHeaderInfo) {
		this.expressionHeaderInfo = expressionHeaderInfo;
	}

	public void setExpressions(List<ExpressionDTO> expressions) {
		this.expressions = expressions;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLabel(LabelDTO label) {
		this.label = label;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setPassiveCount(int passiveCount) {
		this.passiveCount = passiveCount;
	}

	public void setPaymentStatus(PaymentStatus paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public void setPrevious(String previous) {
		this.previous = previous;
	}

	public void setPricing(PricingDTO pricing) {
		this.pricing = pricing;
	}

	public void setSkeleton(boolean skeleton) {
		isSkeleton = skeleton;
	}

	public void setUserExpressionsCount(int userExpressionsCount) {
		this.userExpressionsCount = userExpressionsCount;
	}

}
