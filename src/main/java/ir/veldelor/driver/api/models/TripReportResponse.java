package ir.veldelor.driver.api.models;

import ir.veldelor.driver.api.models.trip.TripResponse;

/**
 * The page that trip/search answers.
 */
public class TripReportResponse extends FetchResult<TripResponse, String> {
}
