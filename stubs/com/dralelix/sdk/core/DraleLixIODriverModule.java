// Small working replacement for the device SDK's driver of I/O units (CAN and serial channels) (com.dralelix.sdk.core.DraleLixIODriverModule).
package com.dralelix.sdk.core;

import java.util.Arrays;
import java.util.Collection;

class DraleLixIODriverModule extends DriverModule {

    @Override
    public Integer getIdentifier() {
        return 1;
    }

    @Override
    public Collection<Integer> getSupportedChannelTypes() {
        return Arrays.asList(DQV2Channel.TYPE_CAN, DQV2Channel.TYPE_SERIAL);
    }
}
