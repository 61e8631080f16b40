/*
 * initConfig calls init and then afterInit, once the annotated fields are set.
 */
package com.zalbevia.android.framework.cofig;

/**
 * A config whose @ConfigFromResources fields ConfigFrameworkService fills.
 */
public abstract class Config {
    public abstract void init();

    public abstract void afterInit();
}
