/*
 * Reply of Api.getBaseUrl, with its payload as a BaseUrlData under data and a status flag.
 */
package com.tortetor.app.core.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortetor.app.core.model.BaseUrlData;

public class BaseURLResponse {

    @SerializedName("data")
    @Expose
    private BaseUrlData data;

    /**
     * Null when status is missing from the JSON, so check it for null before unboxing.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public BaseUrlData getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(BaseUrlData data) {
        this.data = data;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

}
