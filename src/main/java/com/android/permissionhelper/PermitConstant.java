/*
 * Holds the permission name strings for camera access and for reading and writing external
 * storage, ready to pass to the helper's request methods.
 */
package com.android.permissionhelper;

public class PermitConstant {

    public static final String Manifest_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String Manifest_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String Manifest_CAMERA = "android.permission.CAMERA";
}
