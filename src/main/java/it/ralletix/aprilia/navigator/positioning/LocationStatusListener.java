/*
 * Subclasses the positioning status adapter without overriding any of its callbacks.
 */
package it.ralletix.aprilia.navigator.positioning;

import com.here.android.positioning.StatusListenerAdapter;

public class LocationStatusListener extends StatusListenerAdapter
{
}
