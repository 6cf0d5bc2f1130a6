package com.veldania.souyue.trade.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TradeFileUtils {
	/** 文件的全部内容（UTF-8）；读不到时为 null */
	public static String readDataFromFile(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
