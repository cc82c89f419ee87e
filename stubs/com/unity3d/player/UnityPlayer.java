// Stand-in for the Unity engine's player (the engine is not rebuilt): the running game activity, and the
// messages that would reach the game's scripts, logged under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs the message, unlike Unity, which calls the method on the named GameObject.
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
