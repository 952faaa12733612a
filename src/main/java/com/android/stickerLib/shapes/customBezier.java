/*
 * Builds and edits an Android Path made of cubic Bézier segments, stored as a doubly linked list
 * of nodes. Each node holds its position plus the two control points of the segment that arrives
 * at it from the previous node; the first node's control points are used only for the closing
 * segment back to it. Editing methods (touch selection, dragging, adding or removing nodes,
 * rotate, scale) change node coordinates, usually set needRecreate, and call updatePath, which
 * rebuilds or extends the Path and notifies the listener. drawPath refreshes the paints from
 * fillOptions before drawing, and drawPathPoints draws nodes, handles and direction arrows on top.
 * Geometry round-trips through flat lists of six coordinate strings per node, and style through a
 * Bundle.
 */
package com.android.stickerLib.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

import com.android.productcut.EditorActivity;
import com.android.stickerLib.GradientMaker;
import com.android.stickerLib.commonFuncs;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class creates bezier path from equation defined by connected nodes*/


public class customBezier {
    /**
     * Stroke width in pixels handed to the initial FillInfo built in the constructor.
     */
    public static final int defaultStrokeWidth = commonFuncs.dpToPxInt(2);
    /**
     * What a drag moves: the selected node's incoming handle (x2,y2), the node itself, its
     * outgoing handle (next node's x1,y1, or the root's when the contour is closed), every node at
     * once, or nothing.
     */
    public enum DragTarget{
        prevP,currP,nextP,whole,none
    }

    ;
    /**
     * One node: (x3,y3) is the node position, (x1,y1) and (x2,y2) are the control points of the
     * segment that ends here, so a node's two visible handles are its own x2,y2 and the following
     * node's x1,y1.
     */
    public class cubicToElement{
         public float x2;// control points
         public float y2;// control points
         public float x1;// control points
         public float y1;// control points
         public float x3;// end points
         public float y3;// end points

         public cubicToElement next=null;
         public cubicToElement prev=null;

        /**
         * Builds a node from first control point p1, second control point p2 and end point p.
         */
        public cubicToElement(customBezier owner,PointF p1,PointF p2,PointF p){
            this(p1.x,p1.y,p2.x,p2.y,p.x,p.y);
        }
        public cubicToElement(float x1,float y1, float x2,float y2, float x,float y){
            set(x1,y1,x2,y2 ,x,y);
        }
        /**
         * Copies c with all six coordinates shifted by the same offset on both axes, e.g. offset
         * 10 turns (5,5) into (15,15); the next and prev links are not copied.
         */
        public cubicToElement(customBezier owner,cubicToElement c,float offset){
            this(c.x1+offset,c.y1+offset,c.x2+offset,c.y2+offset,c.x3+offset,c.y3+offset);
        }


        /**
         * Each getter returns a new PointF, so changing the result leaves the node untouched.
         */
        public PointF getPoint(){ return new PointF(this.x3,this.y3);}
        public PointF getControlP1(){ return new PointF(this.x1,this.y1);}
        public PointF getControlP2(){ return new PointF(this.x2,this.y2);}

        public void setPoint(PointF p){
            setPoint(p.x,p.y);
        }
        public void setPoint(float x,float y){
            x3=x;
            y3=y;
        }

        public void setControlPoint1(PointF p){
            setControlPoint1(p.x,p.y);
        }
        public void setControlPoint1(float x,float y){
            x1=x;
            y1=y;
        }
        public void setControlPoint2(PointF p){
            setControlPoint2(p.x,p.y);
        }
        public void setControlPoint2(float x,float y){
            x2=x;
            y2=y;
        }

        public void set(float x1,float y1, float x2,float y2, float x,float y){
            this.x1=x1;
            this.y1=y1;
            this.x2=x2;
            this.y2=y2;
            this.x3=x;
            this.y3 =y;
        }
        /**
         * Exact float equality on all six coordinates, false for null; contains relies on this to
         * find nodes by value rather than by identity.
         */
        public boolean compare(cubicToElement ce){
            return ce!=null && x1 ==ce.x1 && x2 ==ce.x2 && x3 ==ce.x3 && y1 ==ce.y1 && y2 ==ce.y2 && y3 ==ce.y3;
        }
    }

    /**
     * List of nodes with root and tail ends; add appends at the tail and remove unlinks and
     * reconnects neighbours.
     */
    public class cubicToList{
        public cubicToElement root=null;
        public cubicToElement tail=null;
        public void clear(){
            tail=null;
            root=null;
        }
        public cubicToElement getFirst(){return root;}
        public cubicToElement getLast(){return tail;}

        /**
         * Matches by coordinates, so freshly built nodes with equal values count as contained; ce
         * must not be null because compare is called on it.
         */
        public boolean contains(cubicToElement ce){
            for(cubicToElement c=root;c!=null;c=c.next){
                if(ce.compare(c)){
                    return true;
                }
            }

            return false;
        }
        public boolean isEmpty(){
            return tail==null || root==null;
        }

        /**
         * Sets the root's control points, which shape the closing segment from tail to root.
         * Nothing happens with fewer than two nodes; without setAlways the root keeps its handles
         * unless its four control coordinates all compare equal to 0, as add(x,y) leaves them.
         */
        public void fixLastPoint(boolean setAlways){
            if(isEmpty() || root==tail){ // one or less element
                return;
            }

            if(setAlways || ( commonFuncs.checkEquality(0,root.x1,root.x2,root.y1,root.y2) )){ // root control points not set yet
                // Factor 2 along tail handle to tail mirrors the handle through the tail, e.g.
                // handle (8,0) and tail (10,0) give (12,0), so the curve leaves the tail without a
                // kink.
                PointF p=commonFuncs.pointAlongSegment(new PointF(tail.x2,tail.y2),new PointF(tail.x3,tail.y3),2);
                // Same mirroring for the second node's first handle through the root, so the
                // closing segment enters the root in line with the segment that leaves it.
                PointF cp2=commonFuncs.pointAlongSegment(new PointF(root.next.x1,root.next.y1),new PointF(root.x3,root.y3),2);
                root.setControlPoint1(p);
                root.setControlPoint2(cp2);
            }

        }
        public void iterateAndDo(CubicAction ca){
            iterateAndDo(null,ca);
        }


