/*
 * Records a drawing path as a list of actions (move or line, quadratic curve, circle, rectangle,
 * oval) and keeps an android.graphics.Path cache built from them. This lets the path be copied,
 * undone step by step and saved to a Bundle as a flat list of strings. Each add method appends an
 * action, and syncPath(true) then draws only that action onto the cache, while removeLast, set and
 * unfreezeSync rebuild the whole cache from the list. freezeSync stops cache updates and listener
 * calls from syncPath until unfreezeSync, and the Bundle constructor uses this while it parses.
 * Fill type 1 means even-odd filling, which getInverted uses to cut the shape out of an enclosing
 * rectangle.
 */
package com.android.stickerLib.shapes;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

import com.android.stickerLib.commonFuncs;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomPath {
    /**
     * Tokens that start each action in the serialized string list. applyArrayData switches on
     * them, so they must stay distinct and unchanged for saved data to load.
     */
    public final static String ACTION_TYPE_CIRCLE = "c";
    public final static String ACTION_TYPE_FILL_TYPE = "f";
    public final static String ACTION_TYPE_LINETO = "l";
    public final static String ACTION_TYPE_OVAL = "o";
    public final static String ACTION_TYPE_RECT = "r";
    public final static String ACTION_TYPE_QUADTO = "q";
    /**
     * The cache is rebuilt from this list, so shapes drawn on the cache directly are lost at the
     * next full rebuild.
     */
    public ArrayList<PathAction> actions = new ArrayList<PathAction>();
    public Path cache = new Path();
    public Path.Direction defaultDirection = Path.Direction.CW;
    /**
     * Only 1 has an effect (even-odd filling); any other value leaves the cache's fill type as it
     * is.
     */
    public int fillType = 0;
    /**
     * Receives the action count after unfrozen syncs while fewer than three actions exist, and 0
     * on reset.
     */
    public OnPathChange listener;
    /**
     * While true, syncPath does nothing, so the cache and listener fall behind the action list
     * until unfreezeSync rebuilds.
     */
    public boolean syncFrozen = false;

    /**
     * Inner base class for one recorded step. addToArrayList appends its serialized tokens,
     * starting with its type token, and copy returns an independent duplicate.
     */
    public abstract class PathAction{
        public abstract void addToArrayList(ArrayList<String> toAdd);
        public abstract PathAction copy();
    }
    public class ActionCircle extends PathAction{
        public float x, y, rad;
        public ActionCircle(float x, float y, float rad){
            this.x = x;
            this.y = y;
            this.rad = rad;
        }

        @Override
        public void addToArrayList(ArrayList<String> toAdd) {
            // Serialized as four tokens: type, x, y, radius.
            toAdd.addAll(Arrays.asList(new String[]{ACTION_TYPE_CIRCLE,String.valueOf(x), String.valueOf(y), String.valueOf(rad)}));

        }

        @Override
        public PathAction copy() {
            return new ActionCircle(x,y,rad);
        }
    }
    public class ActionOval extends PathAction{
        public RectF rectF;
        public ActionOval(RectF rectF){
            // Keeps the given RectF itself; only copy() makes a separate one.
            this.rectF = rectF;
        }

        @Override
        public void addToArrayList(ArrayList<String> toAdd) {
            // Five tokens: type, then left, top, right, bottom.
            toAdd.addAll(Arrays.asList(new String[]{ACTION_TYPE_OVAL, String.valueOf(rectF.left),
                    String.valueOf(rectF.top), String.valueOf(rectF.right), String.valueOf(rectF.bottom)}));
        }

        @Override
        public PathAction copy() {
            return new ActionOval(new RectF(rectF.left,rectF.top,rectF.right,rectF.bottom));
        }
    }
    public class ActionRect extends PathAction{
        public float left, top, right, bottom;
        public Path.Direction direction;
        public ActionRect(float left, float top, float right, float bottom, Path.Direction direction){
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.direction = direction;
        }

        @Override
        public void addToArrayList(ArrayList<String> toAdd) {
            // Six tokens, with the direction second, so applyArrayData reads it from i + 1 and the
            // edges from i + 2 to i + 5. commonFuncs must map the direction back the same way.
            toAdd.addAll(Arrays.asList(new String[]{ACTION_TYPE_RECT, commonFuncs.directionToString(direction),
                    String.valueOf(left), String.valueOf(top), String.valueOf(right), String.valueOf(bottom)}));
        }

        @Override
        public PathAction copy() {
            return new ActionRect(left, top, right, bottom, direction);
        }
    }
    public class ActionQuadTo extends PathAction{
        public float x1,y1,x2,y2;
        /**
         * Marks the first segment of a run of quads. removeLast deletes trailing non-first quads
         * back to and including the flagged one; drawing ignores the flag.
         */
        public boolean first;
        public ActionQuadTo(float x1, float y1, float x2, float y2, boolean isFirst){
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.first = isFirst;
        }

        @Override
        public void addToArrayList(ArrayList<String> toAdd) {
            // Six tokens: type, first flag, then both points.
            toAdd.addAll(Arrays.asList(new String[]{ACTION_TYPE_QUADTO, commonFuncs.boolToString(first),String.valueOf(x1),String.valueOf(y1),String.valueOf(x2),String.valueOf(y2)}));
        }

        @Override
        public PathAction copy() {
            return new ActionQuadTo(x1,y1,x2,y2,first);
        }
    }
    public class ActionLineTo extends  PathAction{
        public float x, y;
        /**
         * When true, the point starts a new contour with moveTo instead of drawing a line to it.
         */
        public boolean isMoveTo;
        public ActionLineTo(float x,float y,boolean isMoveTo){
            this.x = x;
            this.y = y;
            this.isMoveTo = isMoveTo;
        }

        @Override
        public void addToArrayList(ArrayList<String> toAdd) {
            // Four tokens: type, move flag, x, y. The flag comes before the coordinates here,
            // unlike in the constructor's argument order.
            toAdd.addAll(Arrays.asList(new String[]{ACTION_TYPE_LINETO,commonFuncs.boolToString(isMoveTo),String.valueOf(x),String.valueOf(y)}));
        }

        @Override
        public PathAction copy() {
            return new ActionLineTo(x,y,isMoveTo);
        }
    }
    public CustomPath(){

    }
    /**
     * A null Bundle, or one without the "PtD" list, yields an empty path. Sync is frozen so parsed
     * actions are not drawn one by one. A parse error stops reading but keeps the actions parsed
     * before it, and unfreezeSync then builds the cache once from them.
     */
    public CustomPath(Bundle forBundle){
        if (forBundle != null){
            freezeSync();
            ArrayList<String> temp = forBundle.getStringArrayList("PtD");
            if (temp != null){
                try {
                    applyArrayData(temp);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            unfreezeSync();
        }
    }
    /**
     * Draws one action onto the cache with the matching Path call. Circles and ovals use
     * defaultDirection, while rectangles use their own stored direction; other subclasses are
     * ignored.
     */
    private void addActionToPath(PathAction pathAction){
        if (pathAction instanceof ActionLineTo){
            ActionLineTo tempAction = (ActionLineTo) pathAction;
            if (tempAction.isMoveTo){
                cache.moveTo(tempAction.x,tempAction.y);
            }else{
                cache.lineTo(tempAction.x,tempAction.y);
            }
        }
        else if (pathAction instanceof ActionQuadTo){
            ActionQuadTo tempActionQuad = (ActionQuadTo) pathAction;
            cache.quadTo(tempActionQuad.x1,tempActionQuad.y1,tempActionQuad.x2,tempActionQuad.y2);

        }else if (pathAction instanceof ActionCircle){
            ActionCircle tempActionCircle = (ActionCircle) pathAction;
            cache.addCircle(tempActionCircle.x,tempActionCircle.y,tempActionCircle.rad,defaultDirection);
        }else if (pathAction instanceof ActionRect){
            ActionRect tempActionRect = (ActionRect) pathAction;
            cache.addRect(tempActionRect.left,tempActionRect.top,tempActionRect.right,tempActionRect.bottom,tempActionRect.direction);

        }else if (pathAction instanceof ActionOval){
            ActionOval tempActionOval = (ActionOval)pathAction;
            cache.addOval(tempActionOval.rectF, defaultDirection);
        }
    }
    /**
     * Walks the token list: it reads a type token, builds the action from the tokens after it and
     * jumps past them, while an unknown token is skipped on its own. Example:
     * ["f","1","c","10","20","5"]: f sets fill type 1 and moves i from 0 to 2, then c adds a
     * circle at (10,20) with radius 5 and moves i to 6, ending the loop. Missing tokens throw
     * IndexOutOfBoundsException, and non-numeric ones throw NumberFormatException.
     */
    private void applyArrayData(ArrayList<String> toProcess) {
        int i = 0;
        while(i < toProcess.size()){
            String tempString = toProcess.get(i);
            switch(tempString)
            {
                case ACTION_TYPE_CIRCLE:
                    actions.add(new ActionCircle(
                            Float.parseFloat(toProcess.get(i + 1))
                            ,Float.parseFloat(toProcess.get(i + 2))
                            ,Float.parseFloat(toProcess.get(i + 3))));
                    i += 4;
                    break;
                case ACTION_TYPE_FILL_TYPE:
                    // Goes through setFillType, so the cache gets even-odd filling at once even
                    // while sync is frozen.
                    setFillType(Integer.parseInt(toProcess.get(i + 1)));
                    i += 2;
                    break;
                case ACTION_TYPE_LINETO:
                    actions.add(new ActionLineTo(
                            Float.parseFloat(toProcess.get(i + 2)) //X
                            ,Float.parseFloat(toProcess.get(i + 3)) //Y
                            ,commonFuncs.stringToBool(toProcess.get(i + 1)))); //isMoveTo
                    i += 4;
                    break;
                case ACTION_TYPE_QUADTO:
                    actions.add(new ActionQuadTo(Float.parseFloat(toProcess.get(i + 2))
                            ,Float.parseFloat(toProcess.get(i + 3))
                            ,Float.parseFloat(toProcess.get(i + 4))
                            ,Float.parseFloat(toProcess.get(i + 5))
                            ,commonFuncs.stringToBool(toProcess.get(i + 1))));
                    i += 6;
                    break;
                case ACTION_TYPE_OVAL:
                    actions.add(new ActionOval(new RectF(Float.parseFloat(toProcess.get(i + 1))
                            , Float.parseFloat(toProcess.get(i + 2))
                            , Float.parseFloat(toProcess.get(i + 3))
                            , Float.parseFloat(toProcess.get(i + 4)))));
                    i += 5;
                    break;
                case ACTION_TYPE_RECT:
                    actions.add(new ActionRect(Float.parseFloat(toProcess.get(i + 2))
                            , Float.parseFloat(toProcess.get(i + 3))
                            , Float.parseFloat(toProcess.get(i + 4))
                            , Float.parseFloat(toProcess.get(i + 5))
                            , commonFuncs.stringToDirection(toProcess.get(i + 1))));
                    i += 6;
                    break;
                default:
                    i++;
                    break;
            }
        }
    }
    /**
     * Deep copy through each action's copy(), so the two paths can change independently.
     */
    private ArrayList<PathAction> copyActions() {
        ArrayList<PathAction> forReturn = new ArrayList<PathAction>(actions.size());
        for (PathAction pathAction : actions)
            forReturn.add(pathAction.copy());
        return (forReturn);
    }
    /**
     * Writes the cache's fill type only for 1; any other value changes the field but not the
     * cache.
     */
    private void setFillType(int forType){
        fillType = forType;
        if (fillType == 1)
            cache.setFillType(Path.FillType.EVEN_ODD);
    }
    /**
     * With addLast true, it appends only the newest action to the existing cache, which matches
     * the list only if the cache was current before that append. With false, it resets the cache
     * and replays every action in order. The fill type is reapplied on each run, and the listener
     * hears the count only while it is 0, 1 or 2.
     */
    private void syncPath(boolean addLast){
        if (!syncFrozen){
            if (listener != null)
                if (actions.size() < 3)
                    listener.countChanged(actions.size());
            if (!addLast)
                cache.reset();
            if (fillType == 1)
                cache.setFillType(Path.FillType.EVEN_ODD);
            if (!addLast){
                for (PathAction toApply : actions){
                    addActionToPath(toApply);
                }
            }else{
                // Guards an empty list, where there is no last action to draw.
                if (!actions.isEmpty())
                    addActionToPath(actions.get(actions.size() - 1));
            }
        }
    }
    public void addCircle(float x, float y, float radius){
        actions.add(new ActionCircle(x,y,radius));
        syncPath(true);
    }
    public void addOval(RectF rectF){
        actions.add(new ActionOval(rectF));
        syncPath(true);
    }
    public void addRect(float left,float top,float right,float bottom){
        addRect(left, top, right, bottom, defaultDirection);
    }
    public void addRect(float left,float top,float right,float bottom, Path.Direction direction){
        actions.add(new ActionRect(left, top, right, bottom, direction));
        syncPath(true);
    }
    public void addRect(RectF rect){
        addRect(rect.left,rect.top,rect.right,rect.bottom);
    }
    public void freezeSync(){
        syncFrozen = true;
    }
    /**
     * Copies this path's actions into a new even-odd path, then adds a counter-clockwise rectangle
     * grown by extra on every side, so filling covers the rectangle minus this shape. Example:
     * forRect (0,0,100,100) with extra 5 adds the rectangle (-5,-5,105,105). This path is not
     * changed, and the new one has no listener.
     */
    public CustomPath getInverted(RectF forRect,int extra) {
        CustomPath newPath = new CustomPath();
        newPath.setFillType(1);
        newPath.actions = copyActions();
        newPath.syncPath(false);
        newPath.addRect(forRect.left - extra, forRect.top - extra, forRect.right + extra, forRect.bottom + extra, Path.Direction.CCW);
        return newPath;
    }
    /**
     * Gives the end point of a trailing line or quad. For an empty path, or one ending in a
     * circle, rectangle or oval, it returns (0,0).
     */
    public PointF getLastPoint(){
        PointF forReturn = new PointF();
        if (actions.size() > 0){
            if (actions.get(actions.size() - 1) instanceof ActionLineTo){
                ActionLineTo actionLineTo = (ActionLineTo) actions.get(actions.size() - 1);
                forReturn.set(actionLineTo.x,actionLineTo.y);
            }else if (actions.get(actions.size() - 1) instanceof ActionQuadTo){
                ActionQuadTo actionQuad = (ActionQuadTo) actions.get(actions.size() - 1);
                forReturn.set(actionQuad.x2,actionQuad.y2);
            }
        }
        return forReturn;
    }
    /**
     * Returns the live cache, which later adds and rebuilds keep changing.
     */
    public Path getPath(){
        return cache;
    }
    public boolean isEmpty(){
        return actions.isEmpty();
    }
    /**
     * With addAsMove true, a new contour starts at (x, y) with moveTo instead of a line being
     * drawn.
     */
    public void lineTo(float x, float y, boolean addAsMove){
        actions.add(new ActionLineTo(x,y,addAsMove));
        syncPath(true);
    }
    /**
     * Pass isFirst true on the first segment of a run so that removeLast can undo the whole run in
     * one call.
     */
    public void quadTo(float x1, float y1, float x2, float y2, boolean isFirst){
        actions.add(new ActionQuadTo(x1,y1,x2,y2,isFirst));
        syncPath(true);
    }
    /**
     * Removes trailing quads not flagged as first, one at a time, then removes the action before
     * them (the flagged quad or whatever else is there) and rebuilds the cache once. Example:
     * [move, quad first, quad, quad] becomes [move]. An empty path is left unchanged.
     */
    public void removeLast(){
        if (actions.size() >= 1
                ){
            PathAction temp = actions.get(actions.size() - 1);
            if (temp instanceof ActionQuadTo && !((ActionQuadTo)temp).first){
                actions.remove(actions.size() - 1);
                removeLast();
            }else {
                actions.remove(actions.size() - 1);
                syncPath(false);
            }
        }
    }
    /**
     * Clears the cache and action list and reports 0 even when sync is frozen; fillType is kept.
     */
    public void reset(){
        cache.reset();
        actions.clear();
        if (listener != null){
            listener.countChanged(0);
        }
    }
    /**
     * Takes a deep copy of the other path's actions and its fill type, then rebuilds the cache;
     * this path keeps its own listener.
     */
    public void set(CustomPath toSet){
        fillType = toSet.fillType;
        actions = toSet.copyActions();
        syncPath(false);
    }
    public void setOnPathChangeListener(OnPathChange listener){
        this.listener = listener;
    }

    /**
     * Writes a fill-type pair first, then each action's tokens in list order, all under one key
     * that the Bundle constructor reads back. The action count passed to Bundle is only a capacity
     * hint.
     */
    public Bundle toBundle(){
        Bundle forReturn = new Bundle(actions.size());
        ArrayList<String> data = new ArrayList<>();
        data.addAll(Arrays.asList(new String[]{ACTION_TYPE_FILL_TYPE,String.valueOf(fillType)}));
        for (PathAction temp : actions)
            temp.addToArrayList(data);
        forReturn.putStringArrayList("PtD",data);
        return forReturn;
    }
    /**
     * Rebuilds the whole cache, since actions appended while frozen were not drawn.
     */
    public void unfreezeSync(){
        syncFrozen = false;
        syncPath(false);
    }
    /**
     * Callback that receives the action count from syncPath and reset.
     */
    public interface OnPathChange{
        void countChanged(int newCount);
    }
}
