/*
 * Holds the two rule objects read from a JSON body: the "app_rules" key fills appRules and
 * "subscription_rules" fills subscriptionRules. Gson leaves either field null when its key is
 * absent, so callers must check both.
 */
package com.tortetor.app.core.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortetor.app.core.model.AppRules;
import com.tortetor.app.core.model.SubscriptionRules;

public class RulesResponse {

	@SerializedName("app_rules")
	@Expose
	private AppRules appRules;
	@SerializedName("subscription_rules")
	@Expose
	private SubscriptionRules subscriptionRules;

	public AppRules getAppRules() {
		return appRules;
	}

	public void setAppRules(AppRules appRules) {
		this.appRules = appRules;
	}

	public SubscriptionRules getSubscriptionRules() {
		return subscriptionRules;
	}

	public void setSubscriptionRules(SubscriptionRules subscriptionRules) {
		this.subscriptionRules = subscriptionRules;
	}
}
