/*
 * Body for Api.getUserDetail, holding a single subscribe value.
 */
package com.tortetor.app.core.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetailRequest {

    /**
     * As a primitive int it is always serialized, and it is sent as 0 if never set.
     */
    @SerializedName("subscribe")
    @Expose
    private int subscribe;

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }
}
