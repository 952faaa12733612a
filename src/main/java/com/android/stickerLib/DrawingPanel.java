/*
 * A freehand drawing view that keeps an ordered list of strokes. Each touch-down appends a stroke
 * that captures the current pen settings and a fresh Path, moves extend that Path with smoothed
 * curves, and touch-up marks it finished. onDraw replays every stored stroke in order through one
 * shared Paint that is reconfigured for each stroke, so eraser strokes clear whatever earlier
 * strokes painted. The setters only affect strokes started afterwards; undo drops the newest
 * stroke and clearMe drops them all.
 */
package com.android.stickerLib;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.android.productcut.EditorActivity;

import java.util.Iterator;
import java.util.LinkedList;

public class DrawingPanel extends View implements View.OnTouchListener
{
    public static final float DEFAULT_TOUCH_TOLERANCE = commonFuncs.dpToPx( 3 );
    /**
     * Minimum move, in pixels along either axis, before touch_move adds a curve segment.
     * setSmoothness keeps it between minTolerance and maxTolerance.
     */
    public float TOUCH_TOLERANCE = DEFAULT_TOUCH_TOLERANCE;
    public static final float minTolerance = 0.1f;
    public static final float maxTolerance = commonFuncs.dpToPx( 12 );
    public static final float MINP = 0.25f;
    public static final float MAXP = 0.75f;

    public static final String TAG = "DrawView";

    public enum PenType
    {
        default_pen,
        eraser
    }

    public PenType    currPenType  = PenType.default_pen;
    public boolean    currNeon;
    public boolean    currDashed;
    public boolean    currFill;
    public int        currStrokeWidth;
    public int        currBlur;
    public int        currColor;
    /**
     * Strokes in paint order. The last element is the one that touch_move and touch_up extend.
     */
    public LinkedList<drawing> drawings = new LinkedList<drawing>();
    public boolean    isDrawing    = false;
    /**
     * Raw finger position, used to place the eraser cursor. mX and mY instead hold the last point
     * accepted into the path.
     */
    public float      currX, currY;
    public Paint      mPaint, pntEraser, pntEraserBorder;
    public float      mX, mY;

    public DrawingPanel( Context c, int currColor, int currStrokeWidth )
    {
        super( c );
        // BlurMaskFilter for neon and blur strokes is applied in software rendering, and CLEAR
        // eraser strokes wipe pixels of this view's layer.
        setLayerType( View.LAYER_TYPE_SOFTWARE, null );
        this.setFocusable( true );
        this.setFocusableInTouchMode( true );
        this.currColor = currColor;
        this.currStrokeWidth = currStrokeWidth;
        setOnTouchListener( this );

        mPaint = new Paint();
        mPaint.setAntiAlias( true );
        mPaint.setDither( true );
        mPaint.setColor( currColor );
        mPaint.setStrokeJoin( Paint.Join.ROUND );
        mPaint.setStrokeCap( Paint.Cap.ROUND );
        mPaint.setStrokeWidth( currStrokeWidth );

        pntEraser = new Paint( Paint.ANTI_ALIAS_FLAG );
        pntEraser.setColor( Color.argb( 180, 255, 255, 255 ) );

        pntEraserBorder = new Paint( Paint.ANTI_ALIAS_FLAG );
        pntEraserBorder.setColor( Color.argb( 64, 0, 0, 0 ) );
        pntEraserBorder.setStyle( Paint.Style.STROKE );
    }

    public void clearMe()
    {
        if( ! drawings.isEmpty() )
        {
            drawings.clear();
            invalidate();
        }
    }

    public boolean drawingsEmpty()
    {
        return drawings.isEmpty();
    }

    private drawing getCurrDrawing()
    {
        if( drawings == null || drawings.isEmpty() )
            return null;
        return drawings.getLast();
    }

    private Path getCurrPath()
    {
        if( drawings == null || drawings.isEmpty() )
            return null;
        return drawings.getLast().getPath();
    }

