/*
 * Bridges route queries to the public routing types: the constructor keeps the RoutePlan and asks
 * for geometry, createService returns the route API, and convertResult wraps each RouteResponse in
 * a CalculateRequest built with that plan. Each conversion also sends one analytics event,
 * carrying tariff and real-time flags and the first route's length when routes exist.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMRoute;
import com.here.android.mpa.routing.UMRouteResult;
import com.here.android.mpa.urbanmobility.ErrorCode;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.RouteSection;
import com.nokia.maps.UrbanAnalytics;

import java.util.Iterator;

import transit.sdk.client.core.api.ApiService;
import transit.sdk.client.core.api.RouteQuery;
import transit.sdk.client.core.api.model.RouteResponse;

public abstract class BaseRouteRequest<UMReqType extends RouteQuery> extends UrbanRequest<CalculateRequest, RouteResponse, UMReqType> {
    protected RoutePlan routePlan;

    public BaseRouteRequest(UMReqType umReqType, RoutePlan routePlan, RequestManager.ResponseListener<CalculateRequest> listener) {
        super(new int[]{12, 44}, umReqType, listener);
        this.routePlan = routePlan;
        this.umRequest.setGeometry(true);
    }

    @Override
    protected CalculateRequest convertResult(RouteResponse umResult) {
        CalculateRequest request = new CalculateRequest(this.routePlan, umResult);
        if (!request.getRouteResults().isEmpty()) {
            UMRouteResult result = request.getRouteResults().get(0);
            UrbanAnalytics.getInstance().trackRouteRequest(hasTariffs(request), hasRealTimeInfo(request), result.getRoute().getLength(), false, false);
        } else {
            // An empty result is still returned, with INVALID_RESPONSE set on it; ResponseHandler
            // passes it to onSuccess anyway, so listeners must check the error.
            request.setError(ErrorCode.INVALID_RESPONSE);
            UrbanAnalytics.getInstance().trackRouteRequest(false, false, 0, true, false);
        }

        return request;
    }

    @Override
    protected void onFinish() {
        // Sends the same analytics values as the empty-result branch of convertResult.
        UrbanAnalytics.getInstance().trackRouteRequest(false, false, 0, true, false);
    }

    @Override
    protected ApiService<RouteResponse, UMReqType> createService() {
        return ApiService.route();
    }

    /**
     * Real time on a route's own arrival or departure returns true at once; a hit on a section
     * sets found, which breaks the section loop and also stops the outer loop. Example: with two
     * results, where only the second route's second section carries real time, both results are
     * visited and true comes back. No results gives false.
     */
    private static boolean hasRealTimeInfo(CalculateRequest request) {
        boolean found = false;
        Iterator<UMRouteResult> iterator = request.getRouteResults().iterator();

        while(iterator.hasNext() && !found) {
            UMRouteResult result = iterator.next();
            UMRoute route = result.getUMRoute();
            if (route.getArrival().getRealTimeInfo() != null || route.getDeparture().getRealTimeInfo() != null) {
                return true;
            }

            Iterator<RouteSection> sectionIterator = route.getSections().iterator();

            while(sectionIterator.hasNext()) {
                RouteSection section = sectionIterator.next();
                if (section.getArrival().getRealTimeInfo() != null || section.getDeparture().getRealTimeInfo() != null) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * True once any result's route has a non-empty tariff list; no results gives false.
     */
    private static boolean hasTariffs(CalculateRequest request) {
        boolean found = false;
        Iterator<UMRouteResult> iterator = request.getRouteResults().iterator();

        while(iterator.hasNext()) {
            UMRouteResult result = iterator.next();
            if (!result.getUMRoute().getTariffs().isEmpty()) {
                found = true;
                break;
            }
        }

        return found;
    }
}
