package com.pelnera.common.listener;

/**
 * Receives the UUID. TrackUtil calls OnSuccess synchronously, before getUUID returns.
 */
public interface OnGetUUIDListener {
    void OnSuccess(String paramString);
}
