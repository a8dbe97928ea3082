package com.tortetor.app.core.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of Api.subscribe: the plan type and the amount paid.
 */
public class SubscribeRequest {

    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("amount")
    @Expose
    private float amount;

    public void setType(int type) {
        this.type = type;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
