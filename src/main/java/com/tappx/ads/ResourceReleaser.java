package com.tappx.ads;

/**
 * Handles the lifecycle releasing of resources.
 */
public class ResourceReleaser {

  private final Disposable disposable;
  private final PrivacyConsentManager releasable;

  public ResourceReleaser(Disposable disposable, PrivacyConsentManager releasable) {
    this.disposable = disposable;
    this.releasable = releasable;
  }

  /**
   * Dispose runs before the consent sync. If dispose throws, the sync is skipped.
   */
  public void release() {
    disposable.dispose();
    releasable.syncConsent();
  }
}
