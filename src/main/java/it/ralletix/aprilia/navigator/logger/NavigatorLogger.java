/*
 * Shared static logger; every message goes to standard output through SimpleLogger.
 */
package it.ralletix.aprilia.navigator.logger;

public class NavigatorLogger {

    public static final INavLogger logger = new SimpleLogger();
}
