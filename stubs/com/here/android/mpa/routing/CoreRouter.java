// Plain stand-in for the maps SDK's router: its connectivity setting.
package com.here.android.mpa.routing;

public class CoreRouter {
    public enum Connectivity { DEFAULT, ONLINE, OFFLINE }
}
