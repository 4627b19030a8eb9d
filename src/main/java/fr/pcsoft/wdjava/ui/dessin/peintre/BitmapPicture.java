/*
 * Wraps an Android Bitmap as a Picture: the static loaders decode a stream, byte array or file
 * path into a mutable bitmap, optionally bounded in size, and return null when decoding fails. The
 * sizes given to crop and scale are in dp and are converted with the bitmap's own density, while
 * getWidth, getHeight and getPixel work in raw pixels. Each drawing call builds a fresh Painter
 * over the same bitmap through createPainter, so its changes land in place. encode and saveToFile
 * both go through writeTo, which picks JPEG or PNG; the background colour matters only when a
 * transparent image is flattened for JPEG.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.RuptureLiaison;
import fr.pcsoft.wdjava.ui.ImageException;
import fr.pcsoft.wdjava.ui.image.ImageDecoder;
import fr.pcsoft.wdjava.ui.image.ImageOptions;
import fr.pcsoft.wdjava.ui.color.BackgroundColor;
import fr.pcsoft.wdjava.ui.utils.ComposantLayout;

public class BitmapPicture implements Picture {

	/**
	 * Entry 0 is compared with the format in writeTo; entries 1 and 2 are message keys for the
	 * errors thrown by saveToFile and encode.
	 */
	private static final String[] s = new String[] { decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")) };

	/**
	 * Becomes null after recycle, or in a copy made from a recycled picture; crop, scale,
	 * getWidth, getHeight, getPixel and the writers read it without a null check.
	 */
	private Bitmap bitmap;

	/**
	 * Read only by saveJpeg, to fill behind transparent pixels, and carried over by copy.
	 */
	private BackgroundColor background = null;

	public BitmapPicture(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private static char[] toXorChars(String bitmap) {
		char[] c = bitmap.toCharArray();
		if (c.length == 1) {
			c[0] ^= 97;
		}
		return c;
	}

	/**
	 * The size limit is set only when both maxWidth and maxHeight are positive; if either is zero
	 * or negative, the options get no size limit.
	 */
	public static final BitmapPicture loadFromStream(InputStream inputStream,
			int maxWidth, int maxHeight) {
		final ImageOptions options = new ImageOptions();
		options.setMutable(true);
		if (maxWidth > 0 && maxHeight > 0) {
			options.setSize(maxWidth, maxHeight, true);
		}
		Bitmap bmp = ImageDecoder.decodeStream(inputStream, options);
		return bmp != null ? new BitmapPicture(bmp) : null;
	}

	/**
	 * Decodes an obfuscated string constant in place (cyclic XOR key).
	 */
	private static String decodeString(char[] bitmap) {
		int count = bitmap.length;
		for (int i = 0; count > i; i++) {
			char c = bitmap[i];
			switch (i % 5) {
			case 0:
				bitmap[i] = (char) (c ^ 50);
				break;
			case 1:
				bitmap[i] = (char) (c ^ 81);
				break;
			case 2:
				bitmap[i] = (char) (c ^ 24);
				break;
			case 3:
				bitmap[i] = (char) (c ^ 107);
				break;
			default:
				bitmap[i] = (char) (c ^ 97);
				break;
			}
		}
		return new String(bitmap).intern();
	}

	/**
	 * Same option setup as loadFromStream, but decodes from the array.
	 */
	public static final BitmapPicture loadFromBytes(byte[] bytes, int maxWidth,
			int maxHeight) {
		final ImageOptions options = new ImageOptions();
		options.setMutable(true);
		if (maxWidth > 0 && maxHeight > 0) {
			options.setSize(maxWidth, maxHeight, true);
		}
		Bitmap bmp = ImageDecoder.decodeBytes(bytes, options);
		return bmp != null ? new BitmapPicture(bmp) : null;
	}

	public static final BitmapPicture loadFromPath(String path, int maxWidth,
			int maxHeight) {
		final ImageOptions options = new ImageOptions();
		options.setMutable(true);
		if (maxWidth > 0 && maxHeight > 0) {
			options.setSize(maxWidth, maxHeight, true);
		}
		// Unlike the other loaders, this one also hands the decoder the application's resources.
		Bitmap bmp = ImageDecoder.decodeFile(path, options, ApplicationRuntime2
				.getInstance().getResources());
		return bmp != null ? new BitmapPicture(bmp) : null;
	}

	@Override
	public int getPixel(int x, int y) throws IllegalArgumentException {
		// Unlike crop, the coordinates are in pixels; Android's getPixel throws
		// IllegalArgumentException for a point outside the bitmap.
		return bitmap.getPixel(x, y);
	}

	@Override
	public Picture crop(int x, int y, int width, int height) {
		// Negative offsets are clamped to 0 without shrinking the width, so crop(-5, 0, 20, 20) at
		// density 160 takes 20 pixels from the left edge.
		int offsetX = toPixels(x);
		int offsetY = toPixels(y);
		if (offsetX < 0) {
			offsetX = 0;
		}
		if (offsetY < 0) {
			offsetY = 0;
		}
		int cropWidth = toPixels(width);
		int cropHeight = toPixels(height);
		// The size is trimmed to what remains past the offset: a 100 px wide bitmap at density 160
		// with x=90 and width=30 gives min(30, 10) = 10.
		cropWidth = Math.min(cropWidth, bitmap.getWidth() - offsetX);
		cropHeight = Math.min(cropHeight, bitmap.getHeight() - offsetY);
		// An offset at or past the edge leaves a size of 0 or less, so null is returned instead of
		// an error from createBitmap.
		return cropWidth > 0 && cropHeight > 0 ? new BitmapPicture(
				Bitmap.createBitmap(bitmap, offsetX, offsetY, cropWidth,
						cropHeight)) : null;
	}

	/**
	 * Converts a distance in dp to pixels using the bitmap density.
	 */
	private int toPixels(int dist) {
		// The result is truncated toward zero: at density 240, dist 3 gives 3 * 1.5 = 4.5, so 4.
		return (int) (dist * (bitmap.getDensity() / 160f));
	}

	@Override
	public final Object getBitmap() {
		return bitmap;
	}

	@Override
	public Picture scale(int width, int height) {
		int cropWidth = toPixels(width);
		int cropHeight = toPixels(height);
		// A size that converts to 0 or less returns null; the scaling is done without filtering.
		return cropWidth > 0 && cropHeight > 0 ? new BitmapPicture(
				Bitmap.createScaledBitmap(bitmap, cropWidth, cropHeight, false))
				: null;
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public boolean hasAlpha() {
		return bitmap != null ? bitmap.hasAlpha() : false;
	}

	@Override
	public Picture copy() {
		// The copy is mutable and keeps the pixel config; a recycled picture yields a picture
		// wrapping null, which shares the same background reference.
		Bitmap copy = bitmap != null ? bitmap.copy(bitmap.getConfig(), true)
				: null;
		BitmapPicture pict = new BitmapPicture(copy);
		pict.setBackground(background);
		return pict;
	}

	@Override
	public void transform(boolean horizontal, boolean vertical) {
		// Mode 0 means no flip, 1 vertical only, 2 horizontal only and 3 both; the field is
		// replaced by the returned bitmap.
		int mode = 0;
		if (horizontal) {
			if (vertical) {
				mode = 3;
			} else {
				mode = 2;
			}
		} else if (vertical) {
			mode = 1;
		}
		bitmap = ComposantLayout.transform(bitmap, mode);
	}

	@Override
	public void setBackground(BackgroundColor bg) {
		background = bg;
	}

	@Override
	public boolean drawPixels(int style, int color, int width) {
		// A new painter is built for this call alone, so no painter state carries over between
		// calls.
		return createPainter().setRgb(style, color, width);
	}

	@Override
	public boolean setOpacity(int style, double flat) {
		return createPainter().setAlpha(style, flat);
	}

	@Override
	public final boolean writeTo(OutputStream dest, String format, int quality) {
		// A format equal to s[0] gives JPEG with the quality; any other format gives PNG.
		return format.equals(s[0]) ? saveJpeg(dest, quality) : savePng(dest);
	}

	@Override
	public boolean saveToFile(String fileName, int width, int height,
			String format) throws ImageException {
		if (bitmap == null) {
			throw new ImageException(MessageFormatter.format(s[1], fileName));
		}
		boolean result = false;
		FileOutputStream writer = null;
		try {
			// A null name becomes empty, so it still gets the format appended below.
			if (fileName == null) {
				fileName = "";
			}
			if (fileName.indexOf('.') == -1) {
				fileName = fileName + "" + format;
			}
			File file = RuptureLiaison.resolve(fileName);
			writer = new FileOutputStream(file);
			// The second argument is passed on as the quality.
			result = writeTo(writer, format, width);
			if (result) {
				ImageDecoder.getInstance().notifyFileSaved(file.getPath(), 1, 0);
			}
		} catch (FileNotFoundException e) {
			result = false;
			throw new ImageException(MessageFormatter.format(s[2], fileName),
					e.getMessage());
		} finally {
			StreamUtils.closeQuietly(writer);
			// On any failure, including the rethrown FileNotFoundException, the file under the
			// unresolved name is deleted and any error from that is ignored.
			if (!result) {
				try {
					new File(fileName).delete();
				} catch (Exception ignored) {
				}
			}
		}
		return result;
	}

	@Override
	public boolean drawPicture(Picture drawable, int transp) {
		return createPainter().drawImage(drawable, transp);
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public byte[] encode(int width, int height, String format)
			throws ImageException {
		if (bitmap == null) {
			throw new ImageException(
					MessageFormatter.format(
							s[1],
							""));
		}
		byte[] result = null;
		ByteArrayOutputStream writer = null;
		try {
			writer = new ByteArrayOutputStream();
			// If compression fails, null is returned rather than an empty array.
			if (writeTo(writer, format, width)) {
				result = writer.toByteArray();
			}
		} finally {
			StreamUtils.closeQuietly(writer);
		}
		return result;
	}

	@Override
	public void recycle() {
		// Only the reference is dropped; Bitmap.recycle is not called here.
		if (bitmap != null) {
			bitmap = null;
		}
	}

	public Painter createPainter() {
		return new PaintContext(BitmapCanvas.fromBitmap(bitmap), true);
	}

	private boolean savePng(OutputStream dest) {
		return bitmap.compress(Bitmap.CompressFormat.PNG, 0, dest);
	}

	private boolean saveJpeg(OutputStream dest, int quality) {
		// Conversion en Bitmap non transparente pour la sauvegarde en jpg
		Bitmap bmp = bitmap;
		// Bitmaps with no alpha are compressed as they are, without a copy.
		if (bitmap.hasAlpha()) {
			bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.RGB_565);
			// Keeping the density lets dp-based sizes still match the source.
			bmp.setDensity(bitmap.getDensity());

			Canvas cnv = new Canvas(bmp);
			if (background != null) {
				cnv.drawColor(background.getColor());
			}
			cnv.drawBitmap(bitmap, 0, 0, null);
		}
		// The quality is clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
		return bmp
				.compress(Bitmap.CompressFormat.JPEG, Math.min(100, Math.max(0, quality)),
						dest);
	}


	/**
	 * Saves the picture in that format with that quality (0 to 100).
	 */
	public boolean save(String fileName, int quality, int options, String format) throws ImageException {
		// The options argument reaches saveToFile's height parameter, which that method does not
		// read.
		return saveToFile(fileName, quality, options, format);
	}
}
