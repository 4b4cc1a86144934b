/*
 * Receives the result page of a search by type and passes its items to
 * PlaceManager.SetSearchByTypeResult, which requests details for each place. On an error it only
 * logs, so no SearchByTypeCompleted message follows for that search.
 */
package it.ralletix.aprilia.navigator.places;

import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;

import it.ralletix.aprilia.navigator.logger.NavigatorLogger;

public class DiscoveryResultPageListener implements ResultListener<DiscoveryResultPage> {

    PlaceManager m_placeManager;

    public DiscoveryResultPageListener(PlaceManager placeManager){
        m_placeManager = placeManager;
    }

    @Override
    public void onCompleted(DiscoveryResultPage data, ErrorCode errorCode) {
        if (errorCode == ErrorCode.NONE) {

            m_placeManager.SetSearchByTypeResult( data.getItems() );

        } else {
            NavigatorLogger.logger.LogError("Search request by type returned return error code "+  errorCode.name()  );
        }
    }
}
