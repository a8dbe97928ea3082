/*
 * Gson-mapped wrapper holding the SubscriptionData found under the "android" key.
 */
package com.tortetor.app.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortetor.app.core.db.model.SubscriptionData;

public class Pricings {

    @SerializedName("android")
    @Expose
    private SubscriptionData android;
}
