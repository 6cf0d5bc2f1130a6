/*
 * Drives the bottom tabs of the home Activity. Each tab click maps to a NAV_* index, records it in
 * MainApplication.index_bottom, sets the title and shows one of six fragments in
 * R.id.home_content, hiding the one shown before. Once enterprise info is set through
 * initBottomGuidForEnterprise, the home tab flips between the enterprise web page and the no-login
 * page with a Y-axis rotation. Share methods build content for an enterprise home page and send it
 * to WeChat, Weibo, QQ, QQ Zone, email or IM; the Weibo SSO handler they keep is used by
 * authorizeSINA.
 */
package com.veldania.souyue.trade.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.veldania.kekef.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.circle.model.Posts;
import com.veldania.souyue.content.ShareContent;
import com.veldania.souyue.countUtils.UpEventAgent;
import com.veldania.souyue.fragment.MsgTabFragment;
import com.veldania.souyue.fragment.SouYueNewsFragment;
import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.ShareByEmailOrOther;
import com.veldania.souyue.share.ShareByTencentQQ;
import com.veldania.souyue.share.ShareByTencentQQZone;
import com.veldania.souyue.share.ShareByWeibo;
import com.veldania.souyue.share.ShareByWeixin;
import com.veldania.souyue.trade.fragment.NoLoginHomePageFragment;
import com.veldania.souyue.trade.fragment.TradeSociallyFragment;
import com.veldania.souyue.trade.fragment.TradeWebFragment;
import com.veldania.souyue.trade.model.UserEnterpriseInfo;
import com.veldania.souyue.trade.net.TradeUrlConfig;
import com.veldania.souyue.ui.SouYueToast;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.Utils;

public class TradeHomeHelper {
	/**
	 * These indexes feed getCurrentFragment and index_bottom; they differ from the view tags 1 to
	 * 5 read in tabClickListener.
	 */
	public static final int NAV_SOCIAL  = 0;//社交
	public static final int NAV_MALL    = 1;//商城
	public static final int NAV_NOLOGIN = 2;//首页未登录
	public static final int NAV_MSG = 3;//消息
	public static final int NAV_YAOWEN = 4;//要闻
	public static final int NAV_HOME = 5;//首页
	public UserEnterpriseInfo info;
	private NewHomeActivity context;
	public boolean isHome=true;//切换用户的时候判断显示的首页或登录的首页
	/**
	 * The sign flips after each rotation, so successive flips turn 0 to 90, then 0 to -90,
	 * alternating direction.
	 */
	private int rotationAngle = 90;
	/**
	 * Creates a new instance and returns it.
	 */
	public static TradeHomeHelper getInstance(NewHomeActivity context) {
		// Each call replaces the static instance with a new helper that has its own new fragments.
		instance = new TradeHomeHelper(context);
		return instance;
	}

	/**
	 * The fragment now shown in home_content; it is null until the first showCurrentFragment, and
	 * that first call is when the social fragment gets added.
	 */
	Fragment laseFragment;
	private TradeWebFragment tradeWebFragment;
	private MsgTabFragment msgTabFragment;
	private SouYueNewsFragment souYueNewsFragment;
	private TradeSociallyFragment tradeSociallyFragment;
	public NoLoginHomePageFragment nologinFragment;
	public TradeWebFragment homeFragment;
	private SsoHandler mSsoHandler;// sso 授权管理类
	private static TradeHomeHelper instance;


	/**
	 * Leaves context and every fragment null; getShareContent, homePageShareHelper and
	 * comparyHomeShareUrl use none of them.
	 */
	public TradeHomeHelper() {
	}

	private TradeHomeHelper(
			NewHomeActivity context) {
		super();
		this.context = context;
		tradeWebFragment=TradeWebFragment.getIntance("http://mall.shop.example/ptmall/yuemall/m/index");
		msgTabFragment= new MsgTabFragment();
		souYueNewsFragment = new SouYueNewsFragment(true);
		tradeSociallyFragment = new TradeSociallyFragment();
		nologinFragment = new NoLoginHomePageFragment();
		homeFragment = new TradeWebFragment();

	}

