/*
 * Connects the four @BindView fields of SignatureFragment to views found by id under the given
 * root, failing at once when an id is missing or of the wrong type; unbind nulls them and the
 * stored target, and a second unbind throws.
 */
package ir.veldelor.driver.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyanogen.signatureview.SignatureView;

import ir.veldelor.driver.R;
import ir.veldelor.driver.widgets.ChistaEditTextWithTitle;

public class SignatureFragment_ViewBinding implements Unbinder {
  private SignatureFragment target;

  public SignatureFragment_ViewBinding(SignatureFragment target, View source) {
    this.target = target;

    // rlSignature and tvSignatureRefresh are plain View fields, so only their presence is checked.
    target.rlSignature = Utils.findRequiredView(source, R.id.rl_signature, "field 'rlSignature'");
    target.tvSignatureRefresh = Utils.findRequiredView(source, R.id.tv_signature_refresh, "field 'tvSignatureRefresh'");
    target.etName = Utils.findRequiredViewAsType(source, R.id.signature_et_name, "field 'etName'", ChistaEditTextWithTitle.class);
    target.signatureView = Utils.findRequiredViewAsType(source, R.id.signature_view, "field 'signatureView'", SignatureView.class);
  }

  @Override
  public void unbind() {
    SignatureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSignature = null;
    target.tvSignatureRefresh = null;
    target.etName = null;
    target.signatureView = null;
  }
}
