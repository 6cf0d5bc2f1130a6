/*
 * Static logger that echoes entries to Logcat and can append each one as a single JSON line to a
 * file. initLogger must run first: it stores the flags and file name from the config and drops any
 * existing SaveFile. Each i or e call checks the shown flag for Logcat and the write flag for
 * combineJson, which builds the JSON and passes it through combine, for extras, to writeToFile,
 * which appends it. Before initLogger both flags are false, so calls do nothing.
 */
package com.veldania.souyue.log;

import android.content.Context;
import android.util.Log;

import com.veldania.souyue.filemanager.SaveFile;
import com.veldania.souyue.filemanager.SaveType;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Logger {
    private static Context mContext;
    private static boolean mIsShown;
    private static boolean mIsWrite;
    private static SaveFile mSaveFile;
    private static String mSaveFileName;
    /**
     * Shared SimpleDateFormat instance; it is not thread-safe, so combineJson is synchronized.
     */
    public static SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SaveFile getmSaveFile() {
        return mSaveFile;
    }

    public static void initLogger(Context context , LoggerConfig config) {
    	if (config == null) {
    		throw new IllegalArgumentException("the LoggerConfig can't be null.  Logger init fail");
    	}
    	mContext = context;
    	mSaveFileName = config.getmWriteFileName();
    	mIsShown = config.ismIsShown();
    	mIsWrite = config.ismIsWrite();
    	// Dropping the old SaveFile makes writeToFile open one under the new name on the next
    	// write.
    	mSaveFile = null;
    }
    
    public static void i(String tag, String info , String msg , String... extra) {
    	i(tag, info, msg, null, extra);
    }

    public static void i(String tag, String info, String msg, Throwable tr, String... extra) {
        //写入日志文件和打印
    	if (mIsShown) {
    		// The Logcat line omits the throwable and the extras, which only reach the file.
    		Log.i(tag, "info =" + info + "  msg=" + msg);
		}
    	if (mIsWrite) {
    		combineJson("info", tag, info, msg, tr, extra);
		}
    	
    }

    public static void e(String tag, String info, String msg, Throwable tr, String... extra) {
    	if (mIsShown) {
    		Log.e(tag, "info =" + info + "  msg=" + msg);
		}
    	if (mIsWrite) {
    		combineJson("error", tag, info, msg, tr, extra);
		}
    }
    /**
     * Synchronized on the Logger class, so the shared format and the following combine and
     * writeToFile calls run one thread at a time and entries don't interleave.
     */
    public static synchronized void combineJson(String level, String tag, String info ,String msg, Throwable tr, String[] extra) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("t", format.format(System.currentTimeMillis()));
            obj.put("level", level);
            obj.put("tag",tag);
            obj.put("info", info);
            obj.put("msg", msg);
            if(tr != null)
            	obj.put("error", Log.getStackTraceString(tr).replace("\n\t", "|"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        combine(obj, extra);
    }
    public static void combine( JSONObject obj,String[] extra){
        if(extra!=null&&extra.length>0){
            JSONObject jsonObject1=new JSONObject();
            try {
                // extra holds key/value pairs; a trailing unpaired key is ignored
                for (int i=0; i + 1 <= extra.length-1; i=i+2) {
                    jsonObject1.put(extra[i], extra[i + 1]);
                }
                // When extra is null or empty no "extra" key is added, and the entry is still
                // written.
                obj.put("extra",jsonObject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
         }
        writeToFile(obj);
    }

    public static void writeToFile(JSONObject jsonObj){
        // Created lazily on the first write, using the file name stored by initLogger.
        if(mSaveFile == null)
            mSaveFile=new SaveFile(mSaveFileName, SaveType.SAVE_DEBUG_FILE_TYPE);
        mSaveFile.saveDebugLog(jsonObj.toString()+"\r\n");
    }

}
