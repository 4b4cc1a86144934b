/*
 * Callback contract for server request results: module ids for a unit's serial, filled-in object
 * info, and errors reported per serial or per object id.
 */
package com.dralelix.sdk.core;

import java.util.List;

interface ServerRequestsListener {
    void onDQUnitInfoReceived(String identifier, String serial, List<Integer> hwModuleIdList, List<Integer> driverModuleIdList);

    void onRequestErrorForSerial(String serial, DQError error);

    void onDQObjectInfoReceived(DQObject dqObject);

    void onRequestErrorForDQObjectId(String objectId, DQError error);
}
