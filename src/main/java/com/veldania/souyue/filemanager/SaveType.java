package com.veldania.souyue.filemanager;

/**
 * 枚举类型 存储Type类型
 */
public enum SaveType {
	/**
	 *  crash内容类型
	 */
	SAVE_CRASH_FILE_TYPE,
	/**
	 * debug内容类型
	 */
	SAVE_DEBUG_FILE_TYPE
}
