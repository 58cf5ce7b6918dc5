package com.draterel.tuhpu.config;

/**
 * The module's settings.
 */
public class AppConfig {
	/** Whether the card and its screenshot dialog hide the status bar. */
	public static boolean fullScreen = false;
	/** The ad server that lists, reports and files come from; by default this machine. */
	public static String serverAddress = "http://127.0.0.1:8080";
}
