/*
 * WebView that requests focus whenever it is touched.
 */
package com.ixdedor.worldcup.bridge.core;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchWebView extends WebView
{

	public TouchWebView(Context context)
	{
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// 터치 시작 시 현재 스크롤 위치로 갱신 알림
			onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
		case MotionEvent.ACTION_UP:

			if(!hasFocus())
			{
				requestFocus();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
