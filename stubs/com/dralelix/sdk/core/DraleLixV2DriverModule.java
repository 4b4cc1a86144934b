// Small working replacement for the device SDK's driver of V2 units (all channel types) (com.dralelix.sdk.core.DraleLixV2DriverModule).
package com.dralelix.sdk.core;

import java.util.Arrays;
import java.util.Collection;

class DraleLixV2DriverModule extends DriverModule {

    @Override
    public Integer getIdentifier() {
        return 3;
    }

    @Override
    public Collection<Integer> getSupportedChannelTypes() {
        return Arrays.asList(DQV2Channel.TYPE_CAN, DQV2Channel.TYPE_SERIAL, DQV2Channel.TYPE_ANALOG);
    }
}
