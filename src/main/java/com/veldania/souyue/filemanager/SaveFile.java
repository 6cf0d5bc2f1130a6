/*
 * Routes log text to one background writer per instance: the constructor builds either a crash or
 * a debug writer from the type, and the matching save method hands text to it. Saving to the kind
 * not chosen at construction only logs an error and drops the text.
 */
package com.veldania.souyue.filemanager;

import android.util.Log;

/**  
 * @Description: 功能描述：存储文件 crash和debug文件　　
 */
public class SaveFile {
	//存储文件 crash和debug Hanlder
	private WriteDebugHandler debugHandler;
	private WriteCrashHandler crashHandler;

	/**
	 * 
	 * @param saveFileName
	 *            存储的文件名 
	 * @param saveFileType
	 *            文件类型 debug or crash
	 */
	public SaveFile(String saveFileName, Enum saveFileType) {
		// Any other value, including null, creates no writer, so both save methods then only log.
		if (saveFileType == SaveType.SAVE_CRASH_FILE_TYPE) {
			if (crashHandler == null) {
				crashHandler = new WriteCrashHandler(saveFileName);
			} else {
				Log.i("SaveFile", "WriteHandler has already exist   saveFileType = 保存Crash");
			}
		} else if (saveFileType == SaveType.SAVE_DEBUG_FILE_TYPE) {
			if (debugHandler == null) {
				debugHandler = new WriteDebugHandler(saveFileName);
			} else {
				Log.i("SaveFile", "WriteHandler has already exist  saveFileType = 保存Debug");
			}
		}
	}
	/**
	 * 
	 * @param saveFileName
	 * @description:重新设置save Debug Handler
	 */
	public void reSetDebugHandler(String saveFileName) {
		// The new writer opens its own file on the shared thread; the previous one is no longer
		// referenced here.
		debugHandler = new WriteDebugHandler(saveFileName);
	}
	
	/**
	 * @param debugInfo
	 *            存储debug
	 */
	public void saveDebugLog(String debugInfo) {
		if (debugHandler != null) {
			debugHandler.saveLog(debugInfo);
		} else {
			Log.e("SaveFile.saveDebugLog()", "saveDebug Handler can't null");
		}
	}

	/**
	 * @param crashInfo
	 *            存储Crash
	 */
	public void saveCrashLog(String crashInfo) {
		if (crashHandler != null) {
			crashHandler.saveLog(crashInfo);
		} else {
			Log.e("SaveFile.saveDebugLog()", "saveDebug Handler can't null");
		}
	}
}
