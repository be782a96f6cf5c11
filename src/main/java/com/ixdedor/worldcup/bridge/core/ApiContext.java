/*
 * Declares the app-side operations a plugin can reach through ApiPlugin.getApiContext(). ApiLoader
 * passes the instance it holds to each plugin's init when that plugin is first loaded, so all
 * plugins of one loader share it. A plugin loaded before setApiContext keeps null. Every operation
 * is abstract, so what each one does is decided entirely by the subclass handed to
 * ApiLoader.setApiContext.
 */
package com.ixdedor.worldcup.bridge.core;

import com.ixdedor.worldcup.bridge.action.DatePickerAction;
import com.ixdedor.worldcup.bridge.action.ShowNotiPopupAction;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * The app commands that actions reach through getApiContext().
 */
public abstract class ApiContext
{

	public ApiContext()
	{
	}

	public abstract void handleCommand(String parameter);

	public abstract void setScreenId(String screenId);

	public abstract void closeActivity();

	public abstract void initWebView();

	public abstract void notifyLoginSuccess();

	public abstract void openPage(String title, String messageTitle, JSONObject message);

	public abstract void showPopup(String title, String messageTitle, String message, String positiveTitle, String positiveUrl);

	public abstract void openAgreement(String action, String parameter);

	public abstract void openDetail(String action, String parameter);

	public abstract void showBeaconGuide();

	public abstract void openMap(String action, String parameter, JSONObject modal);

	public abstract void openReply(String action, String parameter, JSONObject modal);

	public abstract void showDatePicker(DatePickerAction action, Calendar current);

	public abstract void showNotiPopup(ShowNotiPopupAction action, String installUrl, String appName);

	public abstract void notifyLoginFailure();

	public abstract boolean isApplicationPage();
}
