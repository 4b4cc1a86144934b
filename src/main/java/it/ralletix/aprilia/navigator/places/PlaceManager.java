/*
 * Runs destination searches and place-by-type searches and keeps their results to be read back by
 * index after a UnityMessage notification. A destination search sends a text auto-suggestion
 * request, or in the older path a geocode request that uses this object as its listener, and turns
 * each result into a display string before OnDestinationsFound is sent. A search by type sends a
 * SearchRequest whose page arrives through DiscoveryResultPageListener. SetSearchByTypeResult then
 * requests details for every place, and PlaceResultListener feeds each one back to AddPlace, which
 * sends SearchByTypeCompleted once all expected places have arrived. A pool of map markers, grown
 * on demand and reused, shows the found places on the map.
 */
package it.ralletix.aprilia.navigator.places;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.search.AutoSuggest;
import com.here.android.mpa.search.AutoSuggestPlace;
import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.GeocodeRequest2;
import com.here.android.mpa.search.GeocodeResult;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.SearchRequest;
import com.here.android.mpa.search.TextAutoSuggestionRequest;

import it.ralletix.aprilia.navigator.R;
import it.ralletix.aprilia.navigator.logger.NavigatorLogger;
import it.ralletix.aprilia.navigator.unity.UnityMessage;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class PlaceManager implements ResultListener<List<GeocodeResult>> {

    /**
     * Display strings for the latest destination search, rebuilt by both the geocode path and the
     * auto-suggest path. Entry i belongs to entry i of whichever result list filled it.
     */
    List<String> m_addressFoundList = new ArrayList<>();
    List<GeocodeResult> m_geocodeFoundList;
    /**
     * Latest auto-suggestion results. GetGeoCoordinate indexes into this list, so
     * AutoSuggestResult must have set it first.
     */
    List<AutoSuggest> m_autoSuggestFoundList;
    /**
     * Found places and their distances kept as parallel lists: AddPlace appends to both and they
     * are always cleared together, so index i of one matches index i of the other.
     */
    List<Place> m_placeList = new ArrayList<>();
    List<Float> m_placeDistance = new ArrayList<>();
    /**
     * The pending requests are kept so that a new search can cancel the previous one before it
     * delivers results.
     */
    GeocodeRequest2 m_currentGeocodeRequest;
    SearchRequest m_currentSearchRequest;
    /**
     * Number of PLACE items on the current page. AddPlace compares the stored places against it to
     * decide when the search is complete.
     */
    int m_expectedPlaceCount;
    /**
     * Counts the searches by type, so details that arrive for an earlier search are ignored.
     */
    int m_searchByTypeId = 0;

    DiscoveryResultPageListener m_discoveryResultListener;
    AutoSuggestResultListener m_autoSuggestResultListener;


    /**
     * Marker pool that LoadPlaceTypeMarker grows and nothing shrinks. Marker i marks place i.
     */
    private List<MapMarker> m_placeTypeMarker = new ArrayList<>();
    /**
     * Number of markers the last ShowPlaceTypeOnMap call added, so HidePlaceTypeOnMap removes
     * exactly those even if m_placeList has changed since.
     */
    int m_placeTypeMarkerShown = 0;

    Map m_map;
    Context m_appContext;

    public PlaceManager(Map _map, int numberOfMaxMarker, Context ctx){

        // Both listeners keep a reference back to this manager and deliver their results to its
        // methods.
        m_discoveryResultListener = new DiscoveryResultPageListener(this);
        m_autoSuggestResultListener = new AutoSuggestResultListener(this);

        m_map = _map;
        m_appContext = ctx;

        // This call comes last because it reads m_appContext and m_map, which must already be
        // assigned.
        LoadPlaceTypeMarker(numberOfMaxMarker);
    }



    /**
     * Callback for the geocode request sent by SearchDestinationOld.
     */
    @Override
    public void onCompleted(List<GeocodeResult> data, ErrorCode errorCode) {
        // the geocode request is finished
        m_currentGeocodeRequest = null;

        if (errorCode == ErrorCode.NONE) {

            m_geocodeFoundList = data;

            // The list is cleared only on success, so after an error the previous addresses stay
            // readable.
            m_addressFoundList.clear();
            NavigatorLogger.logger.LogInfo( "Found " + m_geocodeFoundList.size() + " results:" );
            for( int i = 0; i < m_geocodeFoundList.size(); ++i ){
                String address = m_geocodeFoundList.get(i).getLocation().getAddress().getText();
                NavigatorLogger.logger.LogInfo( "    " + address );
                m_addressFoundList.add( address );
            }

            UnityMessage.OnDestinationsFound();

        } else {
            NavigatorLogger.logger.LogError("Search destination completed generates error "+  errorCode.name()  );
        }
    }

    public void AutoSuggestResult( List<AutoSuggest> data ){

        m_autoSuggestFoundList = data;

        m_addressFoundList.clear();

        for( int i = 0; i < m_autoSuggestFoundList.size(); ++i ){

            AutoSuggest auto_suggest = m_autoSuggestFoundList.get(i);

            String address = auto_suggest.getTitle();

            if( auto_suggest.getType() == AutoSuggest.Type.PLACE){
                // Only PLACE suggestions are AutoSuggestPlace, which is why the cast sits behind
                // the type check. For example, the title "Central Station" with the vicinity "Main
                // St" becomes "Central Station, Main St". Other suggestions show their title
                // alone.
                address += ", " + ((AutoSuggestPlace)auto_suggest).getVicinity();
            }
            // strip markup tags from the suggestion text
            address = address.replaceAll("<[^>]*>", " ");
            NavigatorLogger.logger.LogInfo( "    " + address );

            // Each tag becomes a space, so "<b>Ma</b>in" becomes " Ma in". The string keeps the
            // index of its suggestion, which GetGeoCoordinate relies on.
            m_addressFoundList.add( address );
        }

        UnityMessage.OnDestinationsFound();
    }

    public String[] getAddressFoundArray(){

        // Returns a new array sized to the list; an empty list gives an empty array.
        return m_addressFoundList.toArray( new String[0]);
    }

    /**
     * Older destination search that uses geocoding; its results come back through onCompleted
     * above.
     */
    public void SearchDestinationOld(String query, GeoCoordinate search_center,int radius) {

        NavigatorLogger.logger.LogInfo("Looking for: " + query);

        // Cancelling the pending request keeps an earlier query from overwriting the results of
        // this one.
        if( m_currentGeocodeRequest != null ){
            m_currentGeocodeRequest.cancel();
        }



        if( search_center.isValid() ) {
            m_currentGeocodeRequest = new GeocodeRequest2(query);
            m_currentGeocodeRequest.setSearchArea( search_center,radius );
            ErrorCode error = m_currentGeocodeRequest.execute(this);
            if (error != ErrorCode.NONE) {
                NavigatorLogger.logger.LogError("Request "+query+" generates error "+error.name());
            }
        }else{
            // With an invalid center the caller still gets the destinations-found message, with an
            // empty list.
            m_addressFoundList.clear();
            UnityMessage.OnDestinationsFound();
        }
    }

    public void SearchDestination(String query, GeoCoordinate search_center,int radius,int collectionSize) {

        // A missing or invalid center still sends the destinations-found message, with an empty list.
        if( search_center == null || !search_center.isValid() ) {
            m_addressFoundList.clear();
            UnityMessage.OnDestinationsFound();
            return;
        }

        TextAutoSuggestionRequest txtRequest = new TextAutoSuggestionRequest( query );
        txtRequest.setSearchCenter( search_center );
        txtRequest.setCollectionSize(collectionSize);
        // The filters keep only address and place suggestions, and collectionSize caps how many
        // are returned. The results reach AutoSuggestResult through m_autoSuggestResultListener.
        EnumSet<TextAutoSuggestionRequest.AutoSuggestFilterType> filters = EnumSet.of( TextAutoSuggestionRequest.AutoSuggestFilterType.ADDRESS , TextAutoSuggestionRequest.AutoSuggestFilterType.PLACE );
        txtRequest.setFilters( filters);

        ErrorCode error = txtRequest.execute(m_autoSuggestResultListener);

        // If the request fails to start, the error is only logged and no OnDestinationsFound
        // message follows.
        if (error != ErrorCode.NONE) {
            NavigatorLogger.logger.LogError("Request "+query+" generates error "+error.name() );
        }
    }

    /**
     * Returns a position only for a PLACE suggestion. An ADDRESS suggestion or an index past the
     * end gives null. The index must come from getAddressFoundArray of the same auto-suggest
     * search.
     */
    public GeoCoordinate GetGeoCoordinate(int index){

        if( index < m_autoSuggestFoundList.size() ){

            AutoSuggest sugg = m_autoSuggestFoundList.get(index);
            if( sugg.getType() == AutoSuggest.Type.PLACE ){
                return ((AutoSuggestPlace)sugg).getPosition();
            }
        }

        return null;
    }

    public GeoCoordinate GetPlaceTypeGeoCoordinate(int index ){

        // An index past the end gives null instead of throwing.
        if( index < m_placeList.size() ){

            Place place = m_placeList.get(index);
            return place.getLocation().getCoordinate();
        }

        return null;
    }



    public void SearchByType(String type, GeoCoordinate search_center,int radius,int collectionSize) {

        // The previous search is cancelled so its page can no longer arrive. Detail responses
        // already requested are filtered by the id that is incremented next.
        if( m_currentSearchRequest != null ){
            m_currentSearchRequest.cancel();
        }
        ++m_searchByTypeId;

        // A missing or invalid center reports completion with both lists emptied.
        if( search_center == null || !search_center.isValid() ) {

            m_placeList.clear();
            m_placeDistance.clear();
            UnityMessage.SearchByTypeCompleted( );
            return ;
        }

        // The pool grows to at least collectionSize markers, the page size requested below, so
        // ShowPlaceTypeOnMap has a marker for each place.
        LoadPlaceTypeMarker(collectionSize);

        m_currentSearchRequest = new SearchRequest(type);
        m_currentSearchRequest.setSearchArea( search_center,radius );
        m_currentSearchRequest.setCollectionSize(collectionSize);

        // On success the page arrives at DiscoveryResultPageListener, which forwards its items to
        // SetSearchByTypeResult.
        ErrorCode error = m_currentSearchRequest.execute(m_discoveryResultListener);



        if (error != ErrorCode.NONE) {
            NavigatorLogger.logger.LogError("Request type "+type+" generates error "+error.name() );
        }

    }



    public void SetSearchByTypeResult(List<DiscoveryResult> items) {

        // Only place items get a details request, so only they are counted.
        m_expectedPlaceCount = 0;
        for (DiscoveryResult item : items)
            if (item.getResultType() == DiscoveryResult.ResultType.PLACE) m_expectedPlaceCount++;

            // Both lists are emptied before any details request is sent, so the count checked in
            // AddPlace covers only this page. For example, a page of 5 items with 3 places gives 3
            // expected places and 3 requests, and completion comes on the third AddPlace.
            m_placeList.clear();
            m_placeDistance.clear();

            // A page without places completes at once, since no AddPlace call will follow.
            if( m_expectedPlaceCount > 0 ) {

                // request the details of every place; results arrive through AddPlace
                for (DiscoveryResult item : items) {
                    if (item.getResultType() == DiscoveryResult.ResultType.PLACE) {


                        // The cast is guarded by the PLACE check above.
                        PlaceLink pl = ((PlaceLink) item);

                        // The page's distance is narrowed to float and travels with the request,
                        // because the details response does not carry it.
                        float distance = (float)pl.getDistance();


                        // The listener records the current search id, so a response that arrives
                        // after a newer SearchByType call is dropped.
                        pl.getDetailsRequest().execute(new PlaceResultListener(this,distance,m_searchByTypeId));
                    }
                }
            }else{
                UnityMessage.SearchByTypeCompleted( );
            }
    }

    /**
     * A failed details request sends the same completion message, so the caller sees whatever
     * places had arrived by then.
     */
    public void SearchByTypeAborted(){
        UnityMessage.SearchByTypeCompleted( );
    }

    public void AddPlace(Place place,float distance){

        m_placeList.add( place );
        m_placeDistance.add( distance );


        // Because the count is read from m_placeList, this relies on SetSearchByTypeResult having
        // cleared the list. With 3 places expected, the message goes out on the third call.
        if( m_placeList.size() >= m_expectedPlaceCount ){

            UnityMessage.SearchByTypeCompleted( );
        }
    }

    /**
     * The readers below index the parallel lists; an index outside 0 to count minus 1 throws from
     * List.get.
     */
    public int GetSearchTypeResultCount(){
        return m_placeList.size();
    }

    public float GetSearchTypeLatitude(int index){
        // Coordinates are narrowed from double to float.
        return (float)m_placeList.get(index).getLocation().getCoordinate().getLatitude();
    }
    public float GetSearchTypeLongitude(int index){
        return (float)m_placeList.get(index).getLocation().getCoordinate().getLongitude();
    }
    public String GetSearchTypeName(int index){
        return m_placeList.get(index).getName();
    }
    public String GetSearchTypeAddress(int index){
        return m_placeList.get(index).getLocation().getAddress().getText();
    }
    public float GetSearchTypeDistance(int index){
        return m_placeDistance.get(index);
    }



    public void ShowPlaceTypeOnMap(){

        // The count is recorded before the markers are added, so HidePlaceTypeOnMap knows how many
        // to remove.
        m_placeTypeMarkerShown = m_placeList.size();

        for( int i = 0; i < m_placeList.size(); ++i ) {

            Place place = m_placeList.get(i);

            // The pool must hold at least as many markers as there are places; SearchByType grows
            // it to collectionSize beforehand.
            MapMarker mapMarker = m_placeTypeMarker.get(i);
            mapMarker.setCoordinate(place.getLocation().getCoordinate());
            m_map.addMapObject( mapMarker );
        }

    }

    public void HidePlaceTypeOnMap(){

        // Removes the first m_placeTypeMarkerShown markers of the pool, which are the ones the
        // last show added.
        for( int i = 0; i < m_placeTypeMarkerShown; ++i ) {

            MapMarker mapMarker = m_placeTypeMarker.get(i);
            m_map.removeMapObject( mapMarker );
        }
    }

    void LoadPlaceTypeMarker(int numberOfMarker){

        // The pool only grows, and the bitmap is decoded only when new markers are needed; every
        // marker created in one call shares the same icon.
        if( m_placeTypeMarker.size() < numberOfMarker ){

            Bitmap bitmap = BitmapFactory.decodeResource(m_appContext.getResources(), R.drawable.gasstationmarker);

            float scaleFactor = 0.25f;
            // The icon is a quarter of the bitmap's size, with the casts truncating. For example,
            // a 200 by 122 bitmap gives 50 by 30.
            int scaledWidth = (int)(bitmap.getWidth() * scaleFactor);
            int scaledHeight = (int)(bitmap.getHeight() * scaleFactor);

            Bitmap resized = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);

            Image icon = new Image();
            icon.setBitmap(resized);

            for( int i = m_placeTypeMarker.size(); i < numberOfMarker; ++i ){
                // New markers start at the map center; ShowPlaceTypeOnMap moves each one to its
                // place before adding it to the map.
                MapMarker mapMarker = new MapMarker(m_map.getCenter(),icon);
                m_placeTypeMarker.add( mapMarker );
            }
        }

    }


}
