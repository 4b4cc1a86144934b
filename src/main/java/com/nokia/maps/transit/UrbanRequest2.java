package com.nokia.maps.transit;

import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.urbanmobility.AbstractRequest;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.nokia.maps.BaseTask;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.LocaleProvider;
import com.nokia.maps.Logger;
import com.nokia.maps.MapSettings;
import com.nokia.maps.NativeMapper;
import com.nokia.maps.ResponseParseException;
import com.nokia.maps.ResultConverter;
import com.nokia.maps.ThreadPools;
import com.nokia.maps.UiThread;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;

import mobility.client.urban.service.api.ResponseFormatException;
import mobility.client.urban.service.api.ResponseParser;
import mobility.client.urban.service.api.ServiceRequest;
import mobility.client.urban.service.api.ServiceResponseException;
import mobility.client.urban.service.api.model.ServiceError;
import transit.sdk.client.core.api.model.ApiResult;

/**
 * A task for asynchronously executing a request to the UM service and communicating the success or failure
 * of that request through callbacks.
 *
 * @param <SDKType> The SDK-visible type of this request.
 * @param <UMType>  The type of response message returned by the UM Service.
 * @param <UMReqType> The type of request message sent to the UM Service.
 */
public abstract class UrbanRequest2<SDKType, UMType, UMReqType extends ServiceRequest> extends BaseTask<Void, ApiResult<UMType>> {
    private static final String TAG = "f";

    /**
     * The listener object that will be notified of error and success callbacks with SDKType as result.
     */
    final RequestManager.ResponseListener<SDKType> listener;

    /**
     * UM request for the UM service.
     */
    protected UMReqType umRequest;

    /**
     * Request types handed to a {@link FailureHandler} before the request is dispatched.
     */
    private final int[] requestTypes;

    /**
     * Mapper between {@link AbstractRequest} and this implementation.
     */
    private static NativeMapper<AbstractRequest, UrbanRequest2> requestMapper;

    /**
     * Converter from this implementation to {@link AbstractRequest}.
     */
    private static ResultConverter<AbstractRequest, UrbanRequest2> responseMapper;

    /**
     * Set right after the outcome callback is handed to runOnUiThread. With the UI thread in use,
     * the flag can become true before the listener has actually run; otherwise the listener has
     * already returned.
     */
    private AtomicBoolean finished;

    /**
     * Even a single request type is wrapped in an array, so launch() always runs the
     * FailureHandler check for these requests.
     */
    protected UrbanRequest2(int requestType, UMReqType umRequest, RequestManager.ResponseListener<SDKType> listener) {
        this(new int[] { requestType }, umRequest, listener);
    }

    static {
        // Runs once, when this class is first loaded.
        ClassRegistry.register(AbstractRequest.class);
    }

    /**
     * Used when the request already holds a response. Exactly one of onParsed or onFailed is
     * called. Parse failures become NO_CONTENT, which mapSdkError reports as INVALID_RESPONSE. Any
     * other exception is logged and becomes UNKNOWN.
     */
    private void parseResponse() {
        ApiResult<UMType> umResp;
        try {
            // parse() takes bytes and decodes them as UTF-8 again, so the charsets on both sides
            // must match.
            umResp = parse(umRequest.getResponse().
                    getBytes(Charset.forName("UTF-8")));
        } catch (ResponseParseException e) {
            onFailed(ErrorCode.NO_CONTENT);
            return;
        } catch (Exception e) {
            Logger.error(TAG, Logger.stackTrace(e));
            onFailed(ErrorCode.UNKNOWN);
            return;
        }
        onParsed(umResp);
    }

    /**
     * A stored response always wins over the network. A network call is made only when online use
     * is enabled. Otherwise the request fails with NETWORK_REQUIRED and nothing is sent.
     */
    final void dispatchRequest() {
        if (umRequest.hasResponse()) {
            parseResponse();

        } else if (MapEngine.isOnlineEnabled()) {
            String url = umRequest.getUrl();
            // The URL is the task argument, and the task runs on the shared pool executor rather
            // than the caller's thread.
            executeOnExecutor(ThreadPools.executor(), url);
        } else {
            onFailed(ErrorCode.NETWORK_REQUIRED);
        }
    }

