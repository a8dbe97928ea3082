/*
 * Reply shape shared by addUser, getUserDetail, setPopupStatus and setSchoolPromo in Api. It
 * carries a DBUser, an error object, a status flag and an already-exist flag, each filled by Gson
 * from the key named on it.
 */
package com.tortetor.app.core.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortetor.app.core.db.model.DBUser;
import com.tortetor.app.core.model.APIError;

public class AddUserResponse {

    @SerializedName("data")
    @Expose
    private DBUser data;

    @SerializedName("error")
    @Expose
    private APIError error;

    /**
     * Both flags are boxed Booleans and stay null when their key is missing, so unboxing one
     * directly throws a NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    /**
     * Read from the JSON key already-exist; the getter and setter drop the is prefix.
     */
    @SerializedName("already-exist")
    @Expose
    private Boolean isAlreadyExist;

    public Boolean getAlreadyExist() {
        return isAlreadyExist;
    }

    public DBUser getData() {
        return data;
    }

    public APIError getError() {
        return error;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setAlreadyExist(Boolean alreadyExist) {
        isAlreadyExist = alreadyExist;
    }

    public void setData(DBUser data) {
        this.data = data;
    }

    public void setError(APIError error) {
        this.error = error;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

}
