/*
 * Tests transit requests from creation to the listener. Requests started through RequestManager or
 * UMRouter end at the permission refusal. Requests dispatched directly with a stored response
 * parse the JSON resources under /transit/ into boards, stations, coverage and park-and-ride
 * routes. answer() stores the response, dispatches the request and idles the main looper so the
 * callbacks have run. Error bodies map to ErrorCode values, malformed or empty bodies to
 * INVALID_RESPONSE, and a request with no stored response to NETWORK_COMMUNICATION.
 */
package com.nokia.maps.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteWaypoint;
import com.here.android.mpa.routing.Router;
import com.here.android.mpa.routing.UMCalculateResult;
import com.here.android.mpa.routing.UMRoute;
import com.here.android.mpa.routing.UMRouteOptions;
import com.here.android.mpa.routing.UMRouter;
import com.here.android.mpa.urbanmobility.Alert;
import com.here.android.mpa.urbanmobility.CoverageType;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.DepartureBoard;
import com.here.android.mpa.urbanmobility.ErrorCode;
import com.here.android.mpa.urbanmobility.FeatureAvailability;
import com.here.android.mpa.urbanmobility.MultiBoardResult;
import com.here.android.mpa.urbanmobility.NearbyCoverageResult;
import com.here.android.mpa.urbanmobility.Operator;
import com.here.android.mpa.urbanmobility.ParkAndRideRouteOptions;
import com.here.android.mpa.urbanmobility.RealTimeInfo;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.RouteSection;
import com.here.android.mpa.urbanmobility.Station;
import com.here.android.mpa.urbanmobility.StationSearchResult;
import com.here.android.mpa.urbanmobility.StationWithDepartureBoard;
import com.here.android.mpa.urbanmobility.TransportType;
import com.here.android.mpa.urbanmobility.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransitRequestsTest {
    /**
     * Serves as the request location and as the expected coordinate of a station address and the
     * coverage city, so the resource files hold this same coordinate.
     */
    private static final GeoCoordinate CENTER = new GeoCoordinate(48.1374, 11.5755);

    /**
     * Keeps the last result or error, and every call in order; calls lets a test require exactly
     * one callback, for example [OPERATION_NOT_ALLOWED].
     */
    static class Recorder<T> implements RequestManager.ResponseListener<T> {
        final List<Object> calls = new ArrayList<>();
        T result;
        ErrorCode error;
        String message;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            calls.add(result);
        }

        @Override
        public void onError(ErrorCode error, String message) {
            this.error = error;
            this.message = message;
            calls.add(error);
        }
    }

    /**
     * Counts finish callbacks and ignores progress, so finished == 1 shows there was one final
     * answer even when the router falls back.
     */
    static class RouteRecorder implements Router.Listener<UMCalculateResult, ErrorCode> {
        UMCalculateResult result;
        ErrorCode error;
        int finished;

        @Override
        public void onProgress(int percent) {
        }

        @Override
        public void onCalculateRouteFinished(UMCalculateResult result, ErrorCode error) {
            this.result = result;
            this.error = error;
            finished++;
        }
    }

    /**
     * Reads a resource under /transit/ on the test classpath as UTF-8 text.
     */
    private static String json(String name) throws IOException {
        try (InputStream in = TransitRequestsTest.class.getResourceAsStream("/transit/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a request behind the permission check with the given stored response. */
    private static void answer(UrbanRequest2<?, ?, ?> request, String response) {
        // The response must be stored before dispatch. The idle that follows runs the posted
        // delivery, so the recorder is filled by the time answer returns.
        request.umRequest.setResponse(response);
        request.dispatchRequest();
        idle();
    }

    /**
     * Builds a UTC time on the fixed day used in the resource files, so at("08:15") matches a
     * departure written as 08:15 there.
     */
    private static Date at(String time) {
        return Date.from(java.time.Instant.parse("2026-12-17T" + time + ":00Z"));
    }

    /**
     * A two-waypoint plan ending at CENTER, used for every route request in these tests.
     */
    private static RoutePlan plan() {
        return new RoutePlan().addWaypoint(new RouteWaypoint(new GeoCoordinate(48.2, 11.5)))
                .addWaypoint(new RouteWaypoint(CENTER));
    }

    @Test
    public void everyRequestStartedWithLaunchEndsAtTheRefusal() {
        RequestManager manager = new RequestManager("app", "code", "token");
        Recorder<DepartureBoard> board = new Recorder<>();
        Recorder<MultiBoardResult> multi = new Recorder<>();
        Recorder<StationSearchResult> stations = new Recorder<>();
        Recorder<NearbyCoverageResult> coverage = new Recorder<>();
        // execute() goes through the permission check, which refuses each of the four requests.
        manager.createDepartureBoardRequest(CENTER, "stop-1", board).execute();
        manager.createMultiBoardRequest(new HashSet<>(Arrays.asList("MSQ", "HBR")), multi).execute();
        manager.createStationSearchRequest(CENTER, "Market", stations).execute();
        manager.createNearbyCoverageRequest(CENTER, coverage).execute();
        RouteRecorder offline = new RouteRecorder();
        // This router keeps its default connectivity; the next one is set to ONLINE.
        new UMRouter().calculateRoute(plan(), offline);
        UMRouter onlineRouter = new UMRouter();
        onlineRouter.setConnectivity(CoreRouter.Connectivity.ONLINE);
        RouteRecorder online = new RouteRecorder();
        onlineRouter.calculateRoute(plan(), online);
        // One idle delivers every posted refusal.
        idle();

        for (Recorder<?> recorder : Arrays.asList(board, multi, stations, coverage)) {
            // Exactly one call per recorder, so no result follows an error.
            assertEquals(Collections.singletonList(ErrorCode.OPERATION_NOT_ALLOWED), recorder.calls);
        }
        assertEquals(1, offline.finished);
        assertEquals(ErrorCode.OPERATION_NOT_ALLOWED, offline.error);
        // Even refused, the offline route delivers a result object, and that result holds no
        // routes.
        assertTrue(offline.result.getResults().isEmpty());
        // Refused online, the router falls back to estimated routing, which is refused as well.
        assertEquals(1, online.finished);
        assertEquals(ErrorCode.OPERATION_NOT_ALLOWED, online.error);
        // The fallback is recorded as a violated option, with ESTIMATED_ROUTING as its only
        // member.
        assertEquals(Collections.singleton(UMCalculateResult.ViolatedOption.ESTIMATED_ROUTING), online.result.getViolatedOptions());
    }

    @Test
    public void departureBoardReachesListenerWithTransportsOperatorsAndRealTime() throws IOException {
        Recorder<DepartureBoard> recorder = new Recorder<>();
        answer(new DepartureBoardRequestImpl("app", "token", "en", CENTER, "stop-1", recorder), json("departure-board.json"));

        DepartureBoard board = recorder.result;
        // One callback only: the board arrives through onSuccess with no error.
        assertEquals(1, recorder.calls.size());
        assertEquals(2, board.getDepartures().size());
        Departure first = board.getDepartures().get(0);
        assertEquals("U2", first.getTransport().getName());
        assertEquals(TransportType.SUBWAY, first.getTransport().getTransportType());
        assertEquals("Harbour", first.getTransport().getDirection());
        assertEquals("2", first.getPlatform());
        assertEquals("MSQ", first.getStation().getCode());
        // The scheduled time is 08:15 and the real-time estimate is three minutes later, 08:18.
        assertEquals(at("08:15"), first.getTime());
        assertEquals(at("08:18"), first.getRealTimeInfo().getEstimatedTime());
        assertEquals("3 min late", first.getRealTimeInfo().getMessage());
        // No frequency gives null, while no alternatives gives an empty list rather than null.
        assertNull(first.getFrequency());
        assertTrue(first.getAlternatives().isEmpty());

        Departure second = board.getDepartures().get(1);
        assertEquals(TransportType.BUS, second.getTransport().getTransportType());
        // Without real-time data, getRealTimeInfo returns null. The frequency has an interval of
        // 10 with a count of -1.
        assertNull(second.getRealTimeInfo());
        assertEquals(10, second.getFrequency().getInterval());
        assertEquals(-1, second.getFrequency().getCount());
        assertEquals(1, second.getAlternatives().size());
        assertEquals(at("08:30"), second.getAlternatives().get(0).getDepartureTime());
        // The alternative carries its own real-time info, with status CANCELLED.
        assertEquals(RealTimeInfo.RealTimeStatus.CANCELLED, second.getAlternatives().get(0).getRealTimeInfo().getStatus());

        // Transports are collected for the whole board: one per distinct line, two here.
        assertEquals(2, board.getTransports().size());
        Operator operator = board.getOperators().iterator().next();
        assertEquals("City Transit", operator.getName());
        assertEquals(CoverageType.FULL, operator.getCoverageType());
        assertEquals("https://transit.example/fares", operator.getLinks().iterator().next().getUrl());
        assertEquals("Timetable", board.getLinks().iterator().next().getText());
    }

    @Test
    public void multiBoardReachesListenerWithTheBoardOfEachStation() throws IOException {
        Recorder<MultiBoardResult> recorder = new Recorder<>();
        answer(new MultiBoardRequestImpl("app", "code", "token", CENTER, recorder), json("multi-board.json"));

        // Copied into a list so stations can be indexed; the checks rely on the order of the
        // resource file.
        List<StationWithDepartureBoard> stations = new ArrayList<>(recorder.result.getStations());
        assertEquals(2, stations.size());
        assertEquals("Market Square", stations.get(0).getStation().getName());
        assertEquals("U2", stations.get(0).getDepartureBoard().getDepartures().get(0).getTransport().getName());
        Departure ferry = stations.get(1).getDepartureBoard().getDepartures().get(0);
        assertEquals(TransportType.WATER_BOAT_OR_FERRYS, ferry.getTransport().getTransportType());
        assertEquals(at("08:19"), ferry.getRealTimeInfo().getEstimatedTime());
        assertEquals(2, recorder.result.getTransports().size());
    }

    @Test
    public void stationSearchReachesListenerWithStationsAndAddresses() throws IOException {
        Recorder<StationSearchResult> recorder = new Recorder<>();
        answer(new StationSearchRequestImpl("app", "code", "en", CENTER, "Market", recorder), json("stations.json"));

        List<Station> stations = recorder.result.getStations();
        assertEquals(2, stations.size());
        Station market = stations.get(0);
        assertEquals("Market Square", market.getName());
        assertEquals("MSQ", market.getCode());
        assertTrue(market.isActive());
        assertEquals("Market Street", market.getAddress().getStreet());
        assertEquals("Springfield", market.getAddress().getCity());
        assertEquals(CENTER, market.getAddress().getCoordinate());
        // Car, bike and taxi cover the three availability values: AVAILABLE, NOT_AVAILABLE and
        // UNKNOWN.
        assertEquals(FeatureAvailability.AVAILABLE, market.getCarAvailability());
        assertEquals(FeatureAvailability.NOT_AVAILABLE, market.getBikeAvailability());
        assertEquals(FeatureAvailability.UNKNOWN, market.getTaxiAvailability());
        assertEquals(40, market.getCapacity());
        assertEquals(TransportType.TRAIN, market.getTransports().iterator().next().getTransportType());
        Station harbour = stations.get(1);
        assertFalse(harbour.isActive());
        // The inactive station compares its capacity with -1 and its street with "", not with
        // null.
        assertEquals(-1, harbour.getCapacity());
        assertEquals("", harbour.getAddress().getStreet());
        assertEquals(1, recorder.result.getTransports().size());
    }

    @Test
    public void nearbyCoverageReachesListenerWithCity() throws IOException {
        Recorder<NearbyCoverageResult> recorder = new Recorder<>();
        answer(new NearbyCoverageRequestImpl("app", "code", "token", CENTER, recorder), json("coverage.json"));

        NearbyCoverageResult coverage = recorder.result;
        assertTrue(coverage.isCovered());
        assertEquals(CoverageType.FULL, coverage.getCoverageType());
        assertEquals(20000, coverage.getRadius());
        assertEquals("Springfield", coverage.getCity().getName());
        assertEquals(CENTER, coverage.getCity().getLocation());
        assertEquals(42, coverage.getExploredCoverage().getStationCount());
        assertEquals(7, coverage.getExploredCoverage().getLineCount());
    }

    @Test
    public void parkAndRideRouteReachesListenerWithSectionsAlertsAndSteps() throws IOException {
        RoutePlan plan = plan().setRouteOptions(new UMRouteOptions().setParkAndRideRouteOptions(new ParkAndRideRouteOptions()));
        Recorder<CalculateRequest> recorder = new Recorder<>();
        BaseRouteRequest<?> request = new RouteRequestFactory().createRouteRequest(plan, recorder);
        assertEquals("parkandride", request.umRequest.getParam("mode"));
        answer(request, json("route.json"));

        // The listener receives a CalculateRequest; toNative turns it into the UMCalculateResult
        // that the checks read.
        UMCalculateResult result = CalculateRequest.toNative(recorder.result);
        assertEquals(ErrorCode.NONE, result.getError());
        assertEquals(1, result.getResults().size());
        UMRoute route = result.getResults().get(0).getUMRoute();
        // The route length is the sum of its three sections: 5200 + 7400 + 300 = 12900. The
        // duration adds up the same way: 540 + 720 + 240 = 1500.
        assertEquals(5200 + 7400 + 300, route.getLength());
        assertEquals(540 + 720 + 240, route.getDuration());
        assertEquals(at("07:30"), route.getDeparture().getTime());
        assertEquals(at("08:04"), route.getArrival().getTime());

        List<RouteSection> sections = route.getSections();
        assertEquals(Arrays.asList(TransportType.CAR, TransportType.TRAIN, TransportType.WALK),
                Arrays.asList(sections.get(0).getTransportType(), sections.get(1).getTransportType(), sections.get(2).getTransportType()));
        assertEquals(3, sections.get(0).getGeoCoordinates().size());
        RouteSection train = sections.get(1);
        assertTrue(train.isRealTime());
        assertEquals("S1", train.getDeparture().getTransport().getName());
        assertEquals(at("07:50"), train.getDeparture().getRealTimeInfo().getEstimatedTime());
        assertEquals("Park Lane", train.getIntermediateStops().get(0).getName());
        assertEquals(3.9, train.getFares().iterator().next().getPrice(), 1e-9);
        // The route's tariffs equal the train section's fares, in the same order.
        assertEquals(new ArrayList<>(train.getFares()), new ArrayList<>(route.getTariffs()));
        Alert alert = train.getAlerts().iterator().next();
        assertEquals("Works at Park Lane", alert.getTitle());
        assertEquals("City Transit", alert.getProvider().getName());
        assertEquals("https://transit.example/works", alert.getLink().getUrl());
        assertEquals("Your city transit", alert.getBranding().getText());
        assertEquals(Date.from(java.time.Instant.parse("2026-12-01T00:00:00Z")), alert.getStartDate());
        assertEquals("Head north on Market Street", sections.get(2).getManeuvers().get(0).getInstruction());

        // One parking step per stage, in the order of f.a_2.values(); next() fails if there are
        // fewer steps than stages.
        Iterator<f> steps = route.getParkingSteps().iterator();
        for (f.a_2 stage : f.a_2.values()) {
            assertEquals(stage, steps.next().getStage());
        }
        assertEquals(240, route.getParkingSteps().get(1).getDuration());
        // getSpaces returns an Integer, so the expected value is boxed.
        assertEquals(Integer.valueOf(350), route.getParkingAddress().getSpaces());
        assertEquals("05:00-01:00", route.getParkingAddress().getOpeningHours());
        assertEquals("North entrance", route.getAccessPoints().iterator().next().getTitle());
    }

    @Test
    public void serviceErrorsMapToTheirCodes() {
        Recorder<NearbyCoverageResult> noCoverage = new Recorder<>();
        // The error type is ROUTING_NOT_POSSIBLE but the reason is NO_COVERAGE, and the reason
        // decides the code.
        answer(new NearbyCoverageRequestImpl("app", "code", "token", CENTER, noCoverage),
                "{\"error\": {\"type\": \"ROUTING_NOT_POSSIBLE\", \"reason\": \"NO_COVERAGE\", \"message\": \"No transit here\"}}");
        Recorder<StationSearchResult> unauthorized = new Recorder<>();
        // UNAUTHORIZED maps to INVALID_CREDENTIALS. With no message in the body, the message is ""
        // rather than null. A null search text is accepted.
        answer(new StationSearchRequestImpl("app", "code", "en", CENTER, null, unauthorized),
                "{\"error\": {\"type\": \"UNAUTHORIZED\"}}");
        Recorder<DepartureBoard> notFound = new Recorder<>();
        // NOT_FOUND keeps the server's message.
        answer(new DepartureBoardRequestImpl("app", "token", "en", CENTER, "nowhere", notFound),
                "{\"error\": {\"type\": \"NOT_FOUND\", \"message\": \"Unknown stop\"}}");

        assertEquals(ErrorCode.NO_COVERAGE, noCoverage.error);
        assertEquals("No transit here", noCoverage.message);
        assertEquals(ErrorCode.INVALID_CREDENTIALS, unauthorized.error);
        assertEquals("", unauthorized.message);
        assertEquals(ErrorCode.NOT_FOUND, notFound.error);
        assertEquals("Unknown stop", notFound.message);
    }

    @Test
    public void malformedOrEmptyResponsesAreInvalid() {
        // Each body fails in its own way: cut-off JSON, an array instead of an object, a departure
        // missing its fields, an unknown error type, and an empty object.
        String[] responses = {
                "{\"result\": {\"departures\": [",
                "[]",
                "{\"result\": {\"departures\": [{\"transport\": {\"mode\": \"bus\"}}]}}",
                "{\"error\": {\"type\": \"TEAPOT\"}}",
                "{}",
        };
        for (String response : responses) {
            Recorder<DepartureBoard> recorder = new Recorder<>();
            answer(new DepartureBoardRequestImpl("app", "token", "en", CENTER, "stop-1", recorder), response);
            // Passes the body as the assertion message, so a failure names the response that
            // caused it.
            assertEquals(response, Collections.singletonList(ErrorCode.INVALID_RESPONSE), recorder.calls);
        }

        Recorder<CalculateRequest> noRoutes = new Recorder<>();
        // Empty routes still end in onSuccess, with INVALID_RESPONSE inside the result. A route
        // with empty sections, below, ends in onError instead.
        answer(new RouteRequestFactory().createRouteRequest(plan(), noRoutes), "{\"result\": {\"routes\": []}}");
        assertEquals(ErrorCode.INVALID_RESPONSE, noRoutes.result.getError());
        Recorder<CalculateRequest> noSections = new Recorder<>();
        answer(new RouteRequestFactory().createRouteRequest(plan(), noSections), "{\"result\": {\"routes\": [{\"sections\": []}]}}");
        assertEquals(ErrorCode.INVALID_RESPONSE, noSections.error);
    }

    @Test
    public void withoutNetworkARequestFailsWithNetworkCommunication() {
        Recorder<MultiBoardResult> recorder = new Recorder<>();
        // No response is stored before dispatch, so the request fails with NETWORK_COMMUNICATION;
        // its URL has still been built.
        MultiBoardRequestImpl request = new MultiBoardRequestImpl("app", "code", "token", CENTER, recorder);
        request.dispatchRequest();
        idle();

        assertEquals(Collections.singletonList(ErrorCode.NETWORK_COMMUNICATION), recorder.calls);
        assertNotNull(request.umRequest.getUrl());
    }
}
