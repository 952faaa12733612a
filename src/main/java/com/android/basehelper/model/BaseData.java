/*
 * Plain mutable holder for five nullable strings. Each value is a public field with a getter and a
 * setter that read or write that same field, with no checks, so direct field writes and setter
 * calls change the same value.
 */
package com.android.basehelper.model;

public final class BaseData {

    public String ApiBase;
    public String ApiRoute;
    public String SpaceBase;
    public String AdBase;
    public String AdRoute;

    public final String getApiBase() {
        return this.ApiBase;
    }

    public final String getApiRoute() {
        return this.ApiRoute;
    }

    public final String getSpaceBase() {
        return this.SpaceBase;
    }

    public final String getAdBase() {
        return this.AdBase;
    }

    public final String getAdRoute() {
        return this.AdRoute;
    }

    public final void setApiBase(String string) {
        this.ApiBase = string;
    }

    public final void setApiRoute(String string) {
        this.ApiRoute = string;
    }

    public final void setSpaceBase(String string) {
        this.SpaceBase = string;
    }

    public final void setAdBase(String string) {
        this.AdBase = string;
    }

    public final void setAdRoute(String string) {
        this.AdRoute = string;
    }
}
