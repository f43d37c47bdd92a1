// Stand-in for the OM SDK's creative types, which no registry here serves.
package com.iab.omid.library.smartcliptv.adsession;

public enum CreativeType { AUDIO, VIDEO }
