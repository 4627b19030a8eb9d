package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.LittleEndianInputStream;
import fr.pcsoft.wdjava.core.utils.StreamUtils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Classe regroupant des objets graphiques "simplifi&eacute;s".
 */
public class WDGraphicObjects {
	/**
	 * Repr&eacute;sente un point 2D vectoriel en coordonn&eacute;es en flottants<br>
	 * Pas de v&eacute;rification possible sur les unit&eacute;s (en DPI ?) ou l'origine (la position ?). Donc &agrave; celui qui consomme la responsabilit&eacute; d'avoir une coh&eacute;rence sur les points. 
	 */
	public static class PointF {
		private static final String[] STRINGS = {decode(prepare("")), decode(prepare(""))};
		/**
		 * Indicateur horizontal
		 */
		private float x = 0;
		/**
		 * Indicateur vertical
		 */
		private float y = 0;

		public PointF() {}

		/**
		 * Constructeur de copie
		 * @param _original objet original a copier, ne doit pas &ecirc;tre null, sinon NullPointerException garantie !
		 */
		public PointF(final PointF _original) {
			x = _original.x;
			y = _original.y;
		}
		/**
		 * Constructeur
		 * @param _x  indicateur horizontal
		 * @param _y  indicateur vertical
		 */
		public PointF(final float _x,final float _y) {
			x = _x;
			y = _y;
		}
		/**
		 * Retourne l'indicateur horizontal
		 * @return  la position x 
		 */
		public final float getX() {
			return x;
		}
		/**
		 * Retourne l'indicateur vertical
		 * @return la position y 
		 */
		public final float getY() {
			return y;
		}
		/**
		 * Affecte les valeurs des indicateurs
		 * @param _x  l'indicateur horizontal
		 * @param _y  l'indicateur vertical
		 */
		public void set(final float _x,final float _y) {
			x = _x;
			y = _y;
		}
		
		
		public final void offset(float dx, float dy) 
		{
			x += dx;
			y += dy;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean equals(final Object o) {
			if (this == o) return true;
			if ((o == null) || (getClass() != o.getClass()))	return false;

			final PointF pointF = (PointF) o;

			return Float.compare(pointF.x, x) == 0 && Float.compare(pointF.y, y) == 0;
		}
		
		/**
		 * Formate l'objet en cha&icirc;ne de caract&egrave;res.
		 * @return l'objet repr&eacute;sent&eacute; en cha&icirc;ne de caract&egrave;res.
		 */
		@Override
		public String toString() {
			return STRINGS[0] + x + STRINGS[1] + y + "";
		}

	    @Override
	    public int hashCode() {
	        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
	        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
	        return result;
	    }

		/**
		 * D&eacute;code une cha&icirc;ne chiffr&eacute;e par XOR.
		 */
		private static String decode(final char[] chars) {
			for (int i = 0; i < chars.length; i++) {
				final int key;
				switch (i % 5) {
					case 0: key = 7; break;
					case 1: key = 95; break;
					case 2: key = 56; break;
					case 3: key = 64; break;
					default: key = 100; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		private static char[] prepare(final String s) {
			final char[] chars = s.toCharArray();
			if (chars.length == 1) {
				chars[0] ^= 0x64;
			}
			return chars;
		}
	    
	}

	/**
	 * Repr&eacute;sente un point 2D vectoriel en coordonn&eacute;es en entiers<br>
	 * Pas de v&eacute;rification possible sur les unit&eacute;s (en DPI ?) ou l'origine (la position ?). Donc &agrave; celui qui consomme la responsabilit&eacute; d'avoir une coh&eacute;rence sur les points. 
	 */
	public static class Point {
		private static final String[] STRINGS = {decode(prepare("")), decode(prepare(""))};
		/**
		 * Indicateur horizontal
		 */
		private int x = 0;
		/**
		 * Indicateur vertical
		 */
		private int y = 0;

		/**
		 * public constructeur.
		 */
		public Point() {}
		
		/**
		 * Constructeur de copie
		 * @param _original objet original a copier, ne doit pas &ecirc;tre null, sinon NullPointerException garantie !
		 */
		public Point(final Point _original) {
			x = _original.x;
			y = _original.y;
		}

		/**
		 * Constructeur
		 * @param _x  indicateur horizontal
		 * @param _y  indicateur vertical
		 */
		public Point(final int _x,final int _y) {
			x = _x;
			y = _y;
		}
		
		/**
		 * Retourne l'indicateur horizontal
		 * @return  la position x 
		 */
		public final int getX() {
			return x;
		}
		
		/**
		 * Retourne l'indicateur vertical
		 * @return la position y 
		 */
		public final int getY() {
			return y;
		}
		
		/**
		 * Affecte les valeurs des indicateurs
		 * @param _x  l'indicateur horizontal
		 * @param _y  l'indicateur vertical
		 */
		public void set(final int _x,final int _y) {
			x = _x;
			y = _y;
		}
		
		/**
		 * Formate l'objet en cha&icirc;ne de caract&egrave;res.
		 * @return l'objet repr&eacute;sent&eacute; en cha&icirc;ne de caract&egrave;res.
		 */
		@Override
		public String toString() {
			return STRINGS[1] + x + STRINGS[0] + y + "";
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean equals(final Object o) {
			if (this == o) return true;
			if ((o == null) || (getClass() != o.getClass()))	return false;

			final Point point = (Point) o;

			return (x==point.x
					&& y==point.y);
		}

	    @Override
	    public int hashCode() {
			int result = x;
			result = 31 * result + y;
			return result;
	    }
	    
		public final void offset(int dx, int dy) 
		{
			x += dx;
			y += dy;
		}

		/**
		 * D&eacute;code une cha&icirc;ne chiffr&eacute;e par XOR.
		 */
		private static String decode(final char[] chars) {
			for (int i = 0; i < chars.length; i++) {
				final int key;
				switch (i % 5) {
					case 0: key = 109; break;
					case 1: key = 43; break;
					case 2: key = 57; break;
					case 3: key = 119; break;
					default: key = 102; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		private static char[] prepare(final String s) {
			final char[] chars = s.toCharArray();
			if (chars.length == 1) {
				chars[0] ^= 0x66;
			}
			return chars;
		}

	}

	/**
	 * Repr&eacute;sente la dimension d'une zone en coordonn&eacute;es en flottants
	 */
	public static final class SizeF {
		/**
		 * Ancre longitudinale ( X)
		 */
		private float width;
		/**
		 * Ancre latitudinale ( Y).
		 */
		private float height;

		/**
		 * Constructeur
		 * @param _width largeur
		 * @param _height longueur
		 */
		public SizeF(final float _width,final float _height) {
			width = _width;
			height = _height;
		}
		/**
		 * Retourne la largeur de la zone
		 * @return  la largeur de la zone 
		 */
		public final float getWidth() {
			return width;
		}
		/**
		 * Retourne la longueur de la zone 
		 * @return la longueur de la zone 
		 */
		public float getHeight() {
			return height;
		}

		/**
		 * {@inheritDoc}
		 */	
		@Override
		public boolean equals(final Object o) {
			if (o == null) {
				return false;
			}
			if (this == o) {
				return true;
			}
			if (o instanceof SizeF) {
				final SizeF p = (SizeF) o;
				return width     == p.width &&
						height    == p.height;
			}
			return false;
		}
	    @Override
	    public int hashCode() {
	        return Float.floatToIntBits(width) ^ Float.floatToIntBits(height);
	    }

		/**
		 * Formate l'objet en cha&icirc;ne de caract&egrave;res.
		 * @return l'objet repr&eacute;sent&eacute; en cha&icirc;ne de caract&egrave;res.
		 */
		@Override
		public String toString() {
			return width + "" + height;
		}

		/**
		 * Change les param&egrave;tres d'une taille
		 * @param _width largeur
		 * @param _height longueur
		 */
		public final void set(final float _width,final float _height) {
			width = _width;
			height = _height;
		}
	}

	/**
	 * Repr&eacute;sente la dimension d'un rectangle en coordonn&eacute;es en entiers<br>
	 * Pas de v&eacute;rification possible sur les unit&eacute;s (en DPI ?) ou leur origine s'&eacute;tant que G&eacute;om&eacute;trique. Donc &agrave; celui qui consomme la responsabilit&eacute; d'avoir une coh&eacute;rence sur les dimensions. 
	 */
	public static final class Size {
		private static final String STRING = decode(prepare(""));
		/**
		 * Ancre longitudinale ( X)
		 */
		private int width;
		/**
		 * Ancre latitudinale ( Y).
		 */
		private int height;

		/**
		 * Constructeur
		 * @param _width largeur
		 * @param _height longueur
		 */
		public Size(final int _width,final int _height) {
			width = _width;
			height = _height;
		}
		/**
		 * Constructeur lisant la largeur et la hauteur depuis un buffer.
		 * @param _buffer buffer contenant les donn&eacute;es. Note: pas de v&eacute;rification sur le cas ou _buffer est null.
		 */
		public Size(final byte []_buffer) {
			LittleEndianInputStream _is = null;
			try {
				_is = new LittleEndianInputStream(_buffer);
				
				// Lecture de la largeur et de la hauteur
				width = _is.readInt();
				height = _is.readInt();
			} catch(final IOException e) {
				DebugLog.logException(STRING,e);
			}
			finally {
				StreamUtils.closeQuietly((Closeable) _is);
			}
			
		}

		/**
		 * Convertit les dimensions d'une unit&eacute; vers une autre. L'objet courant est modifi&eacute;.
		 * @param _unitFrom unit&eacute; d'origine
		 * @param _unitTo unit&eacute; de destination
		 * @return this
		 */
		public final Size convertUnit(final int _unitFrom, final int _unitTo) {
			width  = (int) Math.floor(UnitConverter.convert(width,  _unitFrom, _unitTo)); 
			height = (int) Math.floor(UnitConverter.convert(height, _unitFrom, _unitTo)); 
			return this;
		}

		/**
		 * Retourne la largeur de la zone
		 * @return  la largeur de la zone 
		 */
		public final int getWidth() {
			return width;
		}
		/**
		 * Retourne la longueur de la zone 
		 * @return la longueur de la zone 
		 */
		public int getHeight() {
			return height;
		}

		/**
		 * {@inheritDoc}
		 */	
		@Override
		public boolean equals(final Object o) {
			if (o == null) {
				return false;
			}
			if (this == o) {
				return true;
			}
			if (o instanceof Size) {
				final Size p = (Size) o;
				return width     == p.width &&
						height    == p.height;
			}
			return false;
		}
	    @Override
	    public int hashCode() {
	        return height ^ ((width << 16) | (width >>> 16));
	    }

		/**
		 * Formate l'objet en cha&icirc;ne de caract&egrave;res.
		 * @return l'objet repr&eacute;sent&eacute; en cha&icirc;ne de caract&egrave;res.
		 */
		@Override
		public String toString() {
			return width + "" + height;
		}

		/**
		 * Change les param&egrave;tres d'une taille
		 * @param _width largeur
		 * @param _height longueur
		 */
		public final void set(final int _width,final int _height) {
			width = _width;
			height = _height;
		}

		/**
		 * D&eacute;code une cha&icirc;ne chiffr&eacute;e par XOR.
		 */
		private static String decode(final char[] chars) {
			for (int i = 0; i < chars.length; i++) {
				final int key;
				switch (i % 5) {
					case 0: key = 81; break;
					case 1: key = 16; break;
					case 2: key = 94; break;
					case 3: key = 2; break;
					default: key = 13; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		private static char[] prepare(final String s) {
			final char[] chars = s.toCharArray();
			if (chars.length == 1) {
				chars[0] ^= 0xd;
			}
			return chars;
		}
	}

	/**
	 * Repr&eacute;sente un rectangle en coordonn&eacute;es en entiers<br>
	 * Pas de v&eacute;rification possible sur les unit&eacute;s (en DPI ?) ou leur origine s'&eacute;tant que G&eacute;om&eacute;trique. Donc &agrave; celui qui consomme la responsabilit&eacute; d'avoir une coh&eacute;rence sur les dimensions. 
	 */
	public static final class Rect implements Cloneable {
		private static final String[] STRINGS = {decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare("")),
				decode(prepare(""))};
		/**
		 * Structure interne stockant les donn&eacute;es
		 */
		private int left = 0;
		private int top = 0;
		private int right = 0;
		private int bottom = 0;
		/**
		 * Constructeur
		 * @param _left coordonn&eacute;e du point de gauche
		 * @param _top coordonn&eacute;e du point haut
		 * @param _right coordonn&eacute;e du point droit
		 * @param _bottom coordonn&eacute;e du point du bas
		 */
		public Rect(final int _left,final int _top,final int _right, final int _bottom) {
			set(_left, _top,_right,_bottom);
		}

		/**
		 * Constructeur de copie
		 * @param _original objet original a copier, ne doit pas &ecirc;tre null, sinon NullPointerException garantie !
		 */
		public Rect(final Rect _original) {
			set(_original);
		}
		
		/**
		 * Constructeur par d&eacute;faut
		 */
		public Rect() {
		}
		/**
		 * Constructeur
		 * @param buffer buffer contenant les donn&eacute;es &agrave; transformer.
		 */
		public Rect(final byte[]buffer)
		{
			LittleEndianInputStream _is = null;
			try {
				_is = new LittleEndianInputStream(buffer);
				// Lecture de la position et de la taille
				final int _x=_is.readInt();
				final int _y=_is.readInt();
				final int _width=_is.readInt();
				final int _height=_is.readInt();
				setSizeAndLocation(_x, _y, _width, _height);
			} catch (final IOException e) {
				DebugLog.logException(STRINGS[3],e);
			}
			finally {
				StreamUtils.closeQuietly((Closeable) _is);
			}
		}
		
		/**
		 * Change les position de l'objet g&eacute;om&eacute;trique 
		 * @param _left coordonn&eacute;e du point de gauche
		 * @param _top coordonn&eacute;e du point haut
		 * @param _right coordonn&eacute;e du point droit
		 * @param _bottom coordonn&eacute;e du point du bas
		 */
		public final void set(final int _left,final int _top,final int _right, final int _bottom) {
			left = _left;
			top = _top;
			right = _right;
			bottom = _bottom;
		}
		
		/**
		 * Change les param&egrave;tres de la position du rectangle
		 * @param _x coordonn&eacute;e du point de gauche
		 * @param _y coordonn&eacute;e du point haut
		 * @param displace flag pour v&eacute;rifier si  le "d&eacute;placement" doit &ecirc;tre appliqu&eacute;
		 */
		public final void setLocation(final int _x,final int _y, final boolean displace) {
			// Si demand&eacute;, les bords droit et bas sont d&eacute;plac&eacute;s relativement &agrave; la position pr&eacute;c&eacute;dente
			if (displace) {
				right+=(_x-left);
				bottom+=(_y-top);
			}
			left = _x;
			top = _y;
		}

		/**
		 * Retour la coordonn&eacute;e du point de gauche. 
		 * @return la valeur x gauche
		 */
		public final int getX() {
			return getLeft();
		}

		public final int getY() {
			return getTop();
		}

		public final int getLeft() {
			return left;
		}

		/**
		 * Retour la coordonn&eacute;e du point de droite. 
		 * @return la valeur x droite
		 */
		public final int getRight() {
			return right;
		}

		
		/**
		 * Retour la coordonn&eacute;e du point de haut. 
		 * @return la valeur y haut
		 */
		public final int getTop() {
			return top;
		}

		
		/**
		 * Retour la coordonn&eacute;e du point de bas. 
		 * @return la valeur y bas
		 */
		public final int getBottom() {
			return bottom;
		}

		/**
		 * Retourne la largeur
		 * @return la largeur de la zone concern&eacute;e
		 */
		public final int getWidth() {
			return right-left;
		}

		/**
		 * Retourne la hauteur
		 * @return la longueur de la zone concern&eacute;e
		 */
		public final int getHeight() {
			return bottom-top;
		}
		
		
		public final void setLeft(int left) {
			this.left = left;
		}
		


		public final void setRight(int right) {
			this.right = right;
		}

		

		public final void setTop(int top) {
			this.top = top;
		}

		

		public final void setBottom(int bottom) {
			this.bottom = bottom;
		}


		/**
		 * OVerride de la m&eacute;thode <code>clone</code>.
		 * @return une copie de l'objet, ind&eacute;pendante de la r&eacute;f&eacute;rence.
		 */
		@Override
		public Rect clone() {
			Rect _obj = null;
			try {
				_obj = (Rect) super.clone();
			} catch (final CloneNotSupportedException e) {
				DebugLog.logException(STRINGS[4],e);
				_obj = this;
			}
			return _obj;
		}
		
		/**
		 * Effectue une transition sur l'objet g&eacute;om&eacute;trique. 
		 * @param _dx coordonn&eacute;e en X dont la valeur est ajout&eacute;e
		 * @param _dy coordonn&eacute;e en Y dont la valeur est ajout&eacute;e
		 */
		public void offset(final int _dx,final int _dy) {
			left+=_dx;
			top+=_dy;
			right += _dx;
			bottom += _dy;
		}

				
		/**
		 * Change les param&egrave;tres d'un rectangle
		 * @param _width largeur
		 * @param _height longueur
		 * @param _y coordonn&eacute;e du point haut
		 * @param _x coordonn&eacute;e du point de gauche
		 */
		public final void setSizeAndLocation(final int _x,final int _y,final int _width, final int _height) {
			left = _x;
			top = _y;
			right = left + _width;
			bottom = top + _height;
		}
		

		/**
		 * Change la taille du rectangle
		 * @param _width largeur
		 * @param _height longueur
		 */
		public final void setSize(final int _width,final int _height) {
			right = left + _width;
			bottom = top + _height;
		}


		/**
		 * {@inheritDoc}
		 */	
		@Override
		public boolean equals(final Object _obj) {
			if (this == _obj) return true;
			if ((_obj == null) || (getClass() != _obj.getClass()))	return false;

			final Rect rect = (Rect) _obj;

			return (left==rect.left 
					&& top==rect.top 
					&& right==rect.right
					&& bottom==rect.bottom);

		}

	    @Override
	    public int hashCode() {
	        int result = left;
	        result = 31 * result + top;
	        result = 31 * result + right;
	        result = 31 * result + bottom;
	        return result;
	    }

		public final boolean contains(float x, float y) 
		{
			return left < right && top < bottom // check for empty first
					&& x >= left && x < right && y >= top && y < bottom;
		}

		
		public final int getCenterX() {
			return (left + right) >> 1;
		}
		
		public final int getCenterY() {
			return (top + bottom) >> 1;
		}
		
		/**
		 * Change les position de l'objet g&eacute;om&eacute;trique 
		 * @param rect rectangle dont les coordonn&eacute;es sont copi&eacute;es
		 */
		public final void set(final Rect rect) {
			this.left = rect.left;
			this.top = rect.top;
			this.right = rect.right;
    		this.bottom = rect.bottom;
		}

		/**
		 * Formate l'information repr&eacute;sentant le vecteur en cha&icirc;ne.
		 */
		@Override
		public String toString() {
			return STRINGS[0] + left + STRINGS[2] + top + STRINGS[1] + right + STRINGS[2] + bottom + "";
		}
		
		public static boolean intersects(final Rect a,final Rect b) {			
			return a.left < b.right && b.left < a.right && a.top < b.bottom && b.top < a.bottom;
		}

		/**
		 * D&eacute;code une cha&icirc;ne chiffr&eacute;e par XOR.
		 */
		private static String decode(final char[] chars) {
			for (int i = 0; i < chars.length; i++) {
				final int key;
				switch (i % 5) {
					case 0: key = 75; break;
					case 1: key = 89; break;
					case 2: key = 32; break;
					case 3: key = 30; break;
					default: key = 63; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		private static char[] prepare(final String s) {
			final char[] chars = s.toCharArray();
			if (chars.length == 1) {
				chars[0] ^= 0x3f;
			}
			return chars;
		}
	}

	/**
	 * Repr&eacute;sente un rectangle en coordonn&eacute;es en flottants<br>
	 * Pas de v&eacute;rification possible sur les unit&eacute;s (en DPI ?) ou leur origine s'&eacute;tant que G&eacute;om&eacute;trique. Donc &agrave; celui qui consomme la responsabilit&eacute; d'avoir une coh&eacute;rence sur les dimensions. 
	 */
	public static final class RectF implements Cloneable {
		private static final String[] STRINGS = {decode(prepare("")), decode(prepare("")), decode(prepare("")),
				decode(prepare(""))};
		/**
		 * Structure interne stockant les donn&eacute;es
		 */
		private float left = 0;
		private float top = 0;
		private float right = 0;
		private float bottom = 0;
		/**
		 * Constructeur
		 * @param _left coordonn&eacute;e du point de gauche
		 * @param _top coordonn&eacute;e du point haut
		 * @param _right coordonn&eacute;e du point droit
		 * @param _bottom coordonn&eacute;e du point du bas
		 */
		public RectF(final float _left,final float _top,final float _right, final float _bottom) {
			set(_left, _top,_right,_bottom);
		}

		/**
		 * Constructeur de copie
		 * @param _original objet original a copier, ne doit pas &ecirc;tre null, sinon NullPointerException garantie !
		 */
		public RectF(final RectF _original) {
			set(_original);
		}
		
		/**
		 * Constructeur par d&eacute;faut
		 */
		public RectF() {
		}

		/**
		 * Change les position de l'objet g&eacute;om&eacute;trique 
		 * @param _left coordonn&eacute;e du point de gauche
		 * @param _top coordonn&eacute;e du point haut
		 * @param _right coordonn&eacute;e du point droit
		 * @param _bottom coordonn&eacute;e du point du bas
		 */
		public final void set(final float _left,final float _top,final float _right, final float _bottom) {
			left = _left;
			top = _top;
			right = _right;
			bottom = _bottom;
		}
		
		/**
		 * Change les param&egrave;tres de la position du rectangle
		 * @param _x coordonn&eacute;e du point de gauche
		 * @param _y coordonn&eacute;e du point haut
		 * @param _displace flag pour v&eacute;rifier si le "d&eacute;placement" doit &ecirc;tre appliqu&eacute; 
		 */
		public final void setLocation(final float _x,final float _y, final boolean _displace) {
			// Si demand&eacute;, les bords droit et bas sont d&eacute;plac&eacute;s relativement &agrave; la position pr&eacute;c&eacute;dente
			if (_displace) {
				right+=(_x-left);
				bottom+=(_y-top);
			}
			left = _x;
			top = _y;
		}

		/**
		 * Retour la coordonn&eacute;e du point de gauche. 
		 * @return la valeur x gauche
		 */
		public final float getLeft() {
			return left;
		}

		/**
		 * Retour la coordonn&eacute;e du point de droite. 
		 * @return la valeur x droite
		 */
		public final float getRight() {
			return right;
		}

		
		/**
		 * Retour la coordonn&eacute;e du point de haut. 
		 * @return la valeur y haut
		 */
		public final float getTop() {
			return top;
		}

		
		/**
		 * Retour la coordonn&eacute;e du point de bas. 
		 * @return la valeur y bas
		 */
		public final float getBottom() {
			return bottom;
		}

		/**
		 * Retourne la largeur
		 * @return la largeur de la zone concern&eacute;e
		 */
		public final float getWidth() {
			return right-left;
		}

		/**
		 * Retourne la hauteur
		 * @return la longueur de la zone concern&eacute;e
		 */
		public final float getHeight() {
			return bottom-top;
		}
		
		
		public final void setLeft(float left) {
			this.left = left;
		}
		


		public final void setRight(float right) {
			this.right = right;
		}

		

		public final void setTop(float top) {
			this.top = top;
		}

		

		public final void setBottom(float bottom) {
			this.bottom = bottom;
		}


		/**
		 * OVerride de la m&eacute;thode <code>clone</code>.
		 * @return une copie de l'objet, ind&eacute;pendante de la r&eacute;f&eacute;rence.
		 */
		@Override
		public RectF clone() {
			RectF _obj = null;
			try {
				_obj = (RectF) super.clone();
			} catch (final CloneNotSupportedException e) {
				DebugLog.logException(STRINGS[0],e);
				_obj = this;
			}
			return _obj;
		}
		
		/**
		 * Effectue une transition sur l'objet g&eacute;om&eacute;trique. 
		 * @param _dx coordonn&eacute;e en X dont la valeur est ajout&eacute;e
		 * @param _dy coordonn&eacute;e en Y dont la valeur est ajout&eacute;e
		 */
		public void offset(final float _dx,final int _dy) {
			left+=_dx;
			top+=_dy;
			right += _dx;
			bottom += _dy;
		}

				
		/**
		 * Change les param&egrave;tres d'un rectangle
		 * @param _width largeur
		 * @param _height longueur
		 * @param _y coordonn&eacute;e du point haut
		 * @param _x coordonn&eacute;e du point de gauche
		 */
		public final void setSizeAndLocation(final float _x,final float _y,final float _width, final float _height) {
			left = _x;
			top = _y;
			right = left + _width;
			bottom = top + _height;
		}
		

		/**
		 * Change la taille du rectangle
		 * @param _width largeur
		 * @param _height longueur
		 */
		public final void setSize(final float _width,final float _height) {
			right = left + _width;
			bottom = top + _height;
		}


		/**
		 * {@inheritDoc}
		 */	
		@Override
		public boolean equals(final Object _obj) {
			if (this == _obj) return true;
			if ((_obj == null) || (getClass() != _obj.getClass()))	return false;

			final RectF rect = (RectF) _obj;

			return (left==rect.left && top==rect.top && right==rect.right && bottom==rect.bottom);
		}

	    @Override
	    public int hashCode() {
	        int result = (left != +0.0f ? Float.floatToIntBits(left) : 0);
	        result = 31 * result + (top != +0.0f ? Float.floatToIntBits(top) : 0);
	        result = 31 * result + (right != +0.0f ? Float.floatToIntBits(right) : 0);
	        result = 31 * result + (bottom != +0.0f ? Float.floatToIntBits(bottom) : 0);
	        return result;
	    }

		public final boolean contains(float x, float y) 
		{
			return left < right && top < bottom // check for empty first
					&& x >= left && x < right && y >= top && y < bottom;
		}

		/**
		 * Change les position de l'objet g&eacute;om&eacute;trique 
		 * @param rect rectangle dont les coordonn&eacute;es sont copi&eacute;es
		 */
		public final void set(final RectF rect) {
			this.left = rect.left;
			this.top = rect.top;
			this.right = rect.right;
    		this.bottom = rect.bottom;
		}

		public Rect toRect()
		{
			return new Rect((int)left, (int)top, (int)right, (int)bottom);
		}

		/**
		 * Formate l'information repr&eacute;sentant le vecteur en cha&icirc;ne.
		 */
		@Override
		public String toString() {
			return STRINGS[2] + left + STRINGS[1] + top + STRINGS[3] + right + STRINGS[1] + bottom + "";
		}
		
		public static boolean intersects(final RectF a,final RectF b) {			
			return a.left < b.right && b.left < a.right && a.top < b.bottom && b.top < a.bottom;
		}

		/**
		 * D&eacute;code une cha&icirc;ne chiffr&eacute;e par XOR.
		 */
		private static String decode(final char[] chars) {
			for (int i = 0; i < chars.length; i++) {
				final int key;
				switch (i % 5) {
					case 0: key = 93; break;
					case 1: key = 1; break;
					case 2: key = 29; break;
					case 3: key = 13; break;
					default: key = 108; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		private static char[] prepare(final String s) {
			final char[] chars = s.toCharArray();
			if (chars.length == 1) {
				chars[0] ^= 0x6c;
			}
			return chars;
		}
	}
	
	/**
	 * Classe interne g&eacute;rant un bloc de texte du document. 
	 */
	public static final class TextBlock implements Cloneable {
		private static final String[] STRINGS = {decode(prepare("")), decode(prepare("")), decode(prepare(""))};
		/**
		 * Position du bloc de texte
		 */
		private RectF rect = new RectF();
		/**
		 * Indicateur traduisant le d&eacute;but du bloc dans le texte analys&eacute;
		 */
		private int firstCharIndex = -1; 
		/**
		 * Nombre de caract&egrave;res du bloc.
		 */
		private int charCount = 0;
		/**
		 * Retourne la position du bloc
		 * @return la position du bloc
		 */
		public final RectF getRect() {
			return rect;
		}
		/**
		 * Retourne le premier caract&egrave;re du bloc.
		 * @return l'index du 1er caract&egrave;re du bloc de texte.
		 */
		public final int getFirstCharIndex() {
			return firstCharIndex;
		}
		/**
		 * Retourne l'index du dernier caract&egrave;re du bloc de texte.
		 * @return l'index du dernier caract&egrave;re du bloc.
		 */
		public final int getLastCharIndex() {
			// on retourne le dernier index valide du bloc
			return  firstCharIndex + charCount - 1;
		}
		/**
		 * Retourne le nombre de caract&egrave;res contenus dans le bloc. 
		 * @return  le nombre de caract&egrave;res du bloc.
		 */
		public final int getCharCount() {
			return charCount;
		}

		
		/**
		 * Formate l'information repr&eacute;sentant le vecteur en cha&icirc;ne.
		 */
		@Override
		public String toString() {
			return STRINGS[2] + rect.toString() + STRINGS[1] + firstCharIndex + STRINGS[1] + charCount + "";
		}
		
		/**
		 * Change les position or param&egrave;tres de la structure 
		 * @param _left coordonn&eacute;e du point de gauche
		 * @param _top coordonn&eacute;e du point haut
		 * @param _right coordonn&eacute;e du point droit
		 * @param _bottom coordonn&eacute;e du point du bas
		 * @param _iStartChar d&eacute;but de caract&eacute;res index&eacute;s
		 * @param _iNbrChar nombre de caract&egrave;res
		 */
		public final void set(final float _left,final float _top,final float _right, final float _bottom,final int _iStartChar,final int _iNbrChar) {
			rect.set(_left, _top, _right, _bottom);
			firstCharIndex = _iStartChar;
			charCount = _iNbrChar;
		}
		
		/**
		 * Change les position or param&egrave;tres de la structure 
		 * @param _rectangle nouvel objet g&eacute;om&eacute;trique
		 * @param _startChar d&eacute;but de caract&eacute;res index&eacute;s
		 * @param _charCount nombre de caract&egrave;res
		 */
		public final void set(final RectF _rectangle,final int _startChar,final int _charCount) {
			rect.set(_rectangle);
			firstCharIndex = _startChar;
			charCount = _charCount;
		}

		/**
		 * OVerride de la m&eacute;thode <code>clone</code>.
		 * @return une copie de l'objet, ind&eacute;pendante de la r&eacute;f&eacute;rence.
		 */
		@Override
		public TextBlock clone()
		{
			TextBlock _obj = null;
			try {
				_obj = (TextBlock) super.clone();
				_obj.rect = rect.clone();
			} catch (final CloneNotSupportedException e) {
				DebugLog.logException(STRINGS[0],e);
				_obj = this;
			}
			return _obj;
		}

	    @Override
	    public boolean equals(final Object o) {
	        if (this == o) return true;
	        if ((o == null) || (getClass() != o.getClass()))
	            return false;

	        final TextBlock textBlock = (TextBlock) o;

	        return (rect.equals(textBlock.rect)
	                        && firstCharIndex==textBlock.firstCharIndex
	                        && charCount == textBlock.charCount);

	    }

	    @Override
	    public int hashCode() {
	        int result = rect.hashCode();
	        result = 31 * result + charCount;
	        result = 31 * result + firstCharIndex;
	        return result;
	    }

		/**
		 * D&eacute;code une cha&icirc;ne chiffr&eacute;e par XOR.
		 */
		private static String decode(final char[] chars) {
			for (int i = 0; i < chars.length; i++) {
				final int key;
				switch (i % 5) {
					case 0: key = 52; break;
					case 1: key = 89; break;
					case 2: key = 55; break;
					case 3: key = 22; break;
					default: key = 23; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		private static char[] prepare(final String s) {
			final char[] chars = s.toCharArray();
			if (chars.length == 1) {
				chars[0] ^= 0x17;
			}
			return chars;
		}
	}
}
