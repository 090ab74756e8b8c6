/*
 * Closes every non-null stream, ignoring failures so later ones still get closed.
 */
package com.mob.commons;

import java.io.Closeable;

public class StreamCloser {
	public static void closeAll(Closeable... streams) {
		for (Closeable stream : streams) {
			if (stream != null) {
				try {
					stream.close();
				} catch (Throwable ignore) {
				}
			}
		}
	}
}
