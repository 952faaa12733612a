/*
 * Declares only public static final String constants, with no methods and no mutable state, so
 * each value is a compile-time constant that the Java compiler copies into every class that
 * references it. The fields fall into groups by name prefix: text items, shapes, background, crop
 * info, shared 3D, reflection, effects, texture, shape creator, eraser mask, fill info, objects
 * and arrows. A few values are shared between fields, as noted where they occur. Because the
 * values are inlined, an edit here reaches another class only after that class is recompiled too.
 */
package com.android.stickerLib;

/**
 * Comparisons made with String equality match on content, not on field identity. Two fields
 * holding equal strings therefore match each other. Renaming a field changes nothing at run time,
 * while editing a value changes what it matches. Before adding a constant, check its value against
 * every value in this class.
 */
public class appStateConstants {
    public final static String TEXTS_BUNDLE = "textsBundle";
    public final static String TEXTS_IDS = "textsIds";
    public final static String TEXTS_SELECTED_ID = "textsSelectedId";
    public final static String TEXT_LETTER_SPACE_WORDS = "tLSWrds";
    public final static String TEXT_X = "shapeX";
    public final static String TEXT_Y = "shapeY";
    public final static String TEXT_OLD_CONTAINER_WIDTH = "shapeOldContainerWidth";
    public final static String TEXT_OLD_CONTAINER_HEIGHT = "shapeOldContainerHeight";
    public final static String TEXT_MAX_WIDTH = "textMaxWidth";
    public final static String TEXT_TEXT_STRING = "textTextString";
    /**
     * The four span-interval constants share the prefix "textsIntervals" and differ only in the
     * last word (Start, End, Font, Color), so a text search on that prefix finds all four.
     */
    public final static String TEXTS_SPANS_INTERVALS_START = "textsIntervalsStart";
    public final static String TEXTS_SPANS_INTERVALS_END = "textsIntervalsEnd";
    public final static String TEXTS_SPANS_INTERVALS_FONT = "textsIntervalsFont";
    public final static String TEXTS_SPANS_INTERVALS_COLOR = "textsIntervalsColor";
    public final static String TEXT_TEXT_SIZE = "textTextSize";
    public final static String TEXT_TEXT_COLOR = "textTextColor";
    public final static String TEXT_TEXT_FONT = "textTextFont";
    public final static String TEXT_TEXT_FILL_TYPE = "textTextFillType";
    public final static String TEXT_TEXT_GRADIENT_TYPE = "textTextGradientType";
    /**
     * The text fill gradient uses a type, a start color, an end color and a separate V2 value. The
     * same four-part shape repeats for the text background, the stroke, the 3D depth fill of text
     * and shapes, and the page background (BG_GRADIENT_*). Each set has its own prefix, so no
     * value in one set equals a value in another.
     */
    public final static String TEXT_TEXT_GRADIENT_START_COLOR = "textTextGradientStartColor";
    public final static String TEXT_TEXT_GRADIENT_END_COLOR = "textTextGradientEndColor";
    public final static String TEXT_TEXT_GRADIENT_V2 = "textTextGradientV2";
    public final static String TEXT_OPACITY = "textOpacity";
    public final static String TEXT_OPACITY_SHADOW_INCLUDE = "textOpacityShadowInclude";
    public final static String TEXT_FONT = "textFont";
    public final static String TEXT_ALIGNMENT = "textAlignment";
    public final static String TEXT_LINE_SPACING = "textLineSpacing";
    public final static String TEXT_LETTER_SPACING = "textLetterSpacing";
    public final static String TEXT_BLUR = "textBlur";
    public final static String TEXT_BOLD = "textBold";
    public final static String TEXT_UNDER = "textUnder";
    public final static String TEXT_ITALIC = "textItalic";
    public final static String TEXT_JUSTIFY = "textJustify";
    public final static String TEXT_CAPALL = "TEXT_CAPALL";
    public final static String TEXT_ROTATION = "textRotation";
    public final static String TEXT_ROTATION_X = "textRotationX";
    public final static String TEXT_ROTATION_Y = "textRotationY";
    public final static String TEXT_TEXT_CURVE = "textTextCurve";
    public final static String TEXT_REFERENCE = "textReference";
    public final static String TEXT_STICKERINFO = "textStickerInfo";