        // starts with the root when no start is given; a given start itself is skipped
        public void iterateAndDo(cubicToElement start,CubicAction ca){
            // With a start node, only the nodes after it are visited; updatePathRecreate uses this
            // to skip the node it already moved to.
            cubicToElement ele=start;
            if(ele==null){
                ele=root;
                if(ele==null){
                    return;
                }else{
                    ca.doOn(ele);
                }
            }

            for(ele=ele.next;ele!=null;ele=ele.next){
                ca.doOn(ele);
            }
        }

        public int count(){
            return recCount(root);
        }
        /**
         * Recursive, so call depth grows by one per node.
         */
        private int recCount(cubicToElement ele){
            if(ele==null){
                return 0;
            }else{
                return 1+recCount(ele.next);
            }
        }
        /**
         * Averages node positions only, ignoring control points; nodes (0,0),(4,0),(4,4) give
         * (8/3,4/3). An empty list returns (0,0).
         */
        public PointF getCenteroid(){
            PointF p=new PointF();

            if(root==null){return p;}
            float count=0;
            for(cubicToElement ele=root;ele!=null;ele=ele.next){
                p.set(p.x+ele.x3,p.y+ele.y3);
                count++;
            }

            p.set(p.x/count,p.y/count);
            return p;
        }




        /**
         * Starts from a 2-unit square around the root, widens it to every node, then to the
         * extrema of each segment from prev to node, then to the closing segment when closed, and
         * finally grows it by strokeWidth on every side. An empty list yields (0,0,1,1) with no
         * stroke margin.
         */
        public void getBounds(RectF bounds,float strokeWidth){
            if(root==null){
                bounds.set(0,0,1,1);
                return;
            }else{
                bounds.set(root.x3-1,root.y3-1,root.x3+1,root.y3+1);
            }

            for(cubicToElement ele=root;ele!=null;ele=ele.next){
                bounds.set(Math.min(ele.x3,bounds.left),Math.min(ele.y3,bounds.top),
                        Math.max(ele.x3,bounds.right),Math.max(ele.y3,bounds.bottom));
            }
            for(cubicToElement ele=root.next;ele!=null;ele=ele.next){
                PointF[] minMax=commonFuncs.findExtremaCubicCurve(new PointF(ele.prev.x3,ele.prev.y3),
                        new PointF(ele.x1,ele.y1),new PointF(ele.x2,ele.y2),new PointF(ele.x3,ele.y3));
                for(PointF p:minMax){
                    bounds.set(Math.min(p.x,bounds.left),Math.min(p.y,bounds.top),
                            Math.max(p.x,bounds.right),Math.max(p.y,bounds.bottom));
                }
            }

            if(closedContour  && count()>1){
                // The closing segment runs from the tail to the root and is shaped by the root's
                // control points.
                PointF[] minMax=commonFuncs.findExtremaCubicCurve(new PointF(tail.x3,tail.y3),
                        new PointF(root.x1,root.y1),new PointF(root.x2,root.y2),new PointF(root.x3,root.y3));
                for(PointF p:minMax){
                    bounds.set(Math.min(p.x,bounds.left),Math.min(p.y,bounds.top),
                            Math.max(p.x,bounds.right),Math.max(p.y,bounds.bottom));
                }
            }

            // Negative inset enlarges the box, so the stroke drawn over the outline stays inside
            // it.
            bounds.inset(-strokeWidth,-strokeWidth);
        }

        /**
         * Unlinks ele and returns the node to select next: its successor, else its predecessor,
         * else null when it was the only node.
         */
        public cubicToElement remove(cubicToElement ele){

            if(ele==null || isEmpty()){
                return null;
            }

            cubicToElement newSelCandi=ele.next!=null?ele.next:ele.prev; // select next rather than prev after delete

            if(ele.next!=null){
                // The successor takes over ele's first control point, so the merged segment from
                // ele.prev to ele.next keeps the handle that left ele.prev.
                ele.next.setControlPoint1(ele.x1,ele.y1);
                ele.next.prev=ele.prev;
            }else{
                //must be last
                tail=ele.prev;
            }

            if(ele.prev!=null){
                ele.prev.next=ele.next;
            }else{
                //must be first
                root=ele.next;
            }

            // Clears the removed node's links so it no longer reaches into the list.
            ele.prev=null;
            ele.next=null;
            return newSelCandi;// return next canditate
        }
        /**
         * Appends a node with all control points at 0, which fixLastPoint treats as unset when
         * that node is the root.
         */
        public void add(float x,float y){
            add(new cubicToElement(0,0,0,0,x,y));
        }
        /**
         * Appends ele and makes it the tail; the caller passes a node that is not linked into any
         * list.
         */
        public void add(cubicToElement ele){
            if(isEmpty()){
                root=ele;
            }else{
                tail.next=ele;
                ele.prev=tail;
                ele.next=null;
            }
            tail=ele;
        }
        /**
         * Appends offset copies of every node of l after the current nodes; this list's existing
         * nodes are kept.
         */
        public void copyFrom(cubicToList l,float offset){
            if(l.isEmpty()){
                return;
            }

            for(cubicToElement ele=l.root;ele!=null;ele=ele.next){
                add(new cubicToElement(customBezier.this,ele,offset));
            }
        }

    }


