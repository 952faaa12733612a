/*
 * Describes one eraser stroke: a CustomPath with a stroke width, a fill flag, a blur amount and a
 * rectangle kept as relativeArea. A moved flag lets a stroke that never moved become a dot. It
 * round-trips through a Bundle whose keys toBundle and the Bundle constructor must share.
 */
package com.android.stickerLib.shapes;

import android.graphics.RectF;
import android.os.Bundle;

import com.android.stickerLib.commonFuncs;

public class EraserMask{
    public CustomPath path = new CustomPath();
    public float strokeWidth = (float)1;
    public boolean strokeFill = false;
    public int blur = 0;
    public RectF relativeArea = new RectF();
    public boolean moved = false;
    public EraserMask(float strokeWidth, boolean strokeFill, int forBlur, RectF forArea){
        this.strokeWidth = strokeWidth;
        this.strokeFill = strokeFill;
        blur = forBlur;
        relativeArea.set(forArea);
    }
    /**
     * The nested path Bundle goes through CustomPath, which treats null as an empty path. The
     * width is parsed from the string toBundle writes, and stroke fill is read last, replacing the
     * true set by the delegated constructor.
     */
    public EraserMask(Bundle forBundle){
        this(new CustomPath(forBundle != null ? forBundle.getBundle("PtD") : null),
                commonFuncs.arrToRectF(forBundle.getStringArrayList("Ea")));
        this.setStrokeWidth(Float.valueOf(forBundle.getString("Ew")));
        this.setBlur(forBundle.getInt("Eb"));
        this.setStrokeFill(forBundle.getBoolean("Ef"));
    }
    /**
     * Copies the actions and fill type of setPath rather than keeping it, and copies the values of
     * forArea.
     */
    public EraserMask(CustomPath setPath,RectF forArea){
        this.strokeFill = true;
        path.set(setPath);
        relativeArea.set(forArea);
    }
    public int getBlur() {
        return blur;
    }

    public CustomPath getPath(){
        return path;
    }
    public float getStrokeWidth(){
        return strokeWidth;
    }
    public boolean isStrokeFill(){
        return strokeFill;
    }
    public void moved(){
        moved = true;
    }
    /**
     * If the stroke never moved, adds a circle whose diameter is the stroke width (width 20 gives
     * radius 10) and turns on fill, so a tap leaves a solid dot.
     */
    public void pointIfNotMoved(float x, float y){
        if (!moved){
            path.addCircle(x,y,strokeWidth * 0.5f);
            strokeFill = true;
        }
    }

    public void setBlur(int blur) {
        this.blur = blur;
    }

    /**
     * Stores the given path itself, unlike the constructor, which copies it.
     */
    public void setPath(CustomPath path){
        this.path = path;
    }
    public void setStrokeFill(boolean forValue){
        strokeFill = forValue;
    }
    public void setStrokeWidth(float forValue){
        strokeWidth = forValue;
    }
    public Bundle toBundle(){
        Bundle forReturn = new Bundle();
        forReturn.putBundle("PtD",path.toBundle());
        forReturn.putStringArrayList("Ea",commonFuncs.rectFToArr(relativeArea));
        forReturn.putString("Ew",String.valueOf(getStrokeWidth()));
        forReturn.putInt("Eb",blur);
        forReturn.putBoolean("Ef",isStrokeFill());
        return forReturn;
    }
}
