/*
 * Sets up app-wide services at startup. It stores itself as the shared instance and starts file
 * logging. It installs a crash handler that writes each uncaught exception's stack trace to a
 * crash file, then passes the exception to the handler that was installed before. It initializes
 * the shared image loader with default settings unless it was already initialized.
 */
package com.veldania.souyue;

import android.app.Application;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldania.souyue.filemanager.SaveFile;
import com.veldania.souyue.filemanager.SaveType;
import com.veldania.souyue.log.Logger;
import com.veldania.souyue.log.LoggerConfig;

/**
 * The app object: starts the file logger, the crash log and the image loader.
 */
public class MainApplication extends Application {
	private static MainApplication instance;
	// 底部选中的tab
	public static int index_bottom;

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Logger.initLogger(this, new LoggerConfig(true, true, "souyue.log"));
		// The earlier default handler is kept so that crash logging runs ahead of it rather than
		// replacing it.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				new SaveFile(thread.getName(), SaveType.SAVE_CRASH_FILE_TYPE).saveCrashLog(Log.getStackTraceString(ex));
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
		// The guard avoids configuring the shared loader a second time.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}
}
