package com.ixdedor.worldcup.util;

/** Another name of {@link Logger}. */
public class AppLog extends Logger {
}
