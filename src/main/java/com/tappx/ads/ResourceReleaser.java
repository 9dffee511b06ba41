/*
 * Releases the Disposable and then asks the PrivacyConsentManager to sync consent; release always
 * runs both steps in that order.
 */
package com.tappx.ads;

/**
 * Handles the lifecycle releasing of resources.
 */
public class ResourceReleaser {

  private final Disposable disposable;
  private final PrivacyConsentManager consentManager;

  public ResourceReleaser(Disposable disposable, PrivacyConsentManager consentManager) {
    this.disposable = disposable;
    this.consentManager = consentManager;
  }

  public void release() {
    disposable.dispose();
    consentManager.syncConsent();
  }
}
