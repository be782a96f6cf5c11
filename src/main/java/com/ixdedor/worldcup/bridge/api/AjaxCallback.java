/*
 * Reports the outcome of an AjaxApi HTTP request to the caller saved in the owner's pluginName:
 * -99 plus the error code on failure, or 0 with the body and status 200 on success.
 */
package com.ixdedor.worldcup.bridge.api;

import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.contentupdate.ResultListener;

class AjaxCallback implements ResultListener
{
	final AjaxApi owner;
	
	AjaxCallback(AjaxApi owner)
	{
		this.owner = owner;
	}

	@Override
	public void onStart() {}

	@Override
	public void onError(int errorCode)
	{
		CallResult cr = new CallResult(-99);
		cr.put("status", errorCode);
		
		owner.callbackError(owner.pluginName, cr);
		
		// Clearing request lets the owner's next execute call proceed instead of failing with -5.
		owner.request = null;
		owner.method = null;
		owner.url = null;
		owner.header = null;
		owner.query = null;
		owner.timeout = 0;
	}

	@Override
	public void onSuccess(String result)
	{
		// 결과 콜백 전송
		CallResult cr = new CallResult(0);
		cr.put("data", result);
		cr.put("status", 200);
		
		owner.callbackSuccess(owner.pluginName, cr);
		
		owner.request = null;
		owner.method = null;
		owner.url = null;
		owner.header = null;
		owner.query = null;
		owner.timeout = 0;
	}
}
