/*
 * Holds a user's account record as parsed from server JSON and saved as a row of the DBUser table,
 * keyed on the string user id. Only fields marked @DatabaseField become columns. existingUser,
 * freeDaysType, userPromo and pricings are filled by Gson but never stored, so a user read back
 * from the database has false or null in them. Unlike DBStory, it does not implement Serializable.
 */
package com.tortetor.app.core.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tortetor.app.core.model.Pricings;
import com.tortetor.app.core.model.UserPromo;

@DatabaseTable(tableName = "DBUser")
public class DBUser {
    /**
     * Primary key from JSON user_id; storing another object with the same id targets the same row.
     */
    @Expose
    @SerializedName("user_id")
    @DatabaseField(id = true)
    private String userId;
    @Expose
    @SerializedName("name")
    @DatabaseField
    private String name;
    @Expose
    @SerializedName("email")
    @DatabaseField
    private String email;
    @Expose
    @SerializedName("device_id")
    @DatabaseField
    private String deviceId;
    @Expose
    @SerializedName("device_type")
    @DatabaseField
    private String deviceType;
    @Expose
    @SerializedName("os_version")
    @DatabaseField
    private String osVersion;
    @Expose
    @SerializedName("subscribed")
    @DatabaseField
    private String subscribed;
    @Expose
    @SerializedName("status")
    @DatabaseField
    private String status;
    @Expose
    @SerializedName("send_notification")
    @DatabaseField
    private String sendNotification;
    /**
     * Parsed as a JSON boolean; a missing key leaves it false.
     */
    @Expose
    @SerializedName("free_days_available")
    @DatabaseField
    private boolean freeDaysAvailable;
    @Expose
    @SerializedName("existing_user")
    private boolean existingUser;
    @Expose
    @SerializedName("free_upto")
    @DatabaseField
    private String freeUpto;
    /**
     * The key string must match what the server sends. Renaming the Java field is harmless, but
     * editing the key stops this value from being read.
     */
    @Expose
    @SerializedName("referal_code")
    @DatabaseField
    private String referalCode;
    /**
     * Boxed Integer, so an absent key leaves null rather than 0. It is not stored either, so
     * callers must null-check it before unboxing or get a NullPointerException.
     */
    @Expose
    @SerializedName("free_days_type")
    private Integer freeDaysType;
    /**
     * Primitive int, so a missing key and an explicit 0 look the same.
     */
    @Expose
    @SerializedName("referral_days")
    @DatabaseField
    private int referralDays;
    @Expose
    @SerializedName("view_popup")
    @DatabaseField
    private int viewPopup;
    /**
     * Nested object parsed from user_promo. With no column behind it, it is lost once the user is
     * saved and read back.
     */
    @Expose
    @SerializedName("user_promo")
    private UserPromo userPromo;
    /**
     * An int defaulting to 0 here, whereas DBStory keeps its referral count as a string.
     */
    @SerializedName("referral_count")
    @DatabaseField
    @Expose
    private int referralCount = 0;
    /**
     * Parsed from the pricings key but not persisted, so it is null on a user loaded from the
     * table.
     */
    @SerializedName("pricings")
    @Expose
    private Pricings pricings;
    /**
     *
     * @return
     * The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     *
     * @param userId
     * The userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     * The email
     */
    public String getEmail() {
        return email;
    }

    /**
     *
     * @param email
     * The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     *
     * @return
     * The deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     *
     * @param deviceId
     * The device_id
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     *
     * @return
     * The deviceType
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     *
     * @param deviceType
     * The device_type
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     *
     * @return
     * The osVersion
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     *
     * @param osVersion
     * The os_version
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     *
     * @return
     * The subscribed
     */
    public String getSubscribed() {
        return subscribed;
    }

    /**
     *
     * @param subscribed
     * The subscribed
     */
    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     *
     * @return
     * The sendNotification
     */
    public String getSendNotification() {
        return sendNotification;
    }

    /**
     *
     * @param sendNotification
     * The send_notification
     */
    public void setSendNotification(String sendNotification) {
        this.sendNotification = sendNotification;
    }

    /**
     *
     * @return
     * The freeDaysAvailable
     */
    public boolean isFreeDaysAvailable() {
        return freeDaysAvailable;
    }

    /**
     *
     * @param freeDaysAvailable
     * The free_days_available
     */
    public void setFreeDaysAvailable(boolean freeDaysAvailable) {
        this.freeDaysAvailable = freeDaysAvailable;
    }

    public boolean isExistingUser() {
        return existingUser;
    }

    public void setExistingUser(boolean existingUser) {
        this.existingUser = existingUser;
    }

    /**
     *
     * @return
     * The freeUpto
     */
    public String getFreeUpto() {
        return freeUpto;
    }

    /**
     *
     * @param freeUpto
     * The free_upto
     */
    public void setFreeUpto(String freeUpto) {
        this.freeUpto = freeUpto;
    }

    /**
     *
     * @return
     * The referalCode
     */
    public String getReferalCode() {
        return referalCode;
    }

    /**
     *
     * @param referalCode
     * The referal_code
     */
    public void setReferalCode(String referalCode) {
        this.referalCode = referalCode;
    }

    /**
     * Can return null, both for JSON without the key and for any user loaded from the database.
     */
    public Integer getFreeDaysType() {
        return freeDaysType;
    }

    public void setFreeDaysType(Integer freeDaysType) {
        this.freeDaysType = freeDaysType;
    }

    public int getReferralDays() {
        return referralDays;
    }

    public void setReferralDays(int referralDays) {
        this.referralDays = referralDays;
    }

    public int getViewPopup() {
        return viewPopup;
    }

    public void setViewPopup(int viewPopup) {
        this.viewPopup = viewPopup;
    }

    public int getReferralCount() {
        return referralCount;
    }

    public void setReferralCount(int referralCount) {
        this.referralCount = referralCount;
    }

    /**
     * Returns null for a user loaded from the database, because this field is not persisted.
     */
    public UserPromo getUserPromo() {
        return userPromo;
    }

    public void setUserPromo(UserPromo userPromo) {
        this.userPromo = userPromo;
    }

    /**
     * Returns null for a user loaded from the database, like getUserPromo.
     */
    public Pricings getPricings() {
        return pricings;
    }

    public void setPricings(Pricings pricings) {
        this.pricings = pricings;
    }
}
