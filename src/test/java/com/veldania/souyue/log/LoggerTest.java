/*
 * Checks the logging layer. Logger must write one JSON line per call into a file under
 * FileUtils.debugDir. The app's crash handling must write a numbered .crash file and still pass
 * the exception to the handler installed before it. WriteDebugHandler must reopen its file after a
 * failed write, and null or disabled configs must be refused or write nothing. Output appears on
 * the file system after a delay, so every check polls for it.
 */
package com.veldania.souyue.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.filemanager.FileUtils;
import com.veldania.souyue.filemanager.SaveType;
import com.veldania.souyue.filemanager.WriteDebugHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	/**
	 * Polls up to 100 times at 50 ms, about five seconds, until the file holds at least count
	 * lines. After that it returns whatever is there, or an empty list if the file never appeared,
	 * so callers assert the size themselves.
	 */
	static List<String> waitForLines(File file, int count) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (file.exists()) {
				List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
				if (lines.size() >= count) {
					return lines;
				}
			}
			Thread.sleep(50);
		}
		return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : Arrays.<String>asList();
	}

	@Test
	public void theAppLogsOneJsonLinePerCall() throws Exception {
		// The nanoTime suffix gives each run a fresh file, so lines left by earlier runs cannot
		// satisfy the count.
		String name = "job-" + System.nanoTime() + ".log";
		Logger.initLogger(MainApplication.getInstance(), new LoggerConfig(true, true, name));
		// Arguments after the Throwable are key/value pairs, so "k","v" becomes extra.k; the lone
		// "k" in the next call has no value and is expected to give an empty extra object.
		Logger.i("T", "info", "msg", (Throwable) null, "k", "v");
		Logger.e("T", "bad", "failed", new IllegalStateException("boom"), "k");

		List<String> lines = waitForLines(new File(FileUtils.debugDir + name), 2);
		assertEquals(2, lines.size());
		JSONObject info = new JSONObject(lines.get(0));
		assertEquals("info", info.getString("level"));
		assertEquals("T", info.getString("tag"));
		assertEquals("msg", info.getString("msg"));
		assertEquals("v", info.getJSONObject("extra").getString("k"));
		assertFalse(info.has("error"));
		JSONObject error = new JSONObject(lines.get(1));
		assertEquals("error", error.getString("level"));
		// The error field carries the exception's class and message, and it is absent when the
		// Throwable is null.
		assertTrue(error.getString("error").contains("IllegalStateException: boom"));
		assertEquals(0, error.getJSONObject("extra").length());
		assertTrue(Arrays.asList(FileUtils.getFileNameList(SaveType.SAVE_DEBUG_FILE_TYPE)).contains(name));
	}

	@Test
	public void theAppWritesACrashFileAndHandsOnToThePreviousHandler() throws Exception {
		AtomicReference<Throwable> handedOn = new AtomicReference<>();
		// The handler is installed before onCreate, so the app's handler finds it as the previous
		// one and must hand the exception to it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
		MainApplication.getInstance().onCreate();
		String[] before = FileUtils.getFileNameList(SaveType.SAVE_CRASH_FILE_TYPE);
		// A null file list counts as zero known crash files.
		int known = before == null ? 0 : before.length;

		Thread worker = new Thread(() -> {
			throw new IllegalArgumentException("crash on a worker");
		});
		worker.start();
		// The default handler runs on the dying worker before it ends, so after join the handed-on
		// exception is already recorded.
		worker.join();

		assertNotNull(handedOn.get());
		String[] names = null;
		// Polls for about five seconds until the crash file count changes from the count taken
		// before the crash.
		for (int i = 0; i < 100 && (names == null || names.length == known); i++) {
			Thread.sleep(50);
			names = FileUtils.getFileNameList(SaveType.SAVE_CRASH_FILE_TYPE);
		}
		assertEquals(known + 1, names.length);
		Arrays.sort(names);
		String newest = names[names.length - 1];
		// The newest name must be digits followed by .crash.
		assertTrue(newest.matches("\\d+\\.crash"));
		String text = String.join("\n", waitForLines(new File(FileUtils.crashDir + newest), 1));
		assertTrue(text.contains("crash on a worker"));
	}

	@Test
	public void aFailedWriteReopensTheFileForTheNextLogs() throws Exception {
		File dir = Files.createTempDirectory("debug").toFile();
		File log = new File(dir, "debug.log");
		// Writes through a link to /dev/full fail with a no-space error, which simulates a full
		// disk.
		Files.createSymbolicLink(log.toPath(), new File("/dev/full").toPath());
		String debugDir = FileUtils.debugDir;
		// The handler builds its path from debugDir, so it is pointed at the temp dir and restored
		// in finally for later tests.
		FileUtils.debugDir = dir.getPath() + File.separator;
		try {
			WriteDebugHandler handler = new WriteDebugHandler("debug.log");
			Thread.sleep(300);
			// The pause comes before the link is deleted, so the first write goes to the stream
			// already open on /dev/full and fails, while a reopen creates a plain file at the same
			// path.
			Files.delete(log.toPath());
			handler.saveLog("lost on a full disk\n");
			Thread.sleep(300);
			handler.saveLog("kept\n");
			// Only "kept" may be in the file: the failed line is dropped, not retried.
			assertEquals(Arrays.asList("kept"), waitForLines(log, 1));
		} finally {
			FileUtils.debugDir = debugDir;
		}
	}

	@Test
	public void errorPaths() throws Exception {
		try {
			Logger.initLogger(MainApplication.getInstance(), null);
			fail("a null config is refused");
		} catch (IllegalArgumentException expected) {
		}
		try {
			new WriteDebugHandler(null);
			fail("a null file name is refused");
		} catch (IllegalArgumentException expected) {
		}
		String name = "off-" + System.nanoTime() + ".log";
		// With both config flags false, no file is expected even after a 300 ms wait.
		Logger.initLogger(MainApplication.getInstance(), new LoggerConfig(false, false, name));
		Logger.i("T", "info", "msg");
		Thread.sleep(300);
		assertFalse(new File(FileUtils.debugDir + name).exists());
		assertEquals(null, FileUtils.getFileNameList(null));
	}
}
