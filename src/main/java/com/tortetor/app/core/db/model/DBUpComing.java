/*
 * Gson-mapped and ORMLite-persisted record of an upcoming story, with the id field as the table's
 * primary key. HomeActivity.syncUpcoming clears the table and stores each item from the reply, and
 * UnlockFourFragment lists the stored rows.
 */
package com.tortetor.app.core.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An upcoming story, as the backend lists it and as the database keeps it.
 */
@DatabaseTable(tableName = "DBUpComing")
public class DBUpComing {

    @SerializedName("id")
    @DatabaseField(id = true)
    @Expose
    private String id;
    @SerializedName("name")
    @DatabaseField
    @Expose
    private String name;
    @SerializedName("title_image")
    @DatabaseField
    @Expose
    private String titleImage;

    public String getName() {
        return name;
    }

    public String getTitleImage() {
        return titleImage;
    }
}
