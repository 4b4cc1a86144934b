/*
 * Builds three static int tables, for search ErrorCode, ServiceError.Code and ServiceError.Reason,
 * each indexed by enum ordinal and filled once in the static initializer. Each listed constant
 * maps to its own small positive number, counting from 1 in listing order, and every other slot
 * keeps the array default 0.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.search.ErrorCode;

import mobility.client.urban.service.api.model.ServiceError;

// Ordinal lookup tables used when switching over the error enums.
class ErrorCodeSwitchMap {
  /**
   * Sized by values().length, so any search ErrorCode ordinal indexes within bounds; codes not
   * listed below read 0.
   */
  static final int[] searchErrorCodes = new int[ErrorCode.values().length];
  /**
   * Left without an initializer here because blank static finals must be assigned exactly once,
   * which happens in the static block below.
   */
  static final int[] apiErrorCodes;
  static final int[] apiErrorReasons;

  static {
    // Each store sits in its own try, so a constant missing from the loaded enum, which throws
    // NoSuchFieldError when resolved, skips only that entry and leaves the rest of the table
    // filled. Example: if NOT_FOUND were absent, its store is skipped, NETWORK_REQUIRED still gets
    // 2, and no slot holds 1.
    try {
      searchErrorCodes[ErrorCode.NOT_FOUND.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.NETWORK_REQUIRED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.SERVER_CONNECTION.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.NETWORK_COMMUNICATION.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.NETWORK_SERVER.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.HTTP.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.NETWORK_UNKNOWN.ordinal()] = 7;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.OUT_OF_MEMORY.ordinal()] = 8;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.CANCEL.ordinal()] = 9;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.CANCELLED.ordinal()] = 10;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.NO_CONTENT.ordinal()] = 11;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.SERVICE_UNAVAILABLE.ordinal()] = 12;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.UNAUTHORIZED.ordinal()] = 13;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.INVALID_CREDENTIALS.ordinal()] = 14;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.FORBIDDEN.ordinal()] = 15;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.OPERATION_NOT_ALLOWED.ordinal()] = 16;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.NOT_ACCEPTABLE.ordinal()] = 17;
    } catch (NoSuchFieldError e) {
    }

    try {
      searchErrorCodes[ErrorCode.INVALID_PARAMETER.ordinal()] = 18;
    } catch (NoSuchFieldError e) {
    }

    // Sized by ServiceError.Code.allCodes().length rather than values(). Every ordinal must stay below
    // that length, or the store throws ArrayIndexOutOfBoundsException, which these catches do not
    // handle.
    apiErrorCodes = new int[ServiceError.Code.allCodes().length];

    try {
      // Numbering restarts at 1 for each table, so a 1 here and a 1 in searchErrorCodes are
      // unrelated.
      apiErrorCodes[ServiceError.Code.UNAUTHORIZED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }

    try {
      apiErrorCodes[ServiceError.Code.INVALID_PARAMETERS.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }

    try {
      apiErrorCodes[ServiceError.Code.NOT_FOUND.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }

    try {
      apiErrorCodes[ServiceError.Code.ROUTING_NOT_POSSIBLE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }

    try {
      apiErrorCodes[ServiceError.Code.UNAVAILABLE_API.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }

    try {
      apiErrorCodes[ServiceError.Code.INVALID_PERIOD.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }

    // Same rule for ServiceError.Reason, sized by allReasons().length; values again start at 1 and 0
    // means unlisted.
    apiErrorReasons = new int[ServiceError.Reason.allReasons().length];

    try {
      apiErrorReasons[ServiceError.Reason.DEP_ARR_TOO_CLOSE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }

    try {
      apiErrorReasons[ServiceError.Reason.NO_COVERAGE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }

    try {
      apiErrorReasons[ServiceError.Reason.NO_STATION_NEARBY.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }

  }
}
