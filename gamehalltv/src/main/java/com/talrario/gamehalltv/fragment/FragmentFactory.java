/*
 * Builds a fragment for an Action by matching its type string and, for most types, passes the
 * Action to the new fragment through setSerializable. Several type strings share one fragment
 * class, and order types are handed to OrderChooseHelper. A null Action, or any type that matches
 * nothing, gets a TestFragment.
 */
package com.talrario.gamehalltv.fragment;

import com.talrario.gamehalltv.cashier.base.OrderChooseHelper;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.util.LogPrint;

public final class FragmentFactory {
	/**
	 * The checks run in order and the first match wins. Writing them as "literal".equals(type)
	 * means a null type from getType matches nothing and reaches the else branch. For example,
	 * "webview" yields a ForumFragment that carries the action, and "" yields a TestFragment.
	 */
	public static BaseFragment createFragment(Action action) {
		String type = "";
		if (action != null) {
			type = action.getType();
		}
		LogPrint.printLn("--------->type:" + type);
		BaseFragment fragment;
		// Six type strings, the string "109" among them, all map to RecommendMainFragment.
		if (   "recommendTV".equals(type) || "tvVideo".equals(type)
				|| "tvCatalogList".equals(type) || "TVMember".equals(type)
				||"tvCustom".equals(type)||"109".equals(type)) {
			RecommendMainFragment recommendMainFragment = new RecommendMainFragment();
			recommendMainFragment.setSerializable(action);
			fragment = recommendMainFragment;

		}else if ("tvUserCenter".equals(type)) {
			MyApplicationFragment myApplicationFragment = new MyApplicationFragment();
			myApplicationFragment.setSerializable(action);
			fragment = myApplicationFragment;
			
		}else if ("SerachFragment".equals(type)) {
			// This branch passes no action to the fragment; the help center, virtual gamepad, all
			// cloud games and userLogin branches work the same way.
			SearchFragment seachfrag = new SearchFragment();
			fragment = seachfrag;
			
		} else if ("gameDetail".equals(type)) {
			GameDetailFragment gf = new GameDetailFragment();
			gf.setSerializable(action);
			fragment = gf;
		} else if ("VideoNewPlay".equals(type)) {
			VideoPlayFragment gf = new VideoPlayFragment();
			gf.setSerializable(action);
			fragment = gf;
		} else if ("VideoDetailNew".equals(type) || "VideoDetailNewPlay".equals(type)) {
			VideoDetailNewFragment videoDetailNewFragment = new VideoDetailNewFragment();
			videoDetailNewFragment.setSerializable(action);
			fragment = videoDetailNewFragment;
		} else if ("subject".equals(type)) {
			SubjectGameFragment subjectGameFragment = new SubjectGameFragment();
			subjectGameFragment.setSerializable(action);
			fragment = subjectGameFragment;
		}else if ("subject_video".equals(type)) {
			SubjectFragment subjectFragment = new SubjectFragment();
			subjectFragment.setSerializable(action);
			fragment = subjectFragment;
		} else if ("userLogin".equals(type)) {
			fragment = new TestFragment();
		} else if ("webview".equals(type)) {
			ForumFragment forumFragment = new ForumFragment();
			forumFragment.setSerializable(action);

			fragment = forumFragment;
		}else if ("mineMain".equals(type)) {
			MineFragmentNew mineGameFragment = new MineFragmentNew();
			mineGameFragment.setSerializable(action);
			fragment = mineGameFragment;
		}else if ("mineGameNew".equals(type)) {
			MineGameFragmentNew gameFragmentnew = new MineGameFragmentNew();
			gameFragmentnew.setSerializable(action);
			fragment = gameFragmentnew;
		}else if ("mineGameUpdate".equals(type)) {
			MineGameUpdateFragment gameUpdateFragment =new MineGameUpdateFragment();
			gameUpdateFragment.setSerializable(action);
			fragment=gameUpdateFragment;
		}else if ("mineUninstall".equals(type)) {
			MineGameUninstallFragment gameUninstallFragment=new MineGameUninstallFragment();
			gameUninstallFragment.setSerializable(action);
			fragment=gameUninstallFragment;
		}else if ("mineCollectNew".equals(type)) {
			MineCollectFragmentNew gameCollectFragment=new MineCollectFragmentNew();
			gameCollectFragment.setSerializable(action);
			fragment=gameCollectFragment;
		}else if ("peripheral".equals(type)) {
			PeripheralDetailFragment mFragment=new PeripheralDetailFragment();
			mFragment.setSerializable(action);
			fragment=mFragment;
		}else if ("tag".equals(type)||"tagNew".equals(type)) {
			TagListFragment tagListFragment = new TagListFragment();
			tagListFragment.setSerializable(action);
			
			fragment = tagListFragment;
		}else if ("tagGame".equals(type)) {
			TagGameFragment tagGameFragment = new TagGameFragment();
			tagGameFragment.setSerializable(action);
			fragment = tagGameFragment;
		}else if ("wait".equals(type)) {
			WaitFragment waitFragment = new WaitFragment();
			waitFragment.setSerializable(action);
			fragment = waitFragment;
		}else if ("member_guide".equals(type)) { // 会员引导页
			MemberGuideFragment memberGuideFragment = new MemberGuideFragment();
			memberGuideFragment.setSerializable(action);
			fragment = memberGuideFragment;
		}else if ("member_order".equals(type)||"order_guangdong".equals(type)||"order_shandong".equals(type)||
				"order_liaoning".equals(type)||"order_chongqing".equals(type)) {
			fragment=OrderChooseHelper.getFragment(type, action);
		}else if ("helpCenter".equals(type)) {
			HelpCenterFragment helpCenterFragment = new HelpCenterFragment();
			fragment = helpCenterFragment;
		}else if ("announce".equals(type)){
			AnnouncementFragment announcementFragment = new AnnouncementFragment();
			announcementFragment.setSerializable(action);
			fragment = announcementFragment;
		}else if ("messageCenter".equals(type)){
			MessageFragment messageFragment = new MessageFragment();
			messageFragment.setSerializable(action);
			fragment = messageFragment;
		}else if ("question".equals(type)){
			FeedbackFragment feedbackFragment = new FeedbackFragment();
			feedbackFragment.setSerializable(action);
			fragment = feedbackFragment;
		}else if ("migu_privacy".equals(type)){
			MiguPrivacyFragment miguPrivacyFragment = new MiguPrivacyFragment();
			miguPrivacyFragment.setSerializable(action);
			fragment = miguPrivacyFragment;
		}else if ("member_renewal".equals(type)) { // TV续费引导
			MemberGuideRenewalFragment memberGuideRenewalFragment = new MemberGuideRenewalFragment();
			memberGuideRenewalFragment.setSerializable(action);
			fragment = memberGuideRenewalFragment;
		}else if ("member_list".equals(type)) { // 会员引导页套餐列表
			MemberGuidePackageListFragment memberGuidePackageListFragment = new MemberGuidePackageListFragment();
			memberGuidePackageListFragment.setSerializable(action);
			fragment = memberGuidePackageListFragment;
		}
		else if ("personal_page".equals(type)){
			PersonalPageFragment personalPageFragment = new PersonalPageFragment();
			personalPageFragment.setSerializable(action);
			fragment = personalPageFragment;
		}
		else if ("card_active".equals(type)) {
			CardActiveFragment cardActiveFragment = new CardActiveFragment();
			cardActiveFragment.setSerializable(action);
			fragment = cardActiveFragment;
		}else if ("virtualGamePad".equals(type)) {
			fragment = new VirtualGamePadFragment();;
		} else if ("allCloudGames".equals(type)) {
			fragment = new AllCloudGamesFragment();
		} else if ("mineVideo".equals(type)) {
			MineVideoFragment mineVideoFragment = new MineVideoFragment();
			mineVideoFragment.setSerializable(action);
			fragment = mineVideoFragment;
		}
		else {
			LogPrint.d("------->进到else了");
			fragment = new TestFragment();
		}
		
		return fragment;
	}
}
