/*
 * Reads this device's IPv4 address and the MAC address of its Wi-Fi interface, "wlan0". Each
 * method is independent and keeps no state between calls. There are three MAC readers: one reads a
 * file under /sys, one uses NetworkInterface's hardware address, and one asks the Wi-Fi service
 * for its connection info. Every method catches all exceptions, prints the stack trace and falls
 * back to "" or DEFAULT_MAC, so callers never get an exception or null.
 */
package com.pelnera.common.tool;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * This device's IP address and the MAC address of its Wi-Fi interface. A MAC address that can't
 * be read is "02:00:00:00:00:00", the value Android itself hands out then.
 */
public class MacUtil {
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";
    private static final String WIFI_INTERFACE = "wlan0";

    /**
     * The first IPv4 address of a network interface that is not a loopback, or "" if none.
     */
    public static String getLocalIpAddress() {
        try {
            // getNetworkInterfaces can return null when the device has no interfaces.
            // Collections.list then throws, the catch below logs it, and the method returns "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Android 6: read from the Wi-Fi interface's file in /sys.
     */
    public static String getMacAddress(Context context) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/" + WIFI_INTERFACE + "/address"))) {
            String mac = reader.readLine();
            // readLine has already dropped the line ending, and trim also strips spaces. A blank
            // or missing first line falls back to DEFAULT_MAC.
            if (mac != null && !mac.trim().isEmpty()) {
                return mac.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_MAC;
    }

    /**
     * Android 7 and later: the hardware address of the Wi-Fi interface.
     */
    public static String getMachineHardwareAddress() {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(WIFI_INTERFACE);
            byte[] bytes = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (bytes != null && bytes.length > 0) {
                StringBuilder mac = new StringBuilder();
                for (byte b : bytes) {
                    // For a Byte argument, %02x prints the unsigned value in lowercase hex, so the
                    // bytes {0x0a, -1} build "0a:ff:".
                    mac.append(String.format("%02x:", b));
                }
                // Cuts the trailing colon, so "0a:ff:" becomes "0a:ff". The check bytes.length > 0
                // guarantees there is a colon to cut.
                return mac.substring(0, mac.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_MAC;
    }

    /**
     * Before Android 6: asked of the Wi-Fi service.
     */
    public static String getMacAddress0(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_MAC;
    }
}
