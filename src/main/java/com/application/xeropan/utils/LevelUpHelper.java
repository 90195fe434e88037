/*
 * Maps a star count to a badge color resource ID: below 3 gives none, 3–11 bronze, 12–20 silver,
 * and 21 or more gold.
 */
package com.application.xeropan.utils;

import com.application.xeropan.R;

public class LevelUpHelper {

    public static int getUpColor(int star){
        if(star<3){
            return R.color.badgeNoRankingColor;
        }else if(star<12){
            return R.color.badgeBronzeColor;
        }else if(star<21){
            return R.color.badgeSilverColor;
        }
        return R.color.badgeGoldColor;
    }
}
