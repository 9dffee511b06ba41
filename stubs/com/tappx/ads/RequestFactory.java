/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import com.tappx.sdk.android.vastgenerator.TappxVastGeneratorRequest;

public class RequestFactory {
    public RequestFactory(Object requestHandler, Object urlComposer, IdentifierProvider identifiers, Object appInfo,
            Object gdprApplicability, Object privacyApplicability) {
    }

    public String buildUrl(TappxVastGeneratorRequest request) {
        return request.getHostUrl();
    }
}
