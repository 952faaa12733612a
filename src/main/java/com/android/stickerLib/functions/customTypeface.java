/*
 * Holds a font file path together with a typeface string, and is Serializable so it can be stored
 * inside a serialized interval.
 */
package com.android.stickerLib.functions;

import java.io.Serializable;

public class customTypeface implements Serializable {
    public String path = null;
    public String typeface = "";

    public customTypeface(String path, String typeface) {
        this.path = path;
        this.typeface = typeface;
    }

    public String getPath() {
        return path;
    }

    public String getTypeface() {
        return typeface;
    }
}
