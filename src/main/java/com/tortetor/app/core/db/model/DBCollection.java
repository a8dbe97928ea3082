package com.tortetor.app.core.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Columns are named after the fields because no columnName is given, so renaming a field changes
 * the column that existing rows are read from. Every field is a String, which keeps the
 * Serializable contract valid.
 */
@DatabaseTable(tableName = "DBCollection")
public class DBCollection implements Serializable {
    @Expose
    @SerializedName("name")
    @DatabaseField
    private String name;
    @Expose
    @SerializedName("label")
    @DatabaseField
    private String label;
    @Expose
    @SerializedName("description")
    @DatabaseField
    private String description;
    /**
     * This is the primary key and it is not generated, so a row needs its id set before it is
     * stored.
     */
    @Expose
    @SerializedName("id")
    @DatabaseField(id = true)
    private String id;
    @Expose
    @SerializedName("image")
    @DatabaseField
    private String image;
    /**
     * This holds the raw string from JSON. No date parsing happens here, so comparing two values
     * compares text unless callers parse them.
     */
    @Expose
    @SerializedName("last_update_timestamp")
    @DatabaseField
    private String lastUpdateTimestamp;
    /**
     * This count is kept as a String and is null when the key is absent, so parse it before doing
     * arithmetic.
     */
    @Expose
    @SerializedName("story_count")
    @DatabaseField
    private String storyCount;
    @Expose
    @SerializedName("theme_id")
    @DatabaseField
    private String themeId;

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label The label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The image
     */
    public String getImage() {
        return image;
    }

    /**
     * @param image The image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @return The lastUpdateTimestamp
     */
    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    /**
     * @param lastUpdateTimestamp The last_update_timestamp
     */
    public void setLastUpdateTimestamp(String lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    /**
     * @return The storyCount
     */
    public String getStoryCount() {
        return storyCount;
    }

    /**
     * @param storyCount The story_count
     */
    public void setStoryCount(String storyCount) {
        this.storyCount = storyCount;
    }

    /**
     * @return The themeId
     */
    public String getThemeId() {
        return themeId;
    }

    /**
     * @param themeId The theme_id
     */
    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

}