	/**
	 * 底部5个tab点击监听
	 * 
	 * @param v
	 */
	public void tabClickListener(View v) {
		// The tag must be a numeric string; a null or non-numeric tag makes Integer.valueOf throw
		// NumberFormatException.
		String tag = (String) v.getTag();
		switch (Integer.valueOf(tag)) {
		case 1: // 企业社交
			// The carousel restarts and interests reload on every click of this tab, even when the
			// social page is already showing.
			if (tradeSociallyFragment!=null){
				tradeSociallyFragment.startSociallyCarousel();
				tradeSociallyFragment.getMyInterest();
			}
			MainApplication.index_bottom = NAV_SOCIAL;
			context.setTitle("社交");
			showCurrentFragment(NAV_SOCIAL);
			break;
		case 2:// 商城
			MainApplication.index_bottom = NAV_MALL;
			context.setTitle("商城");
			tradeWebFragment.setUrl("http://mall.shop.example/ptmall/yuemall/m/index");
			showCurrentFragment(NAV_MALL);
			break;
		case 3:// 首页
			// With info set, a click toggles the pages: no-login visible turns to the enterprise
			// home, enterprise home visible turns back, and if neither is visible isHome picks
			// one. index_bottom is updated only after this, so showHome rotates only on a repeat
			// click of the home tab; arriving from another tab shows the page directly.
			if (info != null) {
				if (nologinFragment.isVisible()){
					isHome = true;
					showHome(NAV_HOME,false);
				}else if (homeFragment.isVisible()){
					isHome = false;
					showHome(NAV_NOLOGIN,false);
				}else{
					if(isHome){
						showHome(NAV_HOME,false);
					}else {
						showHome(NAV_NOLOGIN,false);
					}
				}
			} else {
				// Without info the no-login page is shown, yet index_bottom still becomes NAV_HOME
				// below.
				showCurrentFragment(NAV_NOLOGIN);
			}
			MainApplication.index_bottom = NAV_HOME;
			break;
		case 4:// 消息
			MainApplication.index_bottom = NAV_MSG;
			context.setTitle("消息");
			showCurrentFragment(NAV_MSG);
			break;
		case 5:
			MainApplication.index_bottom = NAV_YAOWEN;
			context.setTitle("要闻");
			showCurrentFragment(NAV_YAOWEN);
		default:
			break;
		}
	}

	/**
	 * info may be null: the home URL is set only when it is present, while the no-login page
	 * receives it either way and the news tab reloads its navigation each time.
	 */
	public void initBottomGuidForEnterprise(UserEnterpriseInfo info) {
		this.info = info;
		if(info!=null)
			homeFragment.setUrl(info.url);
		nologinFragment.setUserInfo(info);
		souYueNewsFragment.getNavData(UrlConfig.HOMP_PAGE_URL);
	}


	/**
	 * With isSliding, this acts only when the enterprise home is showing and the no-login page is
	 * not, turning back to the no-login page. Without it, the page rotates when index_bottom is
	 * NAV_HOME and info is set, and is switched directly otherwise.
	 */
	public void showHome(int FRAMGENTID,boolean isSliding){
		if (isSliding){
			if (!nologinFragment.isVisible()&&homeFragment.isVisible()){
				showHome(NAV_NOLOGIN,false);
			}

		}else{
			if (MainApplication.index_bottom == NAV_HOME && info != null) {
				applyRotation(0, rotationAngle, FRAMGENTID);
				rotationAngle = -rotationAngle;
			}else{
				showCurrentFragment(FRAMGENTID);
			}
			if (isHome){
			}
		}

	}

