// Stand-in for the game's own SDK (not served by any registry): the interstitial type the game asks for.
package com.loulan.game.api;

public class Loulan {
    public static int need_show_inter_type = 0;
}
