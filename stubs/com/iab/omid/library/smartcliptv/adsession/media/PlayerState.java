// Stand-in for the OM SDK's player states, which no registry here serves.
package com.iab.omid.library.smartcliptv.adsession.media;

public enum PlayerState { NORMAL, FULLSCREEN }
