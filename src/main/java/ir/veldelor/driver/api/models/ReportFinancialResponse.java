package ir.veldelor.driver.api.models;

/**
 * The page that financial/search answers.
 */
public class ReportFinancialResponse extends FetchResult<ReportFinancialModel, String> {
}
