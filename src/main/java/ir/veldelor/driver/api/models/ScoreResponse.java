package ir.veldelor.driver.api.models;

/**
 * The page that driverStatistic/search answers.
 */
public class ScoreResponse extends FetchResult<ScoreModel, String> {
}
