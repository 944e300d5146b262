// Stand-in for youth Banner 1.4 (com.youth.banner), written from this project's callers; not the real library.
package com.youth.banner;

public class BannerConfig {
    /** Indicator style: a row of dots, one per image. */
    public static final int CIRCLE_INDICATOR = 1;
}
