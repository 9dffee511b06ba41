/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public class RetryPolicy {
    private final int timeoutMs;
    private final int maxRetries;
    private final float backoffMultiplier;

    public RetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public RetryPolicy setRetryEnabled(boolean enabled) {
        return this;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public float getBackoffMultiplier() {
        return backoffMultiplier;
    }

    public boolean shouldRetryServerErrors() {
        return false;
    }
}
