package com.android.stickerLib;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.Serializable;

public class GradientMaker {

    /**
     * A two-colour gradient fill. TYPE_LINEAR runs from startColor at the top to endColor at the
     * bottom of the filled area; TYPE_RADIAL from startColor in the centre to endColor at the
     * edge.
     */
    public static class GradientFill implements Serializable {
        public static final int TYPE_LINEAR = 1;
        public static final int TYPE_RADIAL = 2;

        public int type = TYPE_LINEAR;
        public int startColor = Color.LTGRAY;
        public int endColor = Color.DKGRAY;

        public GradientFill() {
        }

        public GradientFill(int startColor, int endColor) {
            this(TYPE_LINEAR, startColor, endColor);
        }

        public GradientFill(int type, int startColor, int endColor) {
            this.type = type;
            this.startColor = startColor;
            this.endColor = endColor;
        }

        /**
         * Reads the text that convertToStringV2 writes: "type,startColor,endColor".
         */
        public GradientFill(String v2) {
            String[] parts = v2.split(",");
            type = Integer.parseInt(parts[0]);
            startColor = Integer.parseInt(parts[1]);
            endColor = Integer.parseInt(parts[2]);
        }

        public String convertToStringV2() {
            return type + "," + startColor + "," + endColor;
        }

        public GradientFill copy() {
            return new GradientFill(type, startColor, endColor);
        }

        public Shader getShader(Rect bounds) {
            return getShader(new RectF(bounds));
        }

        public Shader getShader(RectF bounds) {
            if (type == TYPE_RADIAL) {
                float radius = Math.max(1, Math.max(bounds.width(), bounds.height()) / 2);
                return new RadialGradient(bounds.centerX(), bounds.centerY(), radius, startColor, endColor, Shader.TileMode.CLAMP);
            }
            return new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, startColor, endColor, Shader.TileMode.CLAMP);
        }

        public boolean hasAlpha() {
            return Color.alpha(startColor) < 255 || Color.alpha(endColor) < 255;
        }

        /**
         * The colour the fill has in the top-left corner of its area.
         */
        public int getColorAtTopLeft() {
            return type == TYPE_RADIAL ? endColor : startColor;
        }
    }
}
