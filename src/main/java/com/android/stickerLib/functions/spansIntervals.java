package com.android.stickerLib.functions;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The ranges of a text that carry one kind of style (bold, a colour, a font ...), in the order
 * they were added.
 */
public class spansIntervals implements Serializable {
    public ArrayList<interval> intervals = new ArrayList<>();

    /**
     * The new interval wins where it overlaps older ones: its range is cut out of them first.
     */
    public void addInterval(interval toAdd) {
        cut(toAdd.getStart(), toAdd.getEnd());
        intervals.add(toAdd);
    }

    public void addIntervalNoCheck(interval toAdd) {
        intervals.add(toAdd);
    }

    /**
     * Removes the range start..end from every interval. An interval inside it goes, one that
     * crosses an end is shortened, and one that covers it all is split in two.
     */
    public void cut(int start, int end) {
        ArrayList<interval> kept = new ArrayList<>();
        for (interval current : intervals) {
            if (current.getEnd() <= start || current.getStart() >= end) {
                kept.add(current);
                continue;
            }
            if (current.getStart() < start) {
                interval left = current.copy();
                left.getBase().setEnd(start);
                kept.add(left);
            }
            if (current.getEnd() > end) {
                interval right = current.copy();
                right.setStart(end);
                kept.add(right);
            }
        }
        intervals = kept;
    }

    public ArrayList<interval> getIntervals() {
        return intervals;
    }

    /**
     * The most recently added interval, or null when there is none.
     */
    public interval getLastAttr() {
        return intervals.isEmpty() ? null : intervals.get(intervals.size() - 1);
    }

    public spansIntervals copy() {
        spansIntervals copied = new spansIntervals();
        for (interval current : intervals) {
            copied.intervals.add(current.copy());
        }
        return copied;
    }
}
