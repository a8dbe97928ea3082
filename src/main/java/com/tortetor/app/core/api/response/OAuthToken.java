/*
 * Gson-mapped reply that keeps only the "access_token" value, read back through its one getter.
 */
package com.tortetor.app.core.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Api.requestTokenForm.
 */
public class OAuthToken {

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
