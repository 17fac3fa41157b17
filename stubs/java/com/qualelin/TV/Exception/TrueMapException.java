// Stand-in for the TrueVision street-view SDK: every failure it reports.
package com.qualelin.TV.Exception;

public class TrueMapException extends Exception {
	public TrueMapException(String message) {
		super(message);
	}
}
