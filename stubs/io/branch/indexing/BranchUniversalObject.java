// Stand-in for the Branch SDK's content object (see io/branch/referral/Branch.java). A "short URL"
// is built locally: the canonical URL with the link's control parameters, feature and tags as
// query, which Branch.sessionBuilder(...).withData(uri) reads back. No server is asked.
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import java.util.Map;

public class BranchUniversalObject {
    private String canonicalIdentifier;
    private String canonicalUrl;

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setCanonicalUrl(String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
        return this;
    }

    public void generateShortUrl(Context context, LinkProperties linkProperties, BranchLinkCreateListener callback) {
        Uri base = Uri.parse(canonicalUrl == null || canonicalUrl.isEmpty() ? "https://localhost/" : canonicalUrl);
        Uri.Builder builder = base.buildUpon();
        builder.appendQueryParameter("$canonical_identifier", canonicalIdentifier == null ? "" : canonicalIdentifier);
        builder.appendQueryParameter("$canonical_url", canonicalUrl == null ? "" : canonicalUrl);
        for (Map.Entry<String, String> param : linkProperties.getControlParams().entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        if (linkProperties.getFeature() != null) builder.appendQueryParameter("~feature", linkProperties.getFeature());
        for (String tag : linkProperties.getTags()) builder.appendQueryParameter("~tags", tag);
        // The callback runs inside this call and always gets a null error, whereas the SDK calls
        // back later, once its server answers.
        if (callback != null) callback.onLinkCreate(builder.build().toString(), null);
    }
}
