/*
 * Holds one subscription pricing record, parsed from server JSON through Gson and stored as a row
 * of the SubscriptionData table. Every field is both exposed to Gson and mapped to a column, so an
 * object keeps all its values through a save and reload. Prices, discounts, the percentage and the
 * timestamps stay as the strings the server sends and are never parsed here, so any arithmetic or
 * comparison is left to callers. The boxed Integer fields stay null when their key is absent.
 */
package com.tortetor.app.core.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SubscriptionData")
public class SubscriptionData {
    /**
     * Declared with id rather than generatedId, so the database does not assign this key; the
     * value comes from the JSON id or from setId.
     */
    @DatabaseField(id = true)
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * An Integer here, while DBUser keys users on a String id, so matching the two needs a
     * conversion such as Integer.parseInt, which throws on non-numeric text.
     */
    @DatabaseField
    @Expose
    @SerializedName("user_id")
    private Integer userId;
    /**
     * The five-, seven- and thirty-day access values are all kept as raw strings, with no format
     * check.
     */
    @DatabaseField
    @Expose
    @SerializedName("five_day_access")
    private String fiveDayAccess;
    @DatabaseField
    @Expose
    @SerializedName("seven_day_access")
    private String sevenDayAccess;
    @DatabaseField
    @Expose
    @SerializedName("thirty_day_access")
    private String thirtyDayAccess;
    /**
     * The key text monthy_price must match the JSON exactly. Renaming the Java field is harmless,
     * but editing this string stops the value from being read.
     */
    @DatabaseField
    @Expose
    @SerializedName("monthy_price")
    private String monthyPrice;
    @DatabaseField
    @Expose
    @SerializedName("yearly_price")
    private String yearlyPrice;
    @DatabaseField
    @Expose
    @SerializedName("fiveyear_price")
    private String fiveyearPrice;
    /**
     * Kept as a string, so a value such as "20" must be parsed before use. Nothing in this class
     * computes any of the prices from it.
     */
    @DatabaseField
    @Expose
    @SerializedName("percentage")
    private String percentage;
    /**
     * The old_ prices form a second set of monthly, yearly and five-year values, parallel to the
     * fields above. Each is stored independently, and none is derived from another.
     */
    @DatabaseField
    @Expose
    @SerializedName("old_monthly_price")
    private String oldMonthlyPrice;
    @DatabaseField
    @Expose
    @SerializedName("old_yearly_price")
    private String oldYearlyPrice;
    @DatabaseField
    @Expose
    @SerializedName("old_fiveyear_price")
    private String oldFiveYearPrice;
    /**
     * The dis_ prices are a third parallel set of three, also stored exactly as given.
     */
    @DatabaseField
    @Expose
    @SerializedName("dis_monthly_price")
    private String disMonthlyPrice;
    @DatabaseField
    @Expose
    @SerializedName("dis_yearly_price")
    private String disYearlyPrice;
    @DatabaseField
    @Expose
    @SerializedName("dis_fiveyear_price")
    private String disFiveyearPrice;
    /**
     * Boxed, so an absent activesub_type stays null, and unboxing it into an int without a null
     * check throws NullPointerException.
     */
    @DatabaseField
    @Expose
    @SerializedName("activesub_type")
    private Integer activesubType;
    /**
     * Both timestamps stay as server strings. Sorting them as text is chronological only if the
     * server uses a fixed-width format.
     */
    @DatabaseField
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @DatabaseField
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * Stored as sent, with no restriction on its value.
     */
    @DatabaseField
    @Expose
    @SerializedName("device")
    private String device;

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The userId
     */
    public Integer getUserId() {
        return userId;
    }

    /**
     * @param userId The user_id
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * @return The fiveDayAccess
     */
    public String getFiveDayAccess() {
        return fiveDayAccess;
    }

    /**
     * @param fiveDayAccess The five_day_access
     */
    public void setFiveDayAccess(String fiveDayAccess) {
        this.fiveDayAccess = fiveDayAccess;
    }

    /**
     * @return The sevenDayAccess
     */
    public String getSevenDayAccess() {
        return sevenDayAccess;
    }