    public final static String TEXT_INNER_ENABLED = "textInnerEnabled";
    public final static String TEXT_INNER_COLOR = "textInnerColor";
    public final static String TEXT_INNER_RADIUS = "textInnerRadius";
    public final static String TEXT_INNER_DX = "textInnerDx";
    public final static String TEXT_INNER_DY = "textInnerDy";
    public final static String TEXT_OUTER_ENABLED = "textOuterEnabled";
    public final static String TEXT_OUTER_GLOW_ENABLED = "textOuterGlowEnabled";
    public final static String TEXT_OUTER_COLOR = "textOuterColor";
    public final static String TEXT_OUTER_RADIUS = "textOuterRadius";
    public static final String TEXT_OUTER_PADDING = "textOuterPadding";
    public static final String TEXT_OUTER_DX = "textOuterDx";
    public static final String TEXT_OUTER_DY = "textOuterDy";

    /**
     * The background box has one padding value per side, plus enabled, color and a corner radius.
     * The fill-type and gradient set that follows uses the same "textBg" prefix.
     */
    public static final String TEXT_BG_PADDING_TOP = "textBgPaddingTop";
    public static final String TEXT_BG_PADDING_LEFT = "textBgPaddingLeft";
    public static final String TEXT_BG_PADDING_RIGHT = "textBgPaddingRight";
    public static final String TEXT_BG_PADDING_BOTTOM = "textBgPaddingBottom";
    public static final String TEXT_BG_ENABLED = "textBgEnabled";
    public static final String TEXT_BG_COLOR = "textBgColor";
    public static final String TEXT_BG_BORDER_RADIUS = "textBgBorderRadius";

    public static final String TEXT_BG_FILL_TYPE = "textBgFillType";
    public static final String TEXT_BG_GRADIENT_TYPE = "textBgGradientType";
    public static final String TEXT_BG_GRADIENT_START_COLOR = "textBgGradientStartColor";
    public static final String TEXT_BG_GRADIENT_END_COLOR = "textBgGradientEndColor";
    public static final String TEXT_BG_GRADIENT_V2 = "textBgGradientV2";

    public final static String TEXT_STROKE_ENABLED = "textStrokeEnabled";
    public final static String TEXT_STROKE_COLOR = "textStrokeColor";
    public final static String TEXT_STROKE_WIDTH = "textStrokeWidth";
    public final static String TEXT_STROKE_FILL_TYPE = "textStrokeFillType";
    public final static String TEXT_STROKE_GRADIENT_TYPE = "textStrokeGradientType";
    public final static String TEXT_STROKE_GRADIENT_START = "textStrokeGradientStart";
    public final static String TEXT_STROKE_GRADIENT_END = "textStrokeGradientEnd";
    public final static String TEXT_STROKE_GRADIENT_V2 = "textStrokeGradientV2";

    public final static String TEXT_TEXTURE_IMAGE_SRC = "textTextureImageSrc";
    public final static String TEXT_TEXTURE_IMAGE_SRC_V2 = "textTextureImageSrcV2";
    public final static String TEXT_TEXTURE_IMAGE_PATH = "textTextureImagePath";
    public final static String TEXT_TEXTURE_IMAGE_CROP_INFO = "textTextureImageCropInfo";
    public final static String TEXT_TEXTURE_MAINTAIN_ASPECT = "textTextureMaintainAspect";
    public final static String TEXT_TEXTURE_SCALE = "textTextureScale";

    public final static String TEXT_EMBOSS_ENABLED = "textEmbossEnabled";
    public final static String TEXT_EMBOSS_AMBIENT = "textEmbossAmbient";
    public final static String TEXT_EMBOSS_BEVEL = "textEmbossBevel";
    public final static String TEXT_EMBOSS_HARDNESS = "textEmbossHardness";
    public final static String TEXT_EMBOSS_INTENSITY = "textEmbossIntensity";
    public final static String TEXT_EMBOSS_LIGHT_ANGLE = "textEmbossLightAngle";
    public final static String TEXT_EMBOSS_INCLUDE_STROKE = "textEmbossIncludeStroke";

    public final static String TEXT_BEZIER_MASK_ENABLED = "B8aw";
    public final static String TEXT_BEZIER_MASK_IN = "r3g9";
    public final static String TEXT_BEZIER_MASK_DATA = "3EBs";

    public static final String TEXT_REFLECTION_ENABLED = "textReflectionEnabled";
    public static final String TEXT_REFLECTION_OFFSET = "textReflectionOffset";
    public static final String TEXT_REFLECTION_OPACITY = "textReflectionOpacity";

