// Plain stand-in for the maps SDK's transit route answer: routes, error and violated options.
package com.here.android.mpa.routing;

import com.here.android.mpa.urbanmobility.ErrorCode;
import com.nokia.maps.transit.CalculateRequest;

import java.util.List;
import java.util.Set;

public class UMCalculateResult {
    public enum ViolatedOption { ESTIMATED_ROUTING }

    private final CalculateRequest impl;

    static {
        CalculateRequest.setConverters(r -> r.impl, UMCalculateResult::new);
    }

    private UMCalculateResult(CalculateRequest impl) {
        this.impl = impl;
    }

    public ErrorCode getError() { return impl.getError(); }

    public String getErrorMessage() { return impl.getErrorMessage(); }

    public List<UMRouteResult> getResults() { return impl.getRouteResults(); }

    public Set<ViolatedOption> getViolatedOptions() { return impl.getViolatedOptions(); }
}
