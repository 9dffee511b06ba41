/*
 * Keeps the privacy consent state in the preferences behind ConsentStorage and drives the consent
 * flow. requestConsent pauses the shared PausableQueue while it decides whether to fetch consent
 * text from ConsentApi, reuse stored html, or skip. The queue is resumed whenever no consent
 * screen is launched, so queued work waits for the consent decision. Saving an answer stores a
 * timestamp and sets a sync flag, after which syncConsent reports the answer and its age through
 * ConsentSyncClient. A stored answer older than a year is dropped the next time consent is
 * requested.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tappx.sdk.android.PrivacyConsentActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import core.ConsentStorage;

public class PrivacyConsentManager {

    /**
     * 365 days in seconds, the maximum age of the stored consent timestamp in checkGdprExpired.
     */
    private static final long ONE_YEAR_SECONDS = TimeUnit.DAYS.toSeconds(365);

    private final ConsentStorage storage;
    private final ConsentApi api;
    private final ConsentSyncClient syncClient;

    private final PausableQueue queue;

    /**
     * Prevents overlapping sync calls; only the sync callback clears it.
     */
    private boolean syncing;

    public PrivacyConsentManager(ConsentStorage storage, ConsentApi api, PausableQueue queue,
            ConsentSyncClient syncClient) {
        this.storage = storage;
        this.api = api;
        this.queue = queue;
        this.syncClient = syncClient;
    }

    //
    // Consent interface
    //

    public String getMarkChoice() {
        String choice = storage.preferences.getString("tappx_mark_choice", null);
        // Values of five characters or fewer count as absent: "abcde" gives null, while "abcdef"
        // is returned.
        if (choice == null || choice.length() <= 5) return null;

        return choice;
    }

    public void updatePrivacyState(boolean gdprApplies, int privacyVersion, String markChoice) {
        // Applies is stored as 1 or -1, and markChoice is written only when given, so null keeps
        // the previous choice.
        storage.preferences.edit().putInt("tappx_privacy_applies", gdprApplies ? 1 : -1).apply();
        if (markChoice != null) storage.preferences.edit().putString("tappx_mark_choice", markChoice).apply();

        // A changed version, read as 0 when none is stored, forces the consent to be renewed.
        if (storage.preferences.getInt("tappx_privacy_version", 0) != privacyVersion) {
            storage.preferences.edit().putInt("tappx_privacy_version", privacyVersion).apply();
            markRenewRequired();
        }
    }

    public void setAutoDisclaimer(boolean setAutoDisclaimer) {
        storage.preferences.edit().putBoolean("tappx_privacy_autoDisclaimer", setAutoDisclaimer).apply();
    }

    public boolean isAutoDisclaimerEnabled() {
        return storage.preferences.getBoolean("tappx_privacy_autoDisclaimer", false);
    }

    public void setGdprConsent(String gdprConsent) {
        storage.preferences.edit().putString("tappx_privacy_gdpr_consent", gdprConsent).apply();
    }

    public void setUsPrivacyString(String usPrivacyString) {
        storage.preferences.edit().putString("tappx_usprivacy_string", usPrivacyString).apply();
    }

    public ConsentState getConsentState() {
        return new ConsentState(
                storage.getApplies(),
                storage.getAnswer(),
                storage.preferences.getString("tappx_privacy_gdpr_consent", null),
                storage.preferences.getString("tappx_usprivacy_string", null),
                storage.getConsentTimestamp()
        );
    }

    public void markRenewRequired() {
        storage.setRenewRequired(true);
    }

    public void grantDeveloper() {
        storage.reset();
        saveChoice(ConsentAnswer.GRANTED_DEVELOPER);
    }

    public void grantUser() {
        saveChoice(ConsentAnswer.GRANTED_USER);
    }

    public void denyDeveloper() {
        storage.reset();
        saveChoice(ConsentAnswer.DENIED_DEVELOPER);
    }

    public void denyUser() {
        saveChoice(ConsentAnswer.DENIED_USER);
    }

    public boolean isGranted() {
        // Consent counts only when privacy is known to apply; an unknown or false applies value
        // gives false.
        if (!Boolean.TRUE.equals(storage.getApplies())) return false;

        ConsentAnswer answer = storage.getAnswer();
        return answer.isGranted();
    }

    public void promptConsent(final Context context) {
        Boolean apply = storage.getApplies();
        boolean privacyApplies = Boolean.TRUE.equals(apply);
        final String html = storage.preferences.getString("tappx_privacy_consent_html", null);

        // Cached html is shown directly only when privacy applies. If applies is true with no
        // html, or applies is unknown, the text is fetched. If privacy is known not to apply,
        // nothing happens.
        if (privacyApplies && html != null) {
            launchConsentActivity(context, html, null);
        } else if (!Boolean.FALSE.equals(apply)) {
            fetchConsent(new ConsentCallback() {
                @Override
                public void onConsent(String fetchedHtml, String disclaimer) {
                    // Launches with the freshly fetched html
                    launchConsentActivity(context, fetchedHtml, disclaimer);
                }
                @Override
                public void onSkipped() { /* NO-OP */ }
                @Override
                public void onDenied() { /* NO-OP */ }
            });
        }
    }

    public void requestConsent(final Context context, final Runnable onConsentChecked) {
        // Expiry runs first, so an answer older than a year is already removed when
        // forceCheckConsent reads it.
        checkGdprExpired();

        // Held weakly because the task may wait in a paused queue; if the context has been
        // collected, the dialog step only resumes the queue.
        final WeakReference<Context> contextRef = new WeakReference<>(context);

        queue.runWhenResumed(new Runnable() {
            @Override
            public void run() {
                showConsentDialog(contextRef);
                // This is queued after showConsentDialog paused the queue, so it waits until the
                // consent flow resumes it, unless the check already resumed the queue
                // synchronously.
                if (onConsentChecked != null) queue.runWhenResumed(onConsentChecked);
            }
        });
    }


    public void syncConsent() {
        // Runs only when a saved answer is waiting to be synced and no sync is in flight.
        if (syncing) return;
        if (!storage.preferences.getBoolean("tappx_sync_required", false)) return;

        final ConsentAnswer answer = storage.getAnswer();
        if (answer == ConsentAnswer.MISSING_ANSWER) return;

        syncing = true;

        final long timestamp = storage.getConsentTimestamp();
        // Age of the answer in seconds, clamped at 0 when the clock is behind the timestamp. For
        // example, saved at 1000 with now at 1600 gives 600.
        final long timeElapsed = Math.max(currentTimeSeconds() - timestamp, 0);

        ConsentSyncClient.SyncCallback callback = new ConsentSyncClient.SyncCallback() {
            @Override
            public void onSync(boolean success) {
                // On failure the flag stays set, so a later call tries again.
                if (success) storage.preferences.edit().putBoolean("tappx_sync_required", false).apply();
                syncing = false;
            }
        };

        syncClient.syncService.sync(timeElapsed, answer,
                new ConsentSyncListener(syncClient, callback),
                new ConsentSyncErrorListener(syncClient, callback));
    }

    public void runWhenResumed(Runnable runnable) {
        queue.runWhenResumed(runnable);
    }


    //
    // Internal methods
    //

    private void showConsentDialog(final WeakReference<Context> contextRef) {
        // Tasks queued during the check wait in the queue; every branch except launching the
        // activity resumes it.
        queue.pause();
        forceCheckConsent(new ConsentCallback() {
            @Override
            public void onSkipped() {
                queue.resume();
            }

            @Override
            public void onConsent(String html, String disclaimer) {
                final Context context = contextRef.get();
                if (context == null) {
                    queue.resume();
                } else {
                    launchConsentActivity(context, html, disclaimer);
                }
            }

            @Override
            public void onDenied() {
                queue.resume();
            }
        });
    }

    private void forceCheckConsent(ConsentCallback callback) {
        boolean renewRequired = storage.preferences.getBoolean("tappx_privacy_renew", false);
        Boolean apply = storage.getApplies();
        // A pending renewal overrides both known states, and together with an unknown applies
        // value it forces a fresh fetch.
        boolean notApplying = Boolean.FALSE.equals(apply) && !renewRequired;
        boolean applying = Boolean.TRUE.equals(apply) && !renewRequired;

        if (notApplying) {
            callback.onDenied();
        } else if (applying) {
            resolveConsent(callback);
        } else {
            fetchConsent(callback);
        }
    }

    private void saveChoice(ConsentAnswer answer) {
        // Saving the same answer again does nothing, so it writes no new timestamp and starts no
        // sync.
        if (storage.getAnswer() == answer) return;

        int value;
        // Stored codes: developer answers are ±2 and user answers are ±1, with grants positive,
        // denials negative and 0 otherwise.
        switch (answer) {
            case DENIED_DEVELOPER:
                value = -2;
                break;
            case DENIED_USER:
                value = -1;
                break;
            case GRANTED_DEVELOPER:
                value = 2;
                break;
            case GRANTED_USER:
                value = 1;
                break;
            default:
                value = 0;
                break;
        }
        storage.preferences.edit().putInt("tappx_privacy_accepted", value).apply();
        // An answer clears any pending renewal and is marked for syncing with the current time as
        // its timestamp.
        storage.setRenewRequired(false);
        storage.preferences.edit().putBoolean("tappx_sync_required", true).apply();
        storage.preferences.edit().putLong("tappx_consent_timestamp", currentTimeSeconds()).apply();

        syncConsent();
    }

    private void launchConsentActivity(Context context, String html, String disclaimer) {
        Intent intent = ConsentIntentFactory.create(context, html, disclaimer);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A failed launch is logged together with the activity class name instead of being thrown.
        try {
            context.startActivity(intent);
        } catch (Exception exception) {
            String activityName = PrivacyConsentActivity.class.getName();
            ErrorLogger.log(Base64Codec.decode("dfKcWOaG8KPoMfm5zts08Qlu05+R8BIzO3YcOMbimy7M7b66oYD1J20myZSpOoOWRYcUsjDmTjtwSPWh2TgTXA"),
                    activityName, "PrivacyConsentActivity");
        }
    }

    // Drops the stored answer once it is older than a year
    private void checkGdprExpired() {
        long timestamp = storage.getConsentTimestamp();
        // A timestamp of 0 or less means no answer time is stored, so nothing can expire.
        if (timestamp <= 0) return;

        // The absolute difference is used, so a timestamp more than a year in the future also
        // counts as expired.
        long interval = Math.abs(currentTimeSeconds() - timestamp);
        boolean expired = interval > ONE_YEAR_SECONDS;
        if (!expired) return;

        // Only the answer and the sync flag are removed; the applies state, html and timestamp are
        // kept.
        storage.preferences.edit()
                .remove("tappx_privacy_accepted")
                .remove("tappx_sync_required")
                .apply();
    }

    private void fetchConsent(final ConsentCallback callback) {
        // Wraps the caller's callback so results are stored first: consent saves applies=true with
        // its html, a denial saves applies=false, and a skip stores nothing.
        final ConsentApi.FetchCallback trackedCallback = new ConsentApi.FetchCallback() {
            @Override
            public void onConsent(String html, String disclaimer) {
                storage.saveConsent(Boolean.TRUE, html);
                callback.onConsent(html, disclaimer);
            }

            @Override
            public void onSkipped() {
                callback.onSkipped();
            }

            @Override
            public void onDenied() {
                storage.saveConsent(Boolean.FALSE, null);
                callback.onDenied();
            }
        };

        api.consentService.fetch(new ConsentFetchListener(api, trackedCallback),
                new ConsentFetchErrorListener(api, trackedCallback));
    }

    private void resolveConsent(ConsentCallback callback) {
        ConsentAnswer answer = storage.getAnswer();
        // Any stored answer means no dialog is needed, which is reported through onDenied;
        // otherwise cached html is shown, or fetched when none is cached.
        boolean answered = answer != ConsentAnswer.MISSING_ANSWER;
        String html = storage.preferences.getString("tappx_privacy_consent_html", null);

        if (answered) {
            callback.onDenied();
        } else if (html == null) {
            fetchConsent(callback);
        } else {
            callback.onConsent(html, null);
        }
    }

    private long currentTimeSeconds() {
        // Whole seconds since the epoch, the unit used for the consent timestamp.
        return System.currentTimeMillis() / 1000L;
    }



    /**
     * Outcome of a consent check: html to show, no dialog needed, or skipped without a result.
     */
    public interface ConsentCallback {
        void onConsent(String html, String disclaimer);
        void onDenied();
        void onSkipped();
    }


}
