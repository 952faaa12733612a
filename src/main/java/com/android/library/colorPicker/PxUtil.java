/*
 * Converts dp to pixels and reads screen and status bar sizes through an application context
 * captured once when the class loads, so MyApp.getContext() must already return a context by then.
 * The cached getters and getStatusBarHeight keep their results in static fields and treat 0 as not
 * yet known, so a zero result is looked up again on every call.
 */
package com.android.library.colorPicker;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.MyApp;

public class PxUtil {
    public static final Context appContext = MyApp.getContext();
    // 屏幕高度
    public static int screenHeight;
    // 屏幕宽度
    public static int screenWidth;
    // 状态栏高度
    public static int statusBarHeight;
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dp) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive input: 2 dp at density
        // 2.75 gives 5.5 + 0.5 = 6.
        return (int) (dp * scale + 0.5f);
    }

    public static float dpToPxFloat(float dp) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        // There is no cast here, so the result stays 0.5 above the exact product.
        return (dp * scale + 0.5f);
    }




    // 通过 WindowManager 获取屏幕宽高
    public static DisplayMetrics getDisplayMetrics2() {
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Without a window manager the metrics are returned unfilled, with zero sizes.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics;
    }

    public static int getScreenHeight(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        // A null context yields 0 rather than an exception.
        return 0;
    }

    public static int getScreenWidth(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        return 0;
    }


    // 获取屏幕高度
    public static int getCachedScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = getDisplayMetrics2().heightPixels;
        }
        return screenHeight;
    }

    // 获取屏幕宽度
    public static int getCachedScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = getDisplayMetrics2().widthPixels;
        }
        return screenWidth;
    }

    public static int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            // 获取status_bar_height资源的ID
            int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight = appContext.getResources().getDimensionPixelSize(resourceId);
            } else
            // 保险策略，若上边未获取到状态栏高度，则尝试通过反射来获取
            {
                try {
                    Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                    // The field holds a resource id, which is resolved through the app resources
                    // below; any failure is printed and leaves the height at 0.
                    int height = Integer.parseInt(clazz.getField("status_bar_height").get(clazz.newInstance()).toString());

                    if (height > 0) {
                        statusBarHeight = appContext.getResources().getDimensionPixelSize(height);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return statusBarHeight;
    }

}
