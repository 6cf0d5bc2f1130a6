/*
 * Appends debug text to one named file through a writer kept open on the shared background thread.
 * The constructor posts an open message so the file is ready early; each saveLog posts text that
 * is appended and flushed in posting order, reopening the writer first if it is missing. After an
 * IO error a fresh open message closes and reopens the same file, so later texts keep going to it.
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

/**
 * @Description: 功能描述：Debug日志记录类
 */
public class WriteDebugHandler {
	//debug日志文件名
	private String mFileName;
	private Handler mSaveStoreHandler;
	private Writer mWriter;
	private File currentFile;
	
	public static final int OPEAN_WRITER = 0;
	public static final int WRITE_FILELOG = 1;


	public WriteDebugHandler(String saveFileName) {
		// Rejecting null here is what lets every open below build the path debugDir + name.
		if (saveFileName == null) {
			throw new IllegalArgumentException("WriteDebugHandler saveFileName can't be null");
		}
		mFileName = saveFileName;
		if (!MBaseThread.handlerThread.isAlive()) {
			MBaseThread.handlerThread.start();
		}
		mSaveStoreHandler = new Handler(MBaseThread.handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case OPEAN_WRITER:
					try {
						// closeWriter clears mWriter, so the following openWriter opens a new one.
						closeWriter();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						openWriter();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case WRITE_FILELOG:
					String debugLog = (String) msg.obj;
					try {
						if (mWriter == null) {
							openWriter();
							Log.i("WriteDebugHandler", "打开Writer流");
						}
						if (mWriter != null) {
							mWriter.append(debugLog);
							// Flushing each text without closing keeps the stream for the next
							// message while still pushing the data to the file.
							mWriter.flush();
							Log.i("WriteDebugHandler", "debug写入文件成功");
						}
					} catch (IOException e) {
						e.printStackTrace();
						// Posted to the back of the queue, so texts already queued are handled
						// before the writer is reopened.
						mSaveStoreHandler.sendEmptyMessage(OPEAN_WRITER);
					}
				default:
					break;
				}
			}
		};
		// Queued after the handler exists, so the file opens on the background thread, not the
		// caller's, and any saveLog sent afterwards runs after this open.
		mSaveStoreHandler.sendEmptyMessage(OPEAN_WRITER);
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
	 * Writer打开流
	 */
	private void openWriter() {
		if (mFileName != null) {
			// A name "app.log" gives debugDir + "app.log"; a name holding slashes adds subfolders,
			// which mkdirs below creates.
			String filePath = FileUtils.debugDir + mFileName;
			Log.i("WriteDebugHandler", filePath);
			if (!FileUtils.ifExistFile(filePath)) {
				File p = new File(filePath);
				File p_parent = p.getParentFile();
				p_parent.mkdirs();
				try {
					currentFile = new File(filePath);
					currentFile.createNewFile();
				} catch (IOException e) {
					Log.i("WriteDebugHandler", " 创建文件失败");
				}

			}
			try {
				if (mWriter == null) {
					mWriter = new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8");
				} else {
					// Reached when a writer already exists.
					Log.i("WriteDebugHandler", "mWriter 不能为 null");
				}
			} catch (UnsupportedEncodingException e) {
				Log.i("WriteDebugHandler", "UnsupportedEncodingException");
			} catch (FileNotFoundException e) {
				Log.i("WriteDebugHandler", "FileNotFoundException");
			}
		} else {
			Log.i("WriteDebugHandler", "mFileName 不能为 null");
		}
	}
	
	/**
	 * 打印保存 debug Log 信息
	 * @param logStr
	 */
	public void saveLog(String logStr) {
		Message msg = new Message();
		msg.obj = logStr;
		msg.what = WRITE_FILELOG;
		mSaveStoreHandler.sendMessage(msg);
	}
}
