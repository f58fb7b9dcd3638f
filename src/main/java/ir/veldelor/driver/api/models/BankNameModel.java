package ir.veldelor.driver.api.models;

/**
 * The bank argument of BankInfoSubmitBody, which callers pass as null and the body does not keep.
 */
public class BankNameModel {
}
