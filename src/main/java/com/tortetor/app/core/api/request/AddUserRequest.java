/*
 * Gson request body that HomeActivity.addUser fills with the device id, the fixed type "android"
 * and the OS release string. Each field carries @Expose and a snake_case @SerializedName key, and
 * the class has only setters.
 */
package com.tortetor.app.core.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of Api.addUser.
 */
public class AddUserRequest {

    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("device_type")
    @Expose
    private String deviceType;
    @SerializedName("os_version")
    @Expose
    private String osVersion;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
