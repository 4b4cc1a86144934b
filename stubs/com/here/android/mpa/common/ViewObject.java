// Plain stand-in for the maps SDK's base of everything shown on the map.
package com.here.android.mpa.common;

public abstract class ViewObject {
    public enum Type { UNKNOWN_OBJECT, USER_OBJECT, PROXY_OBJECT }

    public Type getBaseType() { return Type.USER_OBJECT; }
}
