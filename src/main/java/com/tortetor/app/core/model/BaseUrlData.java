/*
 * Gson-mapped holder of one string read from the "base_url" key.
 */
package com.tortetor.app.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseUrlData {

    @SerializedName("base_url")
    @Expose
    private String baseUrl;
}
