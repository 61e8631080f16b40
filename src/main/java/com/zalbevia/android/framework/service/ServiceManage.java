/*
 * Declares the factory type that FrameworkServiceManage keeps for each service name.
 */
package com.zalbevia.android.framework.service;

public class ServiceManage {

    /**
     * Creates the service the first time it is asked for.
     */
    public interface ServiceManageRegister {
        FrameworkService register();
    }
}
