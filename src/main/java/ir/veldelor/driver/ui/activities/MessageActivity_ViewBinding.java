/*
 * Connects MessageActivity's annotated view fields to their views by resource id and releases them
 * again on unbind. The one-argument constructor searches the window's decor view, so the content
 * view must be set first. unbind may be called once; after that the stored target is null and a
 * repeat call throws.
 */
package ir.veldelor.driver.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.veldelor.driver.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    // A missing id, or a view of a different class than requested, fails here with an exception
    // naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.message_rv_list, "field 'recyclerView'", RecyclerView.class);
    target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'rlMessage'", RelativeLayout.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.base_rl_header, "field 'rlHeader'", RelativeLayout.class);
    // The shadow and header views are bound as plain View, so only their ids must exist in the
    // layout.
    target.vShadowHeader = Utils.findRequiredView(source, R.id.base_header_shadow, "field 'vShadowHeader'");
    target.ivLeftButton = Utils.findRequiredViewAsType(source, R.id.base_left_iv_button, "field 'ivLeftButton'", ImageView.class);
    target.ivRightButton = Utils.findRequiredViewAsType(source, R.id.base_right_iv_button, "field 'ivRightButton'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.base_tv_title, "field 'tvTitle'", TextView.class);
    target.baseProgress = Utils.findRequiredViewAsType(source, R.id.base_progress, "field 'baseProgress'", MaterialProgressBar.class);
    target.viewHeader = Utils.findRequiredView(source, R.id.base_header, "field 'viewHeader'");
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to this view tree.
    target.recyclerView = null;
    target.rlMessage = null;
    target.rlHeader = null;
    target.vShadowHeader = null;
    target.ivLeftButton = null;
    target.ivRightButton = null;
    target.tvTitle = null;
    target.baseProgress = null;
    target.viewHeader = null;
  }
}
