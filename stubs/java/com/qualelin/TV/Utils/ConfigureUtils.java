// Stand-in for the TrueVision street-view SDK: its settings.
package com.qualelin.TV.Utils;

public class ConfigureUtils {
	/** The image server, e.g. http://127.0.0.1:8008; stations.json and images/ lie under it. */
	public static String serverAddress;
}
