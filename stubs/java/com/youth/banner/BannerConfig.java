// Stand-in for the youth banner library's BannerConfig: indicator style and position constants.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int RIGHT = 7;
}