    /**
     * Called after path rebuilds, transforms and selection changes with the curve that changed.
     */
    public interface OnBezierListener{
        void pathChanged(customBezier freehandBezier);
    }

    public interface CubicAction{
        void doOn(cubicToElement element);
    }

    /**
     * Reused for every direction arrow drawn, so drawing allocates no new Path per node.
     */
    public Path directionPath = new Path();
    /**
     * Working source of the geometry; path is always derived from these nodes.
     */
    public cubicToList actions=new cubicToList();
    public boolean closedContour =false;
    /**
     * Node that dragging, removal and insertion act on; null means nothing selected.
     */
    public cubicToElement selected=null;
    public FillInfo fillOptions;
    public Path path= new Path();
    /**
     * Box handed to gradient shaders; recomputed only when updatedGeometry is set and a gradient
     * is in use.
     */
    public RectF PathBounds=new RectF(0,0,1,1);
    public Paint pathStrokePnt=new Paint(Paint.ANTI_ALIAS_FLAG); // draws the path
    public Paint pathFillPnt=new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint controlPnt;
    public Paint controlPntInverted;
    public Paint pntIndicator;
    public Paint controlPntLast;
    public Paint controlPntRest;
    public Paint handlePnt;
    public Paint handlePntInverted;
    public float controlRad=commonFuncs.dpToPx(3);
    public float pointRad=commonFuncs.dpToPx(6);
    public OnBezierListener listener=null;
    public DragTarget currDrag = DragTarget.none;
    /**
     * Rotation in degrees already applied; rotate turns by the difference to the new angle.
     */
    public int currRot=0;
    /**
     * Scale in percent, where 100 is the size at the last commit; scale divides by it to get the
     * step factor, so it must stay nonzero.
     */
    public int currScale =100;
    /**
     * Pivot kept across repeated rotate and scale calls so steps share one centre; updatePath
     * clears it so the next transform recomputes the centroid.
     */
    public PointF center=null;
    /**
     * Tells updatePath to rebuild the whole Path instead of appending only the last segment.
     */
    public boolean needRecreate=false;
    /**
     * Marks PathBounds stale for updatePaint.
     */
    public boolean updatedGeometry=true;
    /**
     * Fill alpha starts at 0, so a shape shows only its stroke until an alpha is set.
     */
    public int fillAlpha=0;
    public int strokeAlpha=255;

    /**
     * Sets up the overlay paints for nodes, handles and arrows, and the initial fill and stroke
     * style.
     */
    public customBezier(OnBezierListener bl){
        listener=bl;

        controlPnt=new Paint(Paint.ANTI_ALIAS_FLAG);
        controlPnt.setColor(Color.argb(100,0,0,0));
        controlPnt.setStrokeWidth(commonFuncs.dpToPx(2));
        controlPnt.setStyle(Paint.Style.FILL);
        controlPntInverted=new Paint(controlPnt);
        pntIndicator=new Paint(Paint.ANTI_ALIAS_FLAG);
        pntIndicator.setStyle(Paint.Style.STROKE);
        pntIndicator.setStrokeWidth(commonFuncs.dpToPx(4));
        pntIndicator.setColor(Color.argb(120,0,0,0));
        controlPntInverted.setStyle(Paint.Style.FILL);
        controlPntInverted.setColor(Color.WHITE);
        controlPnt.setStrokeWidth(commonFuncs.dpToPx(2));
        controlPntInverted.setStrokeWidth(commonFuncs.dpToPx(2));
        controlPntLast=new Paint(Paint.ANTI_ALIAS_FLAG);
        controlPntLast.setColor(Color.argb(200,0,0,0));
        controlPntRest=new Paint(Paint.ANTI_ALIAS_FLAG);
        controlPntRest.setColor(Color.parseColor("#00bcd4"));

        handlePnt=new Paint(Paint.ANTI_ALIAS_FLAG); // control point to node line
        handlePnt.setColor(Color.WHITE);
        handlePnt.setStrokeWidth(commonFuncs.dpToPx(1)*1.5f);
        handlePntInverted=new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePntInverted.setColor(Color.argb(80,0,0,0));
        handlePntInverted.setStrokeWidth(commonFuncs.dpToPx(3));


        // Initial style: a fully transparent fill colour and a dark stroke of defaultStrokeWidth
        // with round caps.
        fillOptions =new FillInfo(1, Color.argb(0,255,255,255),new GradientMaker.GradientFill(),1,Color.parseColor("#212121"),new GradientMaker.GradientFill(),defaultStrokeWidth, Paint.Cap.ROUND);

        pathStrokePnt.setStyle(Paint.Style.STROKE);
        pathStrokePnt.setStrokeCap(Paint.Cap.ROUND);
        pathStrokePnt.setStrokeJoin(Paint.Join.ROUND);
        pathFillPnt.setStrokeCap(Paint.Cap.ROUND);
        pathFillPnt.setStrokeJoin(Paint.Join.ROUND);
    }

     /**
      * Two default nodes 0.6·chartSize apart around center. For center (100,100) and chartSize
      * 100: offX 30 and delta 20 give a node at (70,100) and a segment to (130,100) with handles
      * (90,120) and (110,80), an S-shaped curve.
      */
     private cubicToElement[] getDefaultElements(PointF center,float chartSize){
        float offX=0.3f*chartSize;
        float offY=0;
        PointF p1=new PointF(center.x-offX,center.y+offY);
        PointF p2=new PointF(center.x+offX,center.y-offY);


        float delta=0.2f*chartSize;

        cubicToElement ce0=new cubicToElement(0,0,0,0,p1.x,p2.y);
        cubicToElement ce1=new cubicToElement(p1.x+delta,p1.y+delta,p2.x-delta,p2.y-delta,p2.x,p2.y);

       return new cubicToElement[]{ce0,ce1};
    }

