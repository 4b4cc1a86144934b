/*
 * Logging contract with three levels, info, warning and error, each taking one message.
 */
package it.ralletix.aprilia.navigator.logger;

public interface INavLogger {

    public void LogInfo(String message);
    public void LogWarning(String message);
    public void LogError(String message);
}
