/*
 * Wraps fragment_preview_image with a single typed ImageView field, looked up by id when the
 * binding is built. Callers inflate the layout, with or without a parent, or bind an existing view
 * from it. They then use imgView directly.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class FragmentPreviewImageBinding extends ViewDataBinding {
  public final ImageView imgView;

  protected FragmentPreviewImageBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgView = root.findViewById(R.id.imgView);
  }

  public static FragmentPreviewImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.fragment_preview_image, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPreviewImageBinding inflate(LayoutInflater inflater) {
    // Uses no parent and no attachment, leaving the caller to add the returned root to its
    // container.
    return inflate(inflater, null, false);
  }

  public static FragmentPreviewImageBinding bind(View view) {
    return (FragmentPreviewImageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_preview_image);
  }
}
