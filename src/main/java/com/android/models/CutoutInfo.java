package com.android.models;

/**
 * One record of the Firebase node CutoutInfo/<device id>: the device id and its free-cutout count,
 * kept as text. Firebase needs the no-argument constructor to rebuild a record.
 */
public class CutoutInfo {

    public String mId;
    public String mCutout;

    public CutoutInfo() {
    }

    public CutoutInfo(String mId, String mCutout) {
        this.mId = mId;
        this.mCutout = mCutout;
    }

    public String getmId() {
        return mId;
    }

    public String getmCutout() {
        return mCutout;
    }
}