    public static final String TEXT_THREE_D_ENABLED = "textThreeDEnabled";
    public static final String TEXT_THREE_D_STOKE_INCLUDE = "textThreeDStokeInclude";
    public static final String TEXT_THREE_D_SHADOW_ENABLED = "textThreeDShadowEnabled";
    public static final String TEXT_THREE_D_OFFSET_X = "textThreeDOffsetX";
    public static final String TEXT_THREE_D_OFFSET_Y = "textThreeDOffsetY";
    public static final String TEXT_THREE_D_DEPTH = "textThreeDDepth";
    public static final String TEXT_THREE_D_OBLIQUE_ANGLE = "textThreeDObAn";
    public static final String TEXT_THREE_D_SHADOW_EXPAND = "textThreeDShadowExpand";
    public static final String TEXT_THREE_D_SHADOW_BLUR = "textThreeDShadowBlur";

    public static final String TEXT_THREE_D_DEPTH_FILL_TYPE = "textThreeDDepthFillType";
    public static final String TEXT_THREE_D_DEPTH_COLOR_FILL = "textThreeDDepthColorFill";
    public static final String TEXT_THREE_D_DEPTH_GRADIENT_FILL_TYPE = "textThreeDDepthGradientFillType";
    public static final String TEXT_THREE_D_DEPTH_GRADIENT_FILL_START = "textThreeDDepthGradientFillStart";
    public static final String TEXT_THREE_D_DEPTH_GRADIENT_FILL_END = "textThreeDDepthGradientFillEnd";
    public static final String TEXT_THREE_D_DEPTH_GRADIENT_FILL_V2 = "textThreeDDepthGradientFillV2";
    public static final String TEXT_THREE_D_DEPTH_COLOR_AUTOMATIC = "textThreeDDepthColorAutomatic";
    public static final String TEXT_THREE_D_DEPTH_DARKEN = "textThreeDDepthDarken";
    public static final String TEXT_THREE_D_VIEW_TYPE = "textThreeDViewType";

    public static final String TEXT_THREE_D_LIGHTING_ENABLED = "textThreeDLightingEnabled";
    public static final String TEXT_THREE_D_LIGHTING_INTENSITY = "textThreeDLightingIntensity";
    public static final String TEXT_THREE_D_LIGHTING_SPECULAR_HARDNESS = "textThreeDLightingSpecularHardness";

    public static final String TEXT_THREE_D_SHADOW_TRANSPARENCY = "textThreeDShadowTransparency";
    public static final String TEXT_THREE_D_SHADOW_COLOR = "textThreeDShadowColor";
    public static final String TEXT_THREE_D_LIGHTING_SHADOW = "textThreeDLightingShadow";
    public static final String TEXT_PERSPECTIVE_ENABLED = "textPerEn";
    public static final String TEXT_PERSPECTIVE_P1X = "textPerP1X";
    public static final String TEXT_PERSPECTIVE_P1Y = "textPerP1Y";
    public static final String TEXT_PERSPECTIVE_P2X = "textPerP2X";
    public static final String TEXT_PERSPECTIVE_P2Y = "textPerP2Y";
    public static final String TEXT_PERSPECTIVE_P3X = "textPerP3X";
    public static final String TEXT_PERSPECTIVE_P3Y = "textPerP3Y";
    public static final String TEXT_PERSPECTIVE_P4X = "textPerP4X";
    public static final String TEXT_PERSPECTIVE_P4Y = "textPerP4Y";


    /**
     * SHAPE_STICKERINFO is the shape counterpart of TEXT_STICKERINFO ("textStickerInfo"), and its
     * value is distinct from it.
     */
    public static final String SHAPE_STICKERINFO = "shapeStickerInfo";
    public static final String SHAPE_INNER_ENABLED = "shapeInnerEnabled";
    public static final String SHAPE_INNER_COLOR = "shapeInnerColor";
    public static final String SHAPE_INNER_RADIUS = "shapeInnerRadius";
    public static final String SHAPE_INNER_DX = "shapeInnerDx";
    public static final String SHAPE_INNER_DY = "shapeInnerDy";
    /**
     * For shapes the drop shadow is spelled SHADOW rather than OUTER as it is for text, with the
     * same five parts: enabled, color, radius, dx and dy.
     */
    public static final String SHAPE_SHADOW_ENABLED = "shapeShadowEnabled";
    public static final String SHAPE_SHADOW_COLOR = "shapeShadowColor";
    public static final String SHAPE_SHADOW_RADIUS = "shapeShadowRadius";
    public static final String SHAPE_SHADOW_DX = "shapeShadowDx";
    public static final String SHAPE_SHADOW_DY = "shapeShadowDy";
    public static final String SHAPE_STROKE_ENABLED = "shapeStrokeEnabled";
    public static final String SHAPE_STROKE_COLOR = "shapeStrokeColor";
    public static final String SHAPE_STROKE_WIDTH = "shapeStrokeWidth";

