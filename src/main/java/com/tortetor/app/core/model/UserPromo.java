package com.tortetor.app.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The promo a user applied: 1 monthly, 2 yearly, 3 lifetime, 0 the school plans.
 */
public class UserPromo {

    @SerializedName("promo_type")
    @Expose
    private Integer promoType;

    public Integer getPromoType() {
        return promoType;
    }
}
