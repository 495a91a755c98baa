/*
 * Android creates the single instance, and onCreate publishes it in a static field that the static
 * helpers read, so none of them works before onCreate. The database is created lazily and shared.
 * Analytics trackers are cached per type. The billing and game-services objects are made per call
 * for the activity that asks.
 */
package com.dorvolio.endgame;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.obbebex.endgame.ads.PurchaseManagerBase;
import com.obbebex.endgame.ads.purchase.PurchaseManager;
import com.obbebex.endgame.database.PuzzleDatabase;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.EndGameActivity;
import com.obbebex.endgame.utils.BitmapCache;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * The application: its context, the user database, the device type, the analytics trackers,
 * and the factories of each screen's billing and game services.
 */
public class EndGameApplication extends Application {

	/** Analytics property of the app; hits are only logged (dry run), never sent. */
	private static final String TRACKING_ID = "UA-00000000-1";

	/** Does nothing more than mark the activity as set up: the app has nothing to inject. */
	public interface AppComponent {
		void inject(EndGameActivity activity);
	}

	/**
	 * One shared no-op instance, which getAppComponent always returns.
	 */
	private static final AppComponent appComponent = new AppComponent() {
		@Override
		public void inject(EndGameActivity activity) {
		}
	};

	private static EndGameApplication instance;
	private static PuzzleDatabase database;

	/** The user's score after the latest result; null until a puzzle ends. */
	public Double score;

	private final Map<TrackerType, Tracker> trackers = new EnumMap<TrackerType, Tracker>(TrackerType.class);

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static EndGameApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static AppComponent getAppComponent() {
		return appComponent;
	}

	/** The user database: history, statistics, favourites and comment times. */
	public static synchronized PuzzleDatabase getDatabase() {
		// synchronized, so concurrent first calls still create only one database, built on the
		// application instance.
		if (database == null) {
			database = new PuzzleDatabase(instance);
		}
		return database;
	}

	/** Appended to the puzzle database key; this build has no per-flavour key. */
	public static String getDatabaseKeySuffix() {
		return "";
	}

	public static DeviceType getDeviceType() {
		// The isTablet boolean resource decides; any other device counts as a smartphone.
		return instance.getResources().getBoolean(R.bool.isTablet) ? DeviceType.TABLET : DeviceType.SMARTPHONE;
	}

	/** The build is configured when it ships the puzzle database it opens. */
	public static boolean isBuildConfigured() {
		try {
			// Lists the asset root; a listing that fails counts as not configured.
			return Arrays.asList(instance.getAssets().list("")).contains("math.mps");
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean isDebug() {
		return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public PurchaseManagerBase createPurchaseManager(BaseActionBarActivity activity) {
		return new PurchaseManager(activity);
	}

	/** The billing of the given screen, one of the app's BaseActionBarActivity screens. */
	public PurchaseManagerBase getPurchaseManager(FragmentActivity activity) {
		// Throws ClassCastException for an activity that is not a BaseActionBarActivity.
		return ((BaseActionBarActivity) activity).getBilling();
	}

	public BaseGameDelegate getGameServicesHelper() {
		// Returns a new delegate on every call, so callers that need one shared state must keep
		// the returned object.
		return new GooglePlayDelegate();
	}

	public synchronized Tracker getTracker(TrackerType type) {
		// Trackers are made once per type and reused afterwards. Every type uses the same tracking
		// id, and dry run is set each time a tracker is made.
		Tracker tracker = trackers.get(type);
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.setDryRun(true);
			tracker = analytics.newTracker(TRACKING_ID);
			trackers.put(type, tracker);
		}
		return tracker;
	}

	/** The font-drawn piece sets, then one set a piece image theme. */
	public short getPieceThemeCount() {
		return (short) (BitmapCache.getInstance().getSymbolThemeCount() + BitmapCache.IMAGE_THEME_COUNT);
	}
}
