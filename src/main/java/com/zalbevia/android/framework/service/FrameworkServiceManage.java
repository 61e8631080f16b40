/*
 * Keeps two static maps keyed by name: the factories added by addService and the services they
 * have built. getService builds a service from its factory the first time its name is asked for,
 * then returns that same object afterwards. init registers the framework's four services but
 * builds none of them. The resource service receives the context only when it is first requested.
 */
package com.zalbevia.android.framework.service;

import android.content.Context;

import com.zalbevia.android.framework.network.httpclient.BaseHttpFrameworkServiceImp;
import com.zalbevia.android.framework.reflect.util.ClassLoadFrameworkServiceImp;

import java.util.HashMap;

/**
 * Services registered under a name, each created on its first request and kept.
 */
public class FrameworkServiceManage extends ServiceManage {

    public static final String CLASS_LOAD_SERVICE = ClassLoadFrameworkServiceImp.class.getName();

    private static HashMap<String, ServiceManageRegister> mRegisters = new HashMap<>();
    private static HashMap<String, FrameworkService> mServices = new HashMap<>();

    /**
     * Registers the framework's own services under their class names.
     */
    public static void init(final Context context) {
        addService(BaseHttpFrameworkServiceImp.class.getName(), new ServiceManageRegister() {
            @Override
            public FrameworkService register() {
                return new BaseHttpFrameworkServiceImp();
            }
        });
        addService(ResourceFrameworkServiceImp.class.getName(), new ServiceManageRegister() {
            @Override
            public FrameworkService register() {
                ResourceFrameworkServiceImp resourceService = new ResourceFrameworkServiceImp();
                resourceService.init(context);
                return resourceService;
            }
        });
        addService(PreferencesFrameworkServiceImp.class.getName(), new ServiceManageRegister() {
            @Override
            public FrameworkService register() {
                return new PreferencesFrameworkServiceImp();
            }
        });
        addService(CLASS_LOAD_SERVICE, new ServiceManageRegister() {
            @Override
            public FrameworkService register() {
                return new ClassLoadFrameworkServiceImp();
            }
        });
    }

    /**
     * A name added twice keeps the later factory. A service already built under that name stays in
     * mServices and is still returned.
     */
    public static synchronized void addService(String name, ServiceManageRegister register) {
        mRegisters.put(name, register);
    }

    /**
     * Returns null when nothing is registered under the name.
     */
    public static synchronized FrameworkService getService(String name) {
        // Both methods are synchronized on the class, so two threads asking for a name at the same
        // time get one shared instance.
        FrameworkService service = mServices.get(name);
        // A factory that returns null stores null, so the next call runs the factory again.
        if (service == null && mRegisters.containsKey(name)) {
            service = mRegisters.get(name).register();
            mServices.put(name, service);
        }
        return service;
    }

    /**
     * Looks up by getName, which matches the names init registers under, such as
     * BaseHttpFrameworkServiceImp.class.getName().
     */
    public static FrameworkService getService(Class<?> clazz) {
        return getService(clazz.getName());
    }
}