    /**
     * Snaps through the editor helper; the snapped value is what the node receives.
     */
    private float snapX(float xpos){
        return EditorActivity.helperClass.snapPosX(xpos,true);
    }
    private float snapY(float ypos){
        return EditorActivity.helperClass.snapPosY(ypos,true);
    }
    /**
     * Copies fill and stroke style from fillOptions into the two paints before each draw. Type 2
     * selects a gradient shader sized to PathBounds, grown by half the stroke width because a
     * stroke extends half its width beyond the outline.
     */
    private void updatePaint(){

        if(updatedGeometry && (fillOptions.getFill_type()==2 || fillOptions.getStroke_type()==2)){
            actions.getBounds(PathBounds,getFillOptions().getStroke_width()*0.5f);
            updatedGeometry =false;

        }

        if(fillOptions.getFill_type()==2){ // gradient
            pathFillPnt.setShader(fillOptions.getFill_gradient().getShader(PathBounds));
        }else {
            pathFillPnt.setShader(null);
            pathFillPnt.setColor(fillOptions.getFill_color());
        }
        // Alpha is set after setColor, which would otherwise replace it with the colour's own
        // alpha.
        pathFillPnt.setAlpha(fillAlpha);

        if(fillOptions.getStroke_type()==2){ // gradient
            pathStrokePnt.setShader(fillOptions.getStroke_gradient().getShader(PathBounds));
        }else {
            pathStrokePnt.setShader(null);
            pathStrokePnt.setColor(fillOptions.getStroke_color());
        }
        pathStrokePnt.setAlpha(strokeAlpha);
        pathStrokePnt.setStrokeWidth(fillOptions.getStroke_width());
        fillOptions.applyCapOnPaint(pathStrokePnt);
        fillOptions.applyCapOnPaint(pathFillPnt);
    }
    /**
     * Rebuilds the whole Path: moveTo the root node, then one cubicTo per following node using
     * that node's control points. When closed, the root's handles are filled in if still unset and
     * a final cubicTo back to the root closes the shape.
     */
    private void updatePathRecreate(){
        path.reset();


        if(!actions.isEmpty()) {
            path.moveTo(actions.getFirst().x3,actions.getFirst().y3);
            actions.iterateAndDo(actions.getFirst(),new CubicAction() {
                @Override
                public void doOn(cubicToElement el) {
                    path.cubicTo(el.x1,el.y1,el.x2,el.y2,el.x3,el.y3);
                }
            });

            if(closedContour){
                actions.fixLastPoint(false);
                path.cubicTo(actions.root.x1,actions.root.y1,actions.root.x2,actions.root.y2,actions.root.x3,actions.root.y3);
                path.close();
            }
        }

    }

    /**
     * Without needRecreate only a cubicTo to the last node is appended, which matches the nodes
     * only when that node was just added at the end, as in addPointLast. Every other edit sets
     * needRecreate first.
     */
    public void updatePath(){

        if(actions.count()<2){
            // A contour needs at least two nodes, so closing is dropped here rather than drawing a
            // segment from a node to itself.
            closedContour=false; // cannot be closed with one or less element
        }

        if(needRecreate) { // complete recreation
           updatePathRecreate();
        }else if(!actions.isEmpty()){
            // updates the last element of path
            cubicToElement ce=actions.getLast();
            // The first node of a fresh path starts it with moveTo, since it has no incoming
            // segment.
            if(path.isEmpty()){
                path.moveTo(ce.x3,ce.y3);

            }else {

                path.cubicTo(ce.x1, ce.y1, ce.x2, ce.y2, ce.x3, ce.y3);
            }

        }

        // Clears the transform pivot and marks bounds stale, because node positions may have
        // moved.
        needRecreate=false;
        center=null;
        updatedGeometry=true;
        if(listener!=null) {
            listener.pathChanged(this);
        }

    }
    /**
     * Parses a string list into a closed curve with no listener and returns only its Path.
     */
    public static Path getPathFromStringArrayList(ArrayList<String> points){
        customBezier cb=new customBezier(null);
        cb.closedContour=true;
        cb.dataFromStringArrayList(points);
        return cb.getPath();
    }

    public int getCurrRot() {
        return currRot;
    }

    public int getCurrScale() {
        return currScale;
    }

    public int getCount(){
        return actions.count();
    }

    public FillInfo getFillOptions(){ return fillOptions;}

    /**
     * Copies nodes shifted by offset, the closed flag, style and alphas; selection and transform
     * state are not carried over. needRecreate is set so the copy's first updatePath builds its
     * full Path.
     */
    public customBezier copy(OnBezierListener ol,float offset){
       customBezier cb=new customBezier(ol);
       cb.actions=new cubicToList();
       cb.actions.copyFrom(actions,offset);
        cb.needRecreate=true;
        cb.closedContour=closedContour;
        cb.fillOptions =fillOptions.copy();
        cb.fillAlpha=fillAlpha;
        cb.strokeAlpha=strokeAlpha;
       return cb;
    }

    /**
     * Stroke is skipped at width 0; fill is always drawn and is hidden only by its alpha.
     */
    public void drawPath(Canvas c){
         updatePaint(); // call this to Fill type if updated

        if(pathStrokePnt.getStrokeWidth()!=0){
            c.drawPath(path,pathStrokePnt);
        }
        c.drawPath(path,pathFillPnt);
    }
    public void setDragWhole(){
        setDragTarget(DragTarget.whole);
    }

