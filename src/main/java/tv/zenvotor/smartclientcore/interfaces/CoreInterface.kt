package tv.zenvotor.smartclientcore.interfaces

import android.webkit.JavascriptInterface
import tv.zenvotor.smartclientcore.Generated

@Generated
public interface CoreInterface {
    @JavascriptInterface
    public suspend fun connect(jsFacadeInterfaceName: String): CoreInterface
}
