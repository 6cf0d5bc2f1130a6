/*
 * Writes each crash text to its own new file on the shared background thread. saveLog posts the
 * text as a message; the handler opens a writer on a file named after the current time in
 * milliseconds, then appends, flushes and closes it, so no stream stays open between crashes.
 * Writes run one at a time in posting order because they share one looper.
 */
package com.veldania.souyue.filemanager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/*
 * @Description: 功能描述：Crash日志文件记录类
 */

public class WriteCrashHandler {
	private String mFileName;
	private Handler mSaveStoreHandler;

	private Writer mWriter;

	private File currentFile;

	public static final int OPEAN_WRITER = 0;

	public static final int WRITE_FILELOG = 1;

	public WriteCrashHandler(String saveFileName) {
		// The thread is shared with the debug writer, so it is started only if not yet alive;
		// getLooper below waits until the started thread has its looper.
		if (!MBaseThread.handlerThread.isAlive()) {
			MBaseThread.handlerThread.start();
		}
		mSaveStoreHandler = new Handler(MBaseThread.handlerThread.getLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case WRITE_FILELOG:
					String crashLog = (String) msg.obj;
					try {
						if (mWriter == null) {
							openWriter();
							Log.i("WriteCrashHandler", "打开Writer流");
						}
						if (mWriter != null) {
							// Writing then closing per message means each file holds one text; the
							// next message finds mWriter null and opens a fresh file.
							mWriter.append(crashLog);
							mWriter.flush();
							Log.i("WriteCrashHandler", "写入文件成功");
							mWriter.close();
							closeWriter();
						}
					} catch (IOException e) {
						e.printStackTrace();
						// The failed stream is closed and cleared, so the next message opens a new
						// file; no OPEAN_WRITER case exists here, so this message is ignored.
						closeWriter();
						mSaveStoreHandler.sendEmptyMessage(OPEAN_WRITER);
					}
				default:
					break;
				}
			}

		};
	}
	/**
	 * Writer关闭流
	 */
	private void closeWriter() {
		try {
			if (mWriter != null) {
				mWriter.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		mWriter = null;
	}
	/**
	 * Writer打开流，每次以当前时间生成新的crash文件
	 */
	private void openWriter() {
		// A clock reading of 1234 gives crashDir + "1234.crash"; two texts in the same millisecond
		// land in one file, since the stream opens in append mode.
		String filePath = FileUtils.crashDir + System.currentTimeMillis() + ".crash";
		Log.i("WriteCrashHandler", "打开crashHandler 地址为：" + filePath);
		if (!FileUtils.ifExistFile(filePath)) {
			File p = new File(filePath);
			File p_parent = p.getParentFile();
			// Parent folders are created first so createNewFile and the stream have a place to go.
			p_parent.mkdirs();
			try {
				currentFile = new File(filePath);
				currentFile.createNewFile();
			} catch (IOException e) {
				Log.i("WriteCrashHandler", " 创建文件失败", e);
			}

		}
		try {
			if (mWriter == null) {
				mWriter = new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			Log.i("WriteCrashHandler", "UnsupportedEncodingException");
		} catch (FileNotFoundException e) {
			Log.i("WriteCrashHandler", "FileNotFoundException");
		}
	}
	/**
	 * 打印保存 crash Log 信息
	 * @param logStr
	 */
	public void saveLog(String logStr) {
		Message msg = new Message();
		msg.obj = logStr;
		msg.what = WRITE_FILELOG;
		mSaveStoreHandler.sendMessage(msg);
	}

}
