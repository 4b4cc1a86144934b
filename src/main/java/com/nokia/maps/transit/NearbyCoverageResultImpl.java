/*
 * Copies a nearby-coverage response into a flat value object. Scalar fields are taken over
 * directly, and an absent coverage type falls back to CoverageType.UNKNOWN. The optional explored
 * coverage and city are converted to their public types when present and left null otherwise.
 * equals and hashCode cover all eight fields and treat the two nullable references as equal when
 * both are null. toNative converts the object to the public NearbyCoverageResult through the
 * converter set by setResultFactory.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.City;
import com.here.android.mpa.urbanmobility.CoverageType;
import com.here.android.mpa.urbanmobility.ExploredCoverage;
import com.here.android.mpa.urbanmobility.NearbyCoverageResult;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import urban.transit.client.core.api.model.NearbyCoverageResponse;

public class NearbyCoverageResultImpl
{
    static {
        ClassRegistry.register(NearbyCoverageResult.class);
    }

    public NearbyCoverageResultImpl(NearbyCoverageResponse result)
    {
        this.name = result.name;
        this.covered = result.covered;
        this.minRank = result.minRank;
        this.radius = result.radius;
        this.maxRank = result.maxRank;
        // An absent coverage type becomes UNKNOWN rather than null. The mapper is used only when a
        // value is present.
        this.coverageType = (result.coverageType.isPresent() ? CoverageTypeMapper.map(result.coverageType.get()) : CoverageType.UNKNOWN);
        // An absent explored coverage or city is stored as null, so both getters can return null.
        // For the same reason, equals and hashCode check these two fields before calling methods
        // on them.
        this.exploredCoverage = (result.exploredCoverage.isPresent() ? ExploredCoverageImpl.toNative(new ExploredCoverageImpl(result.exploredCoverage.get())) : null);
        this.city = (result.city.isPresent() ? CityImpl.toNative(new CityImpl(result.city.get())) : null);
    }

    public City getCity()
    {
        return this.city;
    }

    public ExploredCoverage getExploredCoverage()
    {
        return this.exploredCoverage;
    }

    public String getName()
    {
        return this.name;
    }

    public int getRadius()
    {
        return this.radius;
    }

    public int getMaxRank()
    {
        return this.maxRank;
    }

    public int getMinRank()
    {
        return this.minRank;
    }

    public CoverageType getCoverageType()
    {
        return this.coverageType;
    }

    public boolean isCovered()
    {
        return this.covered;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (NearbyCoverageResultImpl.class != obj.getClass()) {
            return false;
        }
        final NearbyCoverageResultImpl other = (NearbyCoverageResultImpl)obj;
        // name is dereferenced without a null check, so this relies on the response carrying a
        // non-null name. coverageType is compared by identity, since enum constants are
        // singletons.
        if ((this.covered != other.covered) || (this.minRank != other.minRank) || (this.radius != other.radius) || (this.maxRank != other.maxRank) || (!this.name.equals(other.name)) || (this.coverageType != other.coverageType)) {
            return false;
        }
        // Two nulls count as equal, while a null on only one side counts as different; the same
        // rule is applied to city below.
        if (this.exploredCoverage != null)
        {
            if (!this.exploredCoverage.equals(other.exploredCoverage)) {
                return false;
            }
        }
        else if (other.exploredCoverage != null) {
            return false;
        }
        if (this.city != null)
        {
            if (!this.city.equals(other.city)) {
                return false;
            }
        }
        else if (other.city != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        hash = 31 * hash + this.name.hashCode();
        // covered adds 1 or 0. For example, a name hash of 2 with covered true gives 31*2+1 = 63
        // after this step.
        hash = 31 * hash + (this.covered ? 1 : 0);
        hash = 31 * hash + this.minRank;
        hash = 31 * hash + this.radius;
        hash = 31 * hash + this.maxRank;
        hash = 31 * hash + this.coverageType.hashCode();
        // A null reference adds 0, which keeps the hash consistent with the null handling in
        // equals.
        hash = 31 * hash + (this.exploredCoverage != null ? this.exploredCoverage.hashCode() : 0);
        hash = 31 * hash + (this.city != null ? this.city.hashCode() : 0);
        return hash;
    }

    public static void setResultFactory(ResultConverter<NearbyCoverageResult, NearbyCoverageResultImpl> fact)
    {
        resultFactory = fact;
    }

    static NearbyCoverageResult toNative(final NearbyCoverageResultImpl impl)
    {
        // Returns null for null input; otherwise it delegates to the converter set through
        // setResultFactory.
        return impl != null ? resultFactory.convert(impl) : null;
    }

    private static ResultConverter<NearbyCoverageResult, NearbyCoverageResultImpl> resultFactory;
    private String name;
    private City city;
    private ExploredCoverage exploredCoverage;
    private CoverageType coverageType;
    private boolean covered;
    private int minRank;
    private int radius;
    private int maxRank;
}
