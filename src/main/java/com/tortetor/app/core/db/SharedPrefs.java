/*
 * Keeps the app's settings and its subscription, referral, free-period and popup state in one
 * private Android SharedPreferences file. Every value has a static getter and setter pair. Each
 * getter looks the file up again and returns the stored value, or a fixed default when the key is
 * absent. Each setter writes one key through an editor and apply. No call order is required: a
 * getter called before its setter simply returns the default. Each key is stored as one of String,
 * int or long, and every method reading or writing that key in this class uses that same type.
 */
package com.tortetor.app.core.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    /**
     * These strings are the entry names inside the file. Renaming one orphans any value already
     * saved under the old name, and the getter then returns its default.
     */
    private static final String KEY_REFERRAL_LINK = "referralLink";
    private static final String KEY_FREE_PERIOD = "freePeriod";
    private static final String KEY_INITIAL_FREE_DAYS = "initialFreeDays";
    /**
     * The constant name ends in END_TIME but its string ends in "Popup". The value stored under it
     * is a long, handled only by the InitialFreeDaysEndPopupTime pair.
     */
    private static final String KEY_INITIAL_FREE_DAYS_END_TIME = "initialFreeDaysEndPopup";
    private static final String KEY_INITIAL_POPUP_VIEWED = "initialPopupViewed";
    private static final String KEY_END_FREE_POP_UP_VIEWED_STATUS = "endFreePopupViewedStatus";
    private static final String KEY_IS_DISCOUNTED = "isDiscounted";
    private static final String KEY_FREE_DAYS = "freeDays";
    /**
     * This string is identical to the one in KEY_ANDROID_ID, so both constants name one stored
     * entry.
     */
    private static final String KEY_DEVICE_ID = "deviceId";
    /**
     * Holds an int rather than a string, through the getSec and setSec pair.
     */
    private static final String KEY_TOTAL_SEC = "seconds";
    private static final String KEY_CLEAR_TABLE_FLAG = "clearTableFlag";
    private static final String KEY_LAST_CLEAR_DATE = "lastClearDate";
    private static final String KEY_ACCESS_TOKEN = "AccessToken";
    private static final String KEY_PAUSE = "pause";
    private static final String KEY_CREATE_DB = "createDB";
    private static final String KEY_BASE_URL = "baseURL";
    private static final String KEY_ANDROID_ID = "deviceId";
    private static final String KEY_PROMO_AVAILABLE = "promoAvailable";
    private static final String KEY_MONTH_RATE = "monthRate";
    private static final String KEY_YEAR_RATE = "yearRate";
    private static final String KEY_TWO_YEARS_RATE = "twoYearsRate";
    private static final String KEY_LIFE_TIME_ACCESS = "lifeTimeAccess";
    private static final String KEY_SELECTED_SUBSCRIPTION_TOKEN = "subToken";
    private static final String KEY_SELECTED_SUBSCRIPTION_ID = "subId";
    private static final String KEY_START_SUB_DATE = "startSubDate";
    private static final String KEY_END_SUB_DATE = "endSubDate";
    private static final String KEY_PURCHASE_TOKEN = "purchaseToken";
    private static final String KEY_SUBSCRIPTION_STATUS = "subStatus";
    private static final String KEY_REFERRAL_COUNT = "referralCount";
    private static final String KEY_RATE_APP_STATUS = "rateAppStatus";
    private static final String KEY_LOGIN_STATUS = "loginStatus";
    /**
     * Backs the LastShowAppRateDialog pair. The AppRateStatus pair uses the separate
     * KEY_RATE_APP_STATUS.
     */
    private static final String KEY_RATE_APP_VIEWED_STATUS = "freeRateAppViewedStatus";
    private static final String KEY_INITIAL_4TH_DAY_POPUP = "initial4thDayPopup";
    private static final String KEY_REFER_SUCCESS_VIEWED_STATUS = "referSuccessViewedStatus";
    private static final String KEY_REFER_END_VIEWED_STATUS = "referEndViewedStatus";
    private static final String KEY_MAX_REFERRAL_LIMIT = "maxReferralLimit";
    private static final String KEY_Error = "Error";
    private static final String KEY_NOTIFICATION_ENABLE = "notificationEnable";

    /**
     * Scratch handle that every method overwrites with a fresh lookup before using it, so no
     * method ever reads a value left by an earlier call. All callers, on any thread, write this
     * one static field.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * File name passed to every getSharedPreferences call. All pairs share this one file, so their
     * keys must stay distinct across the class.
     */
    private static final String PREFERENCE_NAME = "TorteTor";


    /**
     * Returns the last stored error text, or an empty string when none was saved.
     */
    public static String getError(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_Error, "");
    }

    /**
     * apply updates the in-memory map at once and writes to disk later, so a following getter in
     * the same process sees the new value before the disk write ends. Passing null removes the
     * entry, and getError then returns "" again.
     */
    public static void setError(Context context, String error) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_Error, error);
        editor.apply();
    }

    /**
     * Kept as a string. Callers get "0" when no limit has been saved.
     */
    public static String getMaxReferralLimit(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_MAX_REFERRAL_LIMIT, "0");
    }

    /**
     * Stores the string as given, with no numeric check, so a non-numeric value is saved
     * unchanged.
     */
    public static void setMaxReferralLimit(Context context, String maxReferralLimit) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_MAX_REFERRAL_LIMIT, maxReferralLimit);
        editor.apply();
    }

    /**
     * Returns "0" until setAppRateStatus saves another value.
     */
    public static String getAppRateStatus(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_RATE_APP_STATUS, "0");
    }

    /**
     * Writes KEY_RATE_APP_STATUS, which is a different entry from the one setLastShowAppRateDialog
     * writes.
     */
    public static void setAppRateStatus(Context context, String rateAppStatus) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_RATE_APP_STATUS, rateAppStatus);
        editor.apply();
    }

    /**
     * The count is held as a string with default "0", so reading a missing entry here never yields
     * null.
     */
    public static String getRefCount(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_REFERRAL_COUNT, "0");
    }

    /**
     * Replaces the stored value rather than adding to it. The caller computes the new count, for
     * example reading "2" and then storing "3".
     */
    public static void setRefCount(Context context, String referralCount) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_REFERRAL_COUNT, referralCount);
        editor.apply();
    }

    /**
     * Returns "0" until a status is saved under KEY_END_FREE_POP_UP_VIEWED_STATUS.
     */
    public static String getEndFreeDaysPopupViewedStatus(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_END_FREE_POP_UP_VIEWED_STATUS, "0");
    }

    /**
     * Overwrites any earlier status. Only the latest value is kept.
     */
    public static void setEndFreeDaysPopupViewedStatus(Context context, String endFreePopupViewedStatus) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_END_FREE_POP_UP_VIEWED_STATUS, endFreePopupViewedStatus);
        editor.apply();
    }

    /**
     * Falls back to a fixed built-in address when no base URL has been saved. The result is empty
     * only if an empty string was stored on purpose.
     */
    public static String getBaseUrl(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_BASE_URL, "https://app.example/");
    }

    /**
     * Stores the string without validation. Passing null removes the entry, so getBaseUrl returns
     * the built-in fallback again.
     */
    public static void setBaseUrl(Context context, String baseUrl) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_BASE_URL, baseUrl);
        editor.apply();
    }

    /**
     * Int flag that reads as 0 when nothing has been saved.
     */
    public static int getDBCreate(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_CREATE_DB, 0);
    }

    /**
     * Stored as an int. Reading KEY_CREATE_DB with getString would throw ClassCastException.
     */
    public static void setDBCreate(Context context, int DBCreate) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_CREATE_DB, DBCreate);
        editor.apply();
    }

    /**
     * Defaults to 1, not 0, so this reads as 1 until setPause stores another value.
     */
    public static int getPause(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_PAUSE, 1);
    }

    public static void setPause(Context context, int pause) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_PAUSE, pause);
        editor.apply();
    }

    /**
     * Returns 0 until a login status has been saved.
     */
    public static int getLoginStatus(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_LOGIN_STATUS, 0);
    }

    /**
     * Saves the int unchanged. This class places no limit on which codes are allowed.
     */
    public static void setLoginStatus(Context context, int status) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_LOGIN_STATUS, status);
        editor.apply();
    }

    /**
     * Int flag that defaults to 0.
     */
    public static int getClearTables(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_CLEAR_TABLE_FLAG, 0);
    }

    /**
     * This int flag and the string under KEY_LAST_CLEAR_DATE are written by separate setters.
     * Updating one leaves the other unchanged.
     */
    public static void setClearTables(Context context, int clear) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_CLEAR_TABLE_FLAG, clear);
        editor.apply();
    }

    /**
     * Returns the stored int, or 0 when it is absent. Because it is an int, the largest total it
     * can hold is 2147483647 seconds, about 68 years.
     */
    public static int getSec(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_TOTAL_SEC, 0);
    }

    /**
     * Overwrites the total. The addition happens in the caller: with 120 stored and 30 more, the
     * caller passes 150.
     */
    public static void setSec(Context context, int second) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_TOTAL_SEC, second);
        editor.apply();
    }

    /**
     * Reads KEY_RATE_APP_VIEWED_STATUS as a string with default "0". A caller therefore sees "0",
     * not a date, when nothing has been stored.
     */
    public static String getLastShowAppRateDialog(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_RATE_APP_VIEWED_STATUS, "0");
    }

    /**
     * Stores the given string as is. This method neither formats nor parses a date.
     */
    public static void setLastShowAppRateDialog(Context context, String lastDate) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_RATE_APP_VIEWED_STATUS, lastDate);
        editor.apply();
    }

    /**
     * Default "0" is what callers see when this entry has never been set.
     */
    public static String get4thDayPopupView(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_INITIAL_4TH_DAY_POPUP, "0");
    }

    /**
     * Saves the string unchanged under KEY_INITIAL_4TH_DAY_POPUP.
     */
    public static void set4thDayPopupView(Context context, String lastDate) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_INITIAL_4TH_DAY_POPUP, lastDate);
        editor.apply();
    }

    /**
     * Returns "0" when no value has been saved under KEY_REFER_SUCCESS_VIEWED_STATUS.
     */
    public static String getReferSuccessPopupView(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_REFER_SUCCESS_VIEWED_STATUS, "0");
    }

    /**
     * Overwrites any earlier value. Calling it twice with the same string leaves one entry.
     */
    public static void setReferSuccessPopupView(Context context, String lastDate) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_REFER_SUCCESS_VIEWED_STATUS, lastDate);
        editor.apply();
    }

    /**
     * Returns "0" until setReferEndPopupView stores a value.
     */
    public static String getReferEndPopupView(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_REFER_END_VIEWED_STATUS, "0");
    }

    /**
     * Writes KEY_REFER_END_VIEWED_STATUS, which is separate from the refer-success entry.
     */
    public static void setReferEndPopupView(Context context, String lastDate) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_REFER_END_VIEWED_STATUS, lastDate);
        editor.apply();
    }

    /**
     * Defaults to "", unlike most string getters here, which default to "0". A date that was never
     * saved therefore reads as an empty string.
     */
    public static String getLastClearDate(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_LAST_CLEAR_DATE, "");
    }

    /**
     * Stores the string unchanged. It is independent of the int flag saved by setClearTables.
     */
    public static void setLastClearDate(Context context, String LastClearDate) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LAST_CLEAR_DATE, LastClearDate);
        editor.apply();
    }

    /**
     * Default "0" matches what setFreeDays stores for blank input, so a missing value and a blank
     * one both read back as "0".
     */
    public static String getFreeDays(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_FREE_DAYS, "0");
    }

    public static void setFreeDays(Context context, String freeDays) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Trimming only chooses the branch. "  " is stored as "0", while " 7 " is stored untrimmed
        // as " 7 ". A null argument throws NullPointerException at trim before anything is
        // written.
        if (freeDays.trim().equals("")) {
            editor.putString(KEY_FREE_DAYS, "0");
        } else {
            editor.putString(KEY_FREE_DAYS, freeDays);
        }
        editor.apply();
    }

    /**
     * Int entry that reads as 0 when absent.
     */
    public static int getIsDiscounted(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_IS_DISCOUNTED, 0);
    }

    /**
     * Saves the int unchanged under KEY_IS_DISCOUNTED.
     */
    public static void setIsDiscounted(Context context, int isDiscounted) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_IS_DISCOUNTED, isDiscounted);
        editor.apply();
    }

    /**
     * The name reads like a check, but it returns the stored int, 0 by default, and leaves the
     * comparison to the caller.
     */
    public static int isFreePeriod(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_FREE_PERIOD, 0);
    }

    /**
     * Stores the int under KEY_FREE_PERIOD. isFreePeriod reads the same key.
     */
    public static void setFreePeriod(Context context, int setFreePeriod) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_FREE_PERIOD, setFreePeriod);
        editor.apply();
    }

    /**
     * Defaults to "", unlike getFreeDays, which defaults to "0". This lets a caller tell an unset
     * initial value from a zero one.
     */
    public static String getInitialFreeDays(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_INITIAL_FREE_DAYS, "");
    }

    /**
     * Unlike setFreeDays, this setter does not turn blank input into "0". An empty string is saved
     * as empty.
     */
    public static void setInitialFreeDays(Context context, String initialFreeDays) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_INITIAL_FREE_DAYS, initialFreeDays);
        editor.apply();
    }

    /**
     * Returns "0" when the initial popup has no recorded status.
     */
    public static String getInitialPopupViewed(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_INITIAL_POPUP_VIEWED, "0");
    }

    /**
     * Saves the string unchanged under KEY_INITIAL_POPUP_VIEWED.
     */
    public static void setInitialPopupViewed(Context context, String viewed) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_INITIAL_POPUP_VIEWED, viewed);
        editor.apply();
    }

    /**
     * Reads a long with default 0, so a stored 0 cannot be told apart from a missing entry.
     */
    public static long getInitialFreeDaysEndPopupTime(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(KEY_INITIAL_FREE_DAYS_END_TIME, 0);
    }

    /**
     * Stores the long unchanged. No unit conversion happens here.
     */
    public static void setInitialFreeDaysEndPopupTime(Context context, long milliSec) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_INITIAL_FREE_DAYS_END_TIME, milliSec);
        editor.apply();
    }

    /**
     * Rate text with an empty-string default, returned exactly as it was saved.
     */
    public static String getYearlyRate(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_YEAR_RATE, "");
    }

    /**
     * Saves the string as given. No number format is checked.
     */
    public static void setYearlyRate(Context context, String yearlyRate) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_YEAR_RATE, yearlyRate);
        editor.apply();
    }

    /**
     * Returns "" when no two-year rate has been saved.
     */
    public static String getTwoYearsRate(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_TWO_YEARS_RATE, "");
    }

    /**
     * Overwrites the stored two-year rate text.
     */
    public static void setTwoYearsRate(Context context, String twoYearsRate) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_TWO_YEARS_RATE, twoYearsRate);
        editor.apply();
    }


    /**
     * Returns "" until setMonthlyRate saves a value.
     */
    public static String getMonthlyRate(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_MONTH_RATE, "");
    }

    /**
     * Saves the monthly rate text unchanged.
     */
    public static void setMonthlyRate(Context context, String monthlyRate) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_MONTH_RATE, monthlyRate);
        editor.apply();
    }

    /**
     * Int entry that reads as 0 when absent.
     */
    public static int getLifeTimeSubscribed(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_LIFE_TIME_ACCESS, 0);
    }

    /**
     * Saves the int under KEY_LIFE_TIME_ACCESS. This entry is separate from the one setSubStatus
     * writes.
     */
    public static void setLifeTimeSubscribed(Context context, int subscribed) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_LIFE_TIME_ACCESS, subscribed);
        editor.apply();
    }

    /**
     * Read from key "subToken". Returns "" when no token has been stored.
     */
    public static String getSubscriptionToken(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_SELECTED_SUBSCRIPTION_TOKEN, "");
    }

    /**
     * Passing null removes the entry, so the getter returns "" afterward.
     */
    public static void setSubscriptionToken(Context context, String token) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_SELECTED_SUBSCRIPTION_TOKEN, token);
        editor.apply();
    }

    /**
     * Returns "" when no subscription ID has been stored.
     */
    public static String getSubscriptionId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_SELECTED_SUBSCRIPTION_ID, "");
    }

    /**
     * Despite its parameter name, this stores the value under KEY_SELECTED_SUBSCRIPTION_ID, not
     * the token key.
     */
    public static void setSubscriptionId(Context context, String token) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_SELECTED_SUBSCRIPTION_ID, token);
        editor.apply();
    }

    /**
     * Returns the stored purchase token, or "" when it is absent.
     */
    public static String getPurchaseToken(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_PURCHASE_TOKEN, "");
    }

    /**
     * Writes KEY_PURCHASE_TOKEN. This entry is separate from the one setSubscriptionToken writes.
     */
    public static void setPurchaseToken(Context context, String token) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_PURCHASE_TOKEN, token);
        editor.apply();
    }

    /**
     * Date kept as plain text, with an empty-string default.
     */
    public static String getStartSubDate(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_START_SUB_DATE, "");
    }

    /**
     * Stores the text unchanged. No date parsing or validation happens here.
     */
    public static void setStartSubDate(Context context, String subStartDateToSet) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_START_SUB_DATE, subStartDateToSet);
        editor.apply();
    }

    /**
     * Returns "" when no end date has been saved.
     */
    public static String getEndSubDate(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_END_SUB_DATE, "");
    }

    /**
     * Stores the end date text as given, with no check against the start date.
     */
    public static void setEndSubDate(Context context, String subEndDateToSet) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_END_SUB_DATE, subEndDateToSet);
        editor.apply();
    }

    /**
     * Int status with default 0 when nothing has been saved.
     */
    public static int getSubStatus(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_SUBSCRIPTION_STATUS, 0);
    }

    /**
     * Saves the int under KEY_SUBSCRIPTION_STATUS. This entry is separate from the lifetime-access
     * one.
     */
    public static void setSubStatus(Context context, int status) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_SUBSCRIPTION_STATUS, status);
        editor.apply();
    }

    /**
     * Returns "" when no access token has been stored.
     */
    public static String getUserAccessToken(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_ACCESS_TOKEN, "");
    }

    /**
     * Stores the token string in the same private file as every other entry.
     */
    public static void setUserAccessToken(Context context, String accessToken) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_ACCESS_TOKEN, accessToken);
        editor.apply();
    }

    /**
     * Defaults to -1, not 0, so a caller can tell a never-set value from a stored 0.
     */
    public static int getPromoAvailable(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_PROMO_AVAILABLE, -1);
    }

    /**
     * Saves the int under KEY_PROMO_AVAILABLE. Storing -1 reads back the same as a missing entry.
     */
    public static void setPromoAvailable(Context context, int promoAvailable) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_PROMO_AVAILABLE, promoAvailable);
        editor.apply();
    }

    /**
     * Reads key "deviceId". Returns "" when it is absent.
     */
    public static String getDeviceId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_DEVICE_ID, "");
    }

    /**
     * Writes the entry named by the shared "deviceId" string, which KEY_ANDROID_ID also names.
     */
    public static void setDeviceId(Context context, String deviceId) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DEVICE_ID, deviceId);
        editor.apply();
    }


    /**
     * Defaults to 1, so this reads as 1 until a value is stored.
     */
    public static int getNotificationEnable(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_NOTIFICATION_ENABLE, 1);
    }

    /**
     * Despite its parameter name, the int is written to KEY_NOTIFICATION_ENABLE.
     */
    public static void setNotificationEnable(Context context, int pause) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_NOTIFICATION_ENABLE, pause);
        editor.apply();
    }

    /**
     * Returns "" when no referral link has been stored.
     */
    public static String getReferralLink(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_REFERRAL_LINK, "");
    }

    /**
     * The parameter holds whatever string the caller passes, and it is stored unchanged under
     * KEY_REFERRAL_LINK.
     */
    public static void setReferralLink(Context context, String referral_id) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_REFERRAL_LINK, referral_id);
        editor.apply();
    }

}
