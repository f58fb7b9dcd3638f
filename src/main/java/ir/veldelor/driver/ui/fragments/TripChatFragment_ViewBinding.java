/*
 * Assigns TripChatFragment's four bound view fields from the inflated layout and clears them again
 * in unbind. Both methods cover the same fields. A second unbind throws because target is already
 * null.
 */
package ir.veldelor.driver.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;
import ir.veldelor.driver.widgets.ChatInputView;

public class TripChatFragment_ViewBinding implements Unbinder {
  private TripChatFragment target;

  public TripChatFragment_ViewBinding(TripChatFragment target, View source) {
    this.target = target;

    // llContainer and progressBar are found without a type check, because their fields are plain
    // View.
    target.llContainer = Utils.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.civInput = Utils.findRequiredViewAsType(source, R.id.chat_civ_input, "field 'civInput'", ChatInputView.class);
    target.rvItems = Utils.findRequiredViewAsType(source, R.id.chat_rv_items, "field 'rvItems'", RecyclerView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.base_progress, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    TripChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.civInput = null;
    target.rvItems = null;
    target.progressBar = null;
  }
}
