/*
 * Routes ad page navigation to callbacks: a URL ending in #close or #click goes to the supplied
 * actions, whose return value tells the WebView whether to skip loading it, while other URLs get
 * default handling.
 */
package com.revmob.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RevMobWebViewClient extends WebViewClient {

	private RevMobClientActions actions;	
	
	public RevMobWebViewClient(RevMobClientActions actions){
		this.actions = actions;
	}
	
	public interface RevMobClientActions {
		public boolean onClose();
		public boolean onClick();
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.endsWith("#close")) {
			return actions.onClose();
		} 
		
		if (url.endsWith("#click")){
			return actions.onClick();
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
	
}
