/*
 * Looks up a class by its full name, logging the failure and returning null when no such class can
 * be found.
 */
package com.mirilia.utils;

public class ReflectUtils {
    private static final String TAG = "ReflectUtils";

    public static Class get_class_by_cls_name(String cls_name) {
        try {
            return Class.forName(cls_name);
        } catch (ClassNotFoundException e) {
            MainUtils.showExceptionLog(TAG, e);
            return null;
        }
    }
}
