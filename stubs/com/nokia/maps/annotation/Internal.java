// Plain stand-in for the maps SDK's marker of internal API.
package com.nokia.maps.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Internal {
}
