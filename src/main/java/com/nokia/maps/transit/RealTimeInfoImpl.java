/*
 * Converts a departure's real-time data into a value object. Absent times stay null, an absent
 * message becomes the empty string, and the service status is mapped one-to-one to RealTimeStatus,
 * with OK as the default. The time getters return new Date objects, so callers cannot change the
 * stored times. equals and hashCode cover the message, the status and both times, and they treat
 * two null times as equal. toNative converts the object to the public RealTimeInfo through the
 * converter installed by setRealTimeFactory.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.RealTimeInfo;
import com.here.android.mpa.urbanmobility.RealTimeInfo.RealTimeStatus;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import urban.transit.client.core.api.model.RealTimeData;

import java.util.Date;

/********************************************************************************
 *
 * Class represents a real-time event information.
 *
 ********************************************************************************/
public class RealTimeInfoImpl
{
    static
    {
        ClassRegistry.register(RealTimeInfo.class);
    }

    protected RealTimeInfoImpl(RealTimeData realTime)
    {
        this.estimatedTime = realTime.estimatedTime.or(null);
        this.scheduledTime = realTime.scheduledTime.or(null);
        this.message = realTime.message.or("");
        // An absent status is treated as OK.
        final RealTimeData.Status status = realTime.status.or(RealTimeData.Status.OK);
        // Starting at OK means any status that none of the branches below matches also ends up as
        // OK.
        RealTimeStatus mappedStatus = RealTimeStatus.OK;

        if (RealTimeData.Status.OK == status)
        {
            mappedStatus = RealTimeStatus.OK;
        }
        else if (RealTimeData.Status.CANCELLED == status)
        {
            mappedStatus = RealTimeStatus.CANCELLED;
        }
        else if (RealTimeData.Status.ADDITIONAL == status)
        {
            mappedStatus = RealTimeStatus.ADDITIONAL;
        }
        else if (RealTimeData.Status.REDIRECTED == status)
        {
            mappedStatus = RealTimeStatus.REDIRECTED;
        }
        else if (RealTimeData.Status.REPLACED == status)
        {
            mappedStatus = RealTimeStatus.REPLACED;
        }
        this.status = mappedStatus;
    }

    /**
     * The scheduled departure time.
     * @return The scheduled departure time.
     */
    public Date getScheduledTime()
    {
        // Returns a new Date with the same millisecond value, so changing the returned object
        // leaves this instance unchanged. A null time is returned as null.
        return scheduledTime != null ? new Date(scheduledTime.getTime()) : null;
    }

    /**
     * The estimated departure time.
     * @return The estimated departure time.
     */
    public Date getEstimatedTime()
    {
        return estimatedTime != null ? new Date(estimatedTime.getTime()) : null;
    }

    /**
     * A free-text extra message.
     * @return A free-text extra message.
     */
    public String getMessage()
    {
        return message;
    }

    /**
     * The status of the departure.
     * @return The status of the departure.
     */
    public RealTimeStatus getStatus()
    {
        return status;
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
        if (RealTimeInfoImpl.class != obj.getClass()) {
            return false;
        }
        final RealTimeInfoImpl other = (RealTimeInfoImpl)obj;
        if (!this.message.equals(other.message))
        {
            return false;
        }
        if (this.status != other.status)
        {
            return false;
        }
        // Two null times count as equal, while a null on only one side counts as different; the
        // same rule is applied to estimatedTime below.
        if (this.scheduledTime != null)
        {
            if (!this.scheduledTime.equals(other.scheduledTime))
            {
                return false;
            }
        }
        else if (other.scheduledTime != null)
        {
            return false;
        }
        if (this.estimatedTime != null)
        {
            if (!this.estimatedTime.equals(other.estimatedTime))
            {
                return false;
            }
        }
        else if (other.estimatedTime != null)
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        hash = 31 * hash + this.message.hashCode();
        hash = 31 * hash + this.status.hashCode();
        // A null time adds 0, which keeps the hash consistent with the null handling in equals.
        hash = 31 * hash + (this.scheduledTime != null ? this.scheduledTime.hashCode() : 0);
        hash = 31 * hash + (this.estimatedTime != null ? this.estimatedTime.hashCode() : 0);
        return hash;
    }

    public static void setRealTimeFactory(ResultConverter<RealTimeInfo, RealTimeInfoImpl> fact)
    {
        realTimeFactory = fact;
    }

    static RealTimeInfo toNative(final RealTimeInfoImpl impl)
    {
        // Returns null for null input; otherwise the converter from setRealTimeFactory must
        // already be installed.
        return impl != null ? realTimeFactory.convert(impl) : null;
    }

    private static ResultConverter<RealTimeInfo, RealTimeInfoImpl> realTimeFactory;
    private Date scheduledTime;
    private Date estimatedTime;
    private String message;
    private RealTimeStatus status;
}
