/*
 * Stand-in for the PDF viewer's native renderer (the runtime's JNI bridge to a native PDF library,
 * whose .so can't be had here). It reads plain PDF files itself: the page tree, each page's
 * MediaBox and rotation, and the text that the content streams show (Tj, TJ, ', " with Td, TD, Tm,
 * T*, Tf, TL; uncompressed or FlateDecode streams; no object streams, no encryption). Each character
 * gets a box from its position and its advance, measured with a Paint like the one that draws it, so
 * the boxes stand where the letters are drawn. Rendering is plain: a white page with its text runs
 * drawn in black. Text coordinates are thousandths of a point, from the page's top left corner; page
 * sizes are points.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

final class WDPDFium
{
	static final Object LOCK = new Object();

	private static final Map<Long, Object> handles = new HashMap<>();
	private static long nextHandle = 1L;

	private static final class Doc { final List<Page> pages = new ArrayList<>(); }

	private static final class Page
	{
		float width, height;
		int rotation;
		final StringBuilder text = new StringBuilder();
		final List<float[]> boxes = new ArrayList<>();
		final List<Object[]> runs = new ArrayList<>(); // {String, x, baseline from top, size}
	}

	/** A list of results read one by one: pos is the current one; a search starts between two (before pos). */
	private static final class Cursor
	{
		final List<Object> items;
		int pos;
		boolean started;
		Cursor(List<Object> items, int pos) { this.items = items; this.pos = pos; }
		boolean valid() { return pos >= 0 && pos < items.size(); }
	}

	private static long register(Object o)
	{
		synchronized (LOCK) { handles.put(nextHandle, o); return nextHandle++; }
	}

	private static <T> T get(long handle, Class<T> type) throws WDJNIException
	{
		Object o;
		synchronized (LOCK) { o = handles.get(handle); }
		if (!type.isInstance(o)) throw new WDJNIException("invalid handle " + handle);
		return type.cast(o);
	}

	private static void free(long handle) { synchronized (LOCK) { handles.remove(handle); } }

	// ------------------------------------------------------------------ documents

	static long openMemoryDocument(byte[] data, String password) throws WDJNIException
	{
		// The password argument is not used in this stub, and parse refuses any file with an
		// /Encrypt entry, whereas PDFium takes the password to open encrypted documents.
		return register(parse(data));
	}

	static long openFileDocument(String path, String password) throws WDJNIException
	{
		try { return openMemoryDocument(Files.readAllBytes(new File(path).toPath()), password); }
		catch (java.io.IOException e) { throw new WDJNIException(e.getMessage()); }
	}

	static int getPageCount(long doc) throws WDJNIException { return get(doc, Doc.class).pages.size(); }

	static void closeDocument(long doc) { free(doc); }

	/** Native size of a page (points, turned with the page). */
	static WDGraphicObjects.Size b(long doc, int pageNumber) throws WDJNIException
	{
		Page p = page(get(doc, Doc.class), pageNumber);
		boolean turned = p.rotation % 2 == 1;
		return new WDGraphicObjects.Size(Math.round(turned ? p.height : p.width), Math.round(turned ? p.width : p.height));
	}

	/** Opens a page. */
	static long e(long doc, int pageNumber) throws WDJNIException { return register(page(get(doc, Doc.class), pageNumber)); }

	/** Closes a page. */
	static void a(long page) throws WDJNIException { free(page); }

	/** Rotation of a page, in quarter turns. */
	static void c(long page, int quarterTurns) throws WDJNIException { get(page, Page.class).rotation = quarterTurns; }

	/** Number of characters of a page. */
	static int d(long page) throws WDJNIException { return get(page, Page.class).text.length(); }

	/** Index of the character at a point (within the tolerances), -1 when there is none. */
	static int a(long page, float x, float y, float toleranceX, float toleranceY) throws WDJNIException
	{
		Page p = get(page, Page.class);
		int best = -1;
		float bestDistance = Float.MAX_VALUE;
		for (int i = 0; i < p.boxes.size(); i++)
		{
			float[] b = p.boxes.get(i);
			float dx = Math.max(0, Math.max(b[0] - x, x - b[2])), dy = Math.max(0, Math.max(b[1] - y, y - b[3]));
			if (dx <= toleranceX / 2 && dy <= toleranceY / 2 && dx + dy < bestDistance)
			{
				bestDistance = dx + dy;
				best = i;
			}
		}
		return best;
	}

	/** The rectangles that cover count characters from start, one a line. */
	static TextRectIterator a(long page, int start, int count) throws WDJNIException
	{
		Page p = get(page, Page.class);
		List<Object> rects = new ArrayList<>();
		float[] cur = null;
		for (int i = Math.max(0, start); i < Math.min(p.boxes.size(), start + count); i++)
		{
			float[] b = p.boxes.get(i);
			if (cur != null && Math.abs(cur[1] - b[1]) < 1f) { cur[2] = Math.max(cur[2], b[2]); continue; }
			cur = b.clone();
			rects.add(cur);
		}
		return new TextRectIterator(register(new Cursor(rects, 0)));
	}

	/** The text of count characters from start. */
	static String b(long page, int start, int count) throws WDJNIException
	{
		StringBuilder t = get(page, Page.class).text;
		int s = Math.max(0, Math.min(start, t.length()));
		return t.substring(s, Math.max(s, Math.min(t.length(), start + count)));
	}

	/** The box of count characters from index. */
	static WDGraphicObjects.RectF c(long page, int index, int count) throws WDJNIException
	{
		Page p = get(page, Page.class);
		if (index < 0 || index >= p.boxes.size()) throw new WDJNIException("no character " + index);
		float[] u = p.boxes.get(index).clone();
		for (int i = index + 1; i < Math.min(p.boxes.size(), index + count); i++)
		{
			float[] b = p.boxes.get(i);
			u = new float[] {Math.min(u[0], b[0]), Math.min(u[1], b[1]), Math.max(u[2], b[2]), Math.max(u[3], b[3])};
		}
		return new WDGraphicObjects.RectF(u[0], u[1], u[2], u[3]);
	}

	/** The word around a character. */
	static WDGraphicObjects.TextBlock d(long page, int index) throws WDJNIException
	{
		Page p = get(page, Page.class);
		if (index < 0 || index >= p.text.length()) return null;
		int s = index, e = index;
		while (s > 0 && Character.isLetterOrDigit(p.text.charAt(s - 1))) s--;
		while (e < p.text.length() - 1 && Character.isLetterOrDigit(p.text.charAt(e + 1))) e++;
		WDGraphicObjects.TextBlock block = new WDGraphicObjects.TextBlock();
		block.set(c(page, s, e - s + 1), s, e - s + 1);
		return block;
	}

	/** Draws a page at (x, y) with the size (width, height) in the bitmap. */
	static void renderPage(long page, Bitmap bitmap, int x, int y, int width, int height) throws WDJNIException
	{
		Page p = get(page, Page.class);
		// This stub clears the whole bitmap to white, paints only the text runs in black and
		// ignores the rotation set by c. PDFium's page rendering draws paths, images and colors as
		// well, and it leaves the bitmap outside the target rectangle untouched.
		bitmap.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(x, y);
		canvas.scale(width / p.width, height / p.height);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		for (Object[] run : p.runs)
		{
			paint.setTextSize((Float) run[3]);
			canvas.drawText((String) run[0], (Float) run[1], (Float) run[2], paint);
		}
	}

	// ------------------------------------------------------------------ search

	/** Every occurrence of the text in the document; the cursor stands before the first one at or after (startPage, startChar). */
	static SearchIterator createSearchIterator(long doc, String query, int matchCase, int startPage, int startChar) throws WDJNIException
	{
		Doc d = get(doc, Doc.class);
		List<Object> found = new ArrayList<>();
		int pos = -1;
		String q = matchCase != 0 ? query : query.toLowerCase(Locale.ROOT);
		for (int i = 0; i < d.pages.size(); i++)
		{
			String t = d.pages.get(i).text.toString();
			if (matchCase == 0) t = t.toLowerCase(Locale.ROOT);
			for (int at = t.indexOf(q); at >= 0; at = t.indexOf(q, at + 1))
			{
				if (pos < 0 && (i > startPage || (i == startPage && at >= startChar))) pos = found.size();
				found.add(new int[] {i, at, q.length()});
			}
		}
		return new SearchIterator(register(new Cursor(found, pos < 0 ? found.size() : pos)));
	}

	static void jniSearchIteratorNext(long it) throws WDJNIException
	{
		Cursor c = get(it, Cursor.class);
		if (c.started) c.pos++;
		c.started = true;
	}

	static void jniSearchIteratorPrev(long it) throws WDJNIException
	{
		Cursor c = get(it, Cursor.class);
		c.pos--;
		c.started = true;
	}

	static boolean jniSearchIteratorHasNext(long it) throws WDJNIException { return get(it, Cursor.class).valid(); }

	private static int[] result(long it) throws WDJNIException
	{
		Cursor c = get(it, Cursor.class);
		if (!c.valid()) throw new WDJNIException("no result");
		return (int[]) c.items.get(c.pos);
	}

	static int jniSearchIteratorGetPageIndex(long it) throws WDJNIException { return result(it)[0]; }

	static int jniSearchIteratorGetFirstCharIndex(long it) throws WDJNIException { return result(it)[1]; }

	static int jniSearchIteratorGetCharCount(long it) throws WDJNIException { return result(it)[2]; }

	static void jniSearchIteratorDestroy(long it) { free(it); }

	// ------------------------------------------------------------------ text rectangles

	static boolean jniTextRectIteratorHasNext(long it) throws WDJNIException { return get(it, Cursor.class).valid(); }

	static void jniTextRectIteratorGetValue(long it, WDGraphicObjects.RectF rect) throws WDJNIException
	{
		Cursor c = get(it, Cursor.class);
		if (!c.valid()) throw new WDJNIException("no rectangle");
		float[] b = (float[]) c.items.get(c.pos);
		rect.set(b[0], b[1], b[2], b[3]);
	}

	static void jniTextRectIteratorNext(long it) throws WDJNIException
	{
		Cursor c = get(it, Cursor.class);
		if (++c.pos > c.items.size()) throw new WDJNIException("past the end");
	}

	static void jniTextRectIteratorDestroy(long it) { free(it); }

	// ------------------------------------------------------------------ the file

	private static Page page(Doc d, int i) throws WDJNIException
	{
		if (i < 0 || i >= d.pages.size()) throw new WDJNIException("no page " + i);
		return d.pages.get(i);
	}

	private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b");

	private static Doc parse(byte[] data) throws WDJNIException
	{
		String s = new String(data, StandardCharsets.ISO_8859_1);
		if (!s.startsWith("%PDF")) throw new WDJNIException("not a PDF file");
		if (s.contains("/Encrypt")) throw new WDJNIException("encrypted PDF files are not read");
		Map<Integer, String> objects = new HashMap<>();
		Matcher m = OBJ.matcher(s);
		while (m.find())
		{
			int end = s.indexOf("endobj", m.end());
			objects.put(Integer.valueOf(m.group(1)), s.substring(m.end(), end < 0 ? s.length() : end));
		}
		Doc doc = new Doc();
		for (String o : objects.values())
		{
			Integer pages = ref(o, "Pages");
			if (o.matches("(?s).*/Type\\s*/Catalog\\b.*") && pages != null) addPages(doc, objects, pages, null, 0, 0);
		}
		if (doc.pages.isEmpty()) throw new WDJNIException("no page");
		return doc;
	}

	private static void addPages(Doc doc, Map<Integer, String> objects, int id, float[] box, int rotate, int depth)
	{
		String o = objects.get(id);
		if (o == null || depth > 32) return;
		float[] mediaBox = numbers(o, "MediaBox");
		if (mediaBox != null && mediaBox.length == 4) box = mediaBox;
		Matcher r = Pattern.compile("/Rotate\\s+(-?\\d+)").matcher(o);
		if (r.find()) rotate = Integer.parseInt(r.group(1));
		Matcher kids = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]").matcher(o);
		if (kids.find())
		{
			Matcher k = Pattern.compile("(\\d+)\\s+\\d+\\s+R").matcher(kids.group(1));
			while (k.find()) addPages(doc, objects, Integer.parseInt(k.group(1)), box, rotate, depth + 1);
			return;
		}
		Page p = new Page();
		if (box == null) box = new float[] {0, 0, 612, 792};
		p.width = Math.abs(box[2] - box[0]);
		p.height = Math.abs(box[3] - box[1]);
		p.rotation = ((rotate / 90) % 4 + 4) % 4;
		StringBuilder content = new StringBuilder();
		Matcher list = Pattern.compile("/Contents\\s*(\\[[^\\]]*\\]|\\d+\\s+\\d+\\s+R)").matcher(o);
		if (list.find())
		{
			Matcher k = Pattern.compile("(\\d+)\\s+\\d+\\s+R").matcher(list.group(1));
			while (k.find()) content.append(stream(objects.get(Integer.valueOf(k.group(1))))).append('\n');
		}
		readText(p, content.toString());
		doc.pages.add(p);
	}

	private static Integer ref(String dict, String key)
	{
		Matcher m = Pattern.compile("/" + key + "\\s+(\\d+)\\s+\\d+\\s+R").matcher(dict);
		return m.find() ? Integer.valueOf(m.group(1)) : null;
	}

	private static float[] numbers(String dict, String key)
	{
		Matcher m = Pattern.compile("/" + key + "\\s*\\[([^\\]]*)\\]").matcher(dict);
		if (!m.find()) return null;
		String[] parts = m.group(1).trim().split("\\s+");
		float[] values = new float[parts.length];
		for (int i = 0; i < parts.length; i++) values[i] = Float.parseFloat(parts[i]);
		return values;
	}

	private static String stream(String object)
	{
		if (object == null) return "";
		int start = object.indexOf("stream"), end = object.lastIndexOf("endstream");
		if (start < 0 || end < start) return "";
		start += 6;
		if (object.charAt(start) == '\r') start++;
		if (object.charAt(start) == '\n') start++;
		String raw = object.substring(start, end);
		if (!object.substring(0, start).contains("/FlateDecode")) return raw;
		Inflater inflater = new Inflater();
		inflater.setInput(raw.getBytes(StandardCharsets.ISO_8859_1));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try
		{
			while (!inflater.finished())
			{
				int n = inflater.inflate(buffer);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
				out.write(buffer, 0, n);
			}
		}
		catch (java.util.zip.DataFormatException e)
		{
			return "";
		}
		finally
		{
			inflater.end();
		}
		return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	/** Reads the text operators of a content stream. */
	private static void readText(Page p, String c)
	{
		List<Object> operands = new ArrayList<>();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float size = 12, leading = 0, scale = 1, lineX = 0, lineY = 0, x = 0, y = 0, lastY = Float.NaN;
		int i = 0, n = c.length();
		while (i < n)
		{
			char ch = c.charAt(i);
			if (Character.isWhitespace(ch)) { i++; continue; }
			if (ch == '%') { while (i < n && c.charAt(i) != '\n' && c.charAt(i) != '\r') i++; continue; }
			if (ch == '(' || (ch == '<' && i + 1 < n && c.charAt(i + 1) != '<'))
			{
				StringBuilder str = new StringBuilder();
				i = ch == '(' ? literal(c, i, str) : hex(c, i, str);
				operands.add(str.toString());
				continue;
			}
			if (ch == '[') { operands.add("["); i++; continue; }
			if (ch == ']')
			{
				List<Object> array = new ArrayList<>();
				int at = operands.lastIndexOf("[");
				while (operands.size() > at + 1) array.add(operands.remove(at + 1));
				if (at >= 0) operands.remove(at);
				operands.add(array);
				i++;
				continue;
			}
			int start = i;
			while (i < n && !Character.isWhitespace(c.charAt(i)) && "()<>[]/%".indexOf(c.charAt(i)) < 0 || i == start) i++;
			String word = c.substring(start, i);
			if (ch == '/' || ch == '<' || ch == '>') { operands.add(word); continue; }
			try { operands.add(Float.valueOf(word)); continue; }
			catch (NumberFormatException e) { /* an operator */ }
			float[] f = new float[6];
			int k = 0;
			for (int j = Math.max(0, operands.size() - 6); j < operands.size(); j++) f[k++] = operands.get(j) instanceof Float ? (Float) operands.get(j) : 0f;
			float a1 = k >= 1 ? f[k - 1] : 0, a2 = k >= 2 ? f[k - 2] : 0;
			Object last = operands.isEmpty() ? null : operands.get(operands.size() - 1);
			switch (word)
			{
				case "BT": lineX = x = 0; lineY = y = 0; scale = 1; break;
				case "Tf": size = a1; break;
				case "TL": leading = a1; break;
				case "TD": leading = -a1; // and Td
				case "Td": lineX += a2 * scale; lineY += a1 * scale; x = lineX; y = lineY; break;
				case "Tm": if (k == 6) { scale = Math.abs(f[0]) > 0 ? Math.abs(f[0]) : 1; lineX = x = f[4]; lineY = y = f[5]; } break;
				case "T*": lineY -= leading * scale; x = lineX; y = lineY; break;
				case "'": case "\"": lineY -= leading * scale; x = lineX; y = lineY; // and Tj
				case "Tj": case "TJ":
					List<Object> parts = new ArrayList<>();
					if (last instanceof List) parts.addAll((List<?>) last); else if (last instanceof String) parts.add(last);
					if (!Float.isNaN(lastY) && y != lastY && p.text.length() > 0) addChar(p, '\n', p.boxes.get(p.boxes.size() - 1));
					lastY = y;
					for (Object part : parts)
					{
						if (part instanceof Float) { x -= (Float) part / 1000f * size * scale; continue; }
						String t = (String) part;
						float h = size * scale;
						float[] w = new float[t.length()];
						paint.setTextSize(h);
						paint.getTextWidths(t, w);
						p.runs.add(new Object[] {t, x, p.height - y, h});
						for (int j = 0; j < t.length(); x += w[j++])
							addChar(p, t.charAt(j), new float[] {x * 1000, (p.height - y - h * 0.8f) * 1000, (x + w[j]) * 1000, (p.height - y + h * 0.2f) * 1000});
					}
					break;
				default: break;
			}
			operands.clear();
		}
	}

	private static void addChar(Page p, char ch, float[] box)
	{
		p.text.append(ch);
		p.boxes.add(box);
	}

	private static int literal(String c, int i, StringBuilder out)
	{
		int depth = 0;
		for (i++; i < c.length(); i++)
		{
			char ch = c.charAt(i);
			if (ch == '\\' && i + 1 < c.length())
			{
				char e = c.charAt(++i);
				int o = "nrtbf".indexOf(e);
				if (o >= 0) out.append("\n\r\t\b\f".charAt(o));
				else if (e >= '0' && e <= '7')
				{
					int v = 0, j = 0;
					for (; j < 3 && i < c.length() && c.charAt(i) >= '0' && c.charAt(i) <= '7'; j++, i++) v = v * 8 + c.charAt(i) - '0';
					i--;
					out.append((char) v);
				}
				else if (e != '\n' && e != '\r') out.append(e);
				continue;
			}
			if (ch == '(') depth++;
			if (ch == ')' && depth-- == 0) return i + 1;
			out.append(ch);
		}
		return i;
	}

	private static int hex(String c, int i, StringBuilder out)
	{
		int end = c.indexOf('>', i);
		if (end < 0) end = c.length();
		String h = c.substring(i + 1, end).replaceAll("\\s", "");
		if (h.length() % 2 == 1) h += "0";
		for (int j = 0; j + 1 < h.length(); j += 2) out.append((char) Integer.parseInt(h.substring(j, j + 2), 16));
		return end + 1;
	}
}
