/*
 * Replacement for the barcode library that the runtime ships under the package barcode.encoder.format (a renamed
 * copy of a barcode library): its barcode formats, each handed on to the same format of ZXing (com.google.zxing).
 */
package barcode.encoder.format;

public enum BarcodeFormat
{
	AZTEC,
	CODABAR,
	CODE_39,
	CODE_93,
	CODE_128,
	DATA_MATRIX,
	EAN_8,
	EAN_13,
	ITF,
	MAXICODE,
	PDF_417,
	QR_CODE,
	RSS_14,
	RSS_EXPANDED,
	UPC_A,
	UPC_E,
	UPC_EAN_EXTENSION;

	/** The same format in ZXing. */
	public com.google.zxing.BarcodeFormat toZxing()
	{
		return com.google.zxing.BarcodeFormat.valueOf(name());
	}

}
