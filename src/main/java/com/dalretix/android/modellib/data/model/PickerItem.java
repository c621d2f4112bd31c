/*
 * A code and name pair that Gson fills from JSON and DBFlow's RX base model can persist, shown in
 * a picker view by its name alone.
 */
package com.dalretix.android.modellib.data.model;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PickerItem extends com.raizlabs.android.dbflow.rx2.structure.BaseRXModel implements IPickerViewData {

  @Expose
  public long _id;

  @SerializedName("code")
  public String code;

  @SerializedName("name")
  public String name;

  @Expose
  public int    type;

  @Override
  public String getPickerViewText() {
    return name;
  }
}