    /**
     * Hands the parsed response to a {@link ResponseHandler}.
     *
     * @param umResponse The parsed UM response, to be delivered to the listener.
     */
    @Override
    protected void onParsed(ApiResult<UMType> umResponse) {
        UrbanRequest2.runOnUiThread(new ResponseHandler(this, umResponse));
        finished.set(true);
    }

    @Override
    protected void onFailed(ErrorCode errorCode) {
        UrbanRequest2.runOnUiThread(new ErrorNotifier(this, errorCode));
        finished.set(true);
    }

    /**
     * Turns the UM payload into the type the listener receives.
     */
    protected abstract SDKType convertResult(UMType um);

    /**
     * Called on every parse, so each parse gets a fresh parser.
     */
    protected abstract ResponseParser<UMType, UMReqType> createService();

    @Override
    protected ApiResult<UMType> parse(byte[] data) throws ResponseParseException {
        // Both service and format failures become ResponseParseException with the original
        // message, so callers handle only one exception type.
        try {
            return createService().parse(new String(data, Charset
                    .forName("UTF-8")), umRequest);
        } catch (ServiceResponseException e) {
            Logger.error(TAG, Logger.stackTrace(e));
            throw new ResponseParseException(e.getMessage());
        } catch (ResponseFormatException e) {
            Logger.error(TAG, Logger.stackTrace(e));
            throw new ResponseParseException(e.getMessage());
        }
    }


    /**
     * umRequest must not be null, because its language is set here. The language comes from the
     * locale at construction, so later locale changes do not affect this request. A null
     * requestTypes makes launch() skip the types check.
     */
    protected UrbanRequest2(int[] requestTypes, UMReqType umRequest, RequestManager.ResponseListener<SDKType> listener) {
        super(false);
        this.requestTypes = requestTypes;
        this.umRequest = umRequest;
        this.listener = listener;
        this.finished = new AtomicBoolean(false);
        this.umRequest.setLanguage(LocaleProvider.getLocale().getLanguage());
    }

    /**
     * Reads the field into a local so the null check and the use see the same array.
     */
    public void launch() {
        int[] requestTypes = this.requestTypes;
        if (requestTypes != null) {
            new FailureHandler(this, requestTypes).start();
        } else {
            dispatchRequest();
        }
    }

    protected abstract void onFinish();

    /**
     * Notifies the callback listener of an error that has occurred.
     *
     * @param errorCode The code that indicates the type of error that occurred.
     * @param message   A message that clients can present to users or log.
     */
    private void notifyError(com.here.android.mpa.urbanmobility.ErrorCode errorCode, String message) {
        // onFinish runs before the listener, so subclass cleanup is done before client code sees
        // the error.
        onFinish();
        listener.onError(errorCode, message);
    }

    /**
     * When the UI thread is disabled, the runnable runs synchronously on the calling thread, which
     * may be a worker thread.
     */
    private static void runOnUiThread(Runnable r) {
        if (MapSettings.useUiThread()) {
            UiThread.post(r);
        } else {
            r.run();
        }
    }

