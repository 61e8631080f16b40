/*
 * Reads files bundled in the app's assets, either as a raw stream or as the whole text joined into
 * one string.
 */
package com.pelnera.gameplatform.core.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SFileHelper {

    public static String openAssetsTextFile(Context context, String fileName) {

        InputStream is = openAssetsFile(context, fileName);

        if (is == null) {
            return null;
        }

        InputStreamReader inputStreamReader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String line;
        String fileContent = "";
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are appended with no separator, so an asset holding "a\nb" yields "ab".
                fileContent = fileContent + line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If reading fails partway, the text gathered so far is returned rather than null.
        return fileContent;
    }

    public static InputStream openAssetsFile(Context context, String fileName) {
        try {
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            // A missing or unopenable asset yields null instead of an exception, which
            // openAssetsTextFile passes on as its own null.
            return null;
        }
    }

}
