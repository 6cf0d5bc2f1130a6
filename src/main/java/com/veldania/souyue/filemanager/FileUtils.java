/*
 * Decides where debug and crash logs live and lists them. Both directory paths are built once,
 * when the class is first loaded, under external storage if it is mounted (even read-only) or else
 * under the application's internal files directory, so a later change of storage state does not
 * move them. The other helpers check a path and list the names found in the directory picked by a
 * SaveType.
 */
package com.veldania.souyue.filemanager;

import android.os.Environment;
import android.util.Log;

import com.veldania.souyue.MainApplication;

import java.io.File;

/**
 * file操作工具类
 */
public class FileUtils {
	// debug日志地址
	public static String debugDir = getCacheDir() + File.separator + "souyue" + File.separator + "debugLog" + File.separator;
	// crash日志地址
	public static String crashDir = getCacheDir() + File.separator + "souyue" + File.separator + "crashLog" + File.separator;
	
	/**
	 * 获得文件目录
	 * @return String
	 * 如果外部有SDCard 放在SDCard  无则放在应用的数据目录
	 */
	private static String getCacheDir() {
		// 判断sd卡是否存在
		if (isExistSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return MainApplication.getInstance().getFilesDir().getAbsolutePath();
	}
	
	/**
	 * 判断当前路径文件是否存在
	 * @param fileName
	 * @return boolean
	 */
	public static boolean ifExistFile(String fileName){
		File file = new File(fileName);
		return file.exists();
	}
	
	/**
	 * @return boolean
	 * 判断是否存在SDCard
	 */
	public static boolean isExistSDCard() {
		String status = Environment.getExternalStorageState();
		// A read-only mount also returns true, so the paths still go to external storage in that
		// state.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else if (status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// 外部设备是只读存储器
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 *  get  SaveType  工具类
	 * @param saveType  path
	 * @return  String[]  fileNameList
	 */
	public static String[] getFileNameList(SaveType saveType){
		String[] fileNameList;
		File file ;
		if (saveType == SaveType.SAVE_DEBUG_FILE_TYPE) {
			file = new File(debugDir);
			// File.list gives null rather than an empty array when the directory does not exist
			// yet.
			fileNameList = file.list();
		} else if (saveType == SaveType.SAVE_CRASH_FILE_TYPE) {
			file = new File(crashDir);
			fileNameList = file.list();
		} else {
			// Only a null saveType reaches here, since SaveType has just these two values.
			Log.e("FileUtils", "get fileNameList error .  can't fond this saveType =" + saveType);
			return null;
		}
		return fileNameList;
	}
}
