/*
 * Gson model holding two expiry times in milliseconds, desired and expected, under camelCase JSON
 * keys that match the field names.
 */
package com.tortetor.app.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DereferralInfo {

    /**
     * Boxed Long, so an absent key gives null; this class does no comparison or arithmetic on the
     * two values.
     */
    @SerializedName("desiredExpiryTimeMillis")
    @Expose
    private Long desiredExpiryTimeMillis;
    @SerializedName("expectedExpiryTimeMillis")
    @Expose
    private Long expectedExpiryTimeMillis;

    public DereferralInfo() {
    }

    public Long getDesiredExpiryTimeMillis() {
        return desiredExpiryTimeMillis;
    }

    public Long getExpectedExpiryTimeMillis() {
        return expectedExpiryTimeMillis;
    }

    public void setDesiredExpiryTimeMillis(Long desiredExpiryTimeMillis) {
        this.desiredExpiryTimeMillis = desiredExpiryTimeMillis;
    }

    public void setExpectedExpiryTimeMillis(Long expectedExpiryTimeMillis) {
        this.expectedExpiryTimeMillis = expectedExpiryTimeMillis;
    }


}