    public void selectMe(){
        selected=actions.tail;
    }

    /**
     * Closed triangle tip, p1, p2 written into dst, which is reset and reused when given.
     */
    public Path getDirectionPointer(PointF tip,PointF p1,PointF p2,Path dst){
        if (dst==null){
            dst=new Path();
        }

        dst.reset();
        dst.moveTo(tip.x,tip.y);
        dst.lineTo(p1.x,p1.y);
        dst.lineTo(p2.x,p2.y);
        dst.close();

        return dst;
    }
    /**
     * Sizes are divided by the zoom scale, capped at 3, so markers keep their on-screen size;
     * invert mode shrinks them a further 1.4 times. E.g. scale 2 in invert mode draws
     * pointRad/2.8. All changed sizes are restored at the end.
     */
    public void drawPathPoints(final Canvas c,boolean showControlPointsOnly,final boolean invert,float scale){
        scale=Math.min(scale,3.0f);
        if(actions.isEmpty()){
            return;
        }
        float oldControl=controlRad;
        float oldPoint=pointRad;
        float strkeWth=handlePnt.getStrokeWidth();
        float strkeWthInvr=handlePntInverted.getStrokeWidth();

        handlePnt.setStrokeWidth(strkeWth/scale); //handleLine is more closer to point to prevent less visibility when scaled
        handlePntInverted.setStrokeWidth(strkeWthInvr/scale);
        controlRad=controlRad/(invert?scale*1.4f:scale);
        pointRad=pointRad/(invert?scale*1.4f:scale);
        PointF previ,nexti;

        // Handles are drawn only for a selected node in a curve with more than one node.
        if(showControlPointsOnly && selected!=null && (actions.tail!=actions.root)){

            // The incoming handle exists only when a segment ends at this node: one from a
            // previous node, or the closing segment at the root.
            if((selected.prev!=null || closedContour)){ // draw only when there is a prev point

                c.drawLine(selected.x2,selected.y2,selected.x3,selected.y3, invert?handlePnt:handlePntInverted);
                c.drawCircle(selected.x2,selected.y2,controlRad,invert? controlPntInverted:controlPnt);
            }

            if(selected.next!=null){
                previ= new PointF(selected.x3,selected.y3);
                nexti=new PointF(selected.next.x1,selected.next.y1);
                // control line (point 3 to point1 )
                c.drawLine(previ.x,previ.y,nexti.x,nexti.y, invert?handlePnt:handlePntInverted);
                c.drawCircle(nexti.x,nexti.y,controlRad,invert? controlPntInverted:controlPnt);
            }else if(closedContour){
                previ= new PointF(selected.x3,selected.y3);
                nexti=new PointF(actions.root.x1,actions.root.y1);
                c.drawLine(previ.x,previ.y,nexti.x,nexti.y, invert?handlePnt:handlePntInverted);
                c.drawCircle(nexti.x,nexti.y,controlRad,invert? controlPntInverted:controlPnt);

            }

        }

        actions.iterateAndDo(new CubicAction() {
            @Override
            public void doOn(cubicToElement start) {

                //Draw the node
                cubicToElement next=null;
                // Direction arrows appear only in invert mode with a selection, pointing from each
                // node along the segment that leaves it.
                if(invert && getCount()>1 && selected!=null ){


                    next=start.next;
                    if(next==null){
                        if(closedContour){
                            next=actions.root;
                        }
                    }

                }
                if(next!=null){
                    PointF currPos=new PointF(start.x3,start.y3);
                    PointF nextP1=new PointF(next.x1,next.y1);
                    PointF nextP2=new PointF(next.x2,next.y2);
                    PointF nextPos=new PointF(next.x3,next.y3);


                        // use inverted color to indicate direction
                        PointF tip=commonFuncs.pointAlongSegment(currPos,commonFuncs.getPointOnCurve(currPos,nextP1,nextP2,nextPos,0.2f)[4],0,pointRad*2.5f);
                        PointF p1=commonFuncs.rotateAroundDegrees(tip,currPos,90);
                        PointF p2=commonFuncs.rotateAroundDegrees(tip,currPos,-90);
                        // A light stroke colour gets a light arrow so it stands out; controlPnt is
                        // shared with the node circles, so its colour is restored right after.
                        if(!commonFuncs.isDarkColor(fillOptions.getStroke_color())){
                            controlPnt.setColor(Color.argb(230,255,255,255));
                        }
                        c.drawPath(getDirectionPointer(p1,tip,p2,directionPath),controlPnt);

                        controlPnt.setColor(Color.argb(100,0,0,0));
                }


                // Nodes shrink to half size when nothing is selected.
                c.drawCircle(start.x3,start.y3,pointRad*(selected==null?0.5f:1),invert? controlPntInverted:controlPnt);
                // Outside invert mode the tail gets an extra marker, showing where addPointLast
                // will continue.
                if(!invert && start==actions.tail &&  selected!=null ){ // indicate the last one
                    c.drawCircle(start.x3,start.y3,pointRad/1.5f,controlPntLast);
                }

            }
        });


        handlePnt.setStrokeWidth(strkeWth);
        handlePntInverted.setStrokeWidth(strkeWthInvr);
        controlRad=oldControl;
        pointRad=oldPoint;

    }
    public Path getPath(){return path;}