    public int getCurrStrokeWidth()
    {
        return currStrokeWidth;
    }

    /**
     * Maps the tolerance linearly onto 0 to 100, the inverse of setSmoothness. minTolerance gives
     * 0, maxTolerance gives 100, and the cast truncates fractions.
     */
    public int getSmoothness()
    {
        return (int) ((TOUCH_TOLERANCE - minTolerance) /
                            (maxTolerance - minTolerance) * 100);
    }

    public boolean isDrawing()
    {
        // Unlike the isDrawing field, this reports whether any stroke exists while the view is
        // visible, not whether a finger is down.
        return ! drawingsEmpty() && getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDraw( Canvas canvas )
    {
        drawing d;

        for( Iterator<drawing> i = drawings.iterator(); i.hasNext(); )
        {
            d = i.next();

            // Xfermode, style and stroke width are set for every stroke because the Paint is
            // shared. CLEAR makes eraser strokes remove earlier pixels.
            mPaint.setXfermode( d.type == PenType.eraser ? new PorterDuffXfermode(
                PorterDuff.Mode.CLEAR ) : null );
            mPaint.setStyle( Paint.Style.STROKE );
            // A fill stroke is outlined while still being drawn and filled only once touch_up has
            // marked it done.
            if( d.isFill() )
            {
                if( ! d.stillDrawing )
                {
                    mPaint.setStyle( Paint.Style.FILL );
                }
            }
            if( d.isDashed() )
            {
                // Dash and gap lengths grow with the stroke width. For example, a width of 8 gives
                // 18 pixels drawn and 28 skipped.
                mPaint.setPathEffect( new android.graphics.DashPathEffect(
                    new float[] { d.getStrokeWidth() + 10, d.getStrokeWidth() + 20 }, 0 ) );
            }
            mPaint.setStrokeWidth( d.isFill() ? 4 : d.getStrokeWidth() );
            mPaint.setColor( d.getColor() );
            if( d.isNeon() )
            {
                // Neon is an extra wide-blurred pass drawn under the normal pass, which produces a
                // glow.
                mPaint.setMaskFilter( new BlurMaskFilter( 11, BlurMaskFilter.Blur.NORMAL ) );
                canvas.drawPath( d.getPath(), mPaint );
            }
            mPaint.setMaskFilter( d.getBlur() != 0 ? new BlurMaskFilter( d.getBlur(),
                BlurMaskFilter.Blur.NORMAL ) : null );
            canvas.drawPath( d.getPath(), mPaint );
            // Cleared so the mask and dash settings of this stroke do not carry over to the next
            // stroke.
            mPaint.setMaskFilter( null );
            mPaint.setPathEffect( null );
        }

        // The eraser cursor has a diameter equal to the current pen width: a faint border, then a
        // translucent white disc.
        if( isDrawing && currPenType == PenType.eraser )
        {
            canvas.drawCircle( currX, currY, currStrokeWidth * 0.5f, pntEraserBorder );
            canvas.drawCircle( currX, currY, currStrokeWidth * 0.5f, pntEraser );
        }
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        currX = event.getX();
        currY = event.getY();

        // Multi-touch pointer actions fall into default and return without a redraw.
        switch( event.getAction() )
        {
        case MotionEvent.ACTION_DOWN:
            touch_start( currX, currY );
            isDrawing = true;
            break;
        case MotionEvent.ACTION_MOVE:
            // Move points pass through the helper's snapping, while the down point stays
            // unsnapped.
            touch_move( EditorActivity.helperClass.snapPosX( currX, false ),
                EditorActivity.helperClass.snapPosY( currY, false ) );
            break;
        case MotionEvent.ACTION_UP:
            touch_up();
            isDrawing = false;
            EditorActivity.helperClass.motionActionUp();
            break;
        default:
            return true;
        }
        invalidate();
        return true;
    }

    public void restoreOptions()
    {
        TOUCH_TOLERANCE = DEFAULT_TOUCH_TOLERANCE;
        currPenType = PenType.default_pen;
    }

    public void setCurrBlur( int currBlur )
    {
        this.currBlur = currBlur;
    }

    public void setCurrColor( int currColor )
    {
        this.currColor = currColor;
    }

    public void setCurrDashed( boolean b )
    {
        currDashed = b;
    }

    public void setCurrFill( boolean currFill )
    {
        this.currFill = currFill;
    }

    public void setCurrNeon( boolean state )
    {
        currNeon = state;
    }

    public void setCurrPenType( PenType type )
    {
        currPenType = type;
    }
    
    public void setCurrStrokeWidth( int currStrokeWidth )
    {
        this.currStrokeWidth = currStrokeWidth;
    }

    public void setSmoothness( int s )
    {
        // Linear interpolation between the tolerance bounds. s = 0 gives minTolerance and s = 100
        // gives maxTolerance; values outside 0 to 100 are not clamped.
        TOUCH_TOLERANCE = minTolerance + ((maxTolerance - minTolerance) * s) / 100;
    }

    private void touch_move( float x, float y )
    {
        if( getCurrPath() == null )
            return;

        float dx = Math.abs( x - mX );
        float dy = Math.abs( y - mY );

        // A move under the tolerance on both axes is ignored. With a tolerance of 3 pixels, a
        // 2-pixel jitter adds nothing.
        if( dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE )
        {
            // The previous accepted point is the control point and the midpoint is the end point,
            // so consecutive segments join smoothly.
            getCurrPath().quadTo( mX, mY, (x + mX) / 2, (y + mY) / 2 );
            mX = x;
            mY = y;
        }
    }

    private void touch_start( float x, float y )
    {
        // The stroke snapshots the pen settings now, so later setter calls leave it unchanged.
        drawings.add( new drawing( currBlur, currColor, currDashed, currFill, currNeon, new Path(),
            currStrokeWidth, currPenType, x, y ) );

        if( getCurrPath() == null )
            return;

        getCurrPath().reset();
        getCurrPath().moveTo( x, y );
        // Seeds the tolerance comparison with the start point.
        mX = x;
        mY = y;
    }

    private void touch_up()
    {
        if( getCurrPath() != null )
            getCurrPath().lineTo( mX, mY );
        if( getCurrDrawing() != null )
            getCurrDrawing().doneDrawing();
    }

    public void undo()
    {
        if( ! drawings.isEmpty() )
            drawings.removeLast();
        // Redraws even when the list was already empty.
        invalidate();
    }

    /**
     * One stroke: its Path, plus the pen settings and start point copied from the panel when the
     * finger went down.
     */
    public class drawing
    {
        public float    initX        = 0;
        public float    initY        = 0;
        public int      blur;
        public int      color;
        public boolean  dashed;
        public boolean  fill;
        public boolean  neon;
        public Path     path;
        /**
         * Stays true until touch_up, and onDraw uses it to delay filling.
         */
        public boolean  stillDrawing = true;
        public int      strokeWidth;
        public PenType  type         = PenType.default_pen;

        public drawing( int blurFilter, int drawColor, boolean isDashed, boolean isFill, boolean isNeon,
                        Path drawPath, int width, PenType penType, float x, float y )
        {
            blur = blurFilter;
            color = drawColor;
            dashed = isDashed;
            fill = isFill;
            neon = isNeon;
            path = drawPath;
            strokeWidth = width;
            type = penType;
            initX = x;
            initY = y;
        }

        public void doneDrawing()
        {
            stillDrawing = false;
        }

        public int getBlur()
        {
            return blur;
        }

        public int getColor()
        {
            return color;
        }

        public Path getPath()
        {
            return path;
        }

        public int getStrokeWidth()
        {
            return strokeWidth;
        }

        public boolean isDashed()
        {
            return dashed;
        }

        public boolean isFill()
        {
            return fill;
        }

        public boolean isNeon()
        {
            return neon;
        }
    }
}
