/*
 * Exposes an AdBarView to the MOML object API under the name "adobj": getObjectApiInfo binds the
 * view and registers each callable method and the adListUrl property. The registered getters and
 * setters read and write isCount and isPopupOpened directly on the view, so that state is shared
 * with the view rather than kept here. externalLink hands the URL on to the view's listener.
 */
package kr.co.quadano.activeadlib;

import org.fenmevex.moml.component.DefaultObjectComponent;
import org.fenmevex.moml.framework.pub.objectapi.ObjectApiInfo;

public class AdObject extends DefaultObjectComponent{
	
	public static final String CLASS_NAME = AdObject.class.getName();
	
	private AdBarView adBarView;
	
	private String adListUrl = "";
	private String isCount = "";
	private String isPopupOpened = "";
	
	@Override
	public ObjectApiInfo getObjectApiInfo() {
		
		// The other methods all read adBarView, so this must run first; a userObj that is not an
		// AdBarView fails this cast.
		adBarView = (AdBarView)this.userObj;
		
		ObjectApiInfo objectApiInfo = ObjectApiInfo.createObjectApiInfo(
				"adobj", 
				"1.0.0", 
				"1.0.0",
				""
				, this.getBase());
		// The number after the names matches each Java method's parameter count: one for
		// externalLink and the setters, zero for the getters.
		objectApiInfo.registerMethod("externalLink", "externalLink", 1, "1.0.0", "1.0.0", "");
	
		objectApiInfo.registerMethod("getIsCount", "getIsCount", 0, "1.0.0", "1.0.0", "");
		objectApiInfo.registerMethod("setIsCount", "setIsCount", 1, "1.0.0", "1.0.0", "");
		objectApiInfo.registerMethod("getIsPopupOpened", "getIsPopupOpened", 0, "1.0.0", "1.0.0", "");
		objectApiInfo.registerMethod("setIsPopupOpened", "setIsPopupOpened", 1, "1.0.0", "1.0.0", "");
		
		objectApiInfo.registerProperty("adListUrl", null, "1.0.0", "1.0.0", "");
		
		return objectApiInfo;
	}
	
	public void externalLink(String url){
		// With no listener set, the link request is dropped without any error.
		if(adBarView.listener != null){
			adBarView.listener.onExternalLink(url);
		}
	}
	
	public String getIsCount(){
		return this.adBarView.isCount;
	}
	
	public String getIsPopupOpened(){
		return this.adBarView.isPopupOpened;
	}
	
	public void setIsCount(String isCount){
		this.adBarView.isCount = isCount;
	}
	
	public void setIsPopupOpened(String isPopupOpened){
		this.adBarView.isPopupOpened = isPopupOpened;
	}
	
	public String getAdListUrl(){
		return this.adListUrl;
	}
	public void setAdListUrl(String adListUrl){
		this.adListUrl = adListUrl;
	}

}
