/*
 * Reply shared by the subscribe, daysConsumed and referUser calls in Api. It holds a DataMessage,
 * an error object and a status flag, and any of the three is null when its key is absent.
 */
package com.tortetor.app.core.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortetor.app.core.model.APIError;
import com.tortetor.app.core.model.DataMessage;

public class CommonResponse {

    @SerializedName("data")
    @Expose
    private DataMessage data;

    @SerializedName("error")
    @Expose
    private APIError error;

    /**
     * This is boxed, so a reply without status leaves it null; check it before treating it as true
     * or false.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    public DataMessage getData() {
        return data;
    }

    public APIError getError() {
        return error;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(DataMessage data) {
        this.data = data;
    }

    public void setError(APIError error) {
        this.error = error;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

}
