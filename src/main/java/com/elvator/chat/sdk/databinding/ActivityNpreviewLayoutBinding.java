/*
 * Gives typed access to the single ViewPager of activity_npreview_layout. The constructor looks
 * the pager up by id once. The static inflate and bind methods either inflate the layout or attach
 * to a view already inflated from it.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.elvator.chat.sdk.R;

public abstract class ActivityNpreviewLayoutBinding extends ViewDataBinding {
  public final ViewPager viewpager;

  protected ActivityNpreviewLayoutBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    viewpager = root.findViewById(R.id.viewpager);
  }

  public static ActivityNpreviewLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.activity_npreview_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityNpreviewLayoutBinding inflate(LayoutInflater inflater) {
    // Passing a null parent with attachToRoot false means the root element's layout params are not
    // applied until the caller adds the view to a parent.
    return inflate(inflater, null, false);
  }

  public static ActivityNpreviewLayoutBinding bind(View view) {
    return (ActivityNpreviewLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_npreview_layout);
  }
}
