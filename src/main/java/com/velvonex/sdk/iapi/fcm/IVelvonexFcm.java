/*
 * Contract for push setup with a Context, theme subscription, and sending.
 */
package com.velvonex.sdk.iapi.fcm;

import android.content.Context;

public interface IVelvonexFcm {

	void initFcm(Context activity);

	void subFcmTheme(String theme);

	void unSubFcmTheme(String theme);

	void sendFirebase();

}
