// Stand-in for the OM SDK's friendly-obstruction purposes, which no registry here serves.
package com.iab.omid.library.smartcliptv.adsession;

public enum FriendlyObstructionPurpose { VIDEO_CONTROLS, OTHER }
