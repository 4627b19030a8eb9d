package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Barcodes: the format of a barcode type, the bitmap of a barcode (the barcode control), reading the barcode of an
 * image (cbDecode) and capturing one with a scanner application (cbCapture).
 */
public class BarcodeUtils
{
	/** The barcode types by number (CodeBarres..TypeCodeBarres); 23 is the QR code. */
	private static final BarcodeFormat[] TYPES = {
		null, BarcodeFormat.AZTEC, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
		BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.MAXICODE,
		BarcodeFormat.PDF_417, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
		BarcodeFormat.UPC_EAN_EXTENSION, null, null, null, null, null, null, BarcodeFormat.QR_CODE };

	private static final int TYPE_QR_CODE = 23;

	/** The format of a barcode type (QR code for an unknown type). */
	public static BarcodeFormat getFormat(int type)
	{
		return type > 0 && type < TYPES.length && TYPES[type] != null ? TYPES[type] : BarcodeFormat.QR_CODE;
	}

	/** The type number of a format that ZXing read. */
	static int getType(BarcodeFormat format)
	{
		switch (BarcodeTypeMap.barcodeOrdinalMap[format.ordinal()])
		{
			case 1:
				return TYPE_QR_CODE;
			case 2:
				return 15;
			default:
				for (int i = 1; i < TYPES.length; i++)
				{
					if (TYPES[i] != null && TYPES[i] == format)
					{
						return i;
					}
				}
				return 0;
		}
	}

	/** The text a barcode encodes for a value: the value itself. */
	public static String encodeContent(String value, BarcodeFormat format, int contentType)
	{
		return value != null ? value : "";
	}

	/**
	 * Draws a barcode in a bitmap of the given size; null when the drawing is no longer wanted.
	 */
	public static Bitmap createBitmap(BarcodeRenderParams params) throws BarcodeException
	{
		BitMatrix matrix;
		try
		{
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			matrix = new MultiFormatWriter().encode(params.content, params.format, Math.max(params.width, 1), Math.max(params.height, 1), hints);
		}
		catch (WriterException | IllegalArgumentException e)
		{
			throw new BarcodeException(String.valueOf(e.getMessage()));
		}
		int width = matrix.getWidth(), height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
		{
			if (params.cancelCallback != null && !params.cancelCallback.isActive())
			{
				return null;
			}
			for (int x = 0; x < width; x++)
			{
				pixels[y * width + x] = matrix.get(x, y) ? params.foregroundColor : params.backgroundColor;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Reads the barcode of an image: a file, a packaged image or an image's bytes.
	 */
	public static WDObjet decode(WDObjet image) throws BarcodeException
	{
		Bitmap bitmap;
		if (image.isMemoBinaire())
		{
			byte[] octets = image.getDonneeBinaire();
			bitmap = BitmapFactory.decodeByteArray(octets, 0, octets.length);
		}
		else
		{
			InputStream flux = FontLoader.openStream(image.getString(), false);
			try
			{
				bitmap = flux != null ? BitmapFactory.decodeStream(flux) : null;
			}
			finally
			{
				try
				{
					if (flux != null)
					{
						flux.close();
					}
				}
				catch (IOException e)
				{
					// the image was read
				}
			}
		}
		if (bitmap == null)
		{
			throw new BarcodeException("The image " + image.getString() + " cannot be read.");
		}
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try
		{
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			return new WDCodeBarres(result.getText(), getType(result.getBarcodeFormat()), 0);
		}
		catch (NotFoundException e)
		{
			throw new BarcodeException("No barcode was found in the image.");
		}
	}

	/**
	 * Captures a barcode with a scanner application: the text and the format that the application returns.
	 * @param timeout unused: the scanner application ends the capture
	 */
	public static WDCodeBarres capture(int timeout) throws BarcodeException
	{
		Activity activite = ActivityProvider.getCurrentActivity();
		if (activite == null)
		{
			throw new BarcodeException("No window is open.");
		}
		ActivityIntentTask task = new ActivityIntentTask("", activite);
		try
		{
			task.executeSimple();
		}
		catch (Exception e)
		{
			throw new BarcodeException(String.valueOf(e.getMessage()));
		}
		Intent resultat = (Intent) task.getResult();
		if (resultat == null)
		{
			return new WDCodeBarres();
		}
		String format = resultat.getStringExtra("SCAN_RESULT_FORMAT");
		int type = 0;
		try
		{
			type = format != null ? getType(BarcodeFormat.valueOf(format)) : 0;
		}
		catch (IllegalArgumentException e)
		{
			// a format that ZXing does not name
		}
		return new WDCodeBarres(resultat.getStringExtra("SCAN_RESULT"), type, 0);
	}
}
