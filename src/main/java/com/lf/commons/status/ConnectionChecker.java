package com.lf.commons.status;

/**
 * Owns the texts that report the result of a database connection check: MESSAGE_CHECK_OK
 * (placeholder <code>%name%</code>, the connection), MESSAGE_CHECK_CANCELLED and MESSAGE_CHECK_FAILED.
 */
public final class ConnectionChecker
{
	private ConnectionChecker()
	{
	}
}
