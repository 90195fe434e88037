/*
 * Thin static wrappers over android.util.Log at debug, warning, info and error level; each passes
 * the tag and message straight through, and only the error variant takes a Throwable.
 */
package com.application.xeropan.core;

import android.util.Log;

 public class XLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
