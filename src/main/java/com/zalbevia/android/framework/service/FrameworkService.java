package com.zalbevia.android.framework.service;

/**
 * Marks a service that FrameworkServiceManage hands out.
 */
public interface FrameworkService {
}