    /**
     * @param sevenDayAccess The seven_day_access
     */
    public void setSevenDayAccess(String sevenDayAccess) {
        this.sevenDayAccess = sevenDayAccess;
    }

    /**
     * @return The thirtyDayAccess
     */
    public String getThirtyDayAccess() {
        return thirtyDayAccess;
    }

    /**
     * @param thirtyDayAccess The thirty_day_access
     */
    public void setThirtyDayAccess(String thirtyDayAccess) {
        this.thirtyDayAccess = thirtyDayAccess;
    }

    /**
     * @return The monthyPrice
     */
    public String getMonthyPrice() {
        return monthyPrice;
    }

    /**
     * @param monthyPrice The monthy_price
     */
    public void setMonthyPrice(String monthyPrice) {
        this.monthyPrice = monthyPrice;
    }

    /**
     * @return The yearlyPrice
     */
    public String getYearlyPrice() {
        return yearlyPrice;
    }

    /**
     * @param yearlyPrice The yearly_price
     */
    public void setYearlyPrice(String yearlyPrice) {
        this.yearlyPrice = yearlyPrice;
    }

    /**
     * @return The fiveyearPrice
     */
    public String getFiveyearPrice() {
        return fiveyearPrice;
    }

    /**
     * @param fiveyearPrice The fiveyear_price
     */
    public void setFiveyearPrice(String fiveyearPrice) {
        this.fiveyearPrice = fiveyearPrice;
    }

    /**
     * @return The percentage
     */
    public String getPercentage() {
        return percentage;
    }

    /**
     * @param percentage The percentage
     */
    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    /**
     * @return The oldMonthlyPrice
     */
    public String getOldMonthlyPrice() {
        return oldMonthlyPrice;
    }

    /**
     * @param oldMonthlyPrice The old_monthly_price
     */
    public void setOldMonthlyPrice(String oldMonthlyPrice) {
        this.oldMonthlyPrice = oldMonthlyPrice;
    }

    /**
     * @return The oldYearlyPrice
     */
    public String getOldYearlyPrice() {
        return oldYearlyPrice;
    }

    /**
     * @param oldYearlyPrice The old_yearly_price
     */
    public void setOldYearlyPrice(String oldYearlyPrice) {
        this.oldYearlyPrice = oldYearlyPrice;
    }

    /**
     * @return The oldFiveYearPrice
     */
    public String getOldFiveYearPrice() {
        return oldFiveYearPrice;
    }

    /**
     * @param oldFiveYearPrice The old_fiveyear_price
     */
    public void setOldFiveYearPrice(String oldFiveYearPrice) {
        this.oldFiveYearPrice = oldFiveYearPrice;
    }

    /**
     * @return The disMonthlyPrice
     */
    public String getDisMonthlyPrice() {
        return disMonthlyPrice;
    }

    /**
     * @param disMonthlyPrice The dis_monthly_price
     */
    public void setDisMonthlyPrice(String disMonthlyPrice) {
        this.disMonthlyPrice = disMonthlyPrice;
    }

    /**
     * @return The disYearlyPrice
     */
    public String getDisYearlyPrice() {
        return disYearlyPrice;
    }

    /**
     * @param disYearlyPrice The dis_yearly_price
     */
    public void setDisYearlyPrice(String disYearlyPrice) {
        this.disYearlyPrice = disYearlyPrice;
    }

    /**
     * @return The disFiveyearPrice
     */
    public String getDisFiveyearPrice() {
        return disFiveyearPrice;
    }

    /**
     * @param disFiveyearPrice The dis_fiveyear_price
     */
    public void setDisFiveyearPrice(String disFiveyearPrice) {
        this.disFiveyearPrice = disFiveyearPrice;
    }

    /**
     * Can return null when the JSON lacked activesub_type.
     */
    public Integer getActivesubType() {
        return activesubType;
    }

    public void setActivesubType(Integer activesubType) {
        this.activesubType = activesubType;
    }

    /**
     * @return The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * @param createdAt The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * @return The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * @param updatedAt The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * @return The device
     */
    public String getDevice() {
        return device;
    }

    /**
     * @param device The device
     */
    public void setDevice(String device) {
        // Plain assignment with no validation, the same as every other setter in this class.
        this.device = device;
    }
}
