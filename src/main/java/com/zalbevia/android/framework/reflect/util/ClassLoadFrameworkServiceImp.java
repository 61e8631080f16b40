/*
 * Builds an object from a class and a string by reflection, logging the failure and returning null
 * if anything fails.
 */
package com.zalbevia.android.framework.reflect.util;

import com.zalbevia.android.framework.service.FrameworkService;
import com.zalbevia.android.framework.tools.Logger;

import java.lang.reflect.Constructor;

public class ClassLoadFrameworkServiceImp implements FrameworkService {
    private static String TAG = ClassLoadFrameworkServiceImp.class.getSimpleName();

    /**
     * Builds clazz through its one-String constructor, even a non-public one. Returns null when
     * it has none or it throws.
     */
    public Object newInstance(Class<?> clazz, String value) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            // A constructor that throws is caught too. Integer.class with "12" gives 12; with "x"
            // the constructor throws NumberFormatException and null is returned.
            return constructor.newInstance(value);
        } catch (Exception e) {
            Logger.error(TAG, "newInstance failed:" + clazz.getName(), e);
            return null;
        }
    }
}
