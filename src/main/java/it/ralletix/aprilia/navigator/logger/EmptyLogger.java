/*
 * Logger whose three methods do nothing, so every info, warning and error message is discarded.
 */
package it.ralletix.aprilia.navigator.logger;

public class EmptyLogger implements INavLogger{

    @Override
    public void LogError(String message) {

    }

    @Override
    public void LogInfo(String message) {

    }

    @Override
    public void LogWarning(String message) {

    }
}
