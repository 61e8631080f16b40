/*
 * Fills a Config's annotated fields from string resources by reflection, then runs its init and
 * afterInit hooks. The resource service comes from FrameworkServiceManage, so init there must have
 * registered it first.
 */
package com.zalbevia.android.framework.cofig;

import com.zalbevia.android.framework.annotation.ConfigFromResources;
import com.zalbevia.android.framework.service.FrameworkService;
import com.zalbevia.android.framework.service.FrameworkServiceManage;
import com.zalbevia.android.framework.service.ResourceFrameworkServiceImp;
import com.zalbevia.android.framework.tools.Logger;

import java.lang.reflect.Field;

public class ConfigFrameworkService implements FrameworkService {
    private static String TAG = ConfigFrameworkService.class.getSimpleName();

    /**
     * Sets each @ConfigFromResources field from the string resource of the same name; a field
     * with no such string keeps its value.
     */
    public void initConfig(Config config) {
        ResourceFrameworkServiceImp resourceService = (ResourceFrameworkServiceImp) FrameworkServiceManage.getService(ResourceFrameworkServiceImp.class);
        // getDeclaredFields sees only fields declared by the config's own class, not fields
        // inherited from a superclass.
        for (Field field : config.getClass().getDeclaredFields()) {
            if (field.getAnnotation(ConfigFromResources.class) == null) {
                continue;
            }
            // The field name is the resource name: a field named api_url reads the string resource
            // api_url.
            String value = resourceService.getString(resourceService.getIdentifier(field.getName(), "string"));
            if (value.isEmpty()) {
                continue;
            }
            try {
                field.setAccessible(true);
                // setAccessible lets private fields be set too. The field must accept a String
                // value.
                field.set(config, value);
            } catch (IllegalAccessException e) {
                Logger.error(TAG, "initConfig failed:" + field.getName(), e);
            }
        }
        // Runs even when some fields could not be set.
        config.init();
        config.afterInit();
    }
}
