// Stand-in for the card stack view library's 1.x card container (card-stack-view 1.x, which no
// registry here serves): one card of the stack, holding the adapter's view in contentContainer.
package com.yuyakaido.android.cardstackview.internal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CardContainerView extends FrameLayout {

    private final FrameLayout contentContainer;

    public CardContainerView(Context context) {
        super(context);
        contentContainer = new FrameLayout(context);
        addView(contentContainer, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public FrameLayout getContentContainer() {
        return contentContainer;
    }
}
