/*
 * AppAuth calls openConnection for each request. The method checks the scheme, opens an
 * HttpURLConnection and sets its timeouts and redirect handling, and AppAuth then connects it.
 */
package rtl2.whitelabel.core.sso;

import android.net.Uri;
import androidx.annotation.NonNull;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import net.openid.appauth.connectivity.ConnectionBuilder;

/**
 * Connection builder for AppAuth that, unlike DefaultConnectionBuilder, also opens plain http
 * URLs, so a sign-in server on this machine can be reached without TLS.
 */
public final class ConnectionBuilderForTesting implements ConnectionBuilder {

    /**
     * The single shared instance; the private constructor prevents any other.
     */
    public static final ConnectionBuilderForTesting INSTANCE = new ConnectionBuilderForTesting();

    /**
     * 15 000 ms to connect and 10 000 ms to read.
     */
    private static final int CONNECTION_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(15);
    private static final int READ_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(10);

    private ConnectionBuilderForTesting() {
    }

    @NonNull
    @Override
    public HttpURLConnection openConnection(@NonNull Uri uri) throws IOException {
        String scheme = uri.getScheme();
        // A null scheme or any other scheme, such as file, fails here with
        // IllegalArgumentException instead of an IOException.
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new IllegalArgumentException("only http and https connections are permitted");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
        conn.setConnectTimeout(CONNECTION_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        // AppAuth receives a 3xx response as it is, without it being followed.
        conn.setInstanceFollowRedirects(false);
        return conn;
    }
}
