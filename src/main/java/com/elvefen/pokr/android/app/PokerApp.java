package com.elvefen.pokr.android.app;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.AppSettings;
import com.elvefen.common.ElvefenApp;
import com.elvefen.common.Shared;
import com.elvefen.common.thread.EventThreadExecutor;
import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.common.util.Log;
import com.elvefen.common.view.dialog.CustomDialog;
import com.elvefen.pokr.android.Fonts;
import com.elvefen.pokr.android.purchase.PlatformPurchases;
import com.elvefen.pokr.android.purchase.controller.ChipsPurchaseController;
import com.elvefen.pokr.android.util.AndroidPlatformUtils;
import com.elvefen.pokr.android.view.AndroidViewFactory;
import com.elvefen.pokr.android.view.TesterBotViewFactory;
import com.elvefen.pokr.android.view.dialog.LikeItDialog;
import com.elvefen.pokr.android.view.dialog.UpdateNeededDialog;
import com.elvefen.pokr.common.app.MyPersistence;
import com.elvefen.pokr.common.app.PokerSettings;
import com.elvefen.pokr.common.app.Texts;
import com.elvefen.pokr.common.controller.account.iChipsPurchaseController;
import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.controller.app.iAppController;
import com.elvefen.pokr.common.controller.app.iApplication;
import com.elvefen.pokr.common.controller.bot.TesterBotsAppController;
import com.elvefen.pokr.common.controller.bot.WorkerBotsAppController;

import java.util.HashMap;
import java.util.Random;

/**
 * The poker application. At creation it sets up the stored values, the platform services and
 * the sound; the first connect() builds the views and the app controller (a player's, or the
 * tester or worker bots') and every connect() starts connecting to the server.
 *
 * Two Java system properties choose, at start, what the run is: "pokr.serverIndex", the index in
 * PokerSettings.SERVERS of the server host (PokerSettings.DEFAULT_SERVER_INDEX when unset), and
 * "pokr.botMode": "off" (the default), "tester" or "worker".
 */
public class PokerApp extends ElvefenApp implements iApplication {

	public static final String SERVER_INDEX_PROPERTY = "pokr.serverIndex";
	public static final String BOT_MODE_PROPERTY = "pokr.botMode";
	private static final String BOT_MODE_OFF = "off";
	public static final String BOT_MODE_TESTER = "tester";
	public static final String BOT_MODE_WORKER = "worker";

	private static final String APP_CODE = "pokr";
	private static final String PUBLISHER = "Elvefen";
	/**
	 * Persistence key of the device id made up when the system has none.
	 */
	private static final String PK_DEVICE_ID = "deviceId";

	private static final String BOLD_FONT = "fonts/MyriadPro-Bold.otf";
	private static final String SEMIBOLD_FONT = "fonts/MyriadPro-Semibold.otf";
	private static final int[] BOLD_FONT_SIZES = { 14, 16, 18, 20 };
	private static final int[] SEMIBOLD_FONT_SIZES = { 13, 14, 16, 18 };

	private String serverAddress;
	private String botMode;
	private iAppController appController;
	/**
	 * The chips purchase controller of each app controller's latest login.
	 */
	private final HashMap<AppController, ChipsPurchaseController> chipsPurchaseControllers = new HashMap<AppController, ChipsPurchaseController>();
	private final CustomDialog errorDialog = new CustomDialog();
	private final CustomDialog fatalErrorDialog = new CustomDialog();

	public static PokerApp getInstance() {
		return (PokerApp) ElvefenApp.getInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		serverAddress = PokerSettings.SERVERS[Integer.getInteger(SERVER_INDEX_PROPERTY, PokerSettings.DEFAULT_SERVER_INDEX)];
		botMode = System.getProperty(BOT_MODE_PROPERTY, BOT_MODE_OFF);
		if (!BOT_MODE_OFF.equals(botMode) && !BOT_MODE_TESTER.equals(botMode) && !BOT_MODE_WORKER.equals(botMode)) {
			throw new IllegalArgumentException(BOT_MODE_PROPERTY + " must be " + BOT_MODE_OFF + ", "
					+ BOT_MODE_TESTER + " or " + BOT_MODE_WORKER + ", not " + botMode);
		}
		new MyPersistence();
		AndroidPlatformUtils.init();
		new MySoundController(this);
		PlatformPurchases.getInstance();
	}

