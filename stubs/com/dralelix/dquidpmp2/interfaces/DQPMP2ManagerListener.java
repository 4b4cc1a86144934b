// Small working replacement for the PMP2 SDK's manager callback (com.dralelix.dquidpmp2.interfaces.DQPMP2ManagerListener).
package com.dralelix.dquidpmp2.interfaces;

import com.dralelix.dquidpmp2.core.PMP2;

public interface DQPMP2ManagerListener {
    void onNewPMP2Discovered(PMP2 pmp2);

    void onErrorOccurred(Error error);
}
