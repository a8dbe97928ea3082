/*
 * Holds the fields sent as the JSON body of Api.setSchoolPromo; setters fill them before the call
 * and getters read them back.
 */
package com.tortetor.app.core.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddPromoRequest {

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Serialized under the hyphenated key promo-code. By default Gson leaves out any field that is
     * still null, so unset values are not sent.
     */
    @SerializedName("promo-code")
    @Expose
    private String promoCode;

    /**
     * days is a String, so it is sent as a JSON string, not a number.
     */
    @SerializedName("days")
    @Expose
    private String days;

    @SerializedName("type")
    @Expose
    private String type;


    public String getDays() {
        return days;
    }

    public String getEmail() {
        return email;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getType() {
        return type;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setType(String type) {
        this.type = type;
    }

}
