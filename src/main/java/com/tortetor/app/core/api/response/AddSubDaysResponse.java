/*
 * Reply of Api.updateSubscription. Gson maps the newExpiryTimeMillis value into milliSec, which
 * stays null if that key is absent.
 */
package com.tortetor.app.core.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddSubDaysResponse {

    @SerializedName("newExpiryTimeMillis")
    @Expose
    private Long milliSec;

    public Long getMilliSec() {
        return milliSec;
    }

    public void setMilliSec(Long milliSec) {
        this.milliSec = milliSec;
    }
}
