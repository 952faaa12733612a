package com.android.productcut;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.android.adapter.FontAdapter;
import com.android.adapter.ThumbnailsAdapter;
import com.android.base.BaseActivity;
import com.android.library.widgets.discreteseekbar.DiscreteSeekBar;
import com.android.stickerLib.ColorPickWidget;
import com.android.stickerLib.displayInfo;
import com.android.stickerLib.layer.LayersHolder;
import com.android.stickerLib.shape.ShapesCreator;
import com.android.stickerLib.textContainer;
import com.android.stickerLib.undo.History;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import java.util.ArrayList;

/**
 * Editor screen that sends each slider and option change to the selected text or shape, using
 * mOption for the property and type for the kind of item.
 */
public class EditorActivity extends BaseActivity implements History.OnHistoryListener, LayersHolder.OnButtonsListener, textContainer.OnSelectionChangedListener, ThumbnailsAdapter.ThumbnailsAdapterListener, FontAdapter.FontsAdapterListener {
    public boolean ISShape;
    @BindView(R.id.layout)
    public ColorPickWidget layout;
    @BindView(R.id.mLLTxtOption)
    public LinearLayout mLLTxtOption;
    public String type = "none";
    @BindView(R.id.mSBS1)
    public DiscreteSeekBar mSBFirst;
    @BindView(R.id.mSBS2)
    public DiscreteSeekBar mSBSecond;
    @BindView(R.id.mSBS3)
    public DiscreteSeekBar mSB3Shadow;
    @BindView(R.id.mSBS4)
    public DiscreteSeekBar mSB4Shadow;
    @BindView(R.id.mSBAdjt1)
    public DiscreteSeekBar mSBAdjtFirst;
    @BindView(R.id.mSBAdjt2)
    public DiscreteSeekBar mSBAdjtSecond;
    @BindView(R.id.mSBAdjt3)
    public DiscreteSeekBar mSBAdjtThird;
    @BindView(R.id.mLayoutLiner)
    public RelativeLayout mLayoutLiner;
    @BindView(R.id.mIVWatermark)
    public ImageView mIVWatermark;
    @BindView(R.id.mMVWaterM)
    public MaterialCardView mMVWaterM;
    @BindView(R.id.mSBSize)
    public DiscreteSeekBar mSBSize;
    public Context mContext;
    public ArrayList<String> mTxttitle;
    public String mOption=null;
    public ArrayList<Drawable> mTxticon;
    /**
     * -1 means no option button is highlighted.
     */
    public int mSelected=-1;
    /**
     * Stays null until the first layout pass captures the watermark.
     */
    public Bitmap mWmBitmap=null;

    /**
     * Brings the current shape or text to the front, depending on ISShape.
     */
    private void mSetUp(){
        if(ISShape)
        {
            textContain.moveCurrShapeToFront();
        }
        else
        {
            textContain.moveCurrTextToFront();
        }
    }
    public boolean ISCHANGE=false;
    public static displayInfo helperClass;
    public ShapesCreator shapesCreatorTool;
    public textContainer textContain;

