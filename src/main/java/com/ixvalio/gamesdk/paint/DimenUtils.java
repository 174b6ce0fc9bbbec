/*
 * Converts dp and sp values to pixels using the system Resources' display metrics; the int
 * variants truncate, so 3.5 dp at density 1.5 gives 5.25 and then 5.
 */
package com.ixvalio.gamesdk.paint;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimenUtils {
	public static final Resources sResource = Resources.getSystem();

	public static float dp2px(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, sResource.getDisplayMetrics());
	}

	public static int dp2pxInt(float dp) {
		return (int) dp2px(dp);
	}

	public static float sp2px(float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, sResource.getDisplayMetrics());
	}

	public static int sp2pxInt(float sp) {
		return (int) sp2px(sp);
	}

}
