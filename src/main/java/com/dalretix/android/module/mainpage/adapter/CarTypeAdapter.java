/*
 * Shows each VehicleFamily as a row in list_item_car_type, with its name and lowest price as text
 * and its picture loaded from a URL into the image view. convert hands every row to bindCarType,
 * which a subclass can override.
 */
package com.dalretix.android.module.mainpage.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.data.model.VehicleFamily;
import com.dalretix.baselibs.util.ImageLoader2;
import com.dalretix.loantoc.truck.R;

public class CarTypeAdapter extends BaseQuickAdapter<VehicleFamily, BaseViewHolder> {

  public CarTypeAdapter() {
    super(R.layout.list_item_car_type);
  }

  @Override
  protected void convert(BaseViewHolder holder, VehicleFamily item) {
    bindCarType(holder, item);
  }

  protected void bindCarType(BaseViewHolder holder, VehicleFamily carType) {
    holder.setText(R.id.tv_name, carType.familyName)
        .setText(R.id.tv_money, carType.lowerPrice);
    ImageView imageView = holder.getView(R.id.iv_image);
    // A transparent placeholder fills the image view until the picture loads.
    ImageLoader2.display(carType.carPictureUrl, android.R.color.transparent, imageView, false);
  }

}
