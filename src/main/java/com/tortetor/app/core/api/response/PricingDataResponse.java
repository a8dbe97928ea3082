/*
 * Reply of Api.getPricingData. Only the android object of the JSON is read into SubscriptionData,
 * and Gson ignores other top-level keys that have no field here.
 */
package com.tortetor.app.core.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortetor.app.core.db.model.SubscriptionData;
import com.tortetor.app.core.model.APIError;

public class PricingDataResponse {

    /**
     * The field is named data but is read from the android key. The explicit null matches the
     * default, so the field stays null when that key is absent.
     */
    @SerializedName("android")
    @Expose
    private SubscriptionData data = null;

    @SerializedName("error")
    @Expose
    private APIError error;

    @SerializedName("status")
    @Expose
    private Boolean status;

    public SubscriptionData getData() {
        return data;
    }

    public APIError getError() {
        return error;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(SubscriptionData data) {
        this.data = data;
    }

    public void setError(APIError error) {
        this.error = error;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

}
