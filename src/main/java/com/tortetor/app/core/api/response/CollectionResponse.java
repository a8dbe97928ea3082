/*
 * Reply of Api.getCollections: a list of DBCollection under data, plus an error object.
 */
package com.tortetor.app.core.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortetor.app.core.db.model.DBCollection;
import com.tortetor.app.core.model.APIError;

import java.util.List;

public class CollectionResponse {

    /**
     * Null, not empty, when the data key is missing; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<DBCollection> data;

    @SerializedName("error")
    @Expose
    private APIError error;


    public List<DBCollection> getData() {
        return data;
    }

    public APIError getError() {
        return error;
    }

    public void setData(List<DBCollection> data) {
        this.data = data;
    }

    public void setError(APIError error) {
        this.error = error;
    }

}
