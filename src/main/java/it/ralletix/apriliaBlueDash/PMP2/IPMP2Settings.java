/*
 * Callbacks the PMP2 controller drives: it pushes decoded signal values, toggles filtering, scales
 * a threshold and records connection failure.
 */
package it.ralletix.apriliaBlueDash.PMP2;

import com.dralelix.sdk.core.DQData;

import java.util.List;
import java.util.Map;

public interface IPMP2Settings {
    void updatePhysicalValues(Map<String, List<DQData>> signalMap);
    void startFiltering();
    void stopFiltering();
    boolean getConnectionFailed();
    void setThresholdMultiplier(long multiplier);
    void setConnectionFailed(boolean connectionFailed);

}
