/*
 * Shows each HomeTool as a row in list_item_tool, with its drawable in the image view and its name
 * in the label; convert delegates to bindTool so a subclass can change the row.
 */
package com.dalretix.android.module.mainpage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.data.model.HomeTool;
import com.dalretix.loantoc.truck.R;

public class ToolAdapter extends BaseQuickAdapter<HomeTool, BaseViewHolder> {

  public ToolAdapter() {
    super(R.layout.list_item_tool);
  }

  @Override
  protected void convert(BaseViewHolder holder, HomeTool item) {
    bindTool(holder, item);
  }

  protected void bindTool(BaseViewHolder holder, HomeTool tool) {
    holder.setImageDrawable(R.id.iv_image, tool.image)
        .setText(R.id.tv_name, tool.name);
  }

}
