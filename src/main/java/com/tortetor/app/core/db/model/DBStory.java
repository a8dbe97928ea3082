/*
 * Holds one story as both a Gson-mapped record and an ORMLite row in the DBStory table, so a JSON
 * story object can be parsed into it and then stored locally without conversion. Most fields carry
 * both mappings. The isFav, isRead, isDownloaded and lastOpenTime columns have no @Expose or
 * @SerializedName, so a Gson instance that excludes unexposed fields never touches them and they
 * keep their initial values after parsing. The pages and collections lists are stored as
 * serialized blobs rather than child tables. Implementing Serializable lets the object be
 * Java-serialized, which also requires Page and StoryCollection to be serializable.
 */
package com.tortetor.app.core.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tortetor.app.core.model.Page;
import com.tortetor.app.core.model.StoryCollection;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The table name is given explicitly, so renaming the class does not change which table ORMLite
 * uses.
 */
@DatabaseTable(tableName = "DBStory")
public class DBStory implements Serializable {

    @SerializedName("name")
    @DatabaseField
    @Expose
    private String name;
    @SerializedName("label")
    @DatabaseField
    @Expose
    private String label;
    @SerializedName("description")
    @DatabaseField
    @Expose
    private String description;
    @SerializedName("writer")
    @DatabaseField
    @Expose
    private String writer;
    @SerializedName("art")
    @DatabaseField
    @Expose
    private String art;
    @SerializedName("narration")
    @DatabaseField
    @Expose
    private String narration;
    /**
     * Primary key taken from the JSON id, not generated by the database; two objects with the same
     * id refer to the same row.
     */
    @SerializedName("id")
    @DatabaseField(id = true)
    @Expose
    private String id;
    @SerializedName("image")
    @DatabaseField
    @Expose
    private String image;
    @SerializedName("audio")
    @DatabaseField
    @Expose
    private String audio;
    @SerializedName("theme_id")
    @DatabaseField
    @Expose
    private String themeId;
    /**
     * Maps the JSON key last_update_timestamp despite the field's name, and keeps the raw string
     * without parsing it.
     */
    @SerializedName("last_update_timestamp")
    @DatabaseField
    @Expose
    private String lastUpdatedDate;
    /**
     * Filled from JSON is_favorite and stays false when the key is absent. It is a separate column
     * from isFav below, and nothing in this class keeps the two in step.
     */
    @SerializedName("is_favorite")
    @DatabaseField
    @Expose
    private boolean isFavorite = false;
    /**
     * A missing order_no leaves 0, so such stories all sort together at 0 if ordered on this
     * field.
     */
    @SerializedName("order_no")
    @DatabaseField
    @Expose
    private int orderNo;
    @SerializedName("zip_url")
    @DatabaseField
    @Expose
    private String zipUrl;
    /**
     * Stored as one blob through Java serialization, so the list cannot be queried by column, and
     * every element must be Serializable or the write fails. It stays null when the JSON has no
     * pages.
     */
    @SerializedName("pages")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @Expose
    private java.util.ArrayList<Page> pages = null;
    /**
     * Same blob storage as pages; null until it is set or parsed.
     */
    @SerializedName("collections")
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @Expose
    private java.util.ArrayList<StoryCollection> collections = null;

    /**
     * Local int flag defaulting to 0, stored as an int rather than a boolean, so callers compare
     * it against numbers.
     */
    @DatabaseField
    private int isFav = 0;
    @DatabaseField
    private int isRead = 0;
    @DatabaseField
    private int isDownloaded = 0;
    /**
     * Kept as a string defaulting to "0", so comparing open times needs parsing; as text, "10"
     * sorts before "9".
     */
    @DatabaseField
    private String lastOpenTime = "0";
    @SerializedName("paid")
    @DatabaseField
    @Expose
    private String paid;
    @SerializedName("referral_count")
    @DatabaseField
    private String referralCount = "0";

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
     * @return The writer
     */
    public String getWriter() {
        return writer;
    }

    /**
     * @param writer The writer
     */
    public void setWriter(String writer) {
        this.writer = writer;
    }

    /**
     * @return The art
     */
    public String getArt() {
        return art;
    }

    /**
     * @param art The art
     */
    public void setArt(String art) {
        this.art = art;
    }

    /**
     * @return The narration
     */
    public String getNarration() {
        return narration;
    }

    /**
     * @param narration The narration
     */
    public void setNarration(String narration) {
        this.narration = narration;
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
     * @return The audio
     */
    public String getAudio() {
        return audio;
    }

    /**
     * @param audio The audio
     */
    public void setAudio(String audio) {
        this.audio = audio;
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

    /**
     * @return The lastUpdatedDate
     */
    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    /**
     * @param lastUpdatedDate The last_update_timestamp
     */
    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    /**
     * @return The isFavorite
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Named setFavorite to pair with the boolean getter isFavorite. Gson and ORMLite by default
     * reach the field directly, so these method names do not affect mapping.
     */
    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * @return The orderNo
     */
    public int getOrderNo() {
        return orderNo;
    }

    /**
     * @param orderNo The order_no
     */
    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * @return The zipUrl
     */
    public String getZipUrl() {
        return zipUrl;
    }

    /**
     * @param zipUrl The zip_url
     */
    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    /**
     * @return The pages
     */
    public java.util.ArrayList<Page> getPages() {
        // Returns the stored list itself, so changes made through it alter this object and reach
        // the database only when the object is written again.
        return pages;
    }

    /**
     * @param pages The pages
     */
    public void setPages(java.util.ArrayList<Page> pages) {
        this.pages = pages;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    /**
     * @return The collections
     */
    public java.util.ArrayList<StoryCollection> getCollections() {
        return collections;
    }

    /**
     * @param collections The collections
     */
    public void setCollections(java.util.ArrayList<StoryCollection> collections) {
        this.collections = collections;
    }

    /**
     * Returns "0" until a value has been set.
     */
    public String getLastOpenTime() {
        return lastOpenTime;
    }

    public void setLastOpenTime(String lastOpenTime) {
        this.lastOpenTime = lastOpenTime;
    }

    /**
     * @return The paid
     */
    public String getPaid() {
        return paid;
    }

    /**
     * @param paid The paid
     */
    public void setPaid(String paid) {
        this.paid = paid;
    }

    /**
     * Returned as a string, unlike the int referral count in DBUser, so numeric use needs parsing.
     */
    public String getReferralCount() {
        return referralCount;
    }

    public void setReferralCount(String referralCount) {
        this.referralCount = referralCount;
    }

}
