// Stand-in for the OM SDK's media events, which no registry here serves: events are not reported.
package com.iab.omid.library.smartcliptv.adsession.media;

import com.iab.omid.library.smartcliptv.adsession.AdSession;

public final class MediaEvents {
    private MediaEvents() {}

    public static MediaEvents createMediaEvents(AdSession adSession) {
        return new MediaEvents();
    }

    public void start(float duration, float volume) {}

    public void firstQuartile() {}

    public void midpoint() {}

    public void thirdQuartile() {}

    public void complete() {}

    public void pause() {}

    public void resume() {}

    public void skipped() {}

    public void volumeChange(float volume) {}

    public void playerStateChange(PlayerState playerState) {}

    public void adUserInteraction(InteractionType interactionType) {}
}
