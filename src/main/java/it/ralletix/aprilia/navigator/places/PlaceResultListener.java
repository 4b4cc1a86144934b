package it.ralletix.aprilia.navigator.places;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.ResultListener;

import it.ralletix.aprilia.navigator.logger.NavigatorLogger;

/**
 * Carries each result's distance from the search page to its detail response, because AddPlace
 * stores the two side by side. A response for an earlier search than the current one is ignored.
 */
public class PlaceResultListener implements ResultListener<Place> {

    private PlaceManager m_placeManager;
    private float m_placeDistance;
    private int m_searchId;

    public PlaceResultListener(PlaceManager placeManager,float placeDistance,int searchId){
        m_placeManager = placeManager;
        m_placeDistance = placeDistance;
        m_searchId = searchId;
    }

    @Override
    public void onCompleted(com.here.android.mpa.search.Place data, ErrorCode errorCode) {
        if (m_searchId != m_placeManager.m_searchByTypeId) {
            return;
        }
        if (errorCode == ErrorCode.NONE) {

            m_placeManager.AddPlace(data,m_placeDistance);

        } else {

            NavigatorLogger.logger.LogError("Place request returned return error code "+  errorCode.name()  );
            // One failed detail request reports the whole search as finished, even while other
            // detail requests are pending.
            m_placeManager.SearchByTypeAborted();
        }
    }
}
