/*
 * Converts an AdRequest plus postal code, country code and an AdContext into a new AdRequestData.
 * buildRequest is the only entry point. It uses genderCode and maritalStatusCode to turn enum
 * values into one-letter codes and copies the other values straight across. The two helpers keep
 * no state, and each call builds a fresh AdRequestData, so separate requests never share a result.
 */
package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

public class AdRequestMapper {
    private static final String nullGenderCode = null;
    private static final String nullMaritalStatusCode = null;

    /**
     * Null input yields null, and any constant other than OTHER, MALE or FEMALE falls to the
     * default and also yields null, so callers see one absent value for both cases; FEMALE, for
     * example, gives "F".
     */
    private String genderCode(AdRequest.Gender from) {
        if (from == null) {
            return null;
        }

        final String to;
        switch (from) {
            case OTHER:
                to = "O";
                break;
            case MALE:
                to = "M";
                break;
            case FEMALE:
                to = "F";
                break;
            default:
                to = nullGenderCode;
                break;
        }
        return to;
    }

    /**
     * Follows the same pattern as genderCode: null or an unlisted status gives null, otherwise one
     * letter, e.g. LIVING_COMMON gives "L". This M means MARRIED and is unrelated to the M that
     * genderCode returns.
     */
    private String maritalStatusCode(AdRequest.MaritalStatus from) {
        if (from == null) {
            return null;
        }

        final String to;
        switch (from) {
            case SINGLE:
                to = "S";
                break;
            case MARRIED:
                to = "M";
                break;
            case LIVING_COMMON:
                to = "L";
                break;
            case DIVORCED:
                to = "D";
                break;
            case WIDOWED:
                to = "W";
                break;
            default:
                to = nullMaritalStatusCode;
                break;
        }
        return to;
    }

    public AdRequestData buildRequest(
            String geoDataPostalCode, AdContext adContext,
            String geoDataCountryCode,
            AdRequest adRequest) {

        AdRequestData data = new AdRequestData();
        // adRequest and adContext are dereferenced at once, so neither may be null; the two code
        // strings may be null.
        data.setGender(genderCode(adRequest.getGender()));
        data.setCity(adContext.getName());
        data.setPostalCode(geoDataPostalCode);
        data.setRegion(adRequest.getSdkType());
        data.setCountry(geoDataCountryCode);

        data.setInterests(adRequest.getKeywords());

        data.setYearOfBirth(adRequest.getYearOfBirth());
        data.setAge(adRequest.getAge());
        data.setKeywords(adRequest.getKeywords());
        data.setContentUrl(maritalStatusCode(adRequest.getMaritalStatus()));

        data.setConsent(adRequest.isUseTestAds());
        data.setAppName(adRequest.getEndpoint());

        return data;
    }
}