    public int getSelectedIndex(){

        for(cubicToElement ce=actions.root;ce!=null;ce=ce.next){
        }

        return -1;
    }
    /**
     * Recomputes the default nodes for the same center and chartSize and checks that both are
     * present by value, i.e. the default preset has not been edited.
     */
    public boolean isStillDefault(PointF center,float chartSize){
        cubicToElement[] defaultEle=getDefaultElements(center,chartSize);
        return actions.contains(defaultEle[0]) && actions.contains(defaultEle[1]);
    }

    public void resetDragTarget(){
        currDrag =DragTarget.none;
    }
    /**
     * With resetAttrb the current geometry becomes the new baseline (100%, 0°). Otherwise the
     * pending transforms are undone: e.g. at 150% and 30°, scale(100) applies factor 100/150 and
     * rotate(0) turns by -30° about the cached centre.
     */
    public void commitTransforms(boolean resetAttrb){
        if(resetAttrb) {
            currScale = 100;
            currRot = 0;
        }else{
        // re-apply transforms
            scale(100);
            rotate(0);
        }
        updatedGeometry=true;

        if(listener!=null) {
            listener.pathChanged(this);
        }
    }
    public void rotate(int newDeg){ // rotates by the difference to the previous angle

        // Turns by the step from the previous angle, e.g. currRot 30 and newDeg 45 rotate every
        // point by 15°.
        final int deg=newDeg-currRot;
        currRot=newDeg;
        // The centroid is taken once and reused while center stays set, so successive steps rotate
        // about the same pivot.
        center=center==null?actions.getCenteroid():center;
        actions.iterateAndDo(new CubicAction() {
            @Override
            public void doOn(cubicToElement el) {
                el.setControlPoint1(commonFuncs.rotateAroundDegrees(el.getControlP1(),center,deg));
                el.setControlPoint2(commonFuncs.rotateAroundDegrees(el.getControlP2(),center,deg));
                el.setPoint(commonFuncs.rotateAroundDegrees(el.getPoint(),center,deg));
            }
        });
        // Calls updatePathRecreate directly rather than updatePath, so center stays cached for the
        // next step of the gesture.
        updatePathRecreate();

        if(listener!=null) {
            listener.pathChanged(this);
        }
    }
    public void scale(int newScale){
        // Step factor relative to the last scale, e.g. 100 to 150 gives 1.5, then 150 to 120 gives
        // 0.8, a net 1.2 of the original.
        final float factor=((float) newScale)/currScale;
        currScale =newScale;

        center=center==null?actions.getCenteroid():center;
        actions.iterateAndDo(new CubicAction() {
            @Override
            public void doOn(cubicToElement el) {
                // Each point moves along the line from center by factor, so all three points of a
                // node scale about the same pivot.
                el.setControlPoint1(commonFuncs.pointAlongSegment(center,el.getControlP1(),factor));
                el.setControlPoint2(commonFuncs.pointAlongSegment(center,el.getControlP2(),factor));
                el.setPoint(commonFuncs.pointAlongSegment(center,el.getPoint(),factor));
            }
        });
        updatePathRecreate();

        if(listener!=null) {
            listener.pathChanged(this);
        }
    }

    public void dataFromStringArrayList(ArrayList<String> data){
        dataFromStringArrayList(data,0,0,0,0,1,1);
    }
    /**
     * Reads six strings per node in order x1,y1,x2,y2,x3,y3 and maps each coordinate to
     * (value+tran)·scale+off, e.g. 10 with tranX -5, scaleX 2, offX 3 gives 13. Null or empty data
     * keeps the current nodes; a size that is not a multiple of six makes get throw, and
     * unparsable text makes parseFloat throw.
     */
    public void dataFromStringArrayList(ArrayList<String> data,float tranX,float tranY,float offX,float offY,float scaleX,float scaleY){
        if(data==null || data.isEmpty()){
            return;
        }

        actions.clear();
        int i=0;
        while (i<data.size()){

            // order = x1,y1,x2,y2,x3,y3
            actions.add(new cubicToElement(
                    (Float.parseFloat(data.get(i))+tranX)*scaleX+offX,
                    (Float.parseFloat(data.get(i+1))+tranY)*scaleY+offY,
                    (Float.parseFloat(data.get(i+2))+tranX)*scaleX+offX,
                    (Float.parseFloat(data.get(i+3))+tranY)*scaleY+offY,
                    (Float.parseFloat(data.get(i+4))+tranX)*scaleX+offX,
                    (Float.parseFloat(data.get(i+5))+tranY)*scaleY+offY
            ));
            i+=6;
        }

        needRecreate=true;
        updatePath();


    }



    /**
     * Replaces the nodes with four points inside bounds moved up by offCenterY: bottom-left,
     * centre, bottom-right, and a point below the bottom centre; the root is selected.
     */
    public void doDefaultPresetMask(RectF bounds,float offCenterY){
        actions.clear();
        float newX=bounds.left;
        float newY=bounds.top-offCenterY;
        float newR=bounds.right;
        float newB=bounds.bottom-offCenterY;
        float w=newR-newX;
        float h=newB-newY;
        // bottom left
        actions.add(newX, newB);
        actions.add(new cubicToElement(newX,newY+h*0.7f,newX+w*0.2f,newY+h*0.5f,(newR+newX)*0.5f,(newY+newB)*0.5f));
        actions.add(new cubicToElement(newX+w*0.8f,newY+h*0.5f,newR,newY+h*0.7f,newR,newB));
        // (newB·11−newY)·0.1 equals newB plus a tenth of the height, e.g. top 100 and bottom 200
        // give 210.
        actions.add(new cubicToElement(newR,newY+h*1.3f,newX+w*0.8f,(newB*11-newY)*0.1f,(newR+newX)*0.5f,(newB*11-newY)*0.1f));

        selected=actions.root;
        needRecreate=true;
        updatePath();
    }

