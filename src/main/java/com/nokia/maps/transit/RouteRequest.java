/*
 * Builds a RouteQuery from a RoutePlan: the first two waypoints become origin and destination, and
 * the plan's UMRouteOptions supply detail level, route count, units, park-and-ride, transport
 * modes, transit and walking limits, and time. Everything is set in the constructor; setCount can
 * later replace the route count taken from the options.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.TransitType;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMRouteOptions;
import com.here.android.mpa.urbanmobility.ParkAndRideRouteOptions;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.RoutePlanImpl;

import java.util.Date;
import java.util.EnumSet;

import transit.sdk.client.core.api.ParkAndRideParams;
import transit.sdk.client.core.api.RouteQuery;
import mobility.client.urban.service.api.model.Coordinate;

public class RouteRequest extends BaseRouteRequest<RouteQuery> {
    public RouteRequest(String transactionId, String clientId, String serviceKey, RoutePlan routePlan, RequestManager.ResponseListener<CalculateRequest> listener) {
        // Only the original positions of waypoints 0 and 1 are read, so the plan needs at least
        // two waypoints and any further ones are not sent.
        super(new RouteQuery(transactionId, clientId, serviceKey, new Coordinate(routePlan.getWaypoint(0).getOriginalPosition().getLatitude(), routePlan.getWaypoint(0).getOriginalPosition().getLongitude()), new Coordinate(routePlan.getWaypoint(1).getOriginalPosition().getLatitude(), routePlan.getWaypoint(1).getOriginalPosition().getLongitude())), routePlan, listener);
        UMRouteOptions options = RoutePlanImpl.get(routePlan).getUMRouteOptions();
        this.umRequest.setDetail(RouteQuery.Detail.ALL);
        this.umRequest.setRouteCount(options.getRouteCount());
        this.umRequest.setStrictRouteCount(options.isStrictRouteCountEnabled());
        if (options.getUnits() != null) {
            this.umRequest.setUnits(options.getUnits().toString());
        }

        ParkAndRideRouteOptions routeOpts = options.getParkAndRideRouteOptions();
        if (routeOpts != null) {
            ParkAndRideParams pnrOpts = ParkAndRideRouteOptionsImpl.fromNative(routeOpts).toParkAndRideParams();
            this.umRequest.setParkAndRide(pnrOpts);
        }

        EnumSet<TransportType> transports = options.getAllowedTransports();
        // With no explicit transport set, starts from every TransportType and removes the type
        // mapped from each TransitType the options disallow, then removes ferries if they are
        // disallowed. Example: if exactly one TransitType is disallowed and ferries are allowed,
        // the modes sent are all types except that one's mapped type.
        if (transports == null) {
            transports = EnumSet.allOf(TransportType.class);
            TransitType[] transitTypes = TransitType.values();
            int count = transitTypes.length;

            for(int index = 0; index < count; ++index) {
                TransitType transitType = transitTypes[index];
                if (!options.isPublicTransportTypeAllowed(transitType)) {
                    transports.remove(TransportTypeMapper.fromTransitType(transitType));
                }
            }

            if (!options.areFerriesAllowed()) {
                transports.remove(TransportType.WATER_BOAT_OR_FERRYS);
            }
        }

        this.umRequest.setTransportModes(TransportTypeMapper.toModes(transports));
        this.umRequest.setTransitOptions(options.getTransitOptions() != null ? TransitOptionsMapper.from(options.getTransitOptions()).toTransitParams() : null);
        this.umRequest.setWalkSpeed(CoordinateConverter.fromMultiplier(options.getTransitWalkTimeMultiplier()));
        // A negative walk distance or change limit is sent as null instead of the number; 0 and
        // above go through unchanged.
        this.umRequest.setMaxWalkDistance(options.getTransitWalkMaxDistance() < 0 ? null : options.getTransitWalkMaxDistance());
        this.umRequest.setMaxChanges(options.getTransitMaximumChanges() < 0 ? null : options.getTransitMaximumChanges());
        Date time = new Date();
        // The Date starts as the current time and is passed to getTime, which returns the time
        // type; that same Date object is then set on the query.
        RouteOptions.TimeType timeType = options.getTime(time);
        this.umRequest.setTime(time);
        // A null time type leaves arrival null; ARRIVAL gives true and any other type false.
        this.umRequest.setArrival(timeType != null ? RouteOptions.TimeType.ARRIVAL == timeType : null);
    }

    @Override
    public void setCount(int count) {
        this.umRequest.setRouteCount(count);
    }
}
