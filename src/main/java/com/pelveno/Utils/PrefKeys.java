/*
 * Defines shared string constants, grouped by comments into a test device id and preference keys
 * for day and night mode, orientation, page fit, page quality, novel reading and screen modes,
 * history and the novel list. Most values are the constant's own name in lower case.
 */
package com.pelveno.Utils;

public class PrefKeys {
    //DEVICE IDs
    public static String TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    //PREF KEYS
    public static final String CURRENT_POSITION = "current_position";
    public static final String PAGES_COUNT = "pages_count";

    /**
     * Written with asterisks, unlike every other value here, so it cannot equal any of them.
     */
    public static final String POST_FIX_IS_FAVOURITE = "*IS*FAVOURITE*";

    public static final String MODE_DAY = "mode_day";
    public static final String MODE_NIGHT = "mode_night";

    /**
     * From here on the fields are not final, so they are not compile-time constants and cannot
     * serve as switch case labels.
     */
    public static String ORIENTATION_LANDSCAPE = "orientation_landscape";
    public static String ORIENTATION_PORTRAIT = "orientation_portrait";
    public static String ORIENTATION_AUTO = "orientation_auto";

    public static String PAGE_FIT_POLICY_BY_WIDTH = "page_fit_policy_by_width";
    public static String PAGE_FIT_POLICY_BY_HEIGHT = "page_fit_policy_by_height";
    public static String PAGE_FIT_POLICY_BY_BOTH = "page_fit_policy_by_both";

    public static String PAGE_QUALITY_LOW = "page_quality_low";

    public static String PAGE_QUALITY_HIGH = "page_quality_high";

    public static String NOVEL_READING_Mode_HORIZANTAL = "novel_reading_mode_horizantal";

    public static String NOVEL_READING_Mode_Vertical = "novel_reading_mode_vertical";


    public static String NOVEL_SCREEN_MODE_PAGE_CONTROLS = "novel_screen_mode_page_controls";

    public static String NOVEL_SCREEN_MODE_Full_Screen = "novel_screen_mode_full_screen";

    public static String HISTORY = "history";
    public static String NOVEL_LIST ="novel_list";

}
