/*
 * Selects which request HttpCommunicator builds; POST is its default.
 */
package com.ixdedor.worldcup.contentupdate;

enum HttpMethod {
	POST, GET;
}
