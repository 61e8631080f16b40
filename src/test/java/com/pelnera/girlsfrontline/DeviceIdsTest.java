/*
 * Checks that the device identifiers handed to the game agree with each other and with the host
 * machine. The UDID must be one UUID, shared by the bridge, the stored preferences, TrackUtil and
 * DataCenterService. The IP and MAC answers must have the forms the host gives. Each test clears
 * the two singletons and then starts a fresh GameActivity, so every cache reads the stored id
 * again.
 */
package com.pelnera.girlsfrontline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelnera.common.tool.TrackUtil;
import com.pelnera.gameplatform.core.common.DataCenterService;
import com.pelnera.gameplatform.core.common.SUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {
    private ActivityController<GameActivity> game;

    @Before
    public void start() throws Exception {
        // As in a new process: Robolectric clears the stored id between tests, not these caches.
        ReflectionHelpers.setStaticField(TrackUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(DataCenterService.class, "instance", null);
        game = GameHost.startGame();
    }

    @After
    public void close() {
        game.pause().stop().destroy();
    }

    @Test
    public void udidIsOneStoredUuid() {
        String id = UserCenterBridge.getUserUDID();
        // Round-tripping through UUID.fromString means the id must be a canonical lower-case UUID
        // string; an upper-case id would differ here and a malformed one would throw.
        assertEquals(id, UUID.fromString(id).toString());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(id, app.getSharedPreferences("UUIDTABLE", Context.MODE_PRIVATE).getString("UUID", null));
        // New TrackUtil and DataCenterService instances must read the same stored value rather
        // than make their own.
        assertEquals(id, new TrackUtil().getUUID(app));
        assertEquals(id, new DataCenterService().getUUID(app));
    }

    @Test
    public void ipMacAndSdkVersionAreThisMachines() throws Exception {
        Set<String> ips = new HashSet<>();
        for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress a : Collections.list(n.getInetAddresses())) {
                // Only non-loopback IPv4 addresses count, so a machine whose only IPv4 address is
                // loopback yields an empty set.
                if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
                    ips.add(a.getHostAddress());
                }
            }
        }
        String ip = UserCenterBridge.getUserIP();
        // With no such address the bridge must answer an empty string; otherwise its answer must
        // be one of the collected addresses.
        assertTrue(ip + " not in " + ips, ips.isEmpty() ? ip.isEmpty() : ips.contains(ip));

        assertEquals("1.0", UserCenterBridge.version());

        // initMACAddress runs before getMACAddress is read; the pattern accepts six
        // colon-separated hex pairs in either case, e.g. 02:00:00:00:00:00.
        SUtils.initMACAddress(game.get());
        assertTrue(SUtils.getMACAddress(), SUtils.getMACAddress().matches("(?i)([0-9a-f]{2}:){5}[0-9a-f]{2}"));
    }
}
