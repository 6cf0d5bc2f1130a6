/*
 * Caches the child views of one subscription list row, each found once by id, together with the
 * row's SubscribeGroup and an origin marker.
 */
package com.veldania.souyue.module;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.kekef.R;
import com.veldania.souyue.view.DeleteButtonView;

public class SubscribeViewHolder {
    public ImageView iv_setting;
    public TextView text;
    public  CheckBox sublist_delete;
    public  ImageButton dragView;
    public ImageButton imageButton;
    public SubscribeGroup item;
    public DeleteButtonView delBtn;
    public int from;

    /**
     * Leaves every field null or zero.
     */
    public SubscribeViewHolder() {
    }

    /**
     * Finds the row's children by id; imageButton and item stay unset, and text uses the platform
     * text1 id.
     */
    public SubscribeViewHolder(View view) {
        iv_setting = (ImageView) view
                .findViewById(R.id.iv_setting_arrow);
        sublist_delete = (CheckBox) view.findViewById(R.id.iv_sublist_delete);
        dragView = (ImageButton) view.findViewById(R.id.iv_sublist_drag);
        text = (TextView) view.findViewById(android.R.id.text1);
        from = 1;
        delBtn = (DeleteButtonView) view
                .findViewById(R.id.setting_sub_item_del);// 删除按钮
        // Sets the delete image whenever a holder is built; a layout lacking that id makes this
        // call throw.
        delBtn.setImageResource(R.drawable.button_delete_text);
    }
}
