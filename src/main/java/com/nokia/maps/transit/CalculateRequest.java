package com.nokia.maps.transit;

import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMCalculateResult;
import com.here.android.mpa.routing.UMRouteResult;
import com.here.android.mpa.urbanmobility.ErrorCode;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.NativeMapper;
import com.nokia.maps.ResultConverter;
import com.nokia.maps.RouteManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import transit.sdk.client.core.api.model.RouteInfo;
import transit.sdk.client.core.api.model.RouteResponse;

/**
 * The state and outcome of one transit route calculation: the plan and route manager it ran with,
 * the route results received, the error (NONE until one is set) with its message, and the options
 * the answer violates.
 */
public class CalculateRequest {
    private static ResultConverter<UMCalculateResult, CalculateRequest> converter;
    private static NativeMapper<UMCalculateResult, CalculateRequest> mapper;
    private RoutePlan routePlan;
    private RouteManagerImpl routeManager;
    private ErrorCode error = ErrorCode.NONE;
    private String errorMessage = "";
    private final List<UMRouteResult> routeResults = new ArrayList<UMRouteResult>();
    private final EnumSet<UMCalculateResult.ViolatedOption> violatedOptions = EnumSet.noneOf(UMCalculateResult.ViolatedOption.class);

    static {
        ClassRegistry.register(UMCalculateResult.class);
    }

    CalculateRequest() {
    }

    /**
     * Converts every route of the response, in order.
     */
    CalculateRequest(RoutePlan routePlan, RouteResponse response) {
        this.routePlan = routePlan;
        for (RouteInfo route : response.getRoutes()) {
            this.routeResults.add(RouteResultImpl.toUMRouteResult(new RouteResultImpl(new NativeRoute(route))));
        }
    }

    public RoutePlan getRoutePlan() {
        return this.routePlan;
    }

    void setRoutePlan(RoutePlan routePlan) {
        this.routePlan = routePlan;
    }

    RouteManagerImpl getRouteManager() {
        return this.routeManager;
    }

    void setRouteManager(RouteManagerImpl routeManager) {
        this.routeManager = routeManager;
    }

    public ErrorCode getError() {
        return this.error;
    }

    void setError(ErrorCode error) {
        this.error = error;
    }

    /**
     * Records the outcome reported for the calculation; NONE when it succeeded.
     */
    void onFailed(ErrorCode error) {
        setError(error);
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * A null message is kept as "".
     */
    void setErrorMessage(String message) {
        this.errorMessage = message != null ? message : "";
    }

    void onParsed(UMRouteResult result) {
        this.routeResults.add(result);
    }

    public List<UMRouteResult> getRouteResults() {
        return Collections.unmodifiableList(this.routeResults);
    }

    void addViolatedOption(UMCalculateResult.ViolatedOption option) {
        this.violatedOptions.add(option);
    }

    public Set<UMCalculateResult.ViolatedOption> getViolatedOptions() {
        return Collections.unmodifiableSet(this.violatedOptions);
    }

    public static void setConverters(NativeMapper<UMCalculateResult, CalculateRequest> aMapper, ResultConverter<UMCalculateResult, CalculateRequest> aConverter) {
        mapper = aMapper;
        converter = aConverter;
    }

    /**
     * null maps to null. Otherwise setConverters must have been called first.
     */
    static UMCalculateResult toNative(CalculateRequest request) {
        return request != null ? converter.convert(request) : null;
    }

    static CalculateRequest fromNative(UMCalculateResult result) {
        return result != null ? mapper.get(result) : null;
    }
}
