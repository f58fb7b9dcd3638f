package ir.veldelor.driver.api.models.map;

/**
 * Reply type of geo/suggest, which nothing calls.
 */
public class GeoSuggestResponse {
}
