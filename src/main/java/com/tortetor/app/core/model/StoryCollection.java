/*
 * Serializable Gson model that pairs a collection id with its last update timestamp, both kept as
 * raw strings from the JSON.
 */
package com.tortetor.app.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoryCollection implements Serializable {

    /**
     * Null until set or filled from collection_id; no conversion to a number happens here.
     */
    @SerializedName("collection_id")
    @Expose
    private String collectionId;
    @SerializedName("last_update_timestamp")
    @Expose
    private String lastUpdateTimestamp;

    public String getCollectionId() {
        return collectionId;
    }

    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }


    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }


}
