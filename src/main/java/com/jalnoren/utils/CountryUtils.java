/*
 * Decides whether the default locale's country is one of a fixed set of European country codes,
 * optionally only in builds where ApkUtil.isInternationalApp is true. Both user checks read the
 * code through getCountryCode and pass it to isEuropeanCountry.
 */
package com.jalnoren.utils;

import java.util.Locale;

public class CountryUtils {

    public static String getCountryCode() {
        // This is the country part of the default locale, usually an uppercase two-letter code,
        // and empty when the locale sets no country.
        String defaultCode = Locale.getDefault().getCountry();
        System.out.print("country:" + defaultCode);
        return defaultCode;
    }

    public static boolean isInternationalEuropeUser() {
        if (ApkUtil.isInternationalApp()) {
            String countCode = CountryUtils.getCountryCode();
            return isEuropeanCountry(countCode);
        }
        return false;
    }

    public static boolean isEuropeanUser() {
        String countCode = CountryUtils.getCountryCode();
        return isEuropeanCountry(countCode);
    }

    /**
     * Matches case-sensitively against 32 codes. Null, empty or lowercase input returns false,
     * because each comparison calls equals on the constant.
     */
    public static boolean isEuropeanCountry(String countryCode) {
        return "ES".equals(countryCode) || "IT".equals(
            countryCode) || "DE".equals(countryCode) || "FR".equals(countryCode) || "PL".equals(
            countryCode) || "GB".equals(countryCode) || "RO".equals(countryCode)
            || "PT".equals(countryCode) || "NL".equals(countryCode) || "SE".equals(
            countryCode) || "BE".equals(countryCode) || "BG".equals(countryCode) || "CZ".equals(
            countryCode) || "AT".equals(countryCode) || "GR".equals(countryCode) || "HU".equals(
            countryCode) || "FI".equals(countryCode) || "LT".equals(countryCode) || "IE".equals(
            countryCode) || "SK".equals(countryCode) || "HR".equals(countryCode) || "DK".equals(
            countryCode) || "LV".equals(countryCode) || "CY".equals(countryCode) || "EE".equals(
            countryCode) || "SI".equals(countryCode) || "MT".equals(countryCode) || "LU".equals(
            countryCode) || "CH".equals(countryCode) || "NO".equals(countryCode) || "IS".equals(
            countryCode) || "LI".equals(countryCode);
    }

}
