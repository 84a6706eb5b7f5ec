/*
 * Typed access to the three text views of star_pop_operation (tvCopy, tvReply and tvWithdraw),
 * resolved by id when the binding is constructed. Instances come from the inflate overloads or
 * from bind on an existing view.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarPopOperationBinding extends ViewDataBinding {
  public final TextView tvCopy;
  public final TextView tvReply;
  public final TextView tvWithdraw;

  protected StarPopOperationBinding(Object bindingComponent, View root) {
    // No observable local fields to track.
    super(bindingComponent, root, 0);
    tvCopy = root.findViewById(R.id.tv_copy);
    tvReply = root.findViewById(R.id.tv_reply);
    tvWithdraw = root.findViewById(R.id.tv_withdraw);
  }

  /**
   * Uses the default binding component, since the caller passes none in.
   */
  public static StarPopOperationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_pop_operation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Null parent, not attached.
   */
  public static StarPopOperationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarPopOperationBinding bind(View view) {
    return (StarPopOperationBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_pop_operation);
  }
}
