package com.ixdedor.worldcup.util;

/** Another name of {@link Logger}. */
public class LogUtil extends Logger {
}
