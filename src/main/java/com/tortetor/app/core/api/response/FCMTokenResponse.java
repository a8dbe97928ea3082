/*
 * Reply of Api.addFcmToken: a DataMessage and a status flag. It has no error field, and Gson by
 * default ignores JSON keys that have no matching field.
 */
package com.tortetor.app.core.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortetor.app.core.model.DataMessage;

public class FCMTokenResponse {

    @SerializedName("data")
    @Expose
    private DataMessage data;

    @SerializedName("status")
    @Expose
    private Boolean status;

    public DataMessage getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(DataMessage data) {
        this.data = data;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

}
