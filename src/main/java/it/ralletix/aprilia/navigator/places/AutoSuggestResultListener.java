/*
 * Receives the results of a text auto-suggestion request. A successful list is passed to
 * PlaceManager.AutoSuggestResult, which rebuilds the address list and sends the destinations-found
 * message. A failed request is only logged, so no such message follows it.
 */
package it.ralletix.aprilia.navigator.places;

import com.here.android.mpa.search.AutoSuggest;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;

import it.ralletix.aprilia.navigator.logger.NavigatorLogger;

import java.util.List;

public class AutoSuggestResultListener implements ResultListener<List<AutoSuggest>> {

    PlaceManager m_placeManager;


    public AutoSuggestResultListener(PlaceManager placeManager){
        m_placeManager = placeManager;
    }


    @Override
    public void onCompleted(List<com.here.android.mpa.search.AutoSuggest> data, ErrorCode errorCode) {
        if (errorCode == ErrorCode.NONE) {

            m_placeManager.AutoSuggestResult( data );

        } else {
            NavigatorLogger.logger.LogError("Search request by type returned return error code "+  errorCode.name()  );
        }
    }
}
