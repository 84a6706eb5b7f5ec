/*
 * Describes the star_item_faq_file layout: an icon and two text views found by id, plus a bindable
 * FileDetails model that supplies the file name and info text. setModel is abstract, so the
 * subclass stores mModel and schedules the rebind that writes it to the views. The static inflate
 * and bind methods create a binding for this layout or attach one to a view already inflated from
 * it.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;
import com.star.sdk.picselection.bean.FileDetails;

public abstract class StarItemFaqFileBinding extends ViewDataBinding {
  public final ImageView imgFileIcon;
  public final TextView tvFileInfo;
  public final TextView tvFileName;
  @Bindable
  protected FileDetails mModel;

  protected StarItemFaqFileBinding(Object bindingComponent, View root) {
    // 0 observed fields, so changes inside a FileDetails do not show until setModel is called
    // again.
    super(bindingComponent, root, 0);
    imgFileIcon = root.findViewById(R.id.img_fileIcon);
    tvFileInfo = root.findViewById(R.id.tv_fileInfo);
    tvFileName = root.findViewById(R.id.tv_fileName);
  }

  public abstract void setModel(FileDetails model);

  /**
   * Returns the last model passed to setModel, or null before any call.
   */
  public FileDetails getModel() {
    return mModel;
  }

  public static StarItemFaqFileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // The icon is found but never set from the model, so callers set it themselves.
    return inflateInternal(inflater, R.layout.star_item_faq_file, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarItemFaqFileBinding inflate(LayoutInflater inflater) {
    // Null parent and no attach; the caller adds the returned root.
    return inflate(inflater, null, false);
  }

  public static StarItemFaqFileBinding bind(View view) {
    return (StarItemFaqFileBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_item_faq_file);
  }
}
