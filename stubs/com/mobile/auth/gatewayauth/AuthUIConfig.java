// Stand-in for Aliyun one-key phone login (vendor SDK, can't be had here): the login page's look; kept, never shown.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    final Map<String, Object[]> values;

    private AuthUIConfig(Map<String, Object[]> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object[]> values = new HashMap<>();

        private Builder put(String name, Object... value) {
            values.put(name, value);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }

        /**
         * Every setter here takes any arguments and only stores them under its own name, so a
         * wrong type or count goes unnoticed, unlike the SDK's typed setters, whose values style
         * the login page it shows.
         */
        public Builder setAppPrivacyColor(Object... value) {
            return put("setAppPrivacyColor", value);
        }

        public Builder setCheckBoxHeight(Object... value) {
            return put("setCheckBoxHeight", value);
        }

        public Builder setCheckBoxMarginTop(Object... value) {
            return put("setCheckBoxMarginTop", value);
        }

        public Builder setCheckBoxWidth(Object... value) {
            return put("setCheckBoxWidth", value);
        }

        public Builder setCheckboxHidden(Object... value) {
            return put("setCheckboxHidden", value);
        }

        public Builder setCheckedImgPath(Object... value) {
            return put("setCheckedImgPath", value);
        }

        public Builder setDialogBottom(Object... value) {
            return put("setDialogBottom", value);
        }

        public Builder setDialogHeight(Object... value) {
            return put("setDialogHeight", value);
        }

        public Builder setLightColor(Object... value) {
            return put("setLightColor", value);
        }

        public Builder setLogBtnBackgroundPath(Object... value) {
            return put("setLogBtnBackgroundPath", value);
        }

        public Builder setLogBtnHeight(Object... value) {
            return put("setLogBtnHeight", value);
        }

        public Builder setLogBtnMarginLeftAndRight(Object... value) {
            return put("setLogBtnMarginLeftAndRight", value);
        }

        public Builder setLogBtnOffsetY(Object... value) {
            return put("setLogBtnOffsetY", value);
        }

        public Builder setLogBtnText(Object... value) {
            return put("setLogBtnText", value);
        }

        public Builder setLogBtnTextColor(Object... value) {
            return put("setLogBtnTextColor", value);
        }

        public Builder setLogBtnTextSize(Object... value) {
            return put("setLogBtnTextSize", value);
        }

        public Builder setLogBtnToastHidden(Object... value) {
            return put("setLogBtnToastHidden", value);
        }

        public Builder setLogoHidden(Object... value) {
            return put("setLogoHidden", value);
        }

        public Builder setNavColor(Object... value) {
            return put("setNavColor", value);
        }

        public Builder setNavHidden(Object... value) {
            return put("setNavHidden", value);
        }

        public Builder setNavReturnImgPath(Object... value) {
            return put("setNavReturnImgPath", value);
        }

        public Builder setNavText(Object... value) {
            return put("setNavText", value);
        }

        public Builder setNavTextColor(Object... value) {
            return put("setNavTextColor", value);
        }

        public Builder setNavTextSize(Object... value) {
            return put("setNavTextSize", value);
        }

        public Builder setNumFieldOffsetY(Object... value) {
            return put("setNumFieldOffsetY", value);
        }

        public Builder setNumFieldOffsetY_B(Object... value) {
            return put("setNumFieldOffsetY_B", value);
        }

        public Builder setLogBtnOffsetY_B(Object... value) {
            return put("setLogBtnOffsetY_B", value);
        }

        public Builder setPrivacyOffsetY_B(Object... value) {
            return put("setPrivacyOffsetY_B", value);
        }

        public Builder setNumberColor(Object... value) {
            return put("setNumberColor", value);
        }

        public Builder setNumberFieldOffsetX(Object... value) {
            return put("setNumberFieldOffsetX", value);
        }

        public Builder setNumberLayoutGravity(Object... value) {
            return put("setNumberLayoutGravity", value);
        }

        public Builder setNumberSize(Object... value) {
            return put("setNumberSize", value);
        }

        public Builder setPageBackgroundPath(Object... value) {
            return put("setPageBackgroundPath", value);
        }

        public Builder setPrivacyBefore(Object... value) {
            return put("setPrivacyBefore", value);
        }

        public Builder setPrivacyOffsetX(Object... value) {
            return put("setPrivacyOffsetX", value);
        }

        public Builder setProtocolGravity(Object... value) {
            return put("setProtocolGravity", value);
        }

        public Builder setProtocolLayoutGravity(Object... value) {
            return put("setProtocolLayoutGravity", value);
        }

        public Builder setSloganHidden(Object... value) {
            return put("setSloganHidden", value);
        }

        public Builder setSwitchAccHidden(Object... value) {
            return put("setSwitchAccHidden", value);
        }

        public Builder setSwitchAccText(Object... value) {
            return put("setSwitchAccText", value);
        }

        public Builder setSwitchAccTextColor(Object... value) {
            return put("setSwitchAccTextColor", value);
        }

        public Builder setSwitchAccTextSize(Object... value) {
            return put("setSwitchAccTextSize", value);
        }

        public Builder setSwitchOffsetY(Object... value) {
            return put("setSwitchOffsetY", value);
        }

        public Builder setUncheckedImgPath(Object... value) {
            return put("setUncheckedImgPath", value);
        }

        public Builder setVendorPrivacyPrefix(Object... value) {
            return put("setVendorPrivacyPrefix", value);
        }

        public Builder setVendorPrivacySuffix(Object... value) {
            return put("setVendorPrivacySuffix", value);
        }

        public Builder setWebNavColor(Object... value) {
            return put("setWebNavColor", value);
        }

        public Builder setWebNavReturnImgPath(Object... value) {
            return put("setWebNavReturnImgPath", value);
        }

        public Builder setWebNavTextColor(Object... value) {
            return put("setWebNavTextColor", value);
        }
    }
}
