/*
 * Gson-mapped reply that carries a single message string, read through a getter and shown by
 * toString.
 */
package com.android.basehelper.model;

import com.google.gson.annotations.SerializedName;

public final class RestResponse {

    /**
     * Gson fills this from the JSON key "message" and leaves it null when the key is absent.
     */
    @SerializedName("message")
    public String message;

    public final String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return "RestResponse(message=" + this.message + ')';
    }
}
