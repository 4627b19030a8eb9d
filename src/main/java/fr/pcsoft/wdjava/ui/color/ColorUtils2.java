package fr.pcsoft.wdjava.ui.color;

/**
 * WL colours and Android colours. A WL colour is 0xBBGGRR (red in the low byte); -1 and the values with a high
 * byte (theme colours) stand for the default colour. An Android colour is 0xAARRGGBB.
 */
public final class ColorUtils2
{
	private ColorUtils2()
	{
	}

	/**
	 * @return true when the WL colour is not a plain RGB colour (default, transparent or theme colour)
	 */
	public static boolean isDefault(int couleurWL)
	{
		return (couleurWL & 0xFF000000) != 0;
	}

	/**
	 * @return the opaque Android colour of a WL colour, or transparent for a default colour
	 */
	public static int convertColor(int couleurWL)
	{
		if (isDefault(couleurWL))
		{
			return 0;
		}
		return 0xFF000000 | ((couleurWL & 0xFF) << 16) | (couleurWL & 0xFF00) | ((couleurWL >> 16) & 0xFF);
	}

	public static int toAndroidColor(int couleurWL)
	{
		return convertColor(couleurWL);
	}

	public static int convertirCouleur(int couleurWL)
	{
		return convertColor(couleurWL);
	}

	public static int getColor(int couleurWL)
	{
		return convertColor(couleurWL);
	}

	public static int resolveColor(int couleurWL)
	{
		return convertColor(couleurWL);
	}

	public static int getBorderColor(int couleurWL)
	{
		return convertColor(couleurWL);
	}

	/**
	 * @return the colour value of an Android colour
	 */
	public static ColorInfo fromArgb(int argb)
	{
		return new ColorInfo(argb);
	}

	public static int toRgbColor(int couleurWL)
	{
		return couleurWL & 0xFFFFFF;
	}

	public static int getRed(int couleurWL)
	{
		return couleurWL & 0xFF;
	}

	public static int getGreen(int couleurWL)
	{
		return (couleurWL >> 8) & 0xFF;
	}

	public static int getBlue(int couleurWL)
	{
		return (couleurWL >> 16) & 0xFF;
	}

	/** The Android colour of a WL RGB colour. */
	public static int fromRgb(int couleurWL)
	{
		return convertColor(couleurWL & 0xFFFFFF);
	}

	/** The WL RGB colour of an Android colour. */
	public static int toRgb(int argb)
	{
		return ((argb & 0xFF) << 16) | (argb & 0xFF00) | ((argb >> 16) & 0xFF);
	}

	/** "#RRGGBB" of an Android colour. */
	public static String toHtml(int argb)
	{
		return String.format("#%06X", argb & 0xFFFFFF);
	}

	/** The Android colour of "#RRGGBB" (or "RRGGBB"). */
	public static int fromHtml(String html)
	{
		String hexa = html.trim().startsWith("#") ? html.trim().substring(1) : html.trim();
		return 0xFF000000 | Integer.parseInt(hexa, 16);
	}

	/**
	 * @return the alpha of an Android colour
	 */
	public static int getAlpha(int argb)
	{
		return (argb >>> 24) & 0xFF;
	}

	/**
	 * @return true when an Android colour is dark (its luminance under half)
	 */
	public static boolean isDark(int argb)
	{
		int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
		return (0.299 * r + 0.587 * g + 0.114 * b) < 128;
	}

	/**
	 * @return the opposite of an Android colour, its alpha kept
	 */
	public static int invert(int argb)
	{
		return (argb & 0xFF000000) | (~argb & 0xFFFFFF);
	}

