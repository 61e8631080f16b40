/*
 * Tests SDKTools' device answers and its SaveToSystemAlbum against a ContentProvider registered
 * under the "media" authority. That provider's inserts always return row 7 and its queries return
 * null. Each test resets SDKTools' static battery state, marks external storage mounted and starts
 * a GameActivity. The shadow of that activity's ContentResolver records every insert, update and
 * delete, so tests read back what a save did. Pictures are small PNG files in a JUnit temporary
 * folder.
 */
package com.tortavio.micasdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.Surface;

import com.pelnera.girlsfrontline.GameActivity;
import com.pelnera.girlsfrontline.GameHost;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SDKToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Every insert answers this uri, so statements can be matched against it.
     */
    private final Uri row = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, 7);
    private ActivityController<GameActivity> game;
    private Activity activity;
    private ShadowContentResolver media;

    @Before
    public void start() throws Exception {
        ReflectionHelpers.setStaticField(SDKTools.class, "battery", 0); // as in a new process
        ReflectionHelpers.setStaticField(SDKTools.class, "batteryReceiver", null);
        // Mounted by default; one test switches to removed to check that the save refuses.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A media store that hands out row 7 and has no files; the resolver records each call.
        ContentProvider store = new ContentProvider() {
            public boolean onCreate() { return true; }
            // A null cursor: every lookup finds nothing.
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return row; }
            public int delete(Uri u, String s, String[] a) { return 1; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 1; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        // attachInfo gives the provider its authority and calls onCreate, so it is ready before
        // registration.
        store.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("media", store);
        // The provider is in place before the game starts, so anything the game resolves meanwhile
        // uses it.
        game = GameHost.startGame();
        activity = game.get();
        // Statements are read from this resolver's shadow, so only calls through the activity's
        // resolver are seen.
        media = shadowOf(activity.getContentResolver());
    }

    @After
    public void close() {
        game.pause().stop().destroy();
    }

    @Test
    public void answersAboutTheDevice() {
        // A present manifest meta-data key returns its value; a missing one returns null.
        assertEquals("uc_game", SDKTools.GetMetadata(activity, "game_channelid"));
        assertNull(SDKTools.GetMetadata(activity, "no_such_key"));
        assertEquals("2.090.1", SDKTools.getApplicationVersion(activity));

        SDKTools.registerBatteryChangedReceiver(activity);
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // The broadcast is delivered on the main looper, so the looper is idled before reading.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, SDKTools.GetBattery());

        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // ROTATION_90 is reported in degrees, 90; a null activity gives 0.
        assertEquals(90, SDKTools.getDisplayRotation(activity));
        assertEquals(0, SDKTools.getDisplayRotation(null));

        // An app whose manifest has no meta-data answers as for a missing key.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        assertNull(SDKTools.GetMetadata(activity, "game_channelid"));
    }

    @Test
    public void savesAPictureIntoDcimAsJpeg() throws Exception {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Bytes the save writes to row 7 land in this stream.
        media.registerOutputStream(row, written);
        SDKTools.SaveToSystemAlbum(activity, picture().getPath());

        ShadowContentResolver.InsertStatement insert = media.getInsertStatements().get(0);
        assertEquals(Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The one insert targets external images with DCIM as the relative path.
        assertEquals(Environment.DIRECTORY_DCIM, insert.getContentValues().getAsString(Media.RELATIVE_PATH));
        byte[] jpeg = written.toByteArray();
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG input was re-encoded as JPEG.
        assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        assertEquals(1, media.getUpdateStatements().size());
        assertEquals(row, media.getUpdateStatements().get(0).getUri());
        ContentValues done = media.getUpdateStatements().get(0).getContentValues();
        // The single update finishes the row: IS_PENDING becomes 0 and DATE_EXPIRES is explicitly
        // set to null.
        assertEquals(Integer.valueOf(0), done.getAsInteger(Media.IS_PENDING));
        assertTrue(done.containsKey(Media.DATE_EXPIRES) && done.get(Media.DATE_EXPIRES) == null);
    }

    @Test
    public void leavesNoRowWhenItCannotSave() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: text decodes to null
        File text = tmp.newFile();
        Files.writeString(text.toPath(), "not a picture");
        // Text that does not decode, and then removed storage, both stop the save before any
        // statement reaches the store.
        SDKTools.SaveToSystemAlbum(activity, text.getPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SDKTools.SaveToSystemAlbum(activity, picture().getPath());
        // getStatements counts every kind of call together, so zero means no insert, update,
        // delete or query.
        assertEquals(0, media.getStatements().size());

        // Mounted, but the row has no file to write: it is taken out again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // No output stream is registered for row 7 this time, so writing fails after the insert;
        // the row is deleted and never updated.
        SDKTools.SaveToSystemAlbum(activity, picture().getPath());
        assertEquals(1, media.getInsertStatements().size());
        assertEquals(0, media.getUpdateStatements().size());
        assertEquals(row, media.getDeleteStatements().get(0).getUri());
    }

    private File picture() throws Exception {
        File png = tmp.newFile();
        // A blank 4 by 4 ARGB image, written as PNG, is enough to decode.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", png);
        return png;
    }
}
