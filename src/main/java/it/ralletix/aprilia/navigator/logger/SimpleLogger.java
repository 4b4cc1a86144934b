/*
 * Writes each message to standard output with a NAVLOG prefix that names its level, for example
 * "NAVLOG ERROR: " for errors.
 */
package it.ralletix.aprilia.navigator.logger;

public class SimpleLogger implements INavLogger{

    @Override
    public void LogInfo(String message) {
        System.out.println( "NAVLOG INFO: " + message );
    }

    @Override
    public void LogWarning(String message) {
        System.out.println("NAVLOG WARNING: " + message);
    }

    @Override
    public void LogError(String message) {
        System.out.println("NAVLOG ERROR: " + message);
    }
}
