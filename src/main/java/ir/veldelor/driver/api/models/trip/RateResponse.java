package ir.veldelor.driver.api.models.trip;

/**
 * Reply type of tripRV/upsert; nothing in it is read.
 */
public class RateResponse {
}
