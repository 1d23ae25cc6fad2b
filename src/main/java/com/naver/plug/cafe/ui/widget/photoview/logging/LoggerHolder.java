/*
 * Holds one process-wide Logger that starts as DefaultLogger; setLogger replaces it for every
 * later getLogger call, and a null passed in is returned as is.
 */
package com.naver.plug.cafe.ui.widget.photoview.logging;

public final class LoggerHolder
{
	private static Logger logger = new DefaultLogger();

	public static Logger getLogger()
	{
		return logger;
	}

	public static void setLogger(Logger logger)
	{
		LoggerHolder.logger = logger;
	}
}
