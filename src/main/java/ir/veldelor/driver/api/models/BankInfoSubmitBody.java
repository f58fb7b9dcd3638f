/*
 * Gson request body holding a sheba number and account owner, sent under those JSON keys, with
 * Lombok accessors.
 */
package ir.veldelor.driver.api.models;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankInfoSubmitBody {


    @SerializedName("shebaNumber")
    private String shebaNumber;

    @SerializedName("accountOwner")
    private String accountOwner;

    public BankInfoSubmitBody(BankNameModel bankName, String shebaNumber, String accountOwner) {
        this.shebaNumber = shebaNumber;
        this.accountOwner = accountOwner;
    }

    /**
     * Argument order is sheba first, owner second; swapping them would send the name under
     * shebaNumber.
     */
    public BankInfoSubmitBody(String sheba, String name) {
        this.shebaNumber = sheba;
        this.accountOwner = name;
    }
}
