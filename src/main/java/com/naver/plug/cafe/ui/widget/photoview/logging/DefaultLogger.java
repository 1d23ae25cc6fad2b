/*
 * Sends each Logger call to the android.util.Log method of the same level, passing the tag,
 * message and optional Throwable through unchanged and returning Log's int result. LoggerHolder
 * uses an instance of this class until setLogger replaces it.
 */
package com.naver.plug.cafe.ui.widget.photoview.logging;

import android.util.Log;

public class DefaultLogger implements Logger
{
	@Override
	public int verbose(String tag, String message)
	{
		return Log.v(tag, message);
	}

	@Override
	public int debug(String tag, String message)
	{
		return Log.d(tag, message);
	}

	@Override
	public int info(String tag, String message)
	{
		return Log.i(tag, message);
	}

	@Override
	public int warn(String tag, String message)
	{
		return Log.w(tag, message);
	}

	@Override
	public int error(String tag, String message)
	{
		return Log.e(tag, message);
	}

	/**
	 * The overloads that take a Throwable also make Log write that Throwable's stack trace after
	 * the message.
	 */
	@Override
	public int verbose(String tag, String message, Throwable t)
	{
		return Log.v(tag, message, t);
	}

	@Override
	public int debug(String tag, String message, Throwable t)
	{
		return Log.d(tag, message, t);
	}

	@Override
	public int info(String tag, String message, Throwable t)
	{
		return Log.i(tag, message, t);
	}

	@Override
	public int warn(String tag, String message, Throwable t)
	{
		return Log.w(tag, message, t);
	}

	@Override
	public int error(String tag, String message, Throwable t)
	{
		return Log.e(tag, message, t);
	}
}