    public static final String SHAPE_BMP_ERASER_MASK = "shapeBmpErMa";

    public final static String SHAPES_BUNDLE = "shapesBundle";
    public final static String SHAPES_IDS = "shapesIds";
    public final static String SHAPES_SELECTED_ID = "shapesSelectedId";
    public final static String SHAPE_WIDTH = "shapeWidth";
    public final static String SHAPE_HEIGHT = "shapeHeight";
    public final static String SHAPE_OLD_CONTAINER_WIDTH = "shapeOldContainerWidth";
    public final static String SHAPE_OLD_CONTAINER_HEIGHT = "shapeOldContainerHeight";

    public static final String SHAPE_IMAGE_SRC = "shapeImageSrc";
    public static final String SHAPE_IMAGE_FILE_TYPE = "shapeImageFileType";
    public static final String SHAPE_IMAGE_FILE_SRC = "shapeImageFileSrc";
    public static final String SHAPE_IMAGE_CROP_INFO = "shapeImageCropInfo";
    public static final String SHAPE_IMAGE_SHAPE_TYPE = "shapeImageShapeType";
    public static final String SHAPE_IMAGE_SRC_V2 = "shapeImageSrcV2";
    public static final String SHAPE_FLIP = "shapeflip";

    public static final String SHAPE_OPACITY = "shapeOpacity";
    public static final String SHAPE_OPACITY_SHADOW_INCLUDE = "shapeOpacityShadowInclude";
    public static final String SHAPE_REFERENCE = "shapeReference";
    public static final String SHAPE_X = "shapeX";
    public static final String SHAPE_Y = "shapeY";
    public static final String SHAPE_ROTATION = "shapeRotation";
    public static final String SHAPE_FILTER = "shapefilter";
    public static final String SHAPE_SHAPE_DATA = "qUDmYrz";

    public static final String IMG_SRC_PATH = "imgSrcPath";
    public static final String IMG_SRC_SOURCE_TYPE = "imgSrcSourceType";
    public static final String IMG_SRC_ASSET_FOLDER = "imgSrcAssetFolder";


    // BACKGROUND
    public final static String BG_WIDTH = "bgWidth";
    /**
     * BG_WIDTH/BG_HEIGHT and BG_ACTUAL_WIDTH/BG_ACTUAL_HEIGHT are separate pairs. The photo has
     * its own set: path, V2, source, forced dimension and crop.
     */
    public final static String BG_HEIGHT = "bgHeight";
    public final static String BG_COLOR = "bgColor";
    public final static String BG_PHOTO_PATH = "bgPhotoPath";
    public final static String BG_TYPE = "bgType";
    public final static String BG_ROTATION = "bgRotation";
    public final static String BG_ACTUAL_WIDTH = "bgActualWidth";
    public final static String BG_ACTUAL_HEIGHT = "bgActualHeight";

    public final static String BG_GRADIENT_TYPE = "bgGradientType";

    public final static String BG_GRADIENT_START = "bgGradientStart";
    public final static String BG_GRADIENT_END = "bgGradientEnd";
    public final static String BG_GRADIENT_V2 = "bgGradientV2";

    public final static String BG_PHOTO_V2 = "bgPhotoV2";
    public final static String BG_PHOTO_SRC = "bgPhotoSrc";
    public final static String BG_PHOTO_FORCED_DIM = "bgPhotoForcedDim";
    public final static String BG_PHOTO_CROP = "bgPhotoCrop";


