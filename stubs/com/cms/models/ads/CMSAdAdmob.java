// Stand-in for the CMS ad SDK's Admob native ad.
package com.cms.models.ads;

public class CMSAdAdmob extends CMSAd {

	public CMSAdAdmob(String adID) {
		super(adID);
	}
}
