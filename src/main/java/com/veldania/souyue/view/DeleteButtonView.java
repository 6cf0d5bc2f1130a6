/*
 * An ImageView with only the two-argument constructor that layout inflation uses.
 */
package com.veldania.souyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 订阅行的删除按钮（显示 button_delete_text 图片）。
 */
public class DeleteButtonView extends ImageView {
	public DeleteButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
