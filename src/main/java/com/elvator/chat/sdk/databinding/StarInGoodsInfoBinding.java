/*
 * Typed binding for the star_in_goods_info layout. The constructor resolves eight views by id, and
 * the layout also has one bindable variable, uiModel, held in mUiModel.
 * StarInGoodsInfoBindingImpl's setUiModel stores the model, and the view updates happen in a later
 * binding pass. getUiModel returns the stored value, which is null until set.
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
import com.elvator.chat.sdk.bean.GoodsItemUiModel;

public abstract class StarInGoodsInfoBinding extends ViewDataBinding {
  public final ImageView imgGoodsCover;
  public final TextView tvBtnSed;
  public final TextView tvGoodsName;
  public final TextView tvGoodsOriginalPrice;
  public final TextView tvGoodsPriceBottom;
  public final TextView tvGoodsPriceTop;
  public final TextView tvSpec;
  public final View viewGoodsDivider;
  @Bindable
  protected GoodsItemUiModel mUiModel;

  protected StarInGoodsInfoBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    imgGoodsCover = root.findViewById(R.id.img_goods_cover);
    tvBtnSed = root.findViewById(R.id.tv_btnSed);
    tvGoodsName = root.findViewById(R.id.tv_goods_name);
    tvGoodsOriginalPrice = root.findViewById(R.id.tv_goods_original_price);
    tvGoodsPriceBottom = root.findViewById(R.id.tv_goods_price_bottom);
    tvGoodsPriceTop = root.findViewById(R.id.tv_goods_price_top);
    tvSpec = root.findViewById(R.id.tv_spec);
    viewGoodsDivider = root.findViewById(R.id.view_goodsDivider);
  }

  /**
   * The implementation stores the model, marks it dirty and requests a rebind, so the views change
   * on the next binding pass, not inside this call.
   */
  public abstract void setUiModel(GoodsItemUiModel uiModel);

  public GoodsItemUiModel getUiModel() {
    return mUiModel;
  }

  public static StarInGoodsInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.star_in_goods_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static StarInGoodsInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StarInGoodsInfoBinding bind(View view) {
    return (StarInGoodsInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.star_in_goods_info);
  }
}
