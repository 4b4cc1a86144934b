// Plain stand-in for the maps SDK's copyright logo positions.
package com.here.android.mpa.common;

public enum CopyrightLogoPosition { TOP_LEFT, TOP_CENTER, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT }
