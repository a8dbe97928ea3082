/*
 * Gson model of an error response: the error object under "error" and a Boolean status, each null
 * when its key is absent.
 */
package com.tortetor.app.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class APIError {

    @SerializedName("error")
    @Expose
    private Error error;

    @SerializedName("status")
    @Expose
    private Boolean status;

    public Error getError() {
        return error;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
