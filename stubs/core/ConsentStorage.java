/* Stand-in for the Tappx SDK consent store (made-up package core) that only PrivacyConsentManager names: called members only, plainest values. */
package core;

import android.content.SharedPreferences;

import com.tappx.ads.ConsentAnswer;

public class ConsentStorage {
    public SharedPreferences preferences;

    public Boolean getApplies() {
        return null;
    }

    public ConsentAnswer getAnswer() {
        return ConsentAnswer.MISSING_ANSWER;
    }

    public long getConsentTimestamp() {
        return 0L;
    }

    public void reset() {
    }

    public void saveConsent(Boolean applies, String html) {
    }

    public void setRenewRequired(boolean renewRequired) {
    }
}
