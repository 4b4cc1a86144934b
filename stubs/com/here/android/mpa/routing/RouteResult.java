// Plain stand-in for the maps SDK's result of its own router.
package com.here.android.mpa.routing;

public class RouteResult {
}
