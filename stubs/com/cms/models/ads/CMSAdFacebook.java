// Stand-in for the CMS ad SDK's Facebook native ad.
package com.cms.models.ads;

public class CMSAdFacebook extends CMSAd {

	public CMSAdFacebook(String adID) {
		super(adID);
	}
}