    // CROP INFO
    public static final String CROP_INFO_ROT = "cropInfRot";
    public static final String CROP_INFO_POR_LEFT = "cropInfoPorLeft";
    public static final String CROP_INFO_POR_TOP = "cropInfoPorTop";
    public static final String CROP_INFO_POR_RIGHT = "cropInfoPorRight";
    public static final String CROP_INFO_POR_BOTTOM = "cropInfoPorBottom";
    public static final String CROP_INFO_FLIP_HOR = "n7gV4v";
    public static final String CROP_INFO_FLIP_VER = "mHbGHc";
    public static final String CROP_INFO_CIRC = "cropInfCirc";


    // COMMON 3D
    public static final String SHAPE_THREE_D_ENABLED = "shapeThreeDEnabled";
    public static final String SHAPE_THREE_D_STOKE_INCLUDE = "shapeThreeDStokeInclude";
    public static final String SHAPE_THREE_D_DEPTH = "shapeThreeDDepth";
    public static final String SHAPE_THREE_D_DEPTH_FILL_TYPE = "shapeThreeDDepthFillType";
    public static final String SHAPE_THREE_D_DEPTH_COLOR_FILL = "shapeThreeDDepthColorFill";
    public static final String SHAPE_THREE_D_DEPTH_GRADIENT_FILL_TYPE = "shapeThreeDDepthGradientFillType";
    public static final String SHAPE_THREE_D_DEPTH_GRADIENT_FILL_START = "shapeThreeDDepthGradientFillStart";
    public static final String SHAPE_THREE_D_DEPTH_GRADIENT_FILL_END = "shapeThreeDDepthGradientFillEnd";
    public static final String SHAPE_THREE_D_DEPTH_GRADIENT_FILL_V2 = "shapeThreeDDepthGradientFillV2";
    public static final String SHAPE_THREE_D_DEPTH_COLOR_AUTOMATIC = "shapeThreeDDepthColorAutomatic";
    public static final String SHAPE_THREE_D_DEPTH_DARKEN = "shapeThreeDDepthDarken";

    public static final String SHAPE_THREE_D_VIEW_TYPE = "shapeThreeDViewType";

    public static final String SHAPE_THREE_D_LIGHTING_ENABLED = "shapeThreeDLightingEnabled";
    public static final String SHAPE_THREE_D_LIGHTING_INTENSITY = "shapeThreeDLightingIntensity";
    public static final String SHAPE_THREE_D_LIGHTING_SPECULAR_HARDNESS = "shapeThreeDLightingSpecularHardness";

    public static final String SHAPE_THREE_D_SHADOW_EXPAND = "shapeThreeDShadowExpand";
    public static final String SHAPE_THREE_D_SHADOW_BLUR = "shapeThreeDShadowBlur";
    public static final String SHAPE_THREE_D_SHADOW_TRANSPARENCY = "shapeThreeDShadowTransparency";
    public static final String SHAPE_THREE_D_SHADOW_COLOR = "shapeThreeDShadowColor";

    public static final String SHAPE_THREE_D_OFFSET_X = "shapeThreeDOffsetX";
    public static final String SHAPE_THREE_D_OFFSET_Y = "shapeThreeDOffsetY";
    public static final String SHAPE_THREE_D_OBLIQUE_ANGLE = "ShpThObAng";

    public static final String SHAPE_THREE_D_LIGHTING_SHADOW = "shapeThreeDLightingShadow";
    public static final String SHAPE_THREE_D_SHADOW_ENABLED = "shapeThreeDShadowEnabled";


    // REFLECTION
    public static final String SHAPE_REFLECTION_ENABLED = "shapeReflectionEnabled";
    public static final String SHAPE_REFLECTION_OFFSET = "shapeReflectionOffset";
    public static final String SHAPE_REFLECTION_OPACITY = "shapeReflectionOpacity";


    // REMOVE COLOR
    public static final String SHAPE_REMOVE_COLOR_ENABLED = "shapeRemoveColorEnabled";
    public static final String SHAPE_REMOVE_COLOR_COLOR = "shapeRemoveColorColor";
    public static final String SHAPE_REMOVE_COLOR_BLUR = "shapeRemoveColorBlur";
    public static final String SHAPE_REMOVE_COLOR_CT = "shapeRemoveColorCT";
    public static final String SHAPE_REMOVE_COLOR_TOLERANCE = "shapeRemoveColorTolerance";


    // BEZIER
    public static final String SHAPE_BEZIER_MASK_ENABLED = "sBmE43";
    public static final String SHAPE_BEZIER_MASK_IN = "sBmI9O";
    public static final String SHAPE_BEZIER_MASK_DATA = "sBmD21";
    public static final String SHAPE_BEZIER_DATA = "DtF6Vu";


