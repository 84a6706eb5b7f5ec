/*
 * Describes the star_item_msg_goods layout, whose only exposed member is the binding of the
 * included in_msgGoods view, created in the constructor through DataBindingUtil.bind. This outer
 * layout has no variables, so content is set through inMsgGoods. inflate and bind create this
 * binding or attach it to a view already inflated from the layout.
 */
package com.elvator.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.elvator.chat.sdk.R;

public abstract class StarItemMsgGoodsBinding extends ViewDataBinding {
  public final StarInMsgGoodsBinding inMsgGoods;

  protected StarItemMsgGoodsBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The include gets its own StarInMsgGoodsBinding, which is separate from this outer binding.
    inMsgGoods = DataBindingUtil.bind(root.findViewById(R.id.in_msgGoods));
  }

  public static StarItemMsgGoodsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_item_msg_goods, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarItemMsgGoodsBinding inflate(LayoutInflater inflater) {
    // Inflates detached, with no parent and no attach.
    return inflate(inflater, null, false);
  }

  public static StarItemMsgGoodsBinding bind(View view) {
    return (StarItemMsgGoodsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_item_msg_goods);
  }
}
