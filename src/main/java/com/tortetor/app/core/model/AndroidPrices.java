/*
 * Gson model for a set of Android price lists: monthly, yearly and five-year prices, each with a
 * discounted variant, plus three access-period lists. Every field is a list of strings filled from
 * the JSON key named in its annotation.
 */
package com.tortetor.app.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AndroidPrices {

    /**
     * Each list starts null and stays null when its key is missing from the JSON, so callers must
     * check for null, not just for empty, before reading an element.
     */
    @SerializedName("monthly_prices")
    @Expose
    private List<String> monthlyPrices = null;
    @SerializedName("yearly_prices")
    @Expose
    private List<String> yearlyPrices = null;
    @SerializedName("five_years_prices")
    @Expose
    private List<String> fiveYearsPrices = null;
    /**
     * The discounted lists are separate keys; nothing here checks that they have the same length
     * or order as the regular lists.
     */
    @SerializedName("monthly_prices_discounted")
    @Expose
    private List<String> monthlyPricesDiscounted = null;
    @SerializedName("yearly_prices_discounted")
    @Expose
    private List<String> yearlyPricesDiscounted = null;
    @SerializedName("five_years_prices_discounted")
    @Expose
    private List<String> fiveYearsPricesDiscounted = null;
    /**
     * The access lists use singular key names such as five_year_access, unlike five_years_prices;
     * a key that does not match exactly leaves the field null without error.
     */
    @SerializedName("seven_day_access")
    @Expose
    private List<String> sevenDayAccess = null;
    @SerializedName("thirty_day_access")
    @Expose
    private List<String> thirtyDayAccess = null;
    @SerializedName("five_year_access")
    @Expose
    private List<String> fiveYearAccess = null;

    /**
     * Gson uses this no-arg constructor when present, so the null initialisers run and absent keys
     * stay null.
     */
    public AndroidPrices() {
    }

    public List<String> getFiveYearAccess() {
        return fiveYearAccess;
    }

    public List<String> getFiveYearsPrices() {
        return fiveYearsPrices;
    }

    public List<String> getFiveYearsPricesDiscounted() {
        return fiveYearsPricesDiscounted;
    }

    public List<String> getMonthlyPrices() {
        return monthlyPrices;
    }

    public List<String> getMonthlyPricesDiscounted() {
        return monthlyPricesDiscounted;
    }

    public List<String> getSevenDayAccess() {
        return sevenDayAccess;
    }

    public List<String> getThirtyDayAccess() {
        return thirtyDayAccess;
    }

    public List<String> getYearlyPrices() {
        return yearlyPrices;
    }

    public List<String> getYearlyPricesDiscounted() {
        return yearlyPricesDiscounted;
    }

    public void setFiveYearAccess(List<String> fiveYearAccess) {
        this.fiveYearAccess = fiveYearAccess;
    }

    public void setFiveYearsPrices(List<String> fiveYearsPrices) {
        this.fiveYearsPrices = fiveYearsPrices;
    }

    public void setFiveYearsPricesDiscounted(List<String> fiveYearsPricesDiscounted) {
        this.fiveYearsPricesDiscounted = fiveYearsPricesDiscounted;
    }

    public void setMonthlyPrices(List<String> monthlyPrices) {
        this.monthlyPrices = monthlyPrices;
    }

    public void setMonthlyPricesDiscounted(List<String> monthlyPricesDiscounted) {
        this.monthlyPricesDiscounted = monthlyPricesDiscounted;
    }

    public void setSevenDayAccess(List<String> sevenDayAccess) {
        this.sevenDayAccess = sevenDayAccess;
    }

    public void setThirtyDayAccess(List<String> thirtyDayAccess) {
        this.thirtyDayAccess = thirtyDayAccess;
    }

    public void setYearlyPrices(List<String> yearlyPrices) {
        this.yearlyPrices = yearlyPrices;
    }

    public void setYearlyPricesDiscounted(List<String> yearlyPricesDiscounted) {
        this.yearlyPricesDiscounted = yearlyPricesDiscounted;
    }

}
