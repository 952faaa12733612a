/*
 * Builds Android Path outlines for a fixed set of sticker shapes, and tracks for each shape a
 * default aspect ratio and which of eight resize handles are active. The constructor and setShape
 * both run setAspect and then setHandles for the chosen label. getInitialArea uses that aspect to
 * place a first box centered in a canvas, and getPath then traces the outline inside any bounds.
 * Every getPath call resets and refills the one shared currentPath, so the Path it returns is
 * overwritten by the next getPath call or by setShape.
 */
package com.android.stickerLib.shape;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

public class BoundedShape {
    /**
     * Each label has its own case in getPath, and only some get a non-square ratio in setAspect.
     */
    public enum ShapeLabel {
        rect, oval, arc, arrow, tri1, tri2, star, heart, lightning, diamond,
        pent, hex, bubble1, bubble2, bubble3,
        darrow, varrow, oct, exit, post, cpost, drop
    }
    public ShapeLabel currShapeLabel = ShapeLabel.rect;
    public Path currentPath;
    public boolean isPreview = false;
    /**
     * Read only by the rect case of getPath, as a percentage of half the longer side: 0 gives
     * square corners, and 100 gives a radius of half the longer side.
     */
    public int rect_roundedCorners = 0;



    /**
     * Eight flags that all start true. toggleMain switches the four all-digit flags, and
     * toggleSecondary switches the four that contain H.
     */
    public class handlesToggle {
        public boolean active_0H = true;
        public boolean active_1H = true;
        public boolean active_H0 = true;
        public boolean active_H1 = true;
        public boolean active_10 = true;
        public boolean active_11 = true;
        public boolean active_01 = true;
        public boolean active_00 = true;

        /**
         * Leaves exactly 11, 0H and H0 on and the other five off, whatever the flags were before.
         */
        public void applyPreset1 (){
            active_11 = true;
            active_0H = true;
            active_H0 = true;

            active_01 = false;
            active_10 = false;
            active_00 = false;

            active_H1 =false;
            active_1H =false;
        }

        public void toggleMain ( boolean bool){
            active_01 = bool;
            active_11 = bool;
            active_10 = bool;
            active_00 = bool;
        }

        public void toggleSecondary ( boolean bool){
            active_0H = bool;
            active_H1 = bool;
            active_1H = bool;
            active_H0 = bool;
        }

        public void toggleAll ( boolean bool){
            active_01 = bool;
            active_11 = bool;
            active_10 = bool;
            active_00 = bool;
            active_0H = bool;
            active_H1 = bool;
            active_1H = bool;
            active_H0 = bool;
        }


    }
    public handlesToggle activeHandles = new handlesToggle();

    /**
     * Reset to 1:1 by setAspect and then set per label. They are read only by getInitialArea and
     * the preview branch of getPath, so a non-preview getPath draws in whatever proportions its
     * bounds have.
     */
    public int aspectX = 1;
    public int aspectY = 1;


    /**
     * Creates a new shape of the given kind.
     *  @param label
     * @param isPreview
     */
    public BoundedShape( ShapeLabel label, boolean isPreview) {
        currShapeLabel = label;
        this.isPreview = isPreview;
        // setHandles runs after the activeHandles field initializer, so it starts from all flags
        // true, which the lightning group of setHandles relies on.
        setAspect();
        setHandles();
        currentPath = new Path();
    }

    private void addPointsToPath (float[] xs, float[] ys, float width, float height) {
        addPointsToPath(xs,ys,width,height,true);
    }
    private void addPointsToPath (float[] xs, float[] ys, float width, float height, boolean closed ) {
        // Pairs coordinates up to the shorter array and ignores extras; fewer than two points adds
        // nothing. Points are fractions of the box scaled from the origin, and getPath shifts them
        // to the box's corner afterwards.
        int len = Math.min(xs.length, ys.length);
        if (len > 1) {
            for (int i = 0; i < len; i++) {
                if (i == 0) {
                    currentPath.moveTo(xs[i] * width, ys[i] * height);
                } else {
                    currentPath.lineTo(xs[i] * width, ys[i] * height);
                }
            }
            if (closed) currentPath.close();
        }
    }

    private void setAspect() {
        aspectX = 1;
        aspectY = 1;
        switch (currShapeLabel) {
            case arc:
                aspectX = 2;
                aspectY = 1;
                return;
            case arrow:
            case darrow:
                aspectX = 26;
                aspectY = 5;
                return;
            case varrow:
                aspectX = 5;
                aspectY = 26;
                return;
            case bubble1:
                aspectX = 9;
                aspectY = 7;
                return;
            case bubble2:
                aspectX = 19;
                aspectY = 17;
                return;
            case post:
            case cpost:
                aspectX = 3;
                aspectY = 1;
                return;
            default:
                return;
        }

    }

