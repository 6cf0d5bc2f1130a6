/*
 * Holds the three Logger settings, Logcat echo, file write and file name, read once by initLogger;
 * no setters exist.
 */
package com.veldania.souyue.log;

public class LoggerConfig {
	private boolean mIsShown;
	private boolean mIsWrite;
	private String mWriteFileName;
	public LoggerConfig(boolean mIsShown, boolean mIsWrite,
			String mWriteFileName) {
		super();
		this.mIsShown = mIsShown;
		this.mIsWrite = mIsWrite;
		this.mWriteFileName = mWriteFileName;
	}
	public boolean ismIsShown() {
		return mIsShown;
	}
	public boolean ismIsWrite() {
		return mIsWrite;
	}
	public String getmWriteFileName() {
		return mWriteFileName;
	}
	
	
}
