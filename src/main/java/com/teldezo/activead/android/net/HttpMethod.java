/*
 * The two request methods HttpCommunicator supports; setMethod matches them by exact name.
 */
package com.teldezo.activead.android.net;

enum HttpMethod {
	POST, GET;
}
