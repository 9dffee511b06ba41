/*
 * Holds optional targeting and context values for one ad request through plain setters and
 * getters. Strings are stored exactly as given, null included, with no checks. The two numeric
 * fields, age and year of birth, are range-checked when set and fall back to -1, which is also
 * their starting value, so -1 reads as either never set or rejected.
 */
package com.tappx.ads;

public class AdRequestData {
    private String appName;
    private String city;
    private String contentUrl;
    private String country;
    private boolean consent;
    private String gender;
    private String interests;
    private String keywords;
    private String postalCode;
    private String region;
    /**
     * -1 marks a missing or rejected value for both numbers; setYearOfBirth stores -1 for anything
     * outside 1900..2100, e.g. 1899 or 2101.
     */
    private int yearOfBirth = -1;
    private int age = -1;

    /**
     * Both bounds are inclusive: returns n when min <= n <= max, otherwise invalidValue; e.g.
     * (120, 0, 120, -1) returns 120, while (121, 0, 120, -1) returns -1.
     */
    private int validateInRange(int n, int min, int max, int invalidValue) {
        if ((n < min || n > max) ? false : true) {
            return n;
        }
        return invalidValue;
    }

    public String getGender() {
        return this.gender;
    }

    public void setAge(int aAge) {
        // Ages 0 through 120 are kept; a negative age or 130 is stored as -1, replacing any
        // earlier valid age.
        this.age = validateInRange(aAge, 0, 120, -1);
    }

    public void setGender(String aGender) {
        this.gender = aGender;
    }

    public void setConsent(boolean aConsent) {
        this.consent = aConsent;
    }

    public String getCity() {
        return this.city;
    }

    public void setYearOfBirth(int aYearOfBirth) {
        this.yearOfBirth = validateInRange(aYearOfBirth, 1900, 2100, -1);
    }

    public void setCity(String aCity) {
        this.city = aCity;
    }

    public int getAge() {
        return this.age;
    }

    public void setPostalCode(String aPostalCode) {
        this.postalCode = aPostalCode;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public void setAppName(String aAppName) {
        this.appName = aAppName;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setKeywords(String aKeywords) {
        this.keywords = aKeywords;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public void setInterests(String aInterests) {
        this.interests = aInterests;
    }

    public String getInterests() {
        return this.interests;
    }

    public void setContentUrl(String aContentUrl) {
        this.contentUrl = aContentUrl;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    public void setCountry(String aCountry) {
        this.country = aCountry;
    }

    public String getCountry() {
        return this.country;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return this.region;
    }

    public int getYearOfBirth() {
        return this.yearOfBirth;
    }

    public boolean hasConsent() {
        return this.consent;
    }
}
