// Stand-in for the Unity player, which can't be had here: instead of passing messages to the game,
// it logs each one under tag "Unity" as object.method(text), so a run shows all the game is told.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String object, String method, String text) {
        Log.i("Unity", object + "." + method + "(" + text + ")");
    }
}
