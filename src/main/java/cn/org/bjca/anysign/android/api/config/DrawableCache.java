/*
 * Loads and caches the images used by the signing screens from zipped asset bundles, and works out
 * the screen size and density figures used to scale them. One shared instance is made by
 * getInstance, which also swaps in the latest Context and recomputes the metrics. Each private
 * loader first looks the name up in one soft-reference map; on a miss it reads the entry from the
 * zip asset, decodes it with density options chosen by the screen bucket, and stores the result.
 * The state-list getters fill their lists from those loaders once and then reuse them. Swapping
 * contexts with backupContext and restoreContext marks the metrics stale until refreshIfStale or
 * getRefreshedInstance recomputes them.
 */
package cn.org.bjca.anysign.android.api.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DrawableCache {

	/**
	 * Single bitmap held by cacheBitmap; it is soft, so the collector may drop it under memory
	 * pressure, and getCachedBitmap then returns null.
	 */
	private SoftReference<Bitmap> cachedBitmap;
	/**
	 * Filled lazily from the SERVER_CERT config key by getServerCert.
	 */
	private String serverCert;
	/**
	 * Screen-size bucket taken from the diagonal in inches: 0 below 6, 1 from 6 to 7.5, 2 above
	 * 7.5. The loaders skip the density decode options for values up to 1.
	 */
	private int densityBucket = 2;
	private Object tag;
	private int densityDpi = 0;
	/**
	 * Decode options that make BitmapFactory scale from 160 dpi to the device dpi; rebuilt on
	 * every metrics update.
	 */
	private BitmapFactory.Options decodeOptions;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Top of the window's visible frame, written by StatusBarOffsetTask after it is posted; stays
	 * -1 until that task runs. Package-private so the task can set it.
	 */
	int statusBarOffset = -1;
	/**
	 * Shared by every loader and every state list, keyed by entry or list name alone; soft values
	 * let cached images be reclaimed and reloaded on a later call.
	 */
	private HashMap<String, SoftReference<Drawable>> drawableCache;
	/**
	 * Square root of density, used by scaleForDensity on dense small screens; density 2.0 gives
	 * about 1.414.
	 */
	private double densityScale = 1.0D;
	/**
	 * densityDpi over the platform default of 160; 240 dpi gives 1.5.
	 */
	private float density = 1.0F;
	/**
	 * Context stored by backupContext and put back by restoreContext.
	 */
	private Context savedContext;
	/**
	 * Set by restoreContext and cleared by updateScreenMetrics; the refresh methods recompute the
	 * metrics only while it is true.
	 */
	private boolean needsRefresh = false;

	private static DrawableCache instance;

	private Context context;

	/**
	 * Metrics are computed here before the map exists, so the context must be non-null.
	 */
	private DrawableCache(Context context) {
		this.context = context;
		updateScreenMetrics();
		this.drawableCache = new HashMap();
	}

	/**
	 * Replaces the held bitmap; the old one is only unlinked, not recycled.
	 */
	public void cacheBitmap(Bitmap bitmap) {
		if (this.cachedBitmap != null)
			this.cachedBitmap.clear();
		this.cachedBitmap = new SoftReference(bitmap);
	}

	/**
	 * Empties the drawable map and recycles the held bitmap if it is still reachable, so every
	 * loader afterwards reads and decodes from the asset again.
	 */
	public void clearCaches() {
		if (this.drawableCache != null) {
			this.drawableCache.clear();
		}
		if (this.cachedBitmap != null) {
			Bitmap bitmap = (Bitmap) this.cachedBitmap.get();
			if (bitmap != null) {
				bitmap.recycle();
				this.cachedBitmap = null;
			}
		}
	}

	/**
	 * Converts dp to pixels, adding 0.5 before truncation: density 1.5 and size 10 give 15.5,
	 * returned as 15.
	 */
	public int dpToPx(int size) {
		return (int) (0.5F + size * this.density);
	}

	/**
	 * Returns a nine-patch drawable for an entry of the XSS.data asset, taken from the map while
	 * its soft value is alive. Returns null if the entry is absent or reading fails; nothing is
	 * cached then, so the next call tries again.
	 */
	private Drawable loadNinePatch(String name) {
		Drawable drawable = null;
		try {
			SoftReference cachedRef = (SoftReference) this.drawableCache
					.get(name);
			if (cachedRef != null) {
				drawable = (Drawable) cachedRef.get();
				if (drawable != null)
					return drawable;
			}

			// The whole zip entry is read into memory; null means no entry has that name.
			byte[] imageBytes = readAssetEntry("XSS.data", name);
			drawable = null;
			if (imageBytes != null) {
				ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(
						imageBytes);

				// Buckets up to 1 pass no decode options, and larger screens pass the density
				// options so the image is scaled to the device dpi. Without a context there are no
				// Resources, so the stream is decoded with neither.
				if (this.context != null)
					if (this.densityBucket <= 1)
						drawable = NinePatchDrawable
								.createFromResourceStream(
										this.context.getResources(), null,
										localByteArrayInputStream, null, null);
					else
						drawable = NinePatchDrawable
								.createFromResourceStream(
										this.context.getResources(), null,
										localByteArrayInputStream, null,
										this.decodeOptions);
				else {
					drawable = NinePatchDrawable.createFromStream(
							localByteArrayInputStream, null);
				}
				SoftReference<Drawable> newRef = new SoftReference(
						drawable);
				this.drawableCache.put(name, newRef);
			}
		} catch (IOException localIOException) {
			drawable = null;
			localIOException.printStackTrace(); 
		}
		return drawable;

	}

	/**
	 * Same lookup-then-decode path as loadNinePatch, but builds a plain BitmapDrawable from the
	 * XSS.data entry; an IOException is printed and null is returned.
	 */
	private Drawable loadBitmapDrawable(String name) {
		Drawable drawable = null;
		try {
			SoftReference cachedRef = (SoftReference) this.drawableCache
					.get(name);
			if (cachedRef != null) {
				drawable = (Drawable) cachedRef.get();
				if (drawable != null)
					return drawable;
			}

			byte[] imageBytes = readAssetEntry("XSS.data", name);

			if (imageBytes != null) {
				BitmapFactory.Options localOptions = this.decodeOptions;
				// With a context the drawable receives its Resources; in either case the bucket
				// decides whether the density options are applied.
				if (this.context != null)
					if (this.densityBucket <= 1)
						drawable = new BitmapDrawable(
								this.context.getResources(),
								BitmapFactory.decodeByteArray(imageBytes, 0,
										imageBytes.length, null));
					else
						drawable = new BitmapDrawable(
								this.context.getResources(),
								BitmapFactory.decodeByteArray(imageBytes, 0,
										imageBytes.length, localOptions));
				else if (this.densityBucket <= 1)
					drawable = new BitmapDrawable(
							BitmapFactory.decodeByteArray(imageBytes, 0,
									imageBytes.length, null));
				else {
					drawable = new BitmapDrawable(
							BitmapFactory.decodeByteArray(imageBytes, 0,
									imageBytes.length, localOptions));
				}
				SoftReference<Drawable> newRef = new SoftReference(
						drawable);
				this.drawableCache.put(name, newRef);
			}
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
		return drawable;

	}

	/**
	 * Works like loadBitmapDrawable but reads the XSSP.data asset; both loaders store into the
	 * same name-keyed map.
	 */
	private Drawable loadPackedBitmapDrawable(String name) {
		Drawable drawable = null;
		try {
			SoftReference cachedRef = (SoftReference) this.drawableCache
					.get(name);
			if (cachedRef != null) {
				drawable = (Drawable) cachedRef.get();
				if (drawable != null)
					return drawable;
			}

			byte[] imageBytes = readAssetEntry("XSSP.data", name);

			if (imageBytes != null) {
				BitmapFactory.Options localOptions = this.decodeOptions;
				if (this.context != null)
					if (this.densityBucket <= 1)
						drawable = new BitmapDrawable(
								this.context.getResources(),
								BitmapFactory.decodeByteArray(imageBytes, 0,
										imageBytes.length, null));
					else
						drawable = new BitmapDrawable(
								this.context.getResources(),
								BitmapFactory.decodeByteArray(imageBytes, 0,
										imageBytes.length, localOptions));
				else if (this.densityBucket <= 1)
					drawable = new BitmapDrawable(
							BitmapFactory.decodeByteArray(imageBytes, 0,
									imageBytes.length, null));
				else {
					drawable = new BitmapDrawable(
							BitmapFactory.decodeByteArray(imageBytes, 0,
									imageBytes.length, localOptions));
				}
				SoftReference<Drawable> newRef = new SoftReference(
						drawable);
				this.drawableCache.put(name, newRef);
			}
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
		return drawable;

	}

	/**
	 * Creates the single instance on first use, so the first call needs a non-null context. Later
	 * calls replace the stored context only when one is given, and they always recompute the
	 * metrics, which also posts a new status bar task for an Activity.
	 */
	public static DrawableCache getInstance(Context context) {
		if (instance == null) {
			instance = new DrawableCache(context);
		}
		if (context != null) {
			instance.context = context;
		}
		instance.updateScreenMetrics();
		return instance;
	}

	/**
	 * Returns the cached list for the name, or a new empty one that goes into the map at once;
	 * callers detect the empty case and fill it.
	 */
	private StateListDrawable getOrCreateStateList(String name) {
		StateListDrawable localStateListDrawable = null;
		SoftReference cachedRef = (SoftReference) this.drawableCache
				.get(name);

		if (cachedRef != null) {
			localStateListDrawable = (StateListDrawable) cachedRef
					.get();
			if (localStateListDrawable != null)
				return localStateListDrawable;
		}

		localStateListDrawable = new StateListDrawable();
		SoftReference<Drawable> newRef = new SoftReference(
				localStateListDrawable);
		this.drawableCache.put(name, newRef);

		return localStateListDrawable;

	}

	/**
	 * Reads the XSS.config entry of XSS.data as a properties file and returns the value for key,
	 * re-decoded by CharsetProperties. Returns null when the entry or key is absent or reading
	 * fails.
	 */
	private String readConfig(String key) {
		String value = null;
		try {
			byte[] configBytes = readAssetEntry("XSS.data", "XSS.config");
			String property = null;
			if (configBytes != null) {
				CharsetProperties properties = new CharsetProperties();
				properties.load(new ByteArrayInputStream(
						configBytes));

				property = properties.getProperty(key);
				if (property != null)
					value = property;
			}
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
		return value;

	}

	/**
	 * Recomputes screen size, bucket, density and decode options from the current context's
	 * default display, then schedules the status bar measurement when the context is an Activity.
	 */
	private void updateScreenMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
		// squared screen diagonal in inches; its root picks the size bucket
		double diagonalInchesSquared = this.screenWidth / metrics.xdpi;
		diagonalInchesSquared = Math.pow(diagonalInchesSquared, 2.0D)
				+ Math.pow(this.screenHeight / metrics.ydpi, 2.0D);
		// Example: 1080x1920 at 480 dpi on both axes is 2.25 by 4 inches, a diagonal of about
		// 4.59, so the bucket is 0.
		if (Math.sqrt(diagonalInchesSquared) > 7.5D)
			this.densityBucket = 2;
		else if (Math.sqrt(diagonalInchesSquared) < 6.0D)
			this.densityBucket = 0;
		else {
			this.densityBucket = 1;
		}
		this.densityDpi = metrics.densityDpi;
		// Float division, so 320 dpi gives exactly 2.0.
		this.density = (this.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		this.densityScale = Math.pow(this.density, 0.5D);
		// inDensity 160 with the device dpi as target makes BitmapFactory scale by densityDpi/160,
		// for example 2x at 320 dpi.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		options.inScreenDensity = this.densityDpi;
		options.inTargetDensity = this.densityDpi;
		this.decodeOptions = options;

		// post queues the task on the view's UI thread so the visible frame is read later rather
		// than during this call; non-Activity contexts leave statusBarOffset unchanged.
		if ((this.context instanceof Activity)) {
			Window window = ((Activity) this.context).getWindow();
			View contentView = window.findViewById(android.R.id.content);
			StatusBarOffsetTask offsetTask = new StatusBarOffsetTask(
					this, window);
			contentView.post(offsetTask);
		}
		// Clears the stale mark set by restoreContext.
		this.needsRefresh = false;

	}

	/**
	 * Opens the named asset as a zip stream and walks its entries in order until the first one
	 * whose name matches, copying it out in 1024-byte chunks. Returns null when no entry matches.
	 * The stream is closed on both of these paths, and an IOException propagates to the caller.
	 */
	private byte[] readAssetEntry(String assetName, String entryName)
			throws IOException {
		byte[] entryBytes = null;

		InputStream localInputStream = this.context.getAssets().open(
				assetName);
		ZipInputStream localZipInputStream = new ZipInputStream(
				localInputStream);

		byte[] buffer = new byte[1024];

		while (true) {
			ZipEntry localZipEntry = localZipInputStream.getNextEntry();
			if (localZipEntry == null) {
				localZipInputStream.close();
				break;
			}

			String name = localZipEntry.getName();
			if (name.equals(entryName)) {
				ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
				while (true) {
					int count = localZipInputStream.read(buffer, 0,
							buffer.length);
					if (count == -1)
						break;
					localByteArrayOutputStream.write(buffer, 0, count);
				}

				localByteArrayOutputStream.flush();
				entryBytes = localByteArrayOutputStream.toByteArray();
				localZipInputStream.close();
				break;
			}

		}

		return entryBytes;

	}

	/**
	 * Returns the existing instance and recomputes the metrics only if restoreContext marked them
	 * stale; getInstance must have run first.
	 */
	public static DrawableCache getRefreshedInstance() {
		if (instance.needsRefresh) {
			instance.updateScreenMetrics();
		}
		return instance;
	}

	/**
	 * About 45% of the dp value plus one: size 30 at density 1.5 gives 1 + 0.45 * 20 = 10.
	 */
	public int scaleSmall(int size) {
		return (int) (1.0F + 0.45F * (size / this.density));
	}

	/**
	 * Pixels to dp, adding 1 before truncation: 30 px at density 1.5 gives 21.
	 */
	public int pxToDp(int size) {
		return (int) (1.0F + size / this.density);
	}

	/**
	 * Converts to pixels only on bucket 2; smaller screens keep the raw value.
	 */
	public int scaleIfHighDensity(int size) {
		int scaled = size;
		if (this.densityBucket > 1) {
			scaled = dpToPx(size);
		}
		return scaled;
	}

	/**
	 * On buckets 0 and 1, 160 to 239 dpi keep the size unchanged, below 160 dpi it goes through
	 * dpToPx, and 240 dpi and up multiply by densityScale: size 100 at 320 dpi gives 141. Bucket 2
	 * always uses dpToPx.
	 */
	public int scaleForDensity(int size) {
		int dpi = this.densityDpi;
		int scaled;
		if (this.densityBucket <= 1) {
			if ((dpi >= DisplayMetrics.DENSITY_DEFAULT) && (dpi < DisplayMetrics.DENSITY_HIGH)) {
				scaled = size;
			} else if (dpi <= DisplayMetrics.DENSITY_DEFAULT)
				scaled = dpToPx(size);
			else {
				scaled = (int) (size * this.densityScale);
			}
		} else {
			scaled = dpToPx(size);
		}
		return scaled;
	}

	/**
	 * Unrounded dp-to-pixel factor, for float sizes.
	 */
	public float scaleByDensity(float value) {
		return value * this.density;
	}

	/**
	 * Pairs with restoreContext; stores the current context so it can be put back later.
	 */
	public void backupContext() {
		this.savedContext = this.context;
	}

	/**
	 * Puts back the stored context and marks the metrics stale; they are recomputed later by
	 * refreshIfStale or getRefreshedInstance, not here.
	 */
	public void restoreContext() {
		this.context = this.savedContext;
		this.needsRefresh = true;
	}

	public void refreshIfStale() {
		if (this.needsRefresh)
			updateScreenMetrics();
	}

	/**
	 * Replaces the context and recomputes the metrics at once, so the context must not be null.
	 */
	public void setContext(Context context) {
		this.context = context;
		updateScreenMetrics();
	}

	/**
	 * Each getter below maps to one fixed entry name; the nine-patch ones stretch, the others
	 * decode as plain bitmaps.
	 */
	public Drawable getMultipleScrollBackground() {
		return loadNinePatch("multiple_background_scroll.png");
	}

	public Drawable getBubbleDrawable() {
		return loadNinePatch("bubble.png");
	}

	public Drawable getSingleBackgroundSmall() {
		return loadNinePatch("single_background_small.png");
	}

	public Drawable getDoodleFrame() {
		return loadBitmapDrawable("doodle_frame.png");
	}

	public Drawable getMultipleBackground() {
		return loadBitmapDrawable("multiple_background.png");
	}

	public Drawable getTextBackground() {
		return loadBitmapDrawable("text_bg.png");
	}

	public Drawable getScrollUp() {
		return loadNinePatch("scroll_up.png");
	}

	/**
	 * Packed getters read from XSSP.data instead of XSS.data.
	 */
	public Drawable getPhotoReshootDrawable() {
		return loadPackedBitmapDrawable("photo_btn_reshoot.png");
	}

	/**
	 * Filled only once per cached list: an empty list (getCurrent null) gets its states added, and
	 * a list recovered from the map is returned as is. Order matters because the first matching
	 * spec wins, and the empty spec added last matches any state.
	 */
	public StateListDrawable getPreviewOkButtonState() {
		StateListDrawable localStateListDrawable = getOrCreateStateList("state_list_preview_btn_bg_ok");

		if (localStateListDrawable.getCurrent() == null) {
			localStateListDrawable.addState(
					new int[] { -16842919 },
					loadPackedBitmapDrawable("photo_btn_bg.png"));
			localStateListDrawable.addState(new int[] { 16842919 },
					loadPackedBitmapDrawable("photo_btn_bg_pressed.png"));
			localStateListDrawable.addState(new int[] { 16842908 },
					loadPackedBitmapDrawable("photo_btn_bg_pressed.png"));
			localStateListDrawable.addState(new int[0],
					loadPackedBitmapDrawable("photo_btn_bg.png"));
		}

		return localStateListDrawable;

	}

	/**
	 * Same states and images as the OK button, but under its own cache key, so the two lists are
	 * separate objects.
	 */
	public StateListDrawable getPreviewReshootButtonState() {
		StateListDrawable localStateListDrawable = getOrCreateStateList("state_list_preview_btn_bg_reshoot");
		if (localStateListDrawable.getCurrent() == null) {
			localStateListDrawable.addState(
					new int[] { -16842919 },
					loadPackedBitmapDrawable("photo_btn_bg.png"));
			localStateListDrawable.addState(new int[] { 16842919 },
					loadPackedBitmapDrawable("photo_btn_bg_pressed.png"));
			localStateListDrawable.addState(new int[] { 16842908 },
					loadPackedBitmapDrawable("photo_btn_bg_pressed.png"));
			localStateListDrawable.addState(new int[0],
					loadPackedBitmapDrawable("photo_btn_bg.png"));
		}
		return localStateListDrawable;

	}

	public Drawable getSupersignBackground() {
		return loadBitmapDrawable("supersign_background.png");
	}

	public Drawable getSupersignSignBackground() {
		return loadBitmapDrawable("supersign_signbackground.png");
	}

	public Drawable getSupersignCancel() {
		return loadBitmapDrawable("supersign_cancel.png");
	}

	public Drawable getSupersignSave() {
		return loadBitmapDrawable("supersign_save.png");
	}

	public Drawable getSupersignDeleteSigned() {
		return loadBitmapDrawable("supersign_delete_signed.png");
	}

	public Drawable getSupersignPen() {
		return loadBitmapDrawable("supersign_pen.png");
	}

	public Drawable getSupersignAcrossMiBj() {
		return loadBitmapDrawable("supersign_across_mi_bj.png");
	}

	public Drawable getSupersignCorHorizon() {
		return loadBitmapDrawable("supersign_cor_horizon.png");
	}

	public Drawable getSupersignCorVertical() {
		return loadBitmapDrawable("supersign_cor_vertical.png");
	}

	/**
	 * Checks each name in PermissionConfig.permissions against the permissions this package
	 * requests and returns those it does not request; a null requested list makes all of them
	 * missing. Any exception is printed and the names collected so far are returned.
	 */
	public ArrayList<String> getMissingPermissions() {
		ArrayList<String> missingPermissions = new ArrayList<String>();
		try {
			PackageInfo localPackageInfo = this.context.getPackageManager()
					.getPackageInfo(this.context.getPackageName(), 4096);
			String[] arrayOfString1 = localPackageInfo.requestedPermissions;
			String[] arrayOfString2 = PermissionConfig.permissions;
			int i = arrayOfString2.length;
			for (int j = 0; j < i; j++) {
				boolean bool = false;

				if (arrayOfString1 != null) {
					int m = arrayOfString1.length;
					for (int n = 0; n < m; n++) {
						if (arrayOfString1[n].equals(arrayOfString2[j])) {
							bool = true;
							break;
						}

					}

				}

				if (!bool)
					missingPermissions.add(arrayOfString2[j]);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return missingPermissions;
	}

	/**
	 * True for buckets 0 and 1, the same test the loaders use to skip the density options.
	 */
	public boolean isLowDensity() {
		return this.densityBucket <= 1;
	}

	public int getHeightPixels() {
		return this.screenHeight;
	}

	/**
	 * Screen height minus the visible frame's top; before StatusBarOffsetTask has run the offset
	 * is -1, so this returns screenHeight + 1.
	 */
	public int getAvailableHeight() {
		return this.screenHeight - this.statusBarOffset;
	}

	public int getWidthPixels() {
		return this.screenWidth;
	}

	public int getScreenHeight() {
		return this.screenHeight;
	}

	/**
	 * Uses the platform's status_bar_height dimension when that resource exists. Otherwise, or
	 * without a context, it falls back to 48 dp converted with dpToPx.
	 */
	public int getStatusBarHeight() {
		int i = 0;
		if (this.context != null)
			try {
				Resources localResources = this.context.getResources();
				i = localResources.getIdentifier("status_bar_height", "dimen",
						"android");
				if (i > 0)
					i = localResources.getDimensionPixelSize(i);
				else
					i = dpToPx(48);
			} catch (Resources.NotFoundException localNotFoundException) {
				localNotFoundException.printStackTrace();
				i = dpToPx(48);
			}
		else
			i = dpToPx(48);
		return i;
	}

	public float getDensity() {
		return this.density;
	}

	/**
	 * Null if nothing was cached, if the soft value was reclaimed, or if clearCaches recycled the
	 * bitmap.
	 */
	public Bitmap getCachedBitmap() {
		Bitmap localObject = null;
		if (this.cachedBitmap != null)
			localObject = (Bitmap) this.cachedBitmap.get();
		return localObject;
	}

	public Object getTag() {
		return this.tag;
	}

	public Drawable getScrollUpPressed() {
		return loadNinePatch("scroll_up_pressed.png");
	}

	public Drawable getScrollDown() {
		return loadNinePatch("scroll_down.png");
	}

	public Drawable getScrollDownPressed() {
		return loadNinePatch("scroll_down_pressed.png");
	}

	public Drawable getOkDrawable() {
		return loadBitmapDrawable("ok.png");
	}

	public Drawable getOkPressedDrawable() {
		return loadBitmapDrawable("ok_pressed.png");
	}

	public Drawable getClearDrawable() {
		return loadBitmapDrawable("clear.png");
	}

	public Drawable getClearPressedDrawable() {
		return loadBitmapDrawable("clear_pressed.png");
	}

	public Drawable getEraserDrawable() {
		return loadBitmapDrawable("eraser.png");
	}

	public Drawable getEraserPressedDrawable() {
		return loadBitmapDrawable("eraser_pressed.png");
	}

	public Drawable getPenDrawable() {
		return loadBitmapDrawable("pen.png");
	}

	public Drawable getPenPressedDrawable() {
		return loadBitmapDrawable("pen_pressed.png");
	}

	public Drawable getCancelDrawable() {
		return loadBitmapDrawable("cancel.png");
	}

	public Drawable getCancelPressedDrawable() {
		return loadBitmapDrawable("cancel_pressed.png");
	}

	public Drawable getDeleteDrawable() {
		return loadBitmapDrawable("delete.png");
	}

	public Drawable getDeletePressedDrawable() {
		return loadBitmapDrawable("delete_pressed.png");
	}

	public Drawable getGridDeleteDrawable() {
		return loadBitmapDrawable("grid_delete.png");
	}

	public Drawable getGridDeletePressedDrawable() {
		return loadBitmapDrawable("grid_delete_p.png");
	}

	public Drawable getTwoScreenBackground() {
		return loadNinePatch("two_screen_background.png");
	}

	public Drawable getTwoScreenDoodleFrame() {
		return loadBitmapDrawable("two_screen_doodle_frame.png");
	}

	public Drawable getTwoScreenEditBackground() {
		return loadNinePatch("two_screen_edit_background.png");
	}

	public Drawable getRoundPenCapDrawable() {
		return loadBitmapDrawable("aa_round_pen_cap.png");
	}

	/**
	 * Only a non-null result is kept, so a missing key is read from the asset again on each call.
	 */
	public String getServerCert() {
		if (this.serverCert == null) {
			this.serverCert = readConfig("SERVER_CERT");
		}

		return this.serverCert;

	}

	/**
	 * Filled once, like getPreviewOkButtonState, using the camera shoot images.
	 */
	public StateListDrawable getCameraShootState() {
		StateListDrawable localStateListDrawable = getOrCreateStateList("state_list_camera_shoot");
		if (localStateListDrawable.getCurrent() == null) {
			localStateListDrawable.addState(
					new int[] { -16842919 },
					loadPackedBitmapDrawable("camera_shoot.png"));
			localStateListDrawable.addState(new int[] { 16842919 },
					loadPackedBitmapDrawable("camera_shoot_pressed.png"));
			localStateListDrawable.addState(new int[] { 16842908 },
					loadPackedBitmapDrawable("camera_shoot_pressed.png"));
			localStateListDrawable.addState(new int[0],
					loadPackedBitmapDrawable("camera_shoot.png"));
		}

		return localStateListDrawable;

	}

	public StateListDrawable getCameraSwitchState() {
		StateListDrawable localStateListDrawable = getOrCreateStateList("state_list_camera_switch");
		if (localStateListDrawable.getCurrent() == null) {
			localStateListDrawable.addState(
					new int[] { -16842919 },
					loadPackedBitmapDrawable("camera_switch.png"));
			localStateListDrawable.addState(new int[] { 16842919 },
					loadPackedBitmapDrawable("camera_switch_pressed.png"));
			localStateListDrawable.addState(new int[] { 16842908 },
					loadPackedBitmapDrawable("camera_switch_pressed.png"));
			localStateListDrawable.addState(new int[0],
					loadPackedBitmapDrawable("camera_switch.png"));
		}

		return localStateListDrawable;

	}

	public StateListDrawable getCameraCloseState() {
		StateListDrawable localStateListDrawable = getOrCreateStateList("state_list_camera_close");
		if (localStateListDrawable.getCurrent() == null) {
			localStateListDrawable.addState(
					new int[] { -16842919 },
					loadPackedBitmapDrawable("camera_close.png"));
			localStateListDrawable.addState(new int[] { 16842919 },
					loadPackedBitmapDrawable("camera_close_pressed.png"));
			localStateListDrawable.addState(new int[] { 16842908 },
					loadPackedBitmapDrawable("camera_close_pressed.png"));
		}

		return localStateListDrawable;

	}

	public Drawable getPhotoOkDrawable() {
		return loadPackedBitmapDrawable("photo_btn_ok.png");
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * Clears the image caches and drops the context. savedContext is assigned after context is set
	 * to null, so it becomes null too, and metric updates need setContext or getInstance with a
	 * context first.
	 */
	public void recycle() {
		clearCaches();
		this.context = null;
		this.savedContext = context;
	}

}
