package com.ixdedor.worldcup.web;

class EvaluateJsTask implements Runnable {
	private final String url;	
	private final String script;	
	EvaluateJsTask(WebViewFragment _owner, String _url, String _script) {
		owner = _owner;
		url = _url;
		script = _script;
	}
	final WebViewFragment owner;
	@Override
	public void run() {
		// Wraps showMessageDialog in a Runnable so the call can be posted rather than run inline.
		owner.showMessageDialog(url, script);
	}
}