    /**
     * The lightning group only clears 00, 01 and 10 and keeps the other flags as found, so its
     * result depends on the prior state. The constructor starts from all true, and setShape calls
     * toggleAll(true) first. The default branch sets all eight through applyPreset1.
     */
    private void setHandles() {
        switch (currShapeLabel) {
            case oval:
            case arc:
            case arrow:
                activeHandles.toggleAll(false);
                activeHandles.active_1H = true;
                activeHandles.active_H1 = true;
                return;
            case lightning:
            case diamond:
            case pent:
            case hex:
            case bubble1:
                activeHandles.active_00 = false;
                activeHandles.active_01 = false;
                activeHandles.active_10 = false;
                return;
            default:
                activeHandles.applyPreset1();
        }
    }

    /**
     * Returns the largest box with this shape's aspect that fits a width by height canvas,
     * optionally halved, centered on the canvas.
     */
    public RectF getInitialArea (int width, int height, boolean shapeHalfSize) {
        // A zero side turns the canvas into 1 by 1, so the division below gets nonzero sizes.
        if (width == 0 || height == 0) {
            width = 1;
            height = 1;
        }
        // The smaller per-unit scale keeps both sides inside the canvas. For an arrow (26:5) on
        // 1000 by 500: min(38.46, 100) = 38.46, giving a box of 1000 by 192.3.
        float longerAspect = Math.min((float) width / aspectX, (float) height / aspectY);
        RectF r = new RectF(0, 0, aspectX * longerAspect, aspectY * longerAspect);
        // Halving right and bottom halves the size only because left and top are still zero here.
        if (shapeHalfSize) {
            r.right /= 2f;
            r.bottom /= 2f;
        }

        // Integer division, so an odd canvas side centers half a pixel off. With the halved arrow
        // above (500 by 96.15), the box is shifted by 250 and about 201.9.
        Point center = new Point(width / 2, height / 2);
        r.offset(center.x - r.centerX(), center.y - r.centerY());
        return r;
    }

