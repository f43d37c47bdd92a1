// Stand-in for the OM SDK's impression types, which no registry here serves.
package com.iab.omid.library.smartcliptv.adsession;

public enum ImpressionType { BEGIN_TO_RENDER }
