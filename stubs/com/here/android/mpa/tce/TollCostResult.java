// Plain stand-in for the maps SDK's toll cost result.
package com.here.android.mpa.tce;

import java.math.BigDecimal;

public class TollCostResult {
    private final BigDecimal totalTollCost;

    TollCostResult(BigDecimal totalTollCost) {
        this.totalTollCost = totalTollCost;
    }

    public BigDecimal getTotalTollCost() { return totalTollCost; }
}
