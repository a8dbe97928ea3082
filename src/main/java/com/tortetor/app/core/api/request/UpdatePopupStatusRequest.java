/*
 * JSON body for Api.setPopupStatus. It carries the device id inside the body under device-id, not
 * in a header.
 */
package com.tortetor.app.core.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePopupStatusRequest {

    @SerializedName("device-id")
    @Expose
    private String deviceId;

    /**
     * This is a boxed Integer, so an unset status stays null and is left out of the body under
     * Gson's default settings.
     */
    @SerializedName("popup-status")
    @Expose
    private Integer popupStatus;


    public String getDeviceId() {
        return deviceId;
    }

    public Integer getPopupStatus() {
        return popupStatus;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPopupStatus(Integer popupStatus) {
        this.popupStatus = popupStatus;
    }

}
