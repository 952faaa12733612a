package com.android.stickerLib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Shared math, conversion and bitmap helpers of the editor. Angles are in degrees and turn
 * clockwise on screen, as View.setRotation does. Portions are rects in percent (0 to 100) of an
 * image.
 */
public final class commonFuncs {

    private static final Random random = new Random();

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPxInt(int dp) {
        return Math.round(dpToPx(dp));
    }

    public static float spToPx(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static float dist(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float clipValue(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Rounds to whole degrees in 0..359, so -90 gives 270 and 370 gives 10.
     */
    public static int normalizeAngle(float angle) {
        int normalized = Math.round(angle) % 360;
        return normalized < 0 ? normalized + 360 : normalized;
    }

    /**
     * Angle at the centre (cx, cy) from the point (bx, by) to the point (ax, ay), in -180..180.
     * Dragging a handle at a clockwise by 30 degrees to b gives -30.
     */
    public static float getAngleThreePoints(float ax, float ay, float cx, float cy, float bx, float by) {
        double angle = Math.toDegrees(Math.atan2(ay - cy, ax - cx) - Math.atan2(by - cy, bx - cx));
        if (angle > 180) {
            angle -= 360;
        } else if (angle <= -180) {
            angle += 360;
        }
        return (float) angle;
    }

    /**
     * Turns (x, y) around (cx, cy) and writes the result into out[0] and out[1].
     */
    public static void rotateAroundFloat(float x, float y, float cx, float cy, int degrees, float[] out) {
        double rad = Math.toRadians(degrees);
        float dx = x - cx;
        float dy = y - cy;
        out[0] = (float) (cx + dx * Math.cos(rad) - dy * Math.sin(rad));
        out[1] = (float) (cy + dx * Math.sin(rad) + dy * Math.cos(rad));
    }

    public static PointF rotateAroundDegrees(PointF point, PointF center, float degrees) {
        float[] out = new float[2];
        rotateAroundFloat(point.x, point.y, center.x, center.y, Math.round(degrees), out);
        return new PointF(out[0], out[1]);
    }

    /**
     * from + (to - from) * factor: 0.5 is the middle, 2 mirrors from about to.
     */
    public static PointF pointAlongSegment(PointF from, PointF to, float factor) {
        return new PointF(from.x + (to.x - from.x) * factor, from.y + (to.y - from.y) * factor);
    }

    /**
     * Like pointAlongSegment(from, to, factor), then moved a further distance (in px) in the
     * direction from to.
     */
    public static PointF pointAlongSegment(PointF from, PointF to, float factor, float distance) {
        PointF point = pointAlongSegment(from, to, factor);
        float length = dist(from.x, from.y, to.x, to.y);
        if (length > 0) {
            point.offset((to.x - from.x) / length * distance, (to.y - from.y) / length * distance);
        }
        return point;
    }

    /**
     * Splits the cubic curve p0, p1, p2, p3 at t (de Casteljau). Returns {q0, q2, r0, r1, s}: the
     * curve up to t is p0, q0, r0, s and the rest is s, r1, q2, p3, so index 4 is the point on the
     * curve.
     */
    public static PointF[] getPointOnCurve(PointF p0, PointF p1, PointF p2, PointF p3, float t) {
        PointF q0 = pointAlongSegment(p0, p1, t);
        PointF q1 = pointAlongSegment(p1, p2, t);
        PointF q2 = pointAlongSegment(p2, p3, t);
        PointF r0 = pointAlongSegment(q0, q1, t);
        PointF r1 = pointAlongSegment(q1, q2, t);
        return new PointF[]{q0, q2, r0, r1, pointAlongSegment(r0, r1, t)};
    }

    /**
     * The points of the cubic curve where x or y turns (derivative zero for 0 < t < 1). The end
     * points are not included.
     */
    public static PointF[] findExtremaCubicCurve(PointF p0, PointF p1, PointF p2, PointF p3) {
        ArrayList<Float> ts = new ArrayList<>();
        addDerivativeRoots(p0.x, p1.x, p2.x, p3.x, ts);
        addDerivativeRoots(p0.y, p1.y, p2.y, p3.y, ts);
        PointF[] points = new PointF[ts.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = getPointOnCurve(p0, p1, p2, p3, ts.get(i))[4];
        }
        return points;
    }

    // The derivative of a cubic, divided by 3, is a*t^2 + b*t + c.
    private static void addDerivativeRoots(float v0, float v1, float v2, float v3, ArrayList<Float> out) {
        float a = -v0 + 3 * v1 - 3 * v2 + v3;
        float b = 2 * (v0 - 2 * v1 + v2);
        float c = v1 - v0;
        if (Math.abs(a) < 1e-6f) {
            if (Math.abs(b) > 1e-6f) {
                addIfInside(-c / b, out);
            }
            return;
        }
        float disc = b * b - 4 * a * c;
        if (disc < 0) {
            return;
        }
        float root = (float) Math.sqrt(disc);
        addIfInside((-b + root) / (2 * a), out);
        addIfInside((-b - root) / (2 * a), out);
    }

    private static void addIfInside(float t, ArrayList<Float> out) {
        if (t > 0 && t < 1) {
            out.add(t);
        }
    }

    public static boolean checkEquality(float value, float... values) {
        for (float v : values) {
            if (v != value) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidRect(RectF rect) {
        return rect != null && rect.width() > 0 && rect.height() > 0;
    }

    public static boolean equalsRectF(RectF a, RectF b) {
        return a == null ? b == null : a.equals(b);
    }

    public static RectF arrToRectF(ArrayList<String> values) {
        return new RectF(Float.parseFloat(values.get(0)), Float.parseFloat(values.get(1)),
                Float.parseFloat(values.get(2)), Float.parseFloat(values.get(3)));
    }

    public static ArrayList<String> rectFToArr(RectF rect) {
        ArrayList<String> values = new ArrayList<>();
        values.add(String.valueOf(rect.left));
        values.add(String.valueOf(rect.top));
        values.add(String.valueOf(rect.right));
        values.add(String.valueOf(rect.bottom));
        return values;
    }

    /**
     * Mirrors a percent portion in place: left 10, right 30 flipped horizontally becomes 70, 90.
     */
    public static void flipPortion(RectF portion, boolean flipH, boolean flipV) {
        if (flipH) {
            portion.set(100 - portion.right, portion.top, 100 - portion.left, portion.bottom);
        }
        if (flipV) {
            portion.set(portion.left, 100 - portion.bottom, portion.right, 100 - portion.top);
        }
    }

    /**
     * A percent portion turned into pixels of a width x height area.
     */
    public static RectF absolutePortionF(RectF portion, int width, int height) {
        return new RectF(portion.left * width / 100, portion.top * height / 100,
                portion.right * width / 100, portion.bottom * height / 100);
    }

    /**
     * The rect left, top, right, bottom minus the area of the paths.
     */
    public static Path invertPath(ArrayList<Path> paths, float left, float top, float right, float bottom) {
        Path inverted = new Path();
        inverted.addRect(left, top, right, bottom, Path.Direction.CW);
        for (Path path : paths) {
            inverted.op(path, Path.Op.DIFFERENCE);
        }
        return inverted;
    }

    public static String boolToString(boolean value) {
        return String.valueOf(value);
    }

    public static boolean stringToBool(String value) {
        return Boolean.parseBoolean(value);
    }

    public static String directionToString(Path.Direction direction) {
        return direction.name();
    }

    public static Path.Direction stringToDirection(String value) {
        return Path.Direction.valueOf(value);
    }

    /**
     * Equal texts, or both null.
     */
    public static boolean compareStrings(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isDarkColor(int color) {
        return 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color) < 128;
    }

    public static String getRandomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }

    /**
     * A file name that does not repeat: the prefix, the time and a random part.
     */
    public static String generateName(String prefix) {
        return prefix + "_" + System.currentTimeMillis() + "_" + getRandomString(4);
    }

    public static File getCacheFile(String name, Context context) {
        return new File(context.getCacheDir(), name);
    }

    /**
     * {width, height} of the image file, read without decoding its pixels.
     */
    public static int[] getDimensionsFromPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static int[] getDimensionsFromAssets(String path, Context context) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * The largest power of two that still leaves the image at least reqWidth x reqHeight.
     */
    public static int getInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while (width / (sampleSize * 2) >= Math.max(reqWidth, 1) && height / (sampleSize * 2) >= Math.max(reqHeight, 1)) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static Bitmap getBitmapFromPath(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmapFromAsset(Context context, String path, int sampleSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Cuts the percent portion out of the bitmap, then turns it by rotation degrees and mirrors
     * it, the order in which the crop screen shows them.
     */
    public static Bitmap cropRotBitmap(Bitmap source, RectF portion, int rotation, boolean flipH, boolean flipV) {
        Rect area = new Rect((int) (source.getWidth() * portion.left / 100), (int) (source.getHeight() * portion.top / 100),
                (int) (source.getWidth() * portion.right / 100), (int) (source.getHeight() * portion.bottom / 100));
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        matrix.postScale(flipH ? -1 : 1, flipV ? -1 : 1);
        return Bitmap.createBitmap(source, area.left, area.top, Math.max(1, area.width()), Math.max(1, area.height()), matrix, true);
    }
}
