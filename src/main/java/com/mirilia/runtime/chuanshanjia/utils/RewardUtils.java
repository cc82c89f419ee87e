/*
 * Sends reward results to the game's scripts as UnitySendMessage calls on the AdCallback object,
 * with the index as a string.
 */
package com.mirilia.runtime.chuanshanjia.utils;

import com.mirilia.utils.MainUtils;
import com.unity3d.player.UnityPlayer;

/**
 * Tells the game's scripts whether the reward of an index was earned. An index below 0 is a loop
 * show that carries no reward.
 */
public class RewardUtils {
    private static final String TAG = "RewardUtils";
    private static final String GAME_OBJECT = "AdCallback";

    public static void giveReward(int index) {
        send_to_game("OnRewardSuccess", index);
    }

    public static void rewardFailed(int index) {
        send_to_game("OnRewardFailed", index);
    }

    private static void send_to_game(String method, int index) {
        // Loop shows use negative indexes. They are logged and dropped, so the game never hears of
        // them.
        if (index < 0) {
            MainUtils.show_log(TAG, method + " ===> no reward for loop show");
            return;
        }
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, "" + index);
    }
}
