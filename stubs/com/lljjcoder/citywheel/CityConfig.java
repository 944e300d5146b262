// Stand-in for CityPickerView (com.lljjcoder), written from this project's callers; not the real library.
package com.lljjcoder.citywheel;

import android.graphics.Color;

/**
 * Picker settings. The picker is a dialog of three lists (province, city, district); wheel look
 * settings (background, visible items, shadows, divider line) are accepted and not used.
 */
public class CityConfig {
    public enum WheelType { PRO_CITY_DIS }

    public String title = "", confirmText = "OK", cancelText = "Cancel", province, city, district;
    public int titleTextSize = 18, titleTextColor = Color.BLACK, titleBackgroundColor = Color.TRANSPARENT,
            confirmTextSize = 16, confirmTextColor = Color.BLACK, cancelTextSize = 16, cancelTextColor = Color.BLACK;
    public boolean provinceCyclic, cityCyclic, districtCyclic, showGAT;

    public static class Builder {
        private final CityConfig c = new CityConfig();

        public Builder title(String v) { c.title = v; return this; }
        public Builder titleTextSize(int v) { c.titleTextSize = v; return this; }
        public Builder titleTextColor(String v) { c.titleTextColor = Color.parseColor(v); return this; }
        public Builder titleBackgroundColor(String v) { c.titleBackgroundColor = Color.parseColor(v); return this; }
        public Builder confirTextColor(String v) { c.confirmTextColor = Color.parseColor(v); return this; }
        public Builder confirmText(String v) { c.confirmText = v; return this; }
        public Builder confirmTextSize(int v) { c.confirmTextSize = v; return this; }
        public Builder cancelTextColor(String v) { c.cancelTextColor = Color.parseColor(v); return this; }
        public Builder cancelText(String v) { c.cancelText = v; return this; }
        public Builder cancelTextSize(int v) { c.cancelTextSize = v; return this; }
        public Builder setCityWheelType(WheelType v) { return this; }
        public Builder showBackground(boolean v) { return this; }
        public Builder visibleItemsCount(int v) { return this; }
        public Builder province(String v) { c.province = v; return this; }
        public Builder city(String v) { c.city = v; return this; }
        public Builder district(String v) { c.district = v; return this; }
        public Builder provinceCyclic(boolean v) { c.provinceCyclic = v; return this; }
        public Builder cityCyclic(boolean v) { c.cityCyclic = v; return this; }
        public Builder districtCyclic(boolean v) { c.districtCyclic = v; return this; }
        public Builder drawShadows(boolean v) { return this; }
        public Builder setLineColor(String v) { return this; }
        public Builder setLineHeigh(int v) { return this; }
        /** Whether Hong Kong, Macao and Taiwan are listed. */
        public Builder setShowGAT(boolean v) { c.showGAT = v; return this; }

        public CityConfig build() { return c; }
    }
}