    // PERSPECTIVE
    public static final String SHAPE_PERSPECTIVE_ENABLED = "shapePerspectiveEnabled";
    public static final String SHAPE_PERSPECTIVE_P1X = "shapePerspectiveP1X";
    public static final String SHAPE_PERSPECTIVE_P1Y = "shapePerspectiveP1Y";
    public static final String SHAPE_PERSPECTIVE_P2X = "shapePerspectiveP2X";
    public static final String SHAPE_PERSPECTIVE_P2Y = "shapePerspectiveP2Y";
    public static final String SHAPE_PERSPECTIVE_P3X = "shapePerspectiveP3X";
    public static final String SHAPE_PERSPECTIVE_P3Y = "shapePerspectiveP3Y";
    public static final String SHAPE_PERSPECTIVE_P4X = "shapePerspectiveP4X";
    public static final String SHAPE_PERSPECTIVE_P4Y = "shapePerspectiveP4Y";



    // COLOR OVERLAY
    public static final String SHAPE_COLOR_OVERLAY_ENABLED = "shapeColorOverlayEnabled";
    public static final String SHAPE_COLOR_OVERLAY_COLOR = "shapeColorOverlayColor";
    public static final String SHAPE_COLOR_OVERLAY_FILL_TYPE = "sCOfT";
    public static final String SHAPE_COLOR_OVERLAY_GRADIENT = "sCOG";


    // EFFECTS
    public static final String SHAPE_EFFECTS_CONTRAST = "shapecontrast";
    public static final String SHAPE_EFFECTS_BRIGHTNESS = "shapebrightness";
    public static final String SHAPE_EFFECTS_SATURATION = "shapesaturation";
    public static final String SHAPE_EFFECTS_HUE = "DL4VOEC";

    // EMBOSS
    public static final String SHAPE_EMBOSS_ENABLED = "shapeEmbossEnabled";
    public static final String SHAPE_EMBOSS_BEVEL = "shapeEmbossBevel";
    public static final String SHAPE_EMBOSS_HARDNESS = "shapeEmbossHardness";
    public static final String SHAPE_EMBOSS_INTENSITY = "shapeEmbossIntensity";
    public static final String SHAPE_EMBOSS_LIGHT_ANGLE = "shapeEmbossLightAngle";

    // OTHERS
    public static final String SHAPE_BLUR = "shapeBlur";
    public static final String SHAPE_BLUR_DRA = "shapeblurdra";


    // REAL EFFECTS REALRGB
    public static final String EFFECT_CONTRAST_VAL = "effectContrastVal";
    public static final String EFFECT_BRIGHTNESS_VAL = "effectBrightnessVal";
    public static final String EFFECT_SATURATION_VAL = "effectSaturationVal";
    public static final String EFFECT_HUE_VAL = "effectHueVal";

    /**
     * Noise, vignette and stripes each take an enabled flag and an alpha value. Noise and stripes
     * add a VAL2 value, while vignette adds a color.
     */
    public static final String EFFECT_NOISE_ENABLED = "effectNoiseEnabled";
    public static final String EFFECT_NOISE_ALPHA = "effectNoiseAlpha";
    public static final String EFFECT_NOISE_VAL2 = "effectNoiseVal2";

    public static final String EFFECT_VIGNETTE_ENABLED = "effectVignetteEnabled";
    public static final String EFFECT_VIGNETTE_COLOR = "effectVignetteColor";
    public static final String EFFECT_VIGNETTE_ALPHA = "effectVignetteAlpha";

    public static final String EFFECT_STRIPES_ENABLED = "effectStripesEnabled";
    public static final String EFFECT_STRIPES_ALPHA = "effectStripesAlpha";
    public static final String EFFECT_STRIPES_VAL2 = "effectStripesVal2";

    // SHAPE TEXTURE
    public static final String SHAPE_TEXTURE_IMAGE_SRC = "sDFkd3";
    public static final String SHAPE_TEXTURE_IMAGE_CROP_INFO = "J4lv1";
    public static final String SHAPE_TEXTURE_MAINTAIN_ASPECT = "5cAUm";
    public static final String SHAPE_TEXTURE_SCALE = "M3XGT";

