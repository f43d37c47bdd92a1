// Stand-in for the OM SDK's event owners, which no registry here serves.
package com.iab.omid.library.smartcliptv.adsession;

public enum Owner { NATIVE }
