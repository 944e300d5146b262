/*
 * Shared string constants: four single-word values, plus a default detect list of four
 * space-separated names.
 */
package com.dorlalio.kumaojiebei.utils;

public class Constants {
    public static final String DETECTLIST = "detectList";
    public static final String DEFAULTDETECTLIST = "BLINK MOUTH NOD YAW";
    public static final String COMPLEXITY = "comlexity";
    public static final String OUTPUTTYPE = "outputtype";
    public static final String NOTICE = "notice";
}
