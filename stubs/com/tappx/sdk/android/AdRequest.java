/* Stand-in for the Tappx SDK public API (not served): ad loads answer no fill through the listener; views show nothing. */
package com.tappx.sdk.android;

public class AdRequest {

    public enum Gender { MALE, FEMALE, OTHER }

    public enum MaritalStatus { SINGLE, LIVING_COMMON, MARRIED, DIVORCED, WIDOWED }

    public String getSdkType() {
        return null;
    }

    public String getMediator() {
        return null;
    }

    public String getKeywords() {
        return null;
    }

    public String getEndpoint() {
        return null;
    }

    public int getYearOfBirth() {
        return -1;
    }

    public int getAge() {
        return -1;
    }

    public Gender getGender() {
        return null;
    }

    public MaritalStatus getMaritalStatus() {
        return null;
    }

    public boolean isUseTestAds() {
        return false;
    }
}
