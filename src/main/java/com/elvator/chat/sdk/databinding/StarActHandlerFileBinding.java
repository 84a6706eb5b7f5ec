/*
 * Gives typed access to the file view layout star_act_handler_file: a file icon, a progress bar
 * and three text views. Each field is resolved by id once in the constructor. The static inflate
 * and bind methods create the concrete binding through the default component, and the binding
 * keeps no other state.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarActHandlerFileBinding extends ViewDataBinding {
  public final ImageView imgFileIcon;
  public final ProgressBar progressBarFile;
  public final TextView tvFileInfo;
  public final TextView tvFileName;
  public final TextView tvOpenTips;

  protected StarActHandlerFileBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // A field whose id is missing from the layout stays null, so callers that use it without a
    // check get a NullPointerException.
    imgFileIcon = root.findViewById(R.id.img_file_icon);
    progressBarFile = root.findViewById(R.id.progressBar_file);
    tvFileInfo = root.findViewById(R.id.tv_file_info);
    tvFileName = root.findViewById(R.id.tv_file_name);
    tvOpenTips = root.findViewById(R.id.tv_openTips);
  }

  public static StarActHandlerFileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_act_handler_file, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarActHandlerFileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarActHandlerFileBinding bind(View view) {
    // Passes star_act_handler_file so the library builds the binding for that layout from an
    // existing view; the cast assumes this type comes back.
    return (StarActHandlerFileBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_act_handler_file);
  }
}
