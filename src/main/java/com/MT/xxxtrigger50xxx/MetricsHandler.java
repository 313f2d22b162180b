// Stand-in: addMetrics would report usage to an outside analytics service, which can't be had here, so it reports nothing.
package com.MT.xxxtrigger50xxx;

public class MetricsHandler {

	/**
	 * The body is empty, so calling it changes nothing.
	 */
	public static void addMetrics() {
	}
}
