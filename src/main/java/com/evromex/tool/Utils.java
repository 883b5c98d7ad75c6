/*
 * Holds two mutable static fields, a log tag string and a bitmap, shared process-wide.
 */
package com.evromex.tool;

import android.graphics.Bitmap;

public class Utils {


    public static String TAG = "LJW";

    /**
     * Starts null, since nothing here assigns it.
     */
    public static Bitmap  userIcon;

}
