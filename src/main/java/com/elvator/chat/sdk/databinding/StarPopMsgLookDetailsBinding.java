/*
 * Wraps the star_pop_msg_look_details layout, holding a close image and a StarRichTextView found
 * by id from the root. It offers inflate and bind factories that use the default binding
 * component.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;
import com.elvator.chat.sdk.common.view.rich.StarRichTextView;

public abstract class StarPopMsgLookDetailsBinding extends ViewDataBinding {
  public final ImageView imgClose;
  public final StarRichTextView viewRich;

  protected StarPopMsgLookDetailsBinding(Object bindingComponent, View root) {
    // 0 local observable fields.
    super(bindingComponent, root, 0);
    imgClose = root.findViewById(R.id.img_close);
    // Null if no descendant of root has this id.
    viewRich = root.findViewById(R.id.view_rich);
  }

  public static StarPopMsgLookDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_pop_msg_look_details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent with attachToRoot false.
   */
  public static StarPopMsgLookDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarPopMsgLookDetailsBinding bind(View view) {
    return (StarPopMsgLookDetailsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_pop_msg_look_details);
  }
}
