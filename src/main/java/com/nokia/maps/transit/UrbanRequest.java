/*
 * Thin layer over UrbanRequest2 whose two constructors forward a single id or an id array
 * unchanged, and which makes each subclass implement setCount; RouteRequest uses it to replace the
 * route count.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.RequestManager;

import mobility.client.urban.service.api.ServiceRequest;

public abstract class UrbanRequest<SDKType, UMType, UMReqType extends ServiceRequest> extends UrbanRequest2<SDKType, UMType, UMReqType> {
  public UrbanRequest(int id1, UMReqType request, RequestManager.ResponseListener<SDKType> listener) {
    super(id1, request, listener);
  }

  public UrbanRequest(int[] id, UMReqType request, RequestManager.ResponseListener<SDKType> listener) {
    super(id, request, listener);
  }

  public abstract void setCount(int count);
}
