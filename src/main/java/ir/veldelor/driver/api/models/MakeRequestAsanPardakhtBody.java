package ir.veldelor.driver.api.models;

/**
 * Body type of transaction/makeRequest; nothing builds one.
 */
public class MakeRequestAsanPardakhtBody {
}
