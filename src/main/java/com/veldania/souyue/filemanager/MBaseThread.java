package com.veldania.souyue.filemanager;

import android.os.HandlerThread;
import android.os.Process;

/**
 * 基础线程方法
 */
public class MBaseThread {
	// 公用线程
	protected static HandlerThread handlerThread = new HandlerThread("FileLogger", Process.THREAD_PRIORITY_BACKGROUND);
}
