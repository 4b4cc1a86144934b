package com.here.android.mpa.search;

import com.nokia.maps.PlacesTextAutoSuggestionRequest;

import java.util.List;

/**
 * A request for auto-suggestions based on the given text query.
 *
 */
class AutoSuggestTextRequest extends TextAutoSuggestionRequest {

    /**
     * The query and request are fixed at construction. The request becomes impl each time execute
     * runs.
     */
    final AutoSuggestQuery query;
    final PlacesTextAutoSuggestionRequest request;

    AutoSuggestTextRequest(
            AutoSuggestQuery query,
            String query_text,
            PlacesTextAutoSuggestionRequest request
    ) {
        super(query_text);
        this.query = query;
        this.request = request;
    }

    /**
     * Executes this request using the wrapped places request.
     *
     * @param listener The callback to notify when this request has been completed.
     *
     * @return The error code of the execution.
     */
    @Override
    public ErrorCode execute(ResultListener<List<AutoSuggest>> listener) {
        prepareExecute();

        // impl is set after prepareExecute(), so the base execute runs the wrapped places request.
        this.impl = request;

        return super.execute(listener);
    }

}
