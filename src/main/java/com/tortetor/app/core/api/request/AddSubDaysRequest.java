/*
 * Wraps a DereferralInfo under the deferralInfo key to form the JSON body that
 * Api.updateSubscription posts to the defer endpoint.
 */
package com.tortetor.app.core.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortetor.app.core.model.DereferralInfo;

public class AddSubDaysRequest {

    @SerializedName("deferralInfo")
    @Expose
    private DereferralInfo deferralInfo;

    public DereferralInfo getDeferralInfo() {
        return deferralInfo;
    }

    public void setDeferralInfo(DereferralInfo deferralInfo) {
        this.deferralInfo = deferralInfo;
    }
}