    // SHAPE CREATOR
    public static final String SHAPE_CREATOR_STYLE = "mrdCt2Pon";
    public static final String SHAPE_CREATOR_ALPHA = "3GsP";
    public static final String SHAPE_CREATOR_STROKE_ALPHA = "3JaWTe";
    public static final String SHAPE_CREATOR_STROKE_BLUR = "UTRQ";
    public static final String SHAPE_CREATOR_RECT_RADIUS = "2Xskb7";

    public static final String SHAPE_CREATOR_BOUNDING_BOX = "vCScn1x";
    public static final String SHAPE_CREATOR_SHAPE_LABEL = "mfp2JbFB";

    public static final String INVALID_BUNDLE = "invalidBundle";

    public static final String BEZIER_CURVE_RECT = "BcR2";
    public static final String CUSTOM_PATH_DATA = "PtD";

    public static final String SHAPE_ROTATION_X = "shapeRotationX";
    public static final String SHAPE_ROTATION_Y = "shapeRotationY";
    
    /**
     * The eraser mask values are one or two characters long, which makes them the easiest to
     * repeat by accident when a new constant is added. Compare any new value against these four
     * first.
     */
    public static final String ERASER_MASK_WIDTH = "Ew";
    public static final String ERASER_MASK_BLUR = "Eb";
    public static final String ERASER_MASK_FILL = "Ef";
    public static final String ERASER_MASK_REL_AREA = "Ea";



    /**
     * Fill info has eleven four-character values: four for the fill (type, color, alpha,
     * gradient), six for the stroke (type, color, width, gradient, alpha, cap) and one
     * closed-contour flag.
     */
    public static final String FILL_INFO_FILL_TYPE = "NyqG";
    public static final String FILL_INFO_FILL_COLOR = "9vwh";
    public static final String FILL_INFO_FILL_ALPHA = "Kzd2";
    public static final String FILL_INFO_FILL_GRADIENT = "A67W";

    public static final String FILL_INFO_STROKE_TYPE = "JrtC";
    public static final String FILL_INFO_STROKE_COLOR = "UJ3K";
    public static final String FILL_INFO_STROKE_WIDTH = "vtf8";
    public static final String FILL_INFO_STROKE_GRADIENT = "5CVh";
    public static final String FILL_INFO_STROKE_ALPHA = "Qs16";
    public static final String FILL_INFO_STROKE_CAP = "yMR4";

    public static final String FILL_INFO_CLOSED_CONTOUR = "lAc1";

    public static final String OBJECT_ID_LAYOUT = "objectIdLayout";

    public final static String OBJECTS_SELECTED_REFERENCE = "objectsSelectedReference";
    public static final String IS_MODIFY = "IS_MODIFY";
    public final static String OBJECTS_BUNDLE = "objectsBundle";

    public static final String HISTORY_UNDO = "historyUndo";
    public static final String OBJECTS_IDS = "objectsIds";
    
    public static final String OBJECTS_SKIP_EMPTY = "objectsSkipEmpty";
    public static final String OBJECT_GEOMETRY_ONLY = "8PDnq";
    
    /**
     * Locked and hidden use the singular OBJECT_ prefix, as OBJECT_ID_LAYOUT and
     * OBJECT_GEOMETRY_ONLY do.
     */
    public static final String OBJECT_LOCKED = "objectLocked";
    public static final String OBJECT_HIDDEN = "objectHidden";
    
    /**
     * The arrow group is split into data, positions and style, followed by size, start and end
     * heads, stroke alpha, fill alpha, and start and end multipliers. All of these are short
     * strings with no shared prefix.
     */
    public static final String SHAPE_ARROW_DATA = "cowrL";
    public static final String SHAPE_ARROW_POSITIONS = "7fQv5";
    public static final String SHAPE_ARROW_STYLE = "amVtWE";
    
    public static final String SHAPE_ARROW_SIZE = "Hhkf80";
    public static final String SHAPE_ARROW_START_HEAD = "OgjZ25L5";
    public static final String SHAPE_ARROW_END_HEAD = "tZP1b";
    public static final String SHAPE_ARROW_STROKE_ALPHA = "W1Ma0Tw";
    public static final String SHAPE_ARROW_ALPHA = "hXt84b";
    
    public static final String SHAPE_ARROW_START_MUL = "eP5VGFx";
    public static final String SHAPE_ARROW_END_MUL = "KIo9";

    public static final String TEXT_PADDING_LEFT = "ZpG28v";
    public static final String TEXT_PADDING_RIGHT = "deNYb4";
}