    /**
     * ROUTING_NOT_POSSIBLE is refined by its reason when one is present. An absent or unlisted
     * reason falls back to ROUTING_NOT_POSSIBLE. Unlisted error types map to UNKNOWN.
     */
    private com.here.android.mpa.urbanmobility.ErrorCode mapResponseError(ServiceError error) {
        switch (error.type) {
            case ROUTING_NOT_POSSIBLE:
                if (error.reason.isPresent()) {
                    switch (error.reason.get()) {
                        case DEP_ARR_TOO_CLOSE:
                            return com.here.android.mpa.urbanmobility.ErrorCode.START_DESTINATION_TOO_CLOSE;
                        case NO_COVERAGE:
                            return com.here.android.mpa.urbanmobility.ErrorCode.NO_COVERAGE;
                        case NO_STATION_NEARBY:
                            return com.here.android.mpa.urbanmobility.ErrorCode.NO_STATION_NEARBY;
                    }
                }
                return com.here.android.mpa.urbanmobility.ErrorCode.ROUTING_NOT_POSSIBLE;
            case NOT_FOUND:
                return com.here.android.mpa.urbanmobility.ErrorCode.NOT_FOUND;
            case UNAUTHORIZED:
                return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_CREDENTIALS;
            case UNAVAILABLE_API:
                return com.here.android.mpa.urbanmobility.ErrorCode.UNAVAILABLE_API;
            case INVALID_PERIOD:
                return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_PERIOD;
            case INVALID_PARAMETERS:
                return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_PARAMETERS;
            default:
                return com.here.android.mpa.urbanmobility.ErrorCode.UNKNOWN;
        }
    }

    /**
     * Many-to-one mapping. The offline case NETWORK_REQUIRED is reported as NETWORK_COMMUNICATION,
     * and both NO_CONTENT and NOT_ACCEPTABLE become INVALID_RESPONSE. Codes not listed map to
     * UNKNOWN.
     */
    private com.here.android.mpa.urbanmobility.ErrorCode mapSdkError(ErrorCode errorCode) {
        switch (errorCode) {
            case NETWORK_REQUIRED:
            case NETWORK_COMMUNICATION:
            case NETWORK_SERVER:
            case HTTP:
            case NETWORK_UNKNOWN:
            case SERVER_CONNECTION:
                return com.here.android.mpa.urbanmobility.ErrorCode.NETWORK_COMMUNICATION;

            case CANCEL:
            case CANCELLED:
                return com.here.android.mpa.urbanmobility.ErrorCode.CANCELLED;

            case INVALID_PARAMETER:
                return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_PARAMETERS;

            case NO_CONTENT:
                return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_RESPONSE;

            case FORBIDDEN:
            case OPERATION_NOT_ALLOWED:
                return com.here.android.mpa.urbanmobility.ErrorCode.OPERATION_NOT_ALLOWED;

            case SERVICE_UNAVAILABLE:
                return com.here.android.mpa.urbanmobility.ErrorCode.SERVICE_UNAVAILABLE;

            case INVALID_CREDENTIALS:
            case UNAUTHORIZED:
                return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_CREDENTIALS;

            case OUT_OF_MEMORY:
                return com.here.android.mpa.urbanmobility.ErrorCode.OUT_OF_MEMORY;

            case NOT_FOUND:
                return com.here.android.mpa.urbanmobility.ErrorCode.NOT_FOUND;

            case NOT_ACCEPTABLE:
                return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_RESPONSE;
        }

        return com.here.android.mpa.urbanmobility.ErrorCode.UNKNOWN;
    }

    // Entry points for the callback classes of this package.
    static void deliverError(UrbanRequest2 request, com.here.android.mpa.urbanmobility.ErrorCode errorCode, String message) {
        request.notifyError(errorCode, message);
    }

    static com.here.android.mpa.urbanmobility.ErrorCode responseErrorCode(UrbanRequest2 request, ServiceError error) {
        return request.mapResponseError(error);
    }

    static com.here.android.mpa.urbanmobility.ErrorCode sdkErrorCode(UrbanRequest2 request, ErrorCode errorCode) {
        return request.mapSdkError(errorCode);
    }

    /**
     * The mappers are static and shared by every request. Each call replaces both of them.
     */
    public static void setFactories(
            NativeMapper<AbstractRequest, UrbanRequest2> requestFactory,
            ResultConverter<AbstractRequest, UrbanRequest2> responseFactory) {
        requestMapper = requestFactory;
        responseMapper = responseFactory;
    }

    /**
     * Sets the account of the request.
     *
     * @param account account info.
     */
    public void setAccount(String account) {
        umRequest.setAccount(account);
    }

    public void setSession(String sessionCookie) {
        umRequest.setSession(sessionCookie);
    }

    public void setCredentials(String credentials) {
        umRequest.setCredentials(credentials);
    }

}
