package fr.pcsoft.wdjava.media;

import com.google.zxing.BarcodeFormat;

/**
 * What a barcode's bitmap is drawn from (BarcodeUtils.createBitmap): format, content, size (pixels), colours (Android).
 */
public class BarcodeRenderParams
{
	public BarcodeFormat format;
	public String content;
	public int width;
	public int height;
	public int foregroundColor;
	public int backgroundColor;
	public int option;
	public CancelCallback cancelCallback;
}
