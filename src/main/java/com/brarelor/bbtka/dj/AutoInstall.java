/*
 * Keeps an APK path set by setUrl and opens the system package installer on that file through an
 * ACTION_VIEW intent with the APK MIME type, so setUrl must be called before install.
 */
package com.brarelor.bbtka.dj;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class AutoInstall {
	private static String mUrl;

	public static void setUrl(String url) {
		mUrl = url;
	}

	// 调用系统安装程序安装更新包
	public static void install(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(mUrl)), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when the given context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
