/*
 * Gson model of app-wide rules read from JSON: a default notification value, a referral duration
 * and monthly limit, an India-only referral setting, an id and an update timestamp.
 */
package com.tortetor.app.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppRules {

    /**
     * All numbers are boxed Integer, so a missing key leaves null, and unboxing that null into an
     * int throws NullPointerException.
     */
    @SerializedName("default_notification_value")
    @Expose
    private Integer defaultNotificationValue;
    @SerializedName("free_duration_per_referal")
    @Expose
    private Integer freeDurationPerReferal;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The timestamp stays a raw string; nothing here parses or compares it.
     */
    @SerializedName("last_update_timestamp")
    @Expose
    private String lastUpdateTimestamp;
    @SerializedName("max_referals_per_month")
    @Expose
    private Integer maxReferalsPerMonth;
    /**
     * Kept as an Integer rather than a boolean, and this class accepts any value for it.
     */
    @SerializedName("referal_applicable_for_only_india")
    @Expose
    private Integer referalApplicableForOnlyIndia;

    public AppRules() {
    }

    public Integer getDefaultNotificationValue() {
        return defaultNotificationValue;
    }

    public Integer getFreeDurationPerReferal() {
        return freeDurationPerReferal;
    }

    public Integer getId() {
        return id;
    }

    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public Integer getMaxReferalsPerMonth() {
        return maxReferalsPerMonth;
    }

    public Integer getReferalApplicableForOnlyIndia() {
        return referalApplicableForOnlyIndia;
    }

    public void setDefaultNotificationValue(Integer defaultNotificationValue) {
        this.defaultNotificationValue = defaultNotificationValue;
    }

    public void setFreeDurationPerReferal(Integer freeDurationPerReferal) {
        this.freeDurationPerReferal = freeDurationPerReferal;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public void setMaxReferalsPerMonth(Integer maxReferalsPerMonth) {
        this.maxReferalsPerMonth = maxReferalsPerMonth;
    }

    public void setReferalApplicableForOnlyIndia(Integer referalApplicableForOnlyIndia) {
        this.referalApplicableForOnlyIndia = referalApplicableForOnlyIndia;
    }


}
