/*
 * Reports a page view by POSTing the pageId parameter to the log endpoint on getServerUrl(); the
 * method and parameter are set before start() sends the request.
 */
package com.ixdedor.worldcup.global;

import android.content.Context;

import com.ixdedor.worldcup.contentupdate.HttpCommunicator;

import org.apache.http.message.BasicNameValuePair;

public class PageViewSender 
{
	public static void sendPageView(final Context context, final String pageId)
	{
		HttpCommunicator comm = new HttpCommunicator(context, new StringBuilder(AppConfig.getServerUrl()).append(AppConfig.getLogPageViewPath()).toString());
		comm.setMethod("POST");
		comm.addParam(new BasicNameValuePair("pageId", pageId));
		comm.start();
	}
}
