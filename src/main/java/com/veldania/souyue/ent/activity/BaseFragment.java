/*
 * Base for these pages' fragments: subclasses keep their root view in root and must implement
 * progressCallBack.
 */
package com.veldania.souyue.ent.activity;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 商街页面的基类：root 为页面的根视图
 */
public abstract class BaseFragment extends Fragment {
	protected View root;

	protected abstract void progressCallBack();
}
