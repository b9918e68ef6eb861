/*
 * Static helpers used across the app: deleting and creating files and directories, converting dp
 * to pixels and reading screen size through the shared application object, measuring, searching,
 * scrolling and detaching views, click throttling, building styled text, forgiving date and
 * integer parsing, and URL encoding. Most methods stand alone. isDuplicateClick reads and
 * overwrites the two static fields on every call. deletePath, ensureDirectoryAt, parseDateTime and
 * setSafeClickListener each delegate to another method here. Methods that cast
 * MainApplication.application to App need that field to hold an App before they run.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.core.MainApplication;
import logging.Logger2;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.view.RoundedEditText;

/** アプリ内部計算処理などを提供するユーティリティクラス */
public final class AppUtils {
	/**
	 * Epoch milliseconds of the last isDuplicateClick call; it stays 0 until the first call, and
	 * that method treats 0 as no previous click.
	 */
	public static long lastClickTime;
	/**
	 * Key from the last isDuplicateClick call, compared with the next key to decide whether two
	 * clicks hit the same control.
	 */
	public static String lastClickKey;

	/** 整数値を判定するためのインターフェース */
	public interface IntChecker {
		boolean matches(int value);
	}

	/**
	 * 指定したパスに存在するファイル・ディレクトリを削除する。
	 * @param path 削除したいファイル/ディレクトリのパス
	 */
	public static void deletePath(String path) {
		// The result of the recursive delete is discarded, so callers cannot tell whether anything
		// was left behind.
		deleteRecursively(new File(path));
	}

	/**
	 * ファイル/ディレクトリを再帰的に削除する。
	 * @param file 削除したいファイル/ディレクトリ
	 */
	public static boolean deleteRecursively(File file) {
		// A missing path counts as failure, so deleting an already deleted path returns false.
		if (!file.exists()) {
			return false;
		}

		if (file.isDirectory()) {
			// listFiles returns null when the directory cannot be read; the children are then
			// skipped, and the final delete fails if the directory is not empty.
			File[] entries = file.listFiles();
			if (entries != null) {
				for (File sub : entries) {
					// Depth-first: children go before their directory, because a non-empty
					// directory cannot be deleted. The first child that fails stops the walk,
					// leaving later siblings and every ancestor in place.
					if (!deleteRecursively(sub)) {
						return false;
					}
				}
			}
		}

		return file.delete();
	}