	@Override
	protected AppSettings createSettings() {
		AppSettings settings = new AppSettings(APP_CODE, false, AppSettings.PLATFORM_ANDROID, PUBLISHER);
		for (int i = 0; i < BOLD_FONT_SIZES.length; i++) {
			settings.addFont(Fonts.getOpenGLFont(BOLD_FONT, AppDisplay.scaleFontSize(BOLD_FONT_SIZES[i]), true));
		}
		for (int i = 0; i < SEMIBOLD_FONT_SIZES.length; i++) {
			settings.addFont(Fonts.getOpenGLFont(SEMIBOLD_FONT, AppDisplay.scaleFontSize(SEMIBOLD_FONT_SIZES[i]), true));
		}
		return settings;
	}

	/**
	 * Builds the app controller on the first call, then starts connecting.
	 */
	public void connect() {
		if (appController == null) {
			appController = createAppController(findDeviceId());
		}
		appController.execConnect();
	}

	private iAppController createAppController(String deviceId) {
		MyTextureManager.getInstance();
		Log.add("Starting, server " + serverAddress + ", bot mode " + botMode);
		if (BOT_MODE_TESTER.equals(botMode)) {
			return new TesterBotsAppController(serverAddress, deviceId, new TesterBotViewFactory(), this);
		} else if (BOT_MODE_WORKER.equals(botMode)) {
			return new WorkerBotsAppController(serverAddress, deviceId, new TesterBotViewFactory(), this);
		}
		return new AppController(deviceId, serverAddress, new AndroidViewFactory(), this);
	}

	/**
	 * The system's id of the device, or else an id made up once and kept.
	 */
	private String findDeviceId() {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null && id.length() > 0) {
			return id;
		}
		long storedId = MyPersistence.getGenericInstance().getLong(PK_DEVICE_ID);
		if (storedId == 0) {
			storedId = new Random().nextLong() & Long.MAX_VALUE | 1;
			MyPersistence.getGenericInstance().set(PK_DEVICE_ID, storedId);
			MyPersistence.getGenericInstance().commit(true);
		}
		return Long.toHexString(storedId);
	}

	public void showOptionsView() {
		appController.showOptionsView();
	}

	public void showHelpView() {
		appController.showHelpView();
	}

	/**
	 * Shuts the client down and disconnects before the app exits; a later connect() builds a new
	 * app controller.
	 */
	@Override
	public void exit(final boolean commitPersistence, final boolean forced) {
		if (appController == null) {
			super.exit(commitPersistence, forced);
			return;
		}
		// The disconnect is queued first: once shut down, the client takes no more network tasks.
		appController.execDisconnect(new SafeRunnable("PokerApp.exit()") {
			@Override
			protected void safeRun() {
				EventThreadExecutor.execute(new SafeRunnable("PokerApp.exit() after disconnect") {
					@Override
					protected void safeRun() {
						appController = null;
						synchronized (chipsPurchaseControllers) {
							chipsPurchaseControllers.clear();
						}
						PokerApp.super.exit(commitPersistence, forced);
					}
				});
			}
		});
		appController.execShutDown();
	}

	@Override
	public void onError(String message, Throwable exception) {
		onError(message, exception, false);
	}

	/**
	 * Logs the error and shows it; a fatal error ends the app when the user closes its message.
	 */
	@Override
	public void onError(String message, Throwable t, final boolean fatal) {
		if (t == null) {
			Log.add("Error: " + message);
		} else {
			Log.add("Error: " + message, t);
		}
		if (Shared.activity() == null) {
			if (fatal) {
				exit(true, true);
			}
			return;
		}
		if (fatal) {
			fatalErrorDialog.show(message, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					fatalErrorDialog.close();
					exit(true, true);
				}
			});
		} else {
			errorDialog.show(message);
		}
	}

	@Override
	public void onUpdateNeeded() {
		new UpdateNeededDialog().doShow(Texts.PLEASE_UPDATE);
	}

	@Override
	public String getAppVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void showLikeItDialog() {
		LikeItDialog.invoke();
	}

	@Override
	public boolean wasLikeItDialogShown() {
		return LikeItDialog.wasShown();
	}

	@Override
	public boolean isBotMode() {
		return !BOT_MODE_OFF.equals(botMode);
	}

	/**
	 * A new login of the same app controller replaces, and lets go of, its earlier controller.
	 * Each one is told when the app exits.
	 */
	@Override
	public iChipsPurchaseController createChipsPurchaseController(long accountId, AppController appController) {
		ChipsPurchaseController previous;
		synchronized (chipsPurchaseControllers) {
			previous = chipsPurchaseControllers.remove(appController);
		}
		if (previous != null) {
			removeExitListener(previous);
			previous.onExit();
		}
		ChipsPurchaseController controller = new ChipsPurchaseController(accountId, appController);
		synchronized (chipsPurchaseControllers) {
			chipsPurchaseControllers.put(appController, controller);
		}
		addExitListener(controller);
		return controller;
	}
}
