/*
 * Holds the subscription purchase details that Api.getSubscriptionData returns from the
 * androidpublisher subscriptions endpoint. Each field mirrors one JSON key, and Gson fills the
 * fields directly. The class has only plain getters and setters, with no logic.
 */
package com.tortetor.app.core.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseResponse {

    /**
     * Boxed flags and numbers stay null when the reply leaves out their key, so callers must check
     * for null before unboxing.
     */
    @SerializedName("autoRenewing")
    @Expose
    private Boolean autoRenewing;

    @SerializedName("autoResumeTimeMillis")
    @Expose
    private Integer autoResumeTimeMillis;

    /**
     * Held as a numeric code, not text; this class does not interpret it.
     */
    @SerializedName("cancelReason")
    @Expose
    private Integer cancelReason;

    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    /**
     * The payload string is kept exactly as it appears in the reply.
     */
    @SerializedName("developerPayload")
    @Expose
    private String developerPayload;

    /**
     * emailAddress, familyName and givenName are plain strings copied from the reply; each is null
     * if absent.
     */
    @SerializedName("emailAddress")
    @Expose
    private String emailAddress;

    @SerializedName("expiryTimeMillis")
    @Expose
    private Integer expiryTimeMillis;

    @SerializedName("familyName")
    @Expose
    private String familyName;

    @SerializedName("givenName")
    @Expose
    private String givenName;

    /**
     * A resource type string, kept as text and not checked.
     */
    @SerializedName("kind")
    @Expose
    private String kind;

    /**
     * Points to another purchase token when the reply includes one; otherwise it is null.
     */
    @SerializedName("linkedPurchaseToken")
    @Expose
    private String linkedPurchaseToken;

    @SerializedName("orderId")
    @Expose
    private String orderId;

    /**
     * A numeric state code from the reply; this class does not map it to any meaning.
     */
    @SerializedName("paymentState")
    @Expose
    private Integer paymentState;

    /**
     * The price in micro-units of priceCurrencyCode, each one millionth of a unit, so 990000 means
     * 0.99 in that currency.
     */
    @SerializedName("priceAmountMicros")
    @Expose
    private Integer priceAmountMicros;

    /**
     * The currency code that gives priceAmountMicros its unit.
     */
    @SerializedName("priceCurrencyCode")
    @Expose
    private String priceCurrencyCode;

    @SerializedName("profileId")
    @Expose
    private String profileId;

    @SerializedName("profileName")
    @Expose
    private String profileName;

    /**
     * Null when the reply leaves this key out.
     */
    @SerializedName("purchaseType")
    @Expose
    private Integer purchaseType;

    @SerializedName("startTimeMillis")
    @Expose
    private Integer startTimeMillis;

    @SerializedName("userCancellationTimeMillis")
    @Expose
    private Integer userCancellationTimeMillis;

    /**
     * Each getter returns the field exactly as Gson set it, with no default put in for a missing
     * key.
     */
    public Boolean getAutoRenewing() {
        return autoRenewing;
    }

    public Integer getAutoResumeTimeMillis() {
        return autoResumeTimeMillis;
    }

    public Integer getCancelReason() {
        return cancelReason;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public Integer getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getKind() {
        return kind;
    }

    public String getLinkedPurchaseToken() {
        return linkedPurchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public Integer getPaymentState() {
        return paymentState;
    }

    public Integer getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getProfileName() {
        return profileName;
    }

    public Integer getPurchaseType() {
        return purchaseType;
    }

    public Integer getStartTimeMillis() {
        return startTimeMillis;
    }

    public Integer getUserCancellationTimeMillis() {
        return userCancellationTimeMillis;
    }

    /**
     * Setters only overwrite fields; no value is checked or converted.
     */
    public void setAutoRenewing(Boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setAutoResumeTimeMillis(Integer autoResumeTimeMillis) {
        this.autoResumeTimeMillis = autoResumeTimeMillis;
    }

    public void setCancelReason(Integer cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setExpiryTimeMillis(Integer expiryTimeMillis) {
        this.expiryTimeMillis = expiryTimeMillis;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLinkedPurchaseToken(String linkedPurchaseToken) {
        this.linkedPurchaseToken = linkedPurchaseToken;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentState(Integer paymentState) {
        this.paymentState = paymentState;
    }

    public void setPriceAmountMicros(Integer priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setPurchaseType(Integer purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setStartTimeMillis(Integer startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setUserCancellationTimeMillis(Integer userCancellationTimeMillis) {
        this.userCancellationTimeMillis = userCancellationTimeMillis;
    }

}
