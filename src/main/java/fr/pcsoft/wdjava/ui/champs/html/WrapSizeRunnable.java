/*
 * Calls the field's wrapSizeToContent. JSInterface posts it to the main thread after the content
 * height changes.
 */
package fr.pcsoft.wdjava.ui.champs.html;

class WrapSizeRunnable implements Runnable {
	
	final WDChampHTML html;
	
	WrapSizeRunnable(WDChampHTML wdChampHTML){
		this.html = wdChampHTML;
	}

	@Override
	public void run() {
		this.html.wrapSizeToContent();
	}

	
}
