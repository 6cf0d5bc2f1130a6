package com.veldania.souyue.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.veldania.souyue.ent.ui.UIHelper;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.ui.ProgressBarHelper;

/**
 * Base of the pages that belong to a subject (a keyword and its srpId, handed in as arguments).
 */
public class SRPFragment extends Fragment {
	protected Activity activity;
	protected String keyWord;
	protected String srpId;
	protected ProgressBarHelper pbHelper;

	/**
	 * Without arguments, or without these keys, keyWord and srpId stay null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		Bundle args = getArguments();
		if (args != null) {
			keyWord = args.getString("keyword");
			srpId = args.getString("srpId");
		}
	}

	public String getSrpId() {
		return srpId;
	}

	/** Opens the interest circle that a page's click names. */
	public void toInterest(JSClick jsc) {
		UIHelper.showCircleIndex(getActivity(), jsc.srpId(), jsc.keyword(), jsc.title(), jsc.image(), "SRPFragment");
	}
}
