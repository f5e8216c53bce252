// Stand-in for the Aliyun number-auth SDK: the look of its sign-in page (kept; the page itself
// needs the carrier gateway, see PhoneNumberAuthHelper).
package com.mobile.auth.gatewayauth;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthUIConfig {

    final Map<String, Object> values;

    AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {

        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder setStatusBarColor(int statusBarColor) {
            values.put("statusBarColor", statusBarColor);
            return this;
        }

        public Builder setLightColor(boolean lightColor) {
            values.put("lightColor", lightColor);
            return this;
        }

        public Builder setNavColor(int navColor) {
            values.put("navColor", navColor);
            return this;
        }

        public Builder setNavText(String navText) {
            values.put("navText", navText);
            return this;
        }

        public Builder setNavReturnImgPath(String navReturnImgPath) {
            values.put("navReturnImgPath", navReturnImgPath);
            return this;
        }

        public Builder setNavTextSize(int navTextSize) {
            values.put("navTextSize", navTextSize);
            return this;
        }

        public Builder setNavTextColor(int navTextColor) {
            values.put("navTextColor", navTextColor);
            return this;
        }

        public Builder setLogoImgPath(String logoImgPath) {
            values.put("logoImgPath", logoImgPath);
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            values.put("logoWidth", logoWidth);
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            values.put("logoHeight", logoHeight);
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            values.put("logBtnText", logBtnText);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String logBtnBackgroundPath) {
            values.put("logBtnBackgroundPath", logBtnBackgroundPath);
            return this;
        }

        public Builder setLogBtnTextSize(int logBtnTextSize) {
            values.put("logBtnTextSize", logBtnTextSize);
            return this;
        }

        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            values.put("switchAccHidden", switchAccHidden);
            return this;
        }

        public Builder setSwitchAccText(String switchAccText) {
            values.put("switchAccText", switchAccText);
            return this;
        }

        public Builder setSwitchAccTextSize(int switchAccTextSize) {
            values.put("switchAccTextSize", switchAccTextSize);
            return this;
        }

        public Builder setSwitchAccTextColor(int switchAccTextColor) {
            values.put("switchAccTextColor", switchAccTextColor);
            return this;
        }

        public Builder setSloganTextSize(int sloganTextSize) {
            values.put("sloganTextSize", sloganTextSize);
            return this;
        }

        public Builder setSloganOffsetY(int sloganOffsetY) {
            values.put("sloganOffsetY", sloganOffsetY);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(values);
        }
    }
}
