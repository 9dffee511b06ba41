/*
 * Builds user-agent strings from AdConstants values and uses the WebView agent only when the store
 * knows it.
 */
package com.tappx.ads;

public class UserAgentProvider {

    private final UserAgentStore store;

    public UserAgentProvider(UserAgentStore store) {
        this.store = store;
    }

    private String getBaseAgent() {
        return AdConstants.getDefaultValue();
    }

    public String getUserAgent(String webViewAgent) {
        // An agent the store doesn't know falls back to the base agent plus a fixed suffix.
        if (store.lookup(webViewAgent) == null) {
            return getBaseAgent() + AdConstants.getQuaternaryValue();
        } else {
            return AdConstants.formatWithEndpoint(webViewAgent);
        }
    }

    public String getAgentWithSuffix() {
        return getBaseAgent() + AdConstants.getQuinaryValue();
    }

}