    /// Builds the outline of the current shape inside the given bounds
    public Path getPath(RectF rf) {

        currentPath.reset();

        RectF r = null;
        // Fits the largest aspect-correct box inside rf and centers it. For an arc (2:1) in 300 by
        // 300: min(150, 300) = 150, giving 300 by 150 shifted down 75.
        if (isPreview) { // ensure aspectRatio is kept for preview
            float longerArea = Math.min(rf.width() / aspectX, rf.height() / aspectY);
            r = new RectF(0, 0, aspectX * longerArea, aspectY * longerArea);
            r.offset(rf.centerX() - r.centerX(), rf.centerY() - r.centerY());
        } else {
            // r is rf itself, not a copy; r is never modified below.
            r = rf;
        }
        // shapes drawn point by point are already closed (or left open) by themselves
        boolean closePath = true;
        // The point-based cases draw from the origin using only these sizes and are moved by the
        // offset at the end.
        float width = r.width();
        float height = r.height();
        switch (currShapeLabel) {

            // rect, oval and arc draw in r's absolute coordinates and return at once, skipping the
            // close and the final offset, which would shift them a second time.
            case rect:
                float longerSide = Math.max(r.width(), r.height());
                // For rect_roundedCorners 50 on 200 by 100: 0.5 * 200 * 0.5 = radius 50.
                float radius = rect_roundedCorners / 100f * longerSide * .5f;
                currentPath.addRoundRect(r, radius, radius, Path.Direction.CW);
                return currentPath;
            case oval:
                currentPath.addOval(r, Path.Direction.CW);
                return currentPath;
            case arc:
                // The oval is twice r's height, and the sweep from 180 through 270 to 0 degrees
                // traces its top half, so the dome fills exactly r.
                currentPath.addArc(new RectF(r.left, r.top, r.right, r.top + (2f * r.height())), 180, 180);
                return currentPath;
            case star:
                // Ten points alternate between outer tips and inner corners. addPointsToPath
                // already closes the contour, hence closePath is false here and in the other
                // point-list cases.
                addPointsToPath(new float[]{0.5f, .61f, 1f, .70f, .8f, .5f, .2f, .3f, 0f, .39f}, new float[]{0f, .38f, .38f, .61f, 1f, .76f, 1f, .61f, .38f, .38f}, width, height);
                closePath = false;
                break;
            case lightning:
                addPointsToPath(new float[]{0f, .39f, .58f, .52f, .76f, .67f, 1f, .48f, .57f, .24f, .37f, 0f}, new float[]{.18f, 0f, .28f, .32f, .55f, .6f, 1f, .69f, .65f, .45f, .39f, .18f}, width, height);
                closePath = false;
                break;
            case heart:
                // Four cubics from the bottom tip around both lobes back to the tip. The control
                // points at 1.32 and -0.32 of the width pull the lobes out close to the box sides.
                currentPath.moveTo(width * .5f, height);
                currentPath.cubicTo(width * .75f, height * .875f, width * 1.3199999f, height * .0f, width * .75f, height * .0f);
                currentPath.cubicTo(width * .625f, height * .0f, width * .5f, height * .1f, width * .5f, height * .2f);
                currentPath.cubicTo(width * .5f, height * .1f, width * .375f, height * .0f, width * .25f, height * .0f);
                currentPath.cubicTo(width * -.32f, height * .0f, width * .25f, height * .875f, width * .5f, height);
                break;
            case diamond:
                addPointsToPath(new float[]{.5f, 1.0f, .5f, .0f}, new float[]{.0f, .5f, 1.0f, .5f}, width, height);
                closePath = false;
                break;
            case pent:
                addPointsToPath(new float[]{.5f, 1.0f, .8f, .2f, .0f}, new float[]{.0f, .38f, 1.0f, 1.0f, .38f}, width, height);
                closePath = false;
                break;
            case hex:
                addPointsToPath(new float[]{.25f, .75f, 1.0f, .75f, .25f, .0f}, new float[]{.0f, .0f, .5f, 1.0f, 1.0f, .5f},  width, height);
                closePath = false;
                break;
            case post:
                // The tip length (1 - rx) * width equals half the height, giving 45-degree slopes.
                // On 3:1 that is h/(2w) = 0.167, so rx = 0.833. Above a height of 0.75 width the
                // tip is capped at 0.375 of the width.
                float rx = 1-Math.min(r.height()/(2f*r.width()), .375f);
                addPointsToPath(new float[]{.0f, rx, 1.0f, rx, .0f}, new float[]{.0f, .0f, .5f, 1.0f, 1.0f}, width, height);
                closePath = false;
                break;
            case arrow:
                // The head is as long as the height but never past the midpoint. On 260 by 50,
                // headX = 210; the shaft spans the middle half of the height.
                float headX = Math.max(width - height, width / 2f);
                currentPath.moveTo(0, height * .25f);
                currentPath.lineTo(headX, height * .25f);
                currentPath.lineTo(headX, 0);
                currentPath.lineTo(width, height * .5f);
                currentPath.lineTo(headX, height);
                currentPath.lineTo(headX, height * .75f);
                currentPath.lineTo(0, height * .75f);
                break;
            case tri1:
                currentPath.moveTo(width * .5f, 0);
                currentPath.lineTo(width, height);
                currentPath.lineTo(0, height);
                break;
            case tri2:
                currentPath.moveTo(0, 0);
                currentPath.lineTo(0, height);
                currentPath.lineTo(width, height);
                break;
            case varrow:
                // Same rule as arrow, turned vertical: the head length is the width, capped at
                // half the height.
                float headY = Math.max(height - width, height / 2f);
                currentPath.moveTo(width * .25f, 0);
                currentPath.lineTo(width * .25f, headY);
                currentPath.lineTo(0, headY);
                currentPath.lineTo(width * .5f, height);
                currentPath.lineTo(width, headY);
                currentPath.lineTo(width * .75f, headY);
                currentPath.lineTo(width * .75f, 0);
                break;
            case oct:
                addPointsToPath(new float[]{.3f, .7f, 1.0f, 1.0f,
                        .7f, .3f, .0f, .0f}, new float[]{.0f,.0f,.3f,
                        .7f, 1.0f, 1.0f, .7f,.3f}, width, height);
                closePath = false;
                break;
            case bubble1:
                // A box over the top 80% with a tail dropping to (0.13, 1) between x 0.17 and
                // 0.41.
                addPointsToPath(new float[]{.0f, 1.0f, 1.0f, .41f, .13f, .17f, .0f}, new float[]{0.0f, 0.0f, .8f, .8f, 1f,.8f, .8f}, width, height);
                closePath = false;
                break;
            case cpost:
                // As in post, but the polyline is left open from postMin to postX so the arc can
                // supply a rounded left end.
                float postMin = Math.min(height / (width * 2f), .375f);
                float postX = 1 - postMin;
                addPointsToPath(new float[]{postMin, postX, 1f, postX, postMin}, new float[]{0f, 0f, .5f, 1f, 1f}, width, height, false);
                // A half-ellipse from the bottom (90) through the left (180) to the top, joining
                // the polyline's two ends at x = postMin * width.
                currentPath.addArc(new RectF(0f, 0f, postMin * 2f * width, height), 90, 180);
                break;
            case exit:
                // Twelve points that trace an X whose arms meet the box corners.
                addPointsToPath(new float[]{.1f,.5f,.9f,1f,.6f,1f,.9f,.5f,.1f,0f,.4f,0f},
                                             new float[]{0f,.4f,0f,.1f,.5f,.9f,1f,.6f,1f,.9f,.5f,.1f}, width, height);
                closePath = false;
                break;
            case drop:
                // An open corner from (w, 0) down to (w, h/2) and back to (w/2, 0), added before
                // the full oval so the top right of the drop is pointed.
                addPointsToPath(new float[]{1f,1f,.5f}, new float[]{0f,.5f,0f}, width, height,false);
                currentPath.addOval(new RectF(0f,0f,width,height), Path.Direction.CW);
                break;
            case bubble2:
                // Eight cubics leave and return to the same start point. The last two form the
                // tail down to (0.02, 0.99), and some control points lie slightly outside the box.
                float startX = width*.1f;
                float startY = height*.8f;
                currentPath.moveTo(startX,startY);
                currentPath.cubicTo(startX, height*.73f, width*.05f, height*.67f, width*.03f, height*.6f);
                currentPath.cubicTo(width*-.02f,height*.47f,width*.02f,height*.30f,width*.08f,height*.21f);
                currentPath.cubicTo(width*.23f,height*0f,width*.56f,height*-.04f,width*.73f,height*.05f);
                currentPath.cubicTo(width*.88f,height*.12f,width*1f,height*.27f,width*1f,height*.47f);
                currentPath.cubicTo(width*1f,height*.67f,width*.86f,height*.83f,width*.69f,height*.89f);
                currentPath.cubicTo(width*.51f,height*.95f,width*.34f,height*.90f,width*.23f,height*.92f);
                currentPath.cubicTo(width*.14f,height*.93f,width*.09f,height*.97f,width*.02f,height*.99f);
                currentPath.cubicTo(width*.04f,height*.94f,width*.1f,height*.86f,startX,startY);
                closePath = false;
                break;
            case bubble3:
                // The ellipse fills the top 66%, and both trailing circles scale their radius by
                // the width only.
                currentPath.addOval(new RectF(0f,0f,width,height*.66f), Path.Direction.CW);
                currentPath.addCircle(width*.75f,height*.80f,width*.09f,Path.Direction.CW);
                currentPath.addCircle(width*.92f,height*.92f,width*.051f,Path.Direction.CW);
                closePath = false;
                break;
            case darrow:
                // Head length at both ends is 0.375 of the width but no more than the height. On
                // 260 by 50 this gives 50, with the shaft over the middle half of the height.
                float e_y1 = Math.min(height,width*.375f);
                float e_y2 = .5f*height;
                currentPath.moveTo(0, e_y2);
                currentPath.lineTo(e_y1, 0);
                currentPath.lineTo(e_y1,.25f*height);
                currentPath.lineTo(width-e_y1,.25f*height);
                currentPath.lineTo(width-e_y1,0);
                currentPath.lineTo(width,e_y2);
                currentPath.lineTo(width-e_y1,height);
                currentPath.lineTo(width-e_y1,.75f*height);
                currentPath.lineTo(e_y1,.75f*height);
                currentPath.lineTo(e_y1,height);
                break;
            // Reached only by a label without its own case above.
            default:
                currentPath.addRect(r, Path.Direction.CW);
                closePath = false;
                break;
        }
        // Closes the last contour for the cases that left closePath true: heart, arrow, tri1,
        // tri2, varrow, darrow, cpost and drop.
        if (closePath) currentPath.close();
        // Moves the origin-based outline onto the box's top-left corner.
        currentPath.offset(r.left, r.top);
        return currentPath;
    }

    /**
     * The handles are reset to all true before setHandles because its lightning group only clears
     * flags. The path is emptied until the next getPath call.
     */
    public void setShape(ShapeLabel newShape){
        currShapeLabel = newShape;
        setAspect();
        activeHandles.toggleAll(true);
        setHandles();
        currentPath.reset();
    }

}
