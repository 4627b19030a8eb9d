/*
 * WebView that forwards each touch event to its owning field before normal handling. It turns off
 * built-in zoom controls when the field sits inside a ChampRepetition, and it refuses the field
 * itself as a touch listener.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import fr.pcsoft.wdjava.ui.champs.repetition.ChampRepetition;

class HtmlWebView extends WebView {
	final WDChampHTML html;
	
	public HtmlWebView(WDChampHTML html, Context c) {
		super(c);
		this.html = html;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.html.onTouch(this, event);
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// No built-in zoom controls inside a repetition container
		if (html.getParentOfType(ChampRepetition.class) != null) {
			WebSettings settings = getSettings();
			if (settings != null) {
				settings.setBuiltInZoomControls(false);
			}
		}
	}
	
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		// The field already receives touches through onTouchEvent, so registering it as a listener
		// as well would deliver each event twice.
		if (l == html)
			return;
		else
			super.setOnTouchListener(l);
	}
}
