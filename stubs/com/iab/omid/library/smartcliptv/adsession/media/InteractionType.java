// Stand-in for the OM SDK's user interaction types, which no registry here serves.
package com.iab.omid.library.smartcliptv.adsession.media;

public enum InteractionType { CLICK, INVITATION_ACCEPTED }
