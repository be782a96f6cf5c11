/*
 * JsBridge backed by a WebViewFragment: scripts, loading state, back-button override and activity
 * launches for plugins go to the fragment's fields and methods.
 */
package com.ixdedor.worldcup.bridge.core;

import android.content.Context;
import android.content.Intent;

import com.ixdedor.worldcup.util.Logger;

class FragmentJsBridge extends JsBridge
{

	final WebViewFragment fragment;

	FragmentJsBridge(WebViewFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public Context getContext()
	{
		return this.fragment.getActivity();
	}

	@Override
	public void startActivityForPlugin(ApiPlugin plugin, Intent intent, int requestCode)
	{
		// Recorded before launching so WebViewFragment.onActivityResult can match the code and
		// hand the result to this plugin; a second launch before the first result replaces the
		// pending plugin.
		this.fragment.pendingPlugin = plugin;
		this.fragment.pendingRequestCode = requestCode;
		this.fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public void evaluateJs(String script)
	{
		// fragment.loadUrl moves the work to the UI thread, so plugins may call this from their
		// worker threads.
		fragment.loadUrl("javascript:" + script);
	}

	@Override
	public void setOverrideButton(boolean isOverride)
	{
		Logger.info("WebViewFragment", "setOverridButton() isOverride[" + isOverride + "]");
		this.fragment.overrideBackButton = isOverride;
	}

	@Override
	public boolean setLoading(boolean flag)
	{
		this.fragment.setLoading(flag);

		return true;
	}
}
