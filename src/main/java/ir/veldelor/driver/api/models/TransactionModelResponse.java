package ir.veldelor.driver.api.models;

/**
 * The page that transaction/search answers.
 */
public class TransactionModelResponse extends FetchResult<TransactionModel, String> {
}
