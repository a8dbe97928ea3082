/*
 * Gson model of one story page: its id, owning story id, text, image and audio strings and an
 * update timestamp, plus a read flag outside the JSON mapping. Serializable lets a Page travel
 * through Java serialization, such as Intent extras.
 */
package com.tortetor.app.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Page implements Serializable {

    @SerializedName("audio")
    @Expose
    private String audio;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("last_update_timestamp")
    @Expose
    private String lastUpdateTimestamp;
    @SerializedName("story_id")
    @Expose
    private String storyId;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * Starts false and has no JSON annotation; it is not transient, so Java serialization carries
     * it along with the page.
     */
    private boolean isRead = false;

    public String getAudio() {
        return audio;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getText() {
        return text;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

}
