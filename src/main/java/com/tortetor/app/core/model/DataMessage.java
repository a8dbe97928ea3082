/*
 * Gson-mapped holder of one string read from the "message" key.
 */
package com.tortetor.app.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataMessage {

    @SerializedName("message")
    @Expose
    private String message;
}
