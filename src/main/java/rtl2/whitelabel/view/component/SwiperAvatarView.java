/*
 * An AvatarView subclass whose only change is that isBackgroundEnabled returns false.
 */
package rtl2.whitelabel.view.component;

import android.content.Context;
import android.util.AttributeSet;

public class SwiperAvatarView extends AvatarView {
    public SwiperAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isBackgroundEnabled() {
        return false;
    }
}
