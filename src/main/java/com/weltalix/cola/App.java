/*
 * Application subclass that at startup picks a UI language column, seeds a first-run preference
 * and sets up Google Analytics and Flurry. The static translate lookup serves the service and the
 * activity, which also read the static tracker and analytics fields. Those fields stay null if
 * setup is skipped or fails, and each shown use of them sits inside a try, so a null tracker only
 * skips the hit.
 */
package com.weltalix.cola;

import android.os.Build;
import android.util.Log;

import com.weltalix.cache.BaseApplication;
import com.weltalix.cache.PrefStore;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class App extends BaseApplication {
	public static Tracker tracker = null;
	public static GoogleAnalytics analytics = null;

	/**
	 * Column offset within each four-entry row of translations; 0 leaves English, and
	 * detectLanguage sets 1 for zhCN or 2 for zhHK and zhTW.
	 */
	private static int languageIndex = 0;
	/* rows of four: English text followed by its translations, the column is picked by languageIndex */
	static private String[] translations = {
			"Eye Filter", "护眼滤镜", "護眼濾鏡", "Eye Filter",
			"EyeFilter", "护眼滤镜", "護眼濾鏡", "EyeFilter",
			"Opacity", "不透明度", "不透明度", "不透明度",
			"Color", "颜色", "顏色", "色彩",
			"Filter is active", "滤镜开启", "濾鏡開啟", "",
			"Filter is off", "滤镜已关闭", "濾鏡已關閉", "",
			"Sepia", "深褐色", "深褐色", "セピア",
			"Warm grey", "暖灰色", "暖灰色", "浅黄色",
			"Black", "黑色", "黑色", "黒（くろ）",
			"Brown", "棕色", "棕色", "黄丹（おうに）",
			"Red", "红色", "紅色", "赤（あか）",
			"ON", "开", "開", "",
			"OFF", "关", "關", "",
			"Share via", "分享", "分享", "",
			"Cancel", "取消", "取消", "",
			"Like this app?", "喜欢这个app?", "喜歡這個app?", "",
			"Rate this app", "给我们评分", "給我們評分", "",
			"Turn off", "关闭", "關閉", "",
			"Turn on", "开启", "開啟", "",
			"Exit", "退出", "退出", "",
			"Schedule", "计划", "計劃", "",
			"Time Schedule", "时间计划", "時間計劃", "",
			"Turn on at", "开启时间", "開啟時間", "",
			"Turn off at", "关闭时间", "關閉時間", "",
			"Custom schedule", "指定时间", "指定時間", "",
			"No schedule", "无计划", "無計劃", "",
			"Schedule off", "无计划", "無計劃", "",
			"Daily schedule to turn on / off filter", "每天按计划时间开启/关闭滤镜", "每天按計劃時間開啟/關閉濾鏡", "",
			"From %02d:%02d to %02d:%02d", "从 %02d:%02d 到 %02d:%02d", "從 %02d:%02d 到 %02d:%02d", "",
			"Eye Filter\nReduce eye strain from phones.\nhttp://app.example/ef", "护眼滤镜 app\n缓解眼疲劳，看屏幕更舒服.\nhttp://app.example/ef", "護眼濾鏡 app\n緩解眼疲勞，看屏幕更舒服.\nhttp://app.example/ef", "Eye Filter\nReduce eye strain from phones.\nhttp://app.example/ef",
			"Give it a 5-star rating, thanks :)", "请5星好评，谢谢 :)", "請5星好評，謝謝 :)", "Give it a 5-star rating, thanks :)",
	};

	/**
	 * Scans only the English column, stepping four at a time, and returns the same row's entry at
	 * languageIndex; text not in the table comes back unchanged. For example, with languageIndex
	 * 1, "Color" matches the fourth row and yields "颜色".
	 */
	static public String translate(String englishString) {
		String res = englishString;
		
		try {
			for (int i = 0; i < translations.length; i+= 4) {
				if (translations[i].equals(englishString)) {
					res = translations[i + languageIndex];
					break;
				}
			}
		} catch (Throwable e) {
		}
		
		return res;
	}

	static public void detectLanguage() {
		try {
			// Reads the ddlang string resource; any other value, or a failure while reading it,
			// leaves index 0.
			String lang = BaseApplication.getInstance().getResources().getString(R.string.ddlang);
			
			if (lang.equalsIgnoreCase("zhCN")) {
				languageIndex = 1;
				return;
			}

			if (lang.equalsIgnoreCase("zhHK")) {
				languageIndex = 2;
				return;
			}

			if (lang.equalsIgnoreCase("zhTW")) {
				languageIndex = 2;
				return;
			}

		} catch (Throwable e) {
		}
		
		languageIndex = 0;
	}


	private void initAnalytics() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				analytics = GoogleAnalytics.getInstance(this);
				tracker = analytics.newTracker("YOUR_GA_TRACKING_ID");

				tracker.enableExceptionReporting(true);
				tracker.enableAdvertisingIdCollection(true);
				// Automatic activity tracking is off, so screens are reported only through
				// explicit setScreenName and send calls.
				tracker.enableAutoActivityTracking(false);
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void onCreate() {
		try {
			// super.onCreate stores the BaseApplication instance that detectLanguage and PrefStore
			// depend on, so it has to run first.
			super.onCreate();
			detectLanguage();
			
			Log.i("DDLog", "Eye Filter (C)2016, John Sample");
		} catch (Throwable e) {
		}
		
		/* first start: pick the initial value depending on whether an opacity is already stored */
		try {
			// Runs only while "initv" is absent (-1): it becomes 36 if an "alpha" value is already
			// stored and 51 otherwise, and later starts leave it as is.
			if (PrefStore.getInt("initv", -1) == -1) {
				if (PrefStore.getInt("alpha", -1) != -1)  {
					PrefStore.setInt("initv", 36);
				} else {
					PrefStore.setInt("initv", 51);
				}
			}
		} catch (Throwable e) {
		}

		initAnalytics();
		
		try {
			new FlurryAgent.Builder().withLogEnabled(false).build(this, "YOUR_ANALYTICS_API_KEY");
		} catch (Throwable e) {
		}
	}
}
