package com.veldania.souyue.trade.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TradeFileUtils {
	/** The file's text (UTF-8); "" when there is no file or it cannot be read. */
	public static String readDataFromFile(File file) {
		if (file == null) {
			return "";
		}
		try {
			// Reads the whole file into memory at once. Malformed UTF-8 bytes become replacement
			// characters.
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}
}
