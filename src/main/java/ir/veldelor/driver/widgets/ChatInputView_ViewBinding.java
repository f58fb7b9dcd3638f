/*
 * Connects `ChatInputView`'s annotated fields to views found in a given source view. Both click
 * targets get listeners that forward to `clickPressed`. The view references are kept so that
 * `unbind` can null the fields and detach those listeners. `unbind` may succeed only once.
 */
package ir.veldelor.driver.widgets;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;

public class ChatInputView_ViewBinding implements Unbinder {
  private ChatInputView target;

  /**
   * Kept only so `unbind` can detach its click listener.
   */
  private View viewContentSend;

  private View viewChatInput;

  @UiThread
  public ChatInputView_ViewBinding(ChatInputView target) {
    // Uses the target as its own source, so the lookups search the target's view hierarchy.
    this(target, target);
  }

  @UiThread
  public ChatInputView_ViewBinding(final ChatInputView target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent from the source; the message names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.custom_chat_content_send, "field 'vContentSend' and method 'clickPressed'");
    target.vContentSend = view;
    viewContentSend = view;
    // The debouncing listener filters repeated clicks before forwarding the view to
    // `clickPressed`, which then checks its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPressed(p0);
      }
    });
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.custom_chat_et_message, "field 'etMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.custom_chat_cv_input, "field 'cvChat' and method 'clickPressed'");
    // Throws if the view found under this id is not a CardView.
    target.cvChat = Utils.castView(view, R.id.custom_chat_cv_input, "field 'cvChat'", CardView.class);
    viewChatInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPressed(p0);
      }
    });
    target.vShadow = Utils.findRequiredView(source, R.id.custom_chat_content_shadow, "field 'vShadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatInputView target = this.target;
    // A second `unbind` throws here, because the first one cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContentSend = null;
    target.etMessage = null;
    target.cvChat = null;
    target.vShadow = null;

    viewContentSend.setOnClickListener(null);
    viewContentSend = null;
    viewChatInput.setOnClickListener(null);
    viewChatInput = null;
  }
}
