/*
 * Holds an ordered list of EraserMask entries. It supports removing the newest one, deep copying,
 * and conversion to and from a Bundle. In that Bundle each mask is stored as a nested Bundle under
 * its list index written as a string key ("0", "1", ...).
 */
package com.android.stickerLib.shapes;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BmpPathMasks {
    public List<EraserMask> masks = new ArrayList<>();

    public BmpPathMasks(){

    }
    public BmpPathMasks(Bundle forBundle){
        masks.clear();
        // Each key's nested Bundle becomes one mask, in the order keySet() yields the keys.
        for (String key : forBundle.keySet()){
            masks.add(new EraserMask(forBundle.getBundle(key)));
        }
    }
    public void add(EraserMask eraserMask){
        masks.add(eraserMask);
    }
    /**
     * Each mask is rebuilt through EraserMask(CustomPath, RectF), which copies the path's actions
     * and the area's values, so edits to the copy do not reach this list. Stroke fill is set
     * afterwards because that constructor forces it to true.
     */
    public BmpPathMasks copy(){
        BmpPathMasks copyMasks = new BmpPathMasks();
        for (EraserMask eraser : masks){
            EraserMask newMask = new EraserMask(eraser.getPath(),eraser.relativeArea);
            newMask.setStrokeFill(eraser.isStrokeFill());
            newMask.setStrokeWidth(eraser.getStrokeWidth());
            newMask.setBlur(eraser.blur);
            copyMasks.masks.add(newMask);
        }
        return copyMasks;
    }
    public int getCount(){
        return masks.size();
    }
    /**
     * Throws IndexOutOfBoundsException when the list is empty, so check isEmpty() first.
     */
    public EraserMask getLast(){
        return masks.get(masks.size() - 1);
    }
    /**
     * Returns the live list, not a copy, so callers' changes alter this object.
     */
    public List<EraserMask> getMasks(){
        return masks;
    }
    public boolean isEmpty(){
        return masks.isEmpty();
    }
    public void remAll(){
        masks.clear();
    }
    public void remLast(){
        if (masks.size() > 0)
            masks.remove(masks.size() - 1);
    }
    public Bundle toBundle(){
        Bundle forReturn = new Bundle();
        int i = 0;
        for (EraserMask eraser : masks){
            forReturn.putBundle(Integer.toString(i),eraser.toBundle());
            i++;
        }
        return forReturn;
    }
}
