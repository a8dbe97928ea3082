/*
 * Gson model of subscription rules: an id, an initial free duration and a last update timestamp
 * string.
 */
package com.tortetor.app.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionRules {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Boxed Integer, so a missing key leaves null; this class does not fix the unit of the
     * duration.
     */
    @SerializedName("initial_free_duration")
    @Expose
    private Integer initialFreeDuration;
    /**
     * Kept as the raw JSON string and never parsed here.
     */
    @SerializedName("last_update_timestamp")
    @Expose
    private String lastUpdateTimestamp;

    public SubscriptionRules() {
    }

    public Integer getId() {
        return id;
    }

    public Integer getInitialFreeDuration() {
        return initialFreeDuration;
    }

    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInitialFreeDuration(Integer initialFreeDuration) {
        this.initialFreeDuration = initialFreeDuration;
    }

    public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }


}
