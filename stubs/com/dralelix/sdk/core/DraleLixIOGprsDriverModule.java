// Small working replacement for the device SDK's driver of I/O units linked over GPRS (analog channel) (com.dralelix.sdk.core.DraleLixIOGprsDriverModule).
package com.dralelix.sdk.core;

import java.util.Arrays;
import java.util.Collection;

class DraleLixIOGprsDriverModule extends DriverModule {

    @Override
    public Integer getIdentifier() {
        return 2;
    }

    @Override
    public Collection<Integer> getSupportedChannelTypes() {
        return Arrays.asList(DQV2Channel.TYPE_ANALOG);
    }
}