	/**
	 * DPをピクセルに変換
	 * @return Pixel
	 */
	public static int dpToPx(float dp) {
		 App app = (App) MainApplication.application;
		 Resources r = app.getResources();
		 // applyDimension multiplies by the display density, and adding 0.5 before the int cast
		 // rounds positive results to the nearest pixel. For example, 3dp at density 1.5 gives 4.5
		 // + 0.5 = 5px, while 10dp gives 15.5, which truncates to 15px.
		 int px = (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				dp,
				r.getDisplayMetrics()
		 ) + 0.5f);
		 return px;
	}

	/**
	 * ListView に表示するアイテムをすべて描画する事ができる縦幅を計算してセットする。
	 * @param listView 対象のListView
	 * @param widthSpec ListViewの幅
	 * @param maxHeight ListView内で利用可能な最大の縦幅
	 * @param startHeight ListViewの縦幅をリサイズする開始点。ListView以外にも利用可能スペースが存在する場合、合計の縦幅を指定。
	 */
	public static void setListViewHeightToContent(ListView listView, int widthSpec, int maxHeight, int startHeight) {
		Adapter adapter = listView.getAdapter();
		// With no adapter the height is startHeight alone; padding is added only when an adapter
		// exists.
		int totalHeight = startHeight;
		if (adapter != null) {
			totalHeight += listView.getPaddingTop();
			totalHeight += listView.getPaddingBottom();

			for (int i = 0; i < adapter.getCount(); i++) {
				// Passing null as the convert view makes the adapter build a fresh item view for
				// every position, so cost grows with the item count.
				View listItem = adapter.getView(i, null, listView);

				// Width is capped at widthSpec pixels and height is unconstrained, so each item
				// reports the height it needs at that width.
				listItem.measure(View.MeasureSpec.makeMeasureSpec(
						widthSpec,
						View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(
								0,
								View.MeasureSpec.UNSPECIFIED
						)
				);

				totalHeight += listItem.getMeasuredHeight();
				// A divider is counted after every item, including the last one.
				totalHeight += listView.getDividerHeight();

				// Clamping also ends the loop early. With padding 8+8, items of 100px, dividers of
				// 2px and maxHeight 250, the running total goes 118, 220, then 322, which is cut
				// to 250.
				if (totalHeight > maxHeight) {
					totalHeight = maxHeight;
					break;
				}
			}
		}

		// The ListView must already have layout params or this line throws; requestLayout makes
		// the new height take effect.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.requestLayout();
	}

	/**
	 * アプリバージョン名を取得
	 * @return String バージョン名
	 */
	public static String getAppVersionName() {
		// Stays empty when the package lookup throws.
		String version = "";
		PackageManager packageManager = ((App) MainApplication.application).getPackageManager();

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(((App) MainApplication.application).getPackageName(), 0);
			version = packageInfo.versionName;
		}
		catch (Exception e) {
			Logger2.error(e);
		}

		return version;
	}

	/**
	 * ドロワブルリソースのサイズを取得する。
	 * @param context 画像の表示に使用するコンテキスト
	 * @param resourceId ドロワブルのリソースID
	 * @return 画像ののサイズを含む配列 0:横幅 1:縦幅
	 */
	public static int[] getResourceDimensions(Context context, int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded, so no bitmap memory is allocated; if decoding fails,
		// BitmapFactory reports -1 for both sizes.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resourceId, options);

		return new int[] { options.outWidth, options.outHeight };
	}

	/**
	 * View の座標を長方形(Rect)の形式で取得する。
	 * @param v View
	 * @return 指定したViewの座標を示すRect
	 */
	public static Rect getViewScreenRect(View v) {
		int[] locationArr = new int[2];
		// Fills the array with the view's top-left corner in screen coordinates; right and bottom
		// then add the current size, which is 0 before the view is laid out.
		v.getLocationOnScreen(locationArr);

		int left = locationArr[0];
		int top = locationArr[1];
		int right = left + v.getWidth();
		int bottom = top + v.getHeight();

		Rect rect = new Rect(left, top, right, bottom);

		return rect;
	}

	/**
	 * 指定したViewが保持している子Viewのうち、指定したクラス(子クラス)に該当するViewの一覧を返す。
	 * @param v Viewのインスタンス
	 * @param classAlpToCheck チェックを行うクラスリテラル (e.g. ViewGroup.class)
	 * @param recursive true: 再帰的にすべてのViewを対象にする false: 直下のViewのみを対象とする
	 * @return 指定したクラスに該当する子Viewの一覧
	 */
	public static ArrayList findChildViews(View v, Class classAlpToCheck, boolean recursive) {
		ArrayList listFound = new ArrayList();

		// 指定したViewがViewGroupだったらチェック
		if (ViewGroup.class.isAssignableFrom(v.getClass())) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				View vToCheck = vg.getChildAt(i);
				// Each matching child is added before its own descendants, giving a pre-order
				// list. The starting view is never included, and a view that is not a ViewGroup
				// yields an empty list.
				if (classAlpToCheck.isAssignableFrom(vToCheck.getClass())) {
					listFound.add(vToCheck);
				}

				// 再帰的に対象とする場合の処理
				if (recursive && ViewGroup.class.isAssignableFrom(vToCheck.getClass())) {
					// A ViewGroup child is searched whether or not it matched itself, so matches
					// nested inside non-matching containers are still found.
					listFound.addAll(findChildViews(vToCheck, classAlpToCheck, true));
				}
			}
		}

		return listFound;
	}

	/**
	 * 画面サイズの取得
	 * @return Point 画面サイズ(px)
	 */
	public static Point getScreenSize() {
		WindowManager wm = (WindowManager) ((App) MainApplication.application).getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		// If the window service is unavailable, the point stays at 0,0.
		if (wm != null) {
			wm.getDefaultDisplay().getSize(size);
		}

		return size;
	}

	/**
	 * 画面幅の取得
	 * @return int 画面幅(px)
	 */
	public static int getScreenWidth() {
		// Same lookup as getScreenSize but returns only x, which is 0 when no window service is
		// available.
		WindowManager wm = (WindowManager) ((App) MainApplication.application).getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		if (wm != null) {
			wm.getDefaultDisplay().getSize(size);
		}

		return size.x;
	}

	/**
	 * ネットワーク接続チェック
	 * @return boolean true:接続されている false:接続されていない
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) ((App) MainApplication.application).getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// Both a missing active network and one that exists but is not connected count as offline.
		boolean isConnected = (networkInfo != null && networkInfo.isConnected());

		return isConnected;
	}

	/**
	 * 衝突クリック判定
	 * @param clickCheckInterval クリック判定のインターバル(ミリ秒)
	 * @param key ボタン識別用キー
	 * @return boolean true:衝突クリックと見なす false:衝突クリックと見なさない
	 */
	public static boolean isDuplicateClick(int clickCheckInterval, String key) {
		boolean isDuplicate = false;
		// The very first call sees lastClickTime 0 and is never a duplicate, and neither is a
		// click on a different key. key must be non-null.
		if (lastClickTime > 0 && key.equals(lastClickKey)) {
			long currClickTime = System.currentTimeMillis();
			long elapsedTime = currClickTime - lastClickTime;
			// Example with interval 500: taps on one key at 0, 300 and 700ms. The second tap is a
			// duplicate (300 < 500), and so is the third, because it is measured from the second
			// tap (400 < 500).
			if (elapsedTime < clickCheckInterval) {
				isDuplicate = true;
			}
		}

		// Time and key are recorded on every call, duplicates included, so steady tapping faster
		// than the interval keeps being rejected.
		lastClickTime = System.currentTimeMillis();
		lastClickKey = key;

		return isDuplicate;
	}

	/**
	 * Appends text and attaches each given style to only the appended range; EXCLUSIVE_EXCLUSIVE
	 * keeps later appended text from taking on these styles. A span object already attached to
	 * this builder is moved to the new range rather than copied, so each call needs its own span
	 * instances.
	 */
	public static void appendStyledText(SpannableStringBuilder ssb, String text, CharacterStyle[] spans) {
		int textPos = ssb.length();
		ssb.append(text);
		for (CharacterStyle span : spans) {
			ssb.setSpan(span, textPos, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	public static boolean ensureDirectory(File directory) {
		// Returns true when anything exists at the path, a plain file included; otherwise it
		// returns whether mkdirs created the directory and any missing parents.
		return directory.exists() || directory.mkdirs();
	}

	public static boolean ensureDirectoryAt(String path) {
		return ensureDirectory(new File(path));
	}

	/**
	 * Accepts dates with slash or hyphen separators and an optional time after a single space, and
	 * fills missing fields with 0. It then rebuilds a zero-padded string and parses it strictly in
	 * the default time zone, so "2021/3/5 9:07" becomes "2021-03-05 09:07:00". It throws
	 * ParseException when a field is invalid, for example a date with no day, which yields day 00.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date parseDateTime(String dateTime) throws ParseException {
		String nomalizedDateTime = dateTime.replace("/", "-");

		// Splitting on one space means a doubled space leaves an empty time part, which then
		// parses as midnight.
		String[] dateTimeElements = nomalizedDateTime.split(" ");

		int year = 0;
		int month = 0;
		int day = 0;
		int hour = 0;
		int minutes = 0;
		int seconds = 0;

		if (dateTimeElements.length > 0) {
			String dateElementsStr = dateTimeElements[0];
			String[] dateElements = dateElementsStr.split("-");
			if (dateElements.length > 0) {
				year = parseIntSafe(dateElements[0]);
			}
			if (dateElements.length > 1) {
				month = parseIntSafe(dateElements[1]);
			}
			if (dateElements.length > 2) {
				day = parseIntSafe(dateElements[2]);
			}
		}
		if (dateTimeElements.length > 1) {
			String timeElementsStr = dateTimeElements[1];
			String[] timeElements = timeElementsStr.split(":");
			if (timeElements.length > 0) {
				hour = parseIntSafe(timeElements[0]);
			}
			if (timeElements.length > 1) {
				minutes = parseIntSafe(timeElements[1]);
			}
			if (timeElements.length > 2) {
				seconds = parseIntSafe(timeElements[2]);
			}
		}

		// Strict parsing rejects impossible values such as month 13 or day 00 instead of rolling
		// them over.
		DateFormat sdfFullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdfFullDate.setLenient(false);
		// Locale.US keeps the formatted digits ASCII so the pattern can read them back.
		return sdfFullDate.parse(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minutes, seconds));
	}

	public static int parseIntSafe(String text) {
		// Returns 0 for null, empty, non-numeric or out-of-int-range text, such as "12a" or
		// "99999999999"; only the non-empty failures are logged.
		int value = 0;
		try {
			if (!TextUtils.isEmpty(text)) {
				value = Integer.parseInt(text);
			}
		}
		catch (Exception e) {
			Logger2.error(e);
		}
		return value;
	}

	public static void removeFromParent(View child) {
		// Does nothing when the view has no parent or its parent is not a ViewGroup.
		ViewParent parent = child.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(child);
		}
	}

	public static void runOnNextLayout(final View view, final Runnable action) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener unregisters itself before running the action, so the action runs
				// once, on the first global layout after registration. The observer is fetched
				// again here because the one obtained at registration may no longer be alive.
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				action.run();
			}
		});
	}

	public static String getTextOrEmpty(RoundedEditText edit) {
		// Returns an empty string for a null field or null text, never null.
		String text = "";
		if (edit != null) {
			Editable editable = edit.getText();
			if (editable != null) {
				text = editable.toString();
			}
		}
		return text;
	}

	/** 親のScrollView内で、指定したViewが表示される位置までスクロールする */
	public static void scrollToView(TextView view) {

		View scrollView = null;
		// y adds up the offsets of the view and of each ancestor up to, but not including, the
		// nearest ScrollView, giving the view's top within the scrolled content.
		int y = (int)view.getY();
		View parent = (View)view.getParent();
		while (parent != null) {
			if (parent instanceof ScrollView) {
				scrollView = parent;
				break;
			}
			else {
				y += parent.getY();
				parent = (View)parent.getParent();
			}
		}

		if (scrollView != null) {
			int y2 = y + view.getHeight();
			int y_Begin = scrollView.getScrollY();
			int y_end = y_Begin + scrollView.getHeight();
			// Scrolls only when the view is partly hidden: if it is above the window its top is
			// aligned to the top, and if below, its bottom is aligned to the bottom. Example: top
			// 900, height 100, a 600px ScrollView at scrollY 0 gives y2 = 1000 > 600, so it
			// scrolls to 900 - (600 - 100) = 400.
			if (y < y_Begin) {
				((ScrollView) scrollView).smoothScrollTo(0, y);
			}
			else if (y2 > y_end) {
				((ScrollView) scrollView).smoothScrollTo(0, y - (((ScrollView) scrollView).getHeight() - view.getHeight()));
			}
		}
	}

	/**
	 * 連打クリック防止(デフォルト)
	 * @param button ボタン
	 * @param clickListener クリックイベントリスナー
	 */
	public static void setSafeClickListener(View button, View.OnClickListener clickListener) {
		// Uses a default blocking period of 800ms.
		AppUtils.setThrottledClickListener(button, 800, clickListener);
	}

	/**
	 * 連打クリックを防止するクリックリスナーをボタンにセットする
	 * @param button ボタン
	 * @param milliSecondsToPrevent クリックイベントが発生しない期間(ミリ秒)
	 * @param clickListener クリックイベントリスナー
	 */
	public static void setThrottledClickListener(View button, int milliSecondsToPrevent, View.OnClickListener clickListener) {
		CountItem countItem = new CountItem(button, milliSecondsToPrevent, clickListener);
		// The CountItem wrapper, built from the view, the period and the listener, replaces any
		// existing click listener on the view; the given listener is not set on the view directly.
		button.setOnClickListener(countItem);
	}

	/** URLエンコード */
	public static String urlEncode(String text) {
		String ret;
		try {
			// URLEncoder uses form encoding, so spaces become "+". Any failure, including null
			// input, is logged and yields an empty string.
			ret = URLEncoder.encode(text, "utf-8");
		}
		catch (Exception ex) {
			Logger2.error(ex);
			ret = "";
		}
		return ret;
	}
}
