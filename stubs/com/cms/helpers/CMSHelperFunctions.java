// Stand-in for the CMS ad SDK's helpers: the one the app calls.
package com.cms.helpers;

import android.content.Context;

public class CMSHelperFunctions {

	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