    /**
     * Replaces the nodes with the two default nodes, selects the second one and opens the contour.
     */
    public void doDefaultPreset(PointF center,float chartSize){
        cubicToElement[] defaultEle=getDefaultElements(center,chartSize);
        actions.clear();
        actions.add(defaultEle[0]);
        actions.add(defaultEle[1]);
        selected=actions.tail;
        closedContour =false;
        needRecreate=true;
        updatePath();
    }

    public void setDragTarget( DragTarget dt ){
        currDrag =dt;
    }
    /**
     * A touch within 2·pointRad/zmFactor of the selected node on both axes drags the node;
     * otherwise the nearer of its incoming and outgoing handles is dragged, with ties going to the
     * outgoing one. zmFactor is capped at 3, e.g. pointRad 18 at zoom 2 gives an 18-pixel reach.
     */
    public void setDragTarget( final float x,final float y,float zmFactor){
        if(selected==null){return;}
        PointF prev=null;
        PointF next=null;
        PointF curr=null;

        // drag the node when touched near it, otherwise the control point closest to the touch
        curr= new PointF(selected.x3,selected.y3);
        zmFactor=Math.min(zmFactor,3.0f);
        if((Math.abs(curr.x-x)<(pointRad/zmFactor)*2) && (Math.abs(curr.y-y)<(pointRad/zmFactor)*2)){
            currDrag =DragTarget.currP;
        } else{

            prev=(selected.prev!=null || closedContour)?(new PointF(selected.x2,selected.y2)):null;

            if(selected.next!=null) {
                next = new PointF(selected.next.x1, selected.next.y1);
            }else if(closedContour){
                next=new PointF(actions.root.x1,actions.root.y1);
            }

            if(prev!=null || next!=null){
                if(prev==null || (next!=null && commonFuncs.dist(prev.x,prev.y,x,y)>=commonFuncs.dist(next.x,next.y,x,y)) ){
                    currDrag =DragTarget.nextP;
                }else{
                    currDrag =DragTarget.prevP;
                }
            }else{
                // A node with no handles falls back to dragging the node itself.
                currDrag =DragTarget.currP;
            }
        }

    }
    /**
     * Applies a drag delta to the nodes, never to path, and then rebuilds path from them.
     */
    public void dragCurrent(float dx,float dy){

        if(currDrag ==DragTarget.whole){
            // With snapping on, the delta is adjusted so the centroid lands on a snapped position,
            // and every node then moves by that same delta.
            if(EditorActivity.helperClass.snapEnabled()){ // point to center snap
                PointF c=actions.getCenteroid();
                dx=EditorActivity.helperClass.snapPosX(c.x+dx,true)-c.x;
                dy=EditorActivity.helperClass.snapPosY(c.y+dy,true)-c.y;
            }
            final float finaldx=dx,finaldy=dy;
            actions.iterateAndDo(new CubicAction() {
                @Override
                public void doOn(cubicToElement el) {
                    el.x1+=finaldx;
                    el.x2+=finaldx;
                    el.x3+=finaldx;
                    el.y1+=finaldy;
                    el.y2+=finaldy;
                    el.y3+=finaldy;
                }
            });


        }else{
            if(selected==null){
                return;
            }

            // the change must be applied to data not path, as its the working source.

            switch (currDrag){
                case currP:
                    // The snapped target position defines the real delta, so both handles follow
                    // the node by exactly the distance it moved and adjacent segments keep their
                    // shape.
                    float cx=snapX(dx+selected.x3),cy=snapY(dy+selected.y3);
                    dx=cx-selected.x3;
                    dy=cy-selected.y3;

                    selected.x3+=dx;
                    selected.y3+=dy;

                    if(selected.prev!=null || closedContour){ // has control point
                        selected.x2+=dx;
                        selected.y2+=dy;
                    }
                    if(selected.next!=null){

                        selected.next.x1+=dx;
                        selected.next.y1+=dy;
                    }else if(closedContour){
                        actions.root.x1+=dx;
                        actions.root.y1+=dy;

                    }

                    break;
                case prevP:
                    if(selected.prev!=null || closedContour) {
                        selected.x2 = snapX(selected.x2+dx);
                        selected.y2 = snapY(selected.y2+dy);
                    }
                    break;
                case nextP: // prev for next selected


                    if(selected.next!=null){
                        selected.next.x1 = snapX(selected.next.x1+dx);
                        selected.next.y1 = snapY(selected.next.y1+dy);

                    }else if(closedContour){
                        actions.root.x1 = snapX(actions.root.x1+dx);
                        actions.root.y1 = snapY(actions.root.y1+dy);

                    }

                    break;
            }
        }
        needRecreate=true;
        updatePath();

    }
    /**
     * Selects the first node in list order within 2·pointRad/zmFactor of the touch on both axes
     * and notifies the listener; returns false and keeps the selection when none is near.
     */
    public boolean selectPoint(final float x,final float y,float zmFactor){

        zmFactor=Math.min(zmFactor,3.0f);
        cubicToElement ce=actions.getFirst();
        while (ce != null) {
            if (Math.abs(ce.x3 - x) <= (pointRad/zmFactor)*2 && Math.abs(ce.y3 - y) <= (pointRad/zmFactor)*2) {
                selected = ce;
                if(listener==null){
                    return true;
                }
                listener.pathChanged(this);
                return true;
            }

            ce = ce.next;
        }

        return false;
    }
    /**
     * Appends a node after the tail; refused for a closed contour. The first segment gets handles
     * at 15% and 85% of the way, e.g. from (0,0) to (100,0) they are (15,0) and (85,0). Later
     * segments mirror the tail's incoming handle through the tail for a smooth join and place the
     * second handle at 60% towards the new point.
     */
    public boolean addPointLast(PointF p){
        if(closedContour){
            return false;
        }

        if(actions.tail==null){
            // its first one
            actions.add(p.x, p.y);
        }else {

            PointF p1, p2;
            PointF last=new PointF(actions.tail.x3,actions.tail.y3);
            if(actions.tail.prev==null){// is 0th
                p1=commonFuncs.pointAlongSegment(last,p,0.15f);
                p2=commonFuncs.pointAlongSegment(last,p,0.85f);// distance between control point1 and point should be less than control point and next point

            }else{
                p1=commonFuncs.pointAlongSegment(new PointF(actions.tail.x2,actions.tail.y2),last,2);
                p2=commonFuncs.pointAlongSegment(last,p,0.6f);
            }
            actions.add(new cubicToElement(this,p1,p2,p));

        }


        selected=actions.tail;


        // needRecreate stays unset here because only the new last segment has to be appended.
        updatePath();
        return true;


    }
    /**
     * Removes the selected node, selects the neighbour remove returns, and reports whether any
     * nodes remain.
     */
    public boolean removeSelected(){
        selected= actions.remove(selected);
        needRecreate=true;
        updatePath();
        return !actions.isEmpty();
    }
    /**
     * Closing always recomputes the root's handles from its neighbours; opening sets fillAlpha to
     * 0 so an open curve is not shown filled.
     */
    public void close(boolean closedContour){
        this.closedContour=closedContour;
        if(closedContour){
            actions.fixLastPoint(true);
        }else{
            fillAlpha=0;
        }
        needRecreate=true;
        updatePath();
    }
    // add point mode:  add a new point after a selected one, or last if closed
    public void addPointAfterSelected(){
        // Needs at least two nodes and a selected node, since selected is dereferenced below.
        if(actions.count()<2){
            return;
        }
        // The segment to split ends at the node after the selection, or at the root when the tail
        // of a closed contour is selected.
        cubicToElement next=selected.next;
        if(next==null){
            if(closedContour){
                next=actions.root;
            }
        }

        if(next!=null) {
            PointF p = new PointF(selected.x3, selected.y3);
            PointF p1 = new PointF(next.x1, next.y1);
            PointF p2 = new PointF(next.x2, next.y2);
            PointF p3 = new PointF(next.x3, next.y3);
            // Splits the segment at t=0.5: element 4 is the new node on the curve, 0 and 2 become
            // its control points, and 3 and 1 replace the following node's control points so the
            // two halves trace the original curve.
            PointF[] newPoints = commonFuncs.getPointOnCurve(p, p1, p2, p3, 0.5f);
            // new curve will have control before new point and after new one
            next.setControlPoint1(newPoints[3].x, newPoints[3].y);
            next.setControlPoint2(newPoints[1].x, newPoints[1].y);
            cubicToElement ce = new cubicToElement(this, new PointF(newPoints[0].x, newPoints[0].y), new PointF(newPoints[2].x, newPoints[2].y), new PointF(newPoints[4].x, newPoints[4].y));

            // fix linkage
            if (selected.next != null) {
                ce.next = selected.next;
                selected.next.prev = ce;
            }
            ce.prev = selected;
            selected.next = ce;
            selected = ce;

            // A node inserted after the tail, possible only in a closed contour, becomes the new
            // tail.
            if (selected.next == null) {
                actions.tail = ce;
            }

            needRecreate=true;
            updatePath();

        }
    }
    /**
     * Appends six strings per node in the order x1,y1,x2,y2,x3,y3 that dataFromStringArrayList
     * reads back.
     */
    public void addToArrayList(final ArrayList<String> data,boolean moveZero){
        actions.iterateAndDo(new CubicAction() {
            @Override
            public void doOn(cubicToElement el) {
                // important 1-6 oder reading
                data.addAll(Arrays.asList(String.valueOf(el.x1-0),String.valueOf(el.y1),String.valueOf(el.x2),String.valueOf(el.y2),String.valueOf(el.x3),String.valueOf(el.y3)));
            }
        });
    }
    /**
     * Starts from the fillOptions bundle and adds the closed flag and both alphas under the keys
     * setStyleFromBundle reads.
     */
    public Bundle styleToBundle(){
        Bundle pathBundle = fillOptions.toBundle();
        pathBundle.putString("lAc1", commonFuncs.boolToString(closedContour));
        pathBundle.putInt("Kzd2",fillAlpha);
        pathBundle.putInt("Qs16",strokeAlpha);
        return pathBundle;
    }
    /**
     * Restores style and the closed flag only; the Path is not rebuilt until updatePath runs with
     * needRecreate. Returns this for chaining.
     */
    public customBezier setStyleFromBundle(Bundle pathbundle){
        fillOptions.fromBundle(pathbundle);
        fillAlpha=pathbundle.getInt("Kzd2");
        strokeAlpha=pathbundle.getInt("Qs16");
        closedContour=
                commonFuncs.stringToBool(pathbundle.getString("lAc1"));

        return this;
    }
    /**
     * Mask style: a thin dark grey stroke of about 1 dp rounded up, a white fill hidden by
     * fillAlpha 0, and a closed contour.
     */
    public customBezier setStyleForMask(){

        fillOptions.setStroke_width((int) Math.ceil(commonFuncs.dpToPx(1))); // dp to pixel
        fillOptions.setStroke_color(Color.DKGRAY);
        fillOptions.setFill_color(Color.WHITE);
        fillAlpha=0;
        strokeAlpha=255;
        closedContour=true;

        return this;
    }
}