	// 首页切换动画：内容从start转到end后换成另一页，再从-end转回start
	private void applyRotation(final float start, final float end, final int FRAMGENTID) {
		// The swap runs in onAnimationEnd, while the content stands edge-on; with end 90 the view
		// turns 0 to 90, the fragment changes, then it turns -90 to 0, 500 ms in all.
		final View content = context.findViewById(R.id.home_content);
		ObjectAnimator turnAway = ObjectAnimator.ofFloat(content, "rotationY", start, end).setDuration(250);
		turnAway.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				showCurrentFragment(FRAMGENTID);
				ObjectAnimator.ofFloat(content, "rotationY", -end, start).setDuration(250).start();
			}
		});
		turnAway.start();
	}

	public void showCurrentFragment(int index) {
		try {
			Fragment fragment = getCurrentFragment(index);
			// Picking the fragment already shown returns early, so no transaction is built or
			// committed.
			if(laseFragment != null && laseFragment.equals(fragment))
				return;
			FragmentTransaction ftrade = context.getSupportFragmentManager().beginTransaction();
			if (laseFragment == null) {
				ftrade.add(R.id.home_content, tradeSociallyFragment).hide(tradeSociallyFragment);
			} else {
				ftrade.hide(laseFragment);
			}
			// An index outside 0 to 5 yields a null fragment, so this line throws and the catch
			// swallows it. The social fragment is added above, on the first switch, and only there.
			if (!fragment.isAdded() && fragment != tradeSociallyFragment) {
				ftrade.add(R.id.home_content, fragment);
			}
			ftrade.show(fragment);
			if (index == NAV_NOLOGIN&&nologinFragment!=null){
				nologinFragment.startHomePageCarousel();
			}else if (index ==NAV_HOME&&homeFragment!=null){
			}
			// commitAllowingStateLoss still commits after the Activity has saved its state, though
			// the switch may then be lost when that state is restored.
			laseFragment = fragment;
			ftrade.commitAllowingStateLoss();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * NAV_HOME gives the enterprise page only when info is set; any value outside the six NAV_*
	 * cases returns null.
	 */
	private Fragment getCurrentFragment(int FRAGMENT_ID) {
		Fragment fragment = null;
		switch (FRAGMENT_ID) {
			case NAV_SOCIAL:
				fragment = tradeSociallyFragment;
				break;
			case NAV_MALL:
				fragment=tradeWebFragment;
				break;
			case NAV_NOLOGIN:
				fragment = nologinFragment;
				break;
				case NAV_MSG:
				fragment=msgTabFragment;
				break;
				case NAV_YAOWEN:
				fragment=souYueNewsFragment;
				break;
			case NAV_HOME:
				fragment=info==null?nologinFragment:homeFragment;
				break;

		}
		return fragment;
	}


	/**
	 * Checks external storage first, then the network; a position not handled by the switch builds
	 * the share content and then does nothing with it.
	 */
	public void homePageShareHelper(Activity context, int position, UserEnterpriseInfo info, AQuery mAquery) {
		if (!Utils.isSDCardExist()) {
			Toast.makeText(MainApplication.getInstance(), context.getString(R.string.sdcard_exist), Toast.LENGTH_SHORT)
					.show();
		} else if (Http.isNetworkAvailable()) {
			ShareContent cbitem = getShareContent(info, mAquery);
			switch (position) {
				case 2:// 微信
					UpEventAgent.onSrpShare(context, cbitem.getKeyword(), cbitem.getSrpId(), "wx");// 微信
					ShareByWeixin.getInstance().share(cbitem, false);
					break;

				case 3:// 朋友圈
					// A URL holding urlContent.groovy? gets keyword and srpId put right after the
					// '?': for example, urlContent.groovy?a=1 becomes
					// urlContent.groovy?keyword=K&srpId=S&a=1, where K is the keyword passed
					// through StringUtils.enCodeRUL.
					String wxFriendUrl = cbitem.getUrl();
					if (wxFriendUrl != null && wxFriendUrl.contains("urlContent.groovy?")) {
						wxFriendUrl = wxFriendUrl.replace("urlContent.groovy?", "urlContent.groovy?keyword="
								+ StringUtils.enCodeRUL(cbitem.getKeyword()) + "&srpId=" + cbitem.getSrpId() + "&");
					}
					cbitem.setUrl(wxFriendUrl);
					UpEventAgent.onSrpShare(context, cbitem.getKeyword(), cbitem.getSrpId(), "friend");// 朋友圈
					ShareByWeixin.getInstance().share(cbitem, true);
					break;
				case 1:// 微博
					mSsoHandler = ShareByWeibo.getInstance().share(context, cbitem);
					break;
				case 12:// 空间
					ShareByTencentQQZone.getInstance().share(context, cbitem);
					break;
				case 11:// QQ
					cbitem.setContent("");
					ShareByTencentQQ.getInstance().share(context, cbitem);
					break;
				case 4:// 邮箱
					ShareByEmailOrOther.shareByEmail(context, cbitem);
					break;
				case 9:// IM
					// The same item is sent twice: as a serialized ImShareNews under "newscontent"
					// and as a Posts extra, with fromWhere set to 102.
					ImShareNews imsharenews = new ImShareNews(cbitem.getKeyword(), cbitem.getSrpId(),
							cbitem.getContent(), null, cbitem.getPicUrl());
					Posts mPost = new Posts();
					mPost.setTitle(cbitem.getTitle());
					mPost.setContent(cbitem.getContent());
					mPost.setImage_url(cbitem.getPicUrl());
					mPost.setKeyword(cbitem.getKeyword());
					mPost.setUrl(cbitem.getUrl());
					Intent intent = new Intent(context, IMShareActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("newscontent", imsharenews);
					intent.putExtra("Posts", mPost);
					intent.putExtras(bundle);
					intent.putExtra("fromWhere", 102);
					context.startActivity(intent);
					break;
			}
		} else {
			SouYueToast.makeText(context,
					context.getString(R.string.nonetworkerror), 0).show();
		}
	}
	/**
	 * The icon comes from AQuery's cache, else from decoding the ImageLoader disc-cache file for
	 * the logo, and stays null when the logo is empty. A non-empty shortUrl from setShortUrl is
	 * used in place of the URL built from info.url.
	 */
	public ShareContent getShareContent(UserEnterpriseInfo info, AQuery mAquery) {
		Bitmap icon = null;
		if (!TextUtils.isEmpty(info.logo)) {
			icon = mAquery.getCachedImage(info.logo);
			if (icon == null) {
				ImageLoader imageLoader = ImageLoader.getInstance();
				icon = BitmapFactory.decodeFile(imageLoader.getDiscCache().get(info.logo).getAbsolutePath());
			}
		}
		String shareurl;
		if (shortUrl != null && !"".equals(shortUrl)) {
			shareurl = shortUrl;
		} else {
			shareurl = comparyHomeShareUrl(info.url, info.srpid);
		}
		ShareContent cbitem = new ShareContent(info.company, shareurl, icon,  info.company, info.logo);
		cbitem.setKeyword(info.keyword);
		cbitem.setSrpId(info.srpid);
		cbitem.setUrl(shareurl);
		return cbitem;
	}
	private String shortUrl;
	private String company;


	/**
	 * sina weibo
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void authorizeSINA(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			// SSO 授权回调
			// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	/**
	 * The url must hold k=, m= and t= in that order, each value followed by one separator
	 * character. For example, ?k=abc&m=def&t=1 gives kw "abc" (from "abc&") and md5 "def" (from
	 * "def&"). A url lacking a marker throws ArrayIndexOutOfBoundsException.
	 */
	public static String comparyHomeShareUrl(String url, String srpid) {
		String kw = url.split("k=")[1].split("m=")[0].substring(0, url.split("k=")[1].split("m=")[0].length() - 1);
		String md5 = url.split("m=")[1].split("t=")[0].substring(0, url.split("m=")[1].split("t=")[0].length() - 1);
		String resultUrl = TradeUrlConfig.QYZC_HOMEPAGE_SHARE_URL + "?keyword=" + kw + "&srpId=" + srpid
				+ "&typeid=69&md5=" + md5 + "&appname=" + TradeUrlConfig.IGID;
		return resultUrl;
	}

	/**
	 * A null or empty value makes getShareContent fall back to comparyHomeShareUrl.
	 */
	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}
}