	/**
	 * @param fraction 0 gives debut, 1 gives fin (clamped)
	 * @return the Android colour between two Android colours, channel by channel (alpha included)
	 */
	public static int interpolate(int debut, int fin, float fraction)
	{
		float f = fraction < 0 ? 0 : fraction > 1 ? 1 : fraction;
		int a = Math.round(((debut >>> 24) & 0xFF) + (((fin >>> 24) & 0xFF) - ((debut >>> 24) & 0xFF)) * f);
		int r = Math.round(((debut >> 16) & 0xFF) + (((fin >> 16) & 0xFF) - ((debut >> 16) & 0xFF)) * f);
		int g = Math.round(((debut >> 8) & 0xFF) + (((fin >> 8) & 0xFF) - ((debut >> 8) & 0xFF)) * f);
		int b = Math.round((debut & 0xFF) + ((fin & 0xFF) - (debut & 0xFF)) * f);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	/**
	 * DonneCouleur: the n-th of a series of distinct colours starting at a colour: each step turns
	 * the hue by the golden angle (about 137.5 degrees), keeping saturation and brightness.
	 *
	 * @param couleurDepart WL colour of the series' first colour
	 * @param indice the colour's rank in the series (0 gives the starting colour)
	 * @return a WL colour
	 */
	public static int calculerCouleur(int couleurDepart, int indice)
	{
		float[] hsv = new float[3];
		android.graphics.Color.colorToHSV(convertColor(couleurDepart), hsv);
		hsv[0] = (float) ((hsv[0] + indice * 137.50776) % 360.0);
		if (hsv[0] < 0)
			hsv[0] += 360f;
		int argb = android.graphics.Color.HSVToColor(hsv);
		return ((argb & 0xFF) << 16) | (argb & 0xFF00) | ((argb >> 16) & 0xFF);
	}

	/** A colour value of a WL colour. */
	public static ColorInfo fromInt(int couleurWL)
	{
		return new ColorInfo(convertColor(couleurWL));
	}

	/** The colour value of a WL colour. */
	public static ColorInfo fromWL(int couleurWL)
	{
		return new ColorInfo(convertColor(couleurWL));
	}

	public static ColorInfo toCouleur(int couleurWL)
	{
		return fromWL(couleurWL);
	}

	public static ColorInfo toBrush(int argb)
	{
		return fromArgb(argb);
	}

	/**
	 * The Android colour of a palette (WL colours) at an index (from 1, the palette repeats).
	 * @param alpha keep the colour's alpha, else only its red, green and blue
	 */
	public static int getPaletteColor(int[] palette, int index, boolean alpha)
	{
		int couleur = convertColor(palette[Math.floorMod(index - 1, palette.length)]);
		return alpha ? couleur : couleur & 0xFFFFFF;
	}

	/** = convertColor: a WL colour as the Android colour that the runtime keeps. */
	public static int toInternal(int couleurWL)
	{
		return convertColor(couleurWL);
	}

	/** = toRgb: an Android colour as a WL colour. */
	public static int toExternal(int argb)
	{
		return toRgb(argb);
	}

	// The agenda's and the planning's colour helpers

	/** A WL colour as a colour value (transparent for a default colour). */
	public static ColorInfo toColorInfo(int couleurWL)
	{
		return fromWL(couleurWL);
	}

	public static ColorInfo createColor(int couleurWL)
	{
		return fromWL(couleurWL);
	}

	/** The components of an Android colour. */
	public static int red(int argb)
	{
		return (argb >> 16) & 0xFF;
	}

	public static int green(int argb)
	{
		return (argb >> 8) & 0xFF;
	}

	public static int blue(int argb)
	{
		return argb & 0xFF;
	}

	/** The colour of a list of Android colours for an index (any integer), opaque unless alpha is kept. */
	public static int pickColor(int[] couleurs, int indice, boolean alpha)
	{
		int couleur = couleurs[Math.floorMod(indice, couleurs.length)];
		return alpha ? couleur : couleur | 0xFF000000;
	}

	/** A light colour of the default palette for an index (any integer), from the hue of depart degrees. */
	public static int paletteColor(int indice, int depart)
	{
		float teinte = (float) ((depart + Math.floorMod(indice, 360) * 137.50776) % 360.0);
		return android.graphics.Color.HSVToColor(new float[] { teinte, 0.45f, 0.95f });
	}

	// the WL RGB colour conversions under the names the notifications use
	public static int fromWdColor(int couleurWL) { return fromRgb(couleurWL); }

	public static int fromWLColor(int couleurWL) { return fromRgb(couleurWL); }

	public static int toWdColor(int argb) { return toRgb(argb); }

	public static int toWLColor(int argb) { return toRgb(argb); }

	/** A style's colour from a WL colour. */
	public static ColorInfo toStyleColor(int couleurWL)
	{
		return new ColorInfo(convertColor(couleurWL));
	}

	/** A style's transparent colour. */
	public static ColorInfo transparent()
	{
		return new ColorInfo(0);
	}

	public static ColorInfo convertirCouleurStyle(int couleurWL)
	{
		return toStyleColor(couleurWL);
	}

	/** The names the home-screen widget's controls use. */
	public static int toColorInt(int couleurWL)
	{
		return convertColor(couleurWL);
	}

	public static int toBackgroundColorInt(int couleurWL)
	{
		return convertColor(couleurWL);
	}

	public static int toArgb(int couleurWL)
	{
		return convertColor(couleurWL);
	}
}
