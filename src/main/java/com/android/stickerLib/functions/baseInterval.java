package com.android.stickerLib.functions;

import java.io.Serializable;

/**
 * A character range of a text, start inclusive and end exclusive.
 */
public class baseInterval implements Serializable {
    public int start;
    public int end;

    public baseInterval(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
