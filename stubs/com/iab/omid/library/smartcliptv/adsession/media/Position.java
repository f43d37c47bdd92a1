// Stand-in for the OM SDK's ad positions, which no registry here serves.
package com.iab.omid.library.smartcliptv.adsession.media;

public enum Position { PREROLL, MIDROLL, POSTROLL, STANDALONE }
