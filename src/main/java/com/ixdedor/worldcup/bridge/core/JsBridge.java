/*
 * Abstract channel from native code to the page. Subclasses supply script evaluation, a Context,
 * activity launches for plugins, loading state and back-button override. The final fire methods
 * send named lifecycle events to BaseHandler.fireEvent in the page.
 */
package com.ixdedor.worldcup.bridge.core;

import android.content.Context;
import android.content.Intent;

public abstract class JsBridge {

    // 웹으로 전달하는 이벤트 이름
    protected static final String EVENT_BACK = "backbutton";
    protected static final String EVENT_RESUME = "resume";
    protected static final String EVENT_PAUSE = "pause";
    protected static final String EVENT_READY = "ready";

    public abstract void startActivityForPlugin(ApiPlugin plugin, Intent intent, int requestCode);

    public abstract void evaluateJs(String script);

    public abstract Context getContext();

    //백버튼 오버라이드 set/reset
    public abstract void setOverrideButton(boolean isOverride);

    // 백버튼 눌렀을 시 -> onBackPressed()를 통해 넘어온다.!!!
    public final void fireBackButton() {
        fireEvent(JsBridge.EVENT_BACK);
    }

    public final void fireEvent(String eventName){
        // The try/catch means a page that has not defined BaseHandler ignores the event instead of
        // raising a script error.
        evaluateJs("try{BaseHandler.fireEvent('" + eventName + "');}catch(err){}");
    }

    public abstract boolean setLoading(boolean flag);

    public final void firePause(){
        fireEvent(JsBridge.EVENT_PAUSE);
    }

    public final void fireResume(){
        fireEvent(JsBridge.EVENT_RESUME);
    }

    public final void fireReady(){
        fireEvent(JsBridge.EVENT_READY);
    }
}