    /**
     * Attaches listeners to every slider. Each one reads mOption and type at the moment of the
     * change, so those must be set before the user drags.
     */
    private void mSetSeekbarData(){

        mSBSize.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, final int i, boolean z) {
                // Only changes flagged by z are applied, so progress changes that are not flagged
                // never edit the selection.
                if (z) {
                    try {
                        // The change flag is set before the edit runs, so it stays set even if the
                        // edit below throws.
                        ISCHANGE=true;
                        // mOption is null until an option is chosen, so this call throws and the
                        // catch only logs it. The thumb moves but nothing is edited.
                        if (mOption.equalsIgnoreCase("curv")) {
                            getSelectedTextForEdit().setCurve(i);
                        }
                        else if (mOption.equalsIgnoreCase("blur")) {
                            if (type.equals("text")) {
                                getSelectedTextForEdit().setmBlur(i);
                            } else {
                                getSelectedShapeForEdit().setBlur(i);
                            }
                        }
                        else if(mOption.equalsIgnoreCase("opacity"))
                        {
                            if (type.equals("text")) {
                                getSelectedTextForEdit().setTextOpacity(i);
                            } else if (type.equals("image") || type.equals("stick") || type.equals("bgimage"))
                            {
                                getSelectedShapeForEdit().setShapeOpacity(i);
                            }
                            else if (type.equals("shape")) {
                                shapesCreatorTool.setOpacity(i);
                            }
                        }
                        else if (mOption.equalsIgnoreCase("size")) {
                            if (type.equals("text")) {
                                getSelectedTextForEdit().setTextSize(i);
                            } else {
                                float f = getSelectedShape().width_f;
                                float f2 = getSelectedShape().height_f;
                                // f3 is the new width, taken as a percent of the container width,
                                // and the height is scaled to keep the shape's aspect ratio. With
                                // a container 1000 wide, i = 30 and a 200x100 shape, the new size
                                // is 300x150.
                                float f3 = (((float) i) / 100.0f) * ((float) EditorActivity.helperClass.getContainerWidth());
                                getSelectedShapeForEdit().setDims(f3, (f3 / f) * f2);
                                // The slider is set back from the applied width and clamped to at
                                // least 1, so a drag to 0 leaves the thumb at 1.
                                mSBSize.setProgress(Math.max(1, (int) ((f3 / ((float) EditorActivity.helperClass.getContainerWidth())) * 100.0f)));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });
        this.mSBFirst.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean z) {
                if (z) {
                    try {
                        ISCHANGE=true;
                        // The first slider drives the alpha or strength value of the current
                        // option: reflection opacity, shadow or stroke alpha, or 3D shadow
                        // transparency.
                        if(mOption.equalsIgnoreCase("reflection"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setReflectionOpacity(true,i) ;
                            }
                            else
                            {
                                getSelectedShapeForEdit().setReflectionOpacity(true,i) ;
                            }
                        }
                        else if(mOption.equalsIgnoreCase("shadow"))
                        {
                            if(type.equals("text"))
                            {
                                // Only the alpha channel comes from the slider. Red, green and
                                // blue are kept from the current shadow color.
                                int argb = getSelectedText().getOuterShadowColor();
                                getSelectedTextForEdit().setOuterShadowColor(Color.argb(toNum(i,255), Color.red(argb), Color.green(argb), Color.blue(argb))) ;
                            }
                            else
                            {
                                int shadowColor = getSelectedShape().getShadowColor();
                                // setShadow takes the whole shadow state each time, so the other
                                // three sliders must already hold the selected shape's current
                                // values.
                                getSelectedShapeForEdit().setShadow(true, mSBSecond.getProgress(),mSB3Shadow.getProgress(),mSB4Shadow.getProgress(), Color.argb(toNum(i,255), Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
                            }
                        }
                        else if(mOption.equalsIgnoreCase("stroke"))
                        {
                            if(type.equals("text"))
                            {
                                int color2 = getSelectedText().getStrokeColor();
                                int argb = Color.argb(toNum(i,255), Color.red(color2), Color.green(color2), Color.blue(color2));
                                // The stroke width comes from the second slider, so both sliders
                                // together define the stroke.
                                getSelectedTextForEdit().setStroke(true,mSBSecond.getProgress(), 1, argb,null);
                            }
                            else
                            {
                                // Stroke alpha applies only to "image", "bgimage" and "shape". Any
                                // other non-text type is left unchanged.
                                if(type.equals("image") || type.equals("bgimage"))
                                {
                                    int color2 = getSelectedShape().getStrokeColor();
                                    int argb = Color.argb(toNum(i,255), Color.red(color2), Color.green(color2), Color.blue(color2));
                                    getSelectedShapeForEdit().setStroke(true,mSBSecond.getProgress(),argb);
                                }
                                else if(type.equals("shape"))
                                {

                                    shapesCreatorTool.setStroke_alpha(i);
                                }
                            }
                        }

                        else if(mOption.equalsIgnoreCase("3dshd"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setShadow_3d_transparency(i);
                            }
                            else
                            {
                                getSelectedShapeForEdit().setShadow_3d_transparency(i);
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });
        // The second slider drives reflection, shadow, stroke width or 3D shadow radius, depending
        // on mOption.
        this.mSBSecond.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean z) {
                if (z) {
                    try {
                        ISCHANGE=true;
                        if(mOption.equalsIgnoreCase("reflection"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setReflection(true,i) ;
                            }
                            else
                            {
                                getSelectedShapeForEdit().setReflection(true,i) ;
                            }
                        }
                        else if(mOption.equalsIgnoreCase("shadow"))
                        {
                            if(type.equals("text"))
                            {
                                // The text shadow is rebuilt from all three shadow sliders plus
                                // the current color, so the color set by the first slider is kept.
                                getSelectedTextForEdit().setOuterShadow(true,true, i, mSB3Shadow.getProgress(), mSB4Shadow.getProgress(),getSelectedText().getOuterShadowColor()) ;
                            }
                            else
                            {
                                int shadowColor = getSelectedShape().getShadowColor();
                                getSelectedShapeForEdit().setShadow(true,i, mSB3Shadow.getProgress(),mSB4Shadow.getProgress(), shadowColor);
                            }
                        }
                        else if(mOption.equalsIgnoreCase("stroke"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setStroke(true,i, 1, getSelectedText().getStrokeColor(),null);
                            }
                            else
                            {
                                if(type.equals("image") || type.equals("bgimage"))
                                {
                                    getSelectedShapeForEdit().setStroke(true,i,getSelectedShape().getStrokeColor());
                                }
                                else if(type.equals("shape"))
                                {
                                    shapesCreatorTool.setStroke_width(i);
                                }
                            }
                        }
                        else if(mOption.equalsIgnoreCase("3dshd"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setShadow_3d_radius(i);
                            }
                            else
                            {
                                getSelectedShapeForEdit().setShadow_3d_radius(i);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });

        // The third slider adjusts the shadow or the 3D shadow expand. It has no effect for the
        // reflection and stroke options.
        this.mSB3Shadow.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean z) {
                if (z) {
                    try {
                        ISCHANGE=true;
                        if(mOption.equalsIgnoreCase("shadow"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setOuterShadow(true,true, mSBSecond.getProgress(), i, mSB4Shadow.getProgress(),getSelectedText().getOuterShadowColor()) ;
                            }
                            else
                            {
                                int shadowColor = getSelectedShape().getShadowColor();
                                getSelectedShapeForEdit().setShadow(true,mSBSecond.getProgress(), i, mSB4Shadow.getProgress(), shadowColor);
                            }
                        }
                        else if(mOption.equalsIgnoreCase("3dshd"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setShadow_3d_expand(i);
                            }
                            else
                            {
                                getSelectedShapeForEdit().setShadow_3d_expand(i);
                            }
                        }

                    }catch (Exception e){
                        try {
                            e.printStackTrace();
                        }catch (Exception ee){
                            ee.printStackTrace();
                        }
                    }
                }
            }

            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });
        // The fourth slider is used only by the shadow option. The other two shadow values are
        // read from the second and third sliders.
        this.mSB4Shadow.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean z) {
                try {
                    if (z) {
                        ISCHANGE=true;
                        if(mOption.equalsIgnoreCase("shadow"))
                        {
                            if(type.equals("text"))
                            {
                                getSelectedTextForEdit().setOuterShadow(true,true, mSBSecond.getProgress(), mSB3Shadow.getProgress(), i,getSelectedText().getOuterShadowColor()) ;
                            }
                            else
                            {
                                int shadowColor = getSelectedShape().getShadowColor();
                                getSelectedShapeForEdit().setShadow(true,mSBSecond.getProgress(), mSB3Shadow.getProgress(), i, shadowColor);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });


        // Every adjustment slider writes all three effect values at once, reading the two sliders
        // it does not own from their current positions.
        this.mSBAdjtFirst.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean z) {
                if (z) {
                    try {
                        ISCHANGE=true;
                            getSelectedShapeForEdit().setEffects(i,mSBAdjtSecond.getProgress(),mSBAdjtThird.getProgress());
                        }
                     catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });
        this.mSBAdjtSecond.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean z) {
                if (z) {
                    try {
                        ISCHANGE=true;
                           getSelectedShapeForEdit().setEffects(mSBAdjtThird.getProgress(),mSBAdjtFirst.getProgress(),i);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });
        this.mSBAdjtThird.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }

            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean z) {
                if (z) {
                    try {
                        ISCHANGE=true;
                        getSelectedShapeForEdit().setEffects(i,mSBAdjtFirst.getProgress(),mSBAdjtSecond.getProgress());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            }
        });

    }
    /**
     * Builds one button per title. mTxticon must have at least as many entries as mTxttitle, or
     * get(i) throws.
     */
    private void mSetTxtOption(){
        String mTab="";
        for(int i=0;i<mTxttitle.size();i++){



            View v = LayoutInflater.from(mContext).inflate(R.layout.custom_layout_option, null);
            MaterialButton mButton=v.findViewById(R.id.mMbtnImage);TextView mTextView=v.findViewById(R.id.mImgOption);
            mTextView.setText(mTab+mTxttitle.get(i));mButton.setIcon(mTxticon.get(i));
            // The button at mSelected is drawn highlighted and all others in the normal colors.
            if(mSelected==i){
                mButton.setBackgroundColor(getResources().getColor(R.color.styleselect));
                mButton.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                mTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            else{
                mButton.setBackgroundColor(getResources().getColor(R.color.optionclr));
                mButton.setIconTint(ColorStateList.valueOf(getResources().getColor(R.color.colorOnBackground)));
                mTextView.setTextColor(getResources().getColor(R.color.colorOnBackground));
            }

            mLLTxtOption.addView(v);
            // A copy of the loop index is taken because the click listener needs an effectively
            // final value.
            final int j = i;
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The selection is stored before the row is rebuilt, so the rebuilt row
                    // highlights the clicked button. The option handler runs only after the
                    // rebuild.
                    mSelected=j;
                    mLLTxtOption.removeAllViews();
                    mSetTxtOption();
                    mOnTextOptionClick(v,j);
                }
            });
        }

    }

    private void mSetWatermLayoutParam()
    {
        this.mLayoutLiner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself first, so the watermark bitmap is captured and
                // scaled only once, on the first layout pass.
                EditorActivity.this.mLayoutLiner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int i = EditorActivity.this.mLayoutLiner.getHeight();
                int i2 = EditorActivity.this.mLayoutLiner.getHeight();
                float f = (float) (i / 4);
                float f2 = (float) (i2 / 4);
                EditorActivity mEditorActivity = EditorActivity.this;
                mEditorActivity.mWmBitmap = mEditorActivity.save(mEditorActivity.mMVWaterM);
                // Does nothing until the layout has a non-zero height and a bitmap could be taken
                // from mMVWaterM.
                if (f <= 0.0f || f2 <= 0.0f || EditorActivity.this.mWmBitmap == null) {

                } else {
                    // fit the watermark bitmap into a quarter of the layout, keeping its aspect ratio
                    float width = (float) EditorActivity.this.mWmBitmap.getWidth();
                    float h = width / (float) EditorActivity.this.mWmBitmap.getHeight();
                    // h is the bitmap's width over its height. With both bounds at 200, a 300x100
                    // bitmap (h = 3) becomes 200x66 and a 100x200 bitmap (h = 0.5) becomes
                    // 100x200.
                    if (f2 / f > h) {
                        i2 = (int) f2;
                        i = (int) (f * h);
                    } else {
                        i = (int) f;
                        i2 = (int) (f2 / h);
                    }
                    EditorActivity mEditorActivity2 = EditorActivity.this;
                    mEditorActivity2.mWmBitmap = Bitmap.createScaledBitmap(mEditorActivity2.mWmBitmap, i, i2, true);

                    if (EditorActivity.this.mWmBitmap != null) {
                        EditorActivity.this.mSetWatermarkVisibility(true);
                    } else {
                        EditorActivity.this.mSetWatermarkVisibility(false);
                    }

                }
            }
        });
    }

    /**
     * Does nothing when getSubscribe() returns true. Otherwise the scaled bitmap is shown only
     * when z is true and a bitmap exists, and in every other case mMVWaterM is shown instead.
     */
    private void mSetWatermarkVisibility(boolean z) {
        if (!prefmanager.getSubscribe()) {
            if (!z || this.mWmBitmap == null) {
                EditorActivity.this.mMVWaterM.setVisibility(View.VISIBLE);
                EditorActivity.this.mIVWatermark.setVisibility(View.GONE);
            } else {
                EditorActivity.this.mMVWaterM.setVisibility(View.GONE);
                EditorActivity.this.mIVWatermark.setImageBitmap(this.mWmBitmap);
                EditorActivity.this.mIVWatermark.setVisibility(View.VISIBLE);
            }
        }
    }

}
