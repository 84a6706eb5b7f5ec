/*
 * Holds the single ImageView and TextView of star_vlive_face_grid_item, both found by id from the
 * root at construction. Its inflate and bind factories use the default binding component.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarVliveFaceGridItemBinding extends ViewDataBinding {
  public final ImageView iv;
  public final TextView tv;

  protected StarVliveFaceGridItemBinding(Object bindingComponent, View root) {
    // No observable local fields.
    super(bindingComponent, root, 0);
    iv = root.findViewById(R.id.iv);
    // Either field is null if the inflated view lacks its id.
    tv = root.findViewById(R.id.tv);
  }

  public static StarVliveFaceGridItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_vlive_face_grid_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns a detached view with a null parent.
   */
  public static StarVliveFaceGridItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarVliveFaceGridItemBinding bind(View view) {
    return (StarVliveFaceGridItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_vlive_face_grid_item);
  }
}
