/*
 * Runs at most one public-transport route calculation at a time and reports it to a single
 * Router.Listener. calculate and recalculate set the busy flag and store the listener and a fresh
 * CalculateRequest. They then either launch an online request built by RouteRequestFactory, whose
 * outcome arrives in ResultListener, or, for a first calculation without connectivity, start a
 * SynchronizedFailureHandler task. startCalculation hands the plan to the RouteManagerImpl with a
 * RouteCalculationListener, and mapRoutingError translates its failures. The mutable fields are
 * shared with these callbacks and guarded by this object's monitor.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.Router;
import com.here.android.mpa.routing.RoutingError;
import com.here.android.mpa.routing.UMCalculateResult;
import com.here.android.mpa.routing.UMRouter;
import com.here.android.mpa.urbanmobility.ErrorCode;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.nokia.maps.MapsEngine;
import com.nokia.maps.RouteManagerImpl;
import com.nokia.maps.RoutePlanImpl;
import com.nokia.maps.NativeMapper;
import com.nokia.maps.UrbanAnalytics;
import com.nokia.maps.ArgumentChecks;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.UiThread;

public final class RequestHolder {
    /**
     * Holds this holder's own copy of the caller's plan; it is created in calculate and changed by
     * startCalculation.
     */
    private RoutePlan routePlan = null;
    private BaseRouteRequest<?> request = null;
    private String session = null;
    private final RouteManagerImpl routeManager;
    CalculateRequest calculateRequest = null;
    Router.Listener<UMCalculateResult, ErrorCode> listener = null;
    private static NativeMapper<UMRouter, RequestHolder> mapper = null;
    /**
     * True from the start of calculate or recalculate until reset. While it is set, new calls are
     * refused with INVALID_OPERATION.
     */
    private boolean busy = false;

    static {
        ClassRegistry.register(UMRouter.class);
    }

    /**
     * Its callers in this class hold the monitor. busy is cleared before the listener runs, and
     * calculateRequest must already hold its result or error, because toNative of it is what the
     * listener receives.
     */
    final void reset() {
        this.request = null;
        this.busy = false;
        if (this.listener != null) {
            UMCalculateResult result = CalculateRequest.toNative(this.calculateRequest);
            this.listener.onCalculateRouteFinished(result, result.getError());
        }
    }

    final synchronized void startCalculation() {
        RouteOptions options = this.routePlan.getRouteOptions();
        // Forces public transport mode on the stored plan before routing, whatever mode the
        // caller's options held.
        options.setTransportMode(RouteOptions.TransportMode.PUBLIC_TRANSPORT);
        this.routePlan.setRouteOptions(options);
        // calculateRoute reports immediate failures as a RoutingError. NONE means the result will
        // arrive later through the RouteCalculationListener, which is given this holder.
        ErrorCode error = mapRoutingError(this.routeManager.calculateRoute(this.routePlan, new RouteCalculationListener(this)));
        if (error != ErrorCode.NONE) {
            this.calculateRequest.setError(error);
            reset();
        }
    }

    private boolean isOnline(CoreRouter.Connectivity connectivity) {
        boolean online = MapsEngine.isOnline();
        // DEFAULT follows the engine's current online state, ONLINE is always treated as online,
        // and any other setting is treated as offline.
        if (connectivity == CoreRouter.Connectivity.DEFAULT) {
            return online;
        }
        if (connectivity == CoreRouter.Connectivity.ONLINE) {
            return true;
        }
        if (connectivity == CoreRouter.Connectivity.OFFLINE) {}
        return false;
    }

    private void useFallback() {
        // Sends an offline first calculation to a SynchronizedFailureHandler task with these codes
        // instead of an online request.
        startTask(new int[]{26, 45});
    }

    private void startRequest() {
        try {
            // The listener is built with subsequent=false, which lets onError fall back for a
            // first request.
            this.request = new RouteRequestFactory().createRouteRequest(this.routePlan, new ResultListener(false));
            if (this.session != null) {
                this.request.setSession(this.session);
            }
            this.request.launch();
        } catch (IllegalArgumentException e) {
            notifyError(ErrorCode.INVALID_PARAMETERS);
        }
    }

    static ErrorCode toNativeError(RequestHolder holder, RoutingError routingError) {
        // Exposes the private mapping to code that holds a RequestHolder but is not one of its
        // instance methods.
        return holder.mapRoutingError(routingError);
    }

    public RequestHolder() {
        this.routeManager = new RouteManagerImpl();
    }

    public synchronized void calculate(RoutePlan routePlan, boolean inMotion, Router.Listener<UMCalculateResult, ErrorCode> listener) {
        ArgumentChecks.checkNotNull(listener, "Listener shouldn't be null");
        // A call made while busy leaves the running calculation untouched and only posts
        // INVALID_OPERATION to the new listener.
        if (this.busy) {
            notifyListener(listener, ErrorCode.INVALID_OPERATION);
        } else if (routePlan.getWaypointCount() == 2) {
            this.busy = true;
            this.listener = listener;
            // Works on a new RoutePlan, so later changes to the caller's plan do not affect this
            // calculation.
            this.routePlan = new RoutePlan(routePlan);
            UrbanRouteOptions r = UrbanRouteOptions.from(RoutePlanImpl.get(this.routePlan).getRouteOptions());
            // When not in motion, the option is cleared by setting it to null before the options
            // are written back to the plan.
            if (!inMotion) {
                r.setOption((com.here.android.mpa.urbanmobility.I) null);
            }
            this.routePlan.setRouteOptions(UrbanRouteOptions.toRouteOptions(r));
            this.calculateRequest = new CalculateRequest();
            this.calculateRequest.setRoutePlan(this.routePlan);
            this.calculateRequest.setRouteManager(this.routeManager);
            // Connectivity comes from this holder's route manager, as set through setConnectivity.
            if (isOnline(this.routeManager.getConnectivity())) {
                startRequest();
            } else {
                useFallback();
            }
        } else {
            notifyListener(listener, ErrorCode.INVALID_PARAMETERS);
        }
    }

    public synchronized boolean isBusy() {
        return this.busy;
    }

    public synchronized void recalculate(UMCalculateResult mobilityInfo, UMRouter.SubsequentRouteType routeType, int index, Router.Listener<UMCalculateResult, ErrorCode> listener) {
        if (this.busy) {
            notifyListener(listener, ErrorCode.INVALID_OPERATION);
            return;
        }
        this.busy = true;
        this.listener = listener;
        // The new request reuses the plan and route manager stored on the earlier result;
        // ResultListener.onSuccess put them there.
        CalculateRequest info = CalculateRequest.fromNative(mobilityInfo);
        this.calculateRequest = new CalculateRequest();
        this.calculateRequest.setRoutePlan(info.getRoutePlan());
        this.calculateRequest.setRouteManager(info.getRouteManager());
        ErrorCode error = ErrorCode.NONE;
        // Connectivity is read from the earlier result's route manager, not from this holder's.
        CoreRouter.Connectivity connectivity = info.getRouteManager().getConnectivity();
        if (info.getRoutePlan().getWaypointCount() != 2) {
            error = ErrorCode.INVALID_PARAMETERS;
        } else if (isOnline(connectivity)) {
            try {
                // subsequent=true makes onError report OPERATION_NOT_ALLOWED as an error instead
                // of falling back.
                this.request = new RouteRequestFactory().createSubsequentRouteRequest(info.getRoutePlan(), info, routeType, index, new ResultListener(true));
                if (this.session != null) {
                    this.request.setSession(this.session);
                }
                this.request.launch();
            } catch (IllegalArgumentException e) {
                error = ErrorCode.INVALID_PARAMETERS;
            }
        } else {
            error = ErrorCode.NETWORK_COMMUNICATION;
        }
        // Synchronous failures are reported through an ErrorReporter posted to the UI thread.
        if (error != ErrorCode.NONE) {
            notifyError(error);
        }
    }

    public synchronized void cancel() {
        // Always cancels the route manager, which covers a calculation begun by startCalculation.
        // The rest runs only while an online request is held.
        this.routeManager.cancel();
        if (this.request != null) {
            this.request.cancel(true);
            this.calculateRequest.setError(ErrorCode.CANCELLED);
            reset();
            UrbanAnalytics.getInstance().trackRouteCalculation(false, false, 0, false, true);
        }
    }

    private void startTask(int[] types) {
        new SynchronizedFailureHandler(this, types).start();
    }

    private static void notifyListener(Router.Listener<UMCalculateResult, ErrorCode> listener, ErrorCode error) {
        // A null listener is skipped. Otherwise the error is delivered on the UI thread without
        // touching this holder's state.
        if (listener != null) {
            UiThread.post(new RouteErrorNotifier(error, listener));
        }
    }

    private void notifyError(ErrorCode error) {
        UiThread.post(new ErrorReporter(this, error));
    }

    private ErrorCode mapRoutingError(RoutingError routingError) {
        // Several routing errors collapse into one code. For example, GRAPH_DISCONNECTED,
        // GRAPH_DISCONNECTED_CHECK_OPTIONS, NO_END_POINT_CHECK_OPTIONS and CANNOT_DO_PEDESTRIAN
        // all become ROUTING_NOT_POSSIBLE, and OPERATION_NOT_ALLOWED becomes INVALID_CREDENTIALS.
        // Any value not listed maps to UNKNOWN.
        switch (routingError) {
            case NONE:
                return ErrorCode.NONE;
            case NO_START_POINT:
            case NO_END_POINT:
            case INVALID_PARAMETERS:
                return ErrorCode.INVALID_PARAMETERS;
            case OPERATION_NOT_ALLOWED:
            case INVALID_CREDENTIALS:
                return ErrorCode.INVALID_CREDENTIALS;
            case GRAPH_DISCONNECTED:
            case GRAPH_DISCONNECTED_CHECK_OPTIONS:
            case NO_END_POINT_CHECK_OPTIONS:
            case CANNOT_DO_PEDESTRIAN:
                return ErrorCode.ROUTING_NOT_POSSIBLE;
            case NETWORK_COMMUNICATION:
            case NO_CONNECTIVITY:
                return ErrorCode.NETWORK_COMMUNICATION;
            case ROUTE_CORRUPTED:
                return ErrorCode.INVALID_RESPONSE;
            case VIOLATES_OPTIONS:
                return ErrorCode.VIOLATES_OPTIONS;
            case INSUFFICIENT_MAP_DATA:
                return ErrorCode.INSUFFICIENT_MAP_DATA;
            case OUT_OF_MEMORY:
                return ErrorCode.OUT_OF_MEMORY;
            case ROUTING_CANCELLED:
                return ErrorCode.CANCELLED;
            default:
                return ErrorCode.UNKNOWN;
        }
    }

    public void setConnectivity(CoreRouter.Connectivity connectivity) {
        this.routeManager.setConnectivity(connectivity);
    }

    public static void setMapper(NativeMapper<UMRouter, RequestHolder> aMapper) {
        mapper = aMapper;
    }

    /**
     * Receives the outcome of an online request; the flag tells a first calculation from a
     * recalculation.
     */
    private class ResultListener implements RequestManager.ResponseListener<CalculateRequest> {
        private final boolean subsequent;

        ResultListener(boolean subsequent) {
            this.subsequent = subsequent;
        }

        @Override
        public void onSuccess(CalculateRequest result) {
            // Locks the holder so this callback cannot interleave with calculate, recalculate or
            // cancel.
            synchronized (RequestHolder.this) {
                // The response carries no plan or route manager, so they are copied from the
                // pending request; recalculate later reads them back from this result.
                result.setRoutePlan(RequestHolder.this.calculateRequest.getRoutePlan());
                result.setRouteManager(RequestHolder.this.calculateRequest.getRouteManager());
                RequestHolder.this.calculateRequest = result;
                RequestHolder.this.reset();
                return;
            }
        }

        @Override
        public void onError(ErrorCode error, String message) {
            synchronized (RequestHolder.this) {
                // An initial request that is not allowed online falls back to estimated routing
                if (error == ErrorCode.OPERATION_NOT_ALLOWED && !this.subsequent) {
                    RequestHolder.this.calculateRequest.addViolatedOption(UMCalculateResult.ViolatedOption.ESTIMATED_ROUTING);
                    RequestHolder.this.startTask(new int[]{12});
                } else {
                    // Any other error, and every error on a recalculation, is stored with its
                    // message and delivered through reset.
                    RequestHolder.this.calculateRequest.setError(error);
                    RequestHolder.this.calculateRequest.setErrorMessage(message);
                    RequestHolder.this.reset();
                }
                return;
            }
        }
    }
}
