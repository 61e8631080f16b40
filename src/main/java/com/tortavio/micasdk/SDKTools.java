/*
 * Static helpers that read manifest meta-data, report the battery percentage, copy an image file
 * into the public DCIM album, and read the version name and display rotation. Battery state is
 * shared through a static field. registerBatteryChangedReceiver installs one receiver whose
 * callbacks write that field, and GetBattery only reads it, so the receiver must be registered
 * before any reading means anything. Saving uses MediaStore on Android 10 and later, and before
 * that a direct file write plus a media-scan broadcast. The save methods report outcomes through
 * toasts and log lines instead of return values.
 */
package com.tortavio.micasdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SDKTools {
    public static String LOG_TAG = "MICA";
    /**
     * Holds a whole percent from 0 to 100, and reads 0 until the receiver has seen its first
     * broadcast.
     */
    private static int battery = 0;
    public static boolean isListenerOn = false;
    /**
     * Returns null when the manifest has no meta-data, when the key is absent, or when its value
     * isn't a string. Returns an empty string when the package lookup fails.
     */
    public static String GetMetadata(Activity activity, String key)
    {
        try{
            Log.i(LOG_TAG,"GetMetadata:"+key);

            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // No meta-data at all answers as a missing key does.
            String metadata = metaData == null ? null : metaData.getString(key);
            Log.i(LOG_TAG,"GetMetadataResult:"+metadata);
            return metadata;
        }catch(PackageManager.NameNotFoundException ex)
        {
            ex.printStackTrace();
            return "";
        }
    }

    private static BroadcastReceiver batteryReceiver = null;

    /**
     * Registers one receiver for the process, on the application context, so later calls and
     * later activities reuse it.
     */
    public static void registerBatteryChangedReceiver(Activity activity){
        // Only the first call creates and registers the receiver. Nothing in this class
        // unregisters it, and registering on the application context keeps it alive beyond the
        // activity.
        if (batteryReceiver == null) {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                        // Scales the raw level to a percent with integer division. For example,
                        // level 3 of scale 5 gives 300 / 5 = 60, and when the scale extra is
                        // missing it defaults to 100, so level 57 gives 57.
                        battery = level * 100 / scale;
                    }
                }
            };
            // On API 33 and later the registration declares the receiver as not exported.
            // Battery-changed is a sticky broadcast, so the current level arrives right after
            // registration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.getApplicationContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.getApplicationContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
        }
    };

    class BatteryChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {

            }
        }
    }

    public static int GetBattery()
    {
        return battery;
    }

    /**
     * Only stores the flag in isListenerOn; nothing in this class reads it.
     */
    public static void SwitchActivityListener(boolean _isOn) {
        Log.i(LOG_TAG,"SwitchActivityListener: " + _isOn);
        isListenerOn = _isOn;
    }

    public static void SaveToSystemAlbum(Context context, String path) {
        Log.e(LOG_TAG, "Bitmap path:" + path);
        // MediaStore relative paths and the pending flag exist only from Android 10 (Q), so older
        // versions write the file directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
        {
            SaveToSystemAlbum_10(context, path);
        }
        else
        {
            SaveToSystemAlbum_9(context, path);
        }
    }

    public static void SaveToSystemAlbum_10(Context context, String path) {
        Log.e(LOG_TAG, "SaveToSystemAlbum_10");

        // When external storage isn't mounted, nothing is written and only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeFile(path);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // decodeFile gives null for a missing or unreadable image, and that case only logs.
            if (bitmap != null) {
                ContentValues values = new ContentValues();

                // The row is created in DCIM with only a relative path set, and the image is then
                // written through the returned URI.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                try {
                    // A null URI or a null stream is turned into an IOException, so the single
                    // catch below handles every write failure.
                    if (uri == null)
                        throw new IOException("Failed to compress");
                    OutputStream out = resolver.openOutputStream(uri);
                    if (out == null) {
                        throw new IOException("Failed to compress");
                    }

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();

                    values.clear();
                    // Clearing the pending state and the expiry makes the finished image visible
                    // to other apps.
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    values.putNull(MediaStore.Images.Media.DATE_EXPIRES);

                    resolver.update(uri, values, null, null);

                    Toast.makeText(context, "Save success", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // Deletes the row on any write failure so that no empty image entry remains;
                    // these failures show no toast.
                    if (uri != null) {
                        resolver.delete(uri, null, null);
                    }
                }
            } else {
                Log.e(LOG_TAG, "Bitmap is null");
                return;
            }
        } else {
            Toast.makeText(context, "MEDIA UNMOUNTED", Toast.LENGTH_SHORT).show();
        }
    }

    public static void SaveToSystemAlbum_9(Context context, String path) {
        Log.e(LOG_TAG, "SaveToSystemAlbum_9");

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            try {
                //noinspection ResultOfMethodCallIgnored
                if (file.mkdirs() || file.isDirectory()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        // The file is named by the current time in milliseconds, so saves made in
                        // different milliseconds don't collide.
                        String fileName = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                        FileOutputStream out = new FileOutputStream(fileName);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();

                        // The scan broadcast asks the media scanner to index the new file so that
                        // it shows up in the gallery.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName));
                        context.sendBroadcast(intent);
                        Toast.makeText(context, "Save to " + fileName, Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e(LOG_TAG, "Bitmap is null");
                        return;
                    }

                } else {
                    Toast.makeText(context, "Create file failed.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any failure while writing, including an unwritable folder, is only printed.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "MEDIA UNMOUNTED", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns the manifest versionName, or an empty string if the package lookup fails.
     */
    public static String getApplicationVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Converts the Surface rotation constant to degrees, so ROTATION_90 gives 90; a null activity
     * or an unknown value gives 0.
     */
    public static int getDisplayRotation(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static String PayWithAlipay(final Activity activity, final String orderInfo) {
        return "";
    }
}
