/*
 * Gives parsed beans one hook for deriving their own values after parsing.
 */
package com.zalbevia.android.framework.model;

/**
 * A bean parsed from a server answer; analyseData runs once its fields are filled.
 */
public interface BaseBean {
    void analyseData();
}
