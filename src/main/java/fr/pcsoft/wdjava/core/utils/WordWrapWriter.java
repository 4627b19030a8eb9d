package fr.pcsoft.wdjava.core.utils;

import java.io.IOException;
import java.io.Writer;

/**
 * Classe servant à retourner à la ligne lorsqu'un nombre de caractere par ligne est atteint
 * 
 */
public class WordWrapWriter extends Writer {
	private static final String	LINE_END	= decode(toChars(""));
	public final String	separator	= " ";
	private Writer			out;
	private int				column		= 0;
	private int				maxWidth	= 100;

	/*
	 *  (non-Javadoc)
	 * @see java.io.Writer#flush()
	 */
	@Override
	public void flush() throws IOException {
		out.flush();
	}

	/*
	 *  (non-Javadoc)
	 * @see java.io.Writer#write(char[], int, int)
	 */
	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		int end = off + len;
		int lineStart = off;
		for (int i = off; i < end; i++) {
			char c = cbuf[i];
			if (c == '\n') {
				//on force le passage à la ligne
				out.write(cbuf, lineStart, i - lineStart + 1);
				lineStart = i + 1;
				column = 0;
				continue;
			} else if (c == '\r') {
				//on force le passage à la ligne sauf si suivi d'un \n
				if (i == end - 1 || cbuf[i + 1] != '\n') {
					//on force le passage à la ligne
					out.write(cbuf, lineStart, i - lineStart + 1);
					lineStart = i + 1;
					column = 0;
					continue;
				} else {
					//c'est le premier caractere d'une séquence de fin de ligne c'est trop tot pour insérer un retour ligne
					column++;
				}
			} else if (column >= maxWidth) {
				if (Character.isWhitespace(c)) {
					//on est au debut d'un suite de blancs?
					while (i < end - 1 && Character.isWhitespace(c)) {
						//défiler les blancs
						c = cbuf[++i];
					}
					//les blancs vont jusqu'à la fin : le reste est écrit tel quel
					if (i >= end - 1)
						break;
				}
				//on impose un retour ligne ici
				out.write(cbuf, lineStart, i - lineStart);
				out.write(LINE_END);
				lineStart = i;
				column = 2;
				//insérer les blancs de debut de ligne
				out.write(" ");
				continue;
			} else {
				column++;
			}
		}
		out.write(cbuf, lineStart, end - lineStart);
	}

	/*
	 *  (non-Javadoc)
	 * @see java.io.Writer#close()
	 */
	@Override
	public void close() throws IOException {
		out.close();
	}

	/**
	 * @param out
	 * @param maxWidth
	 */
	public WordWrapWriter(Writer out, int maxWidth) {
		super();
		this.out = out;
		maxWidth=maxWidth>=10?maxWidth:10;
		this.maxWidth = maxWidth;
	}

	/**
	 * @param newStr
	 */
	public void writeLine(String newStr)throws IOException {
		write(newStr);
		write(LINE_END);
	}

	public final Writer getWriter() {
		return out;
	}

	public String toString() {
		if(out!=null)
			return out.toString();
		return super.toString();
	}
	
	private static String decode(char[] chars) {
		for (int i = 0, j = chars.length; j > i; i++)
			switch (i % 5) {
				case 1 :
					chars[i] ^= 27;
					break;
				case 2 :
					chars[i] ^= '_';
					break;
				case 0 :
					chars[i] ^= 23;
					break;
				case 3 :
					chars[i] ^= 'U';
					break;
				default :
					chars[i] ^= 4;
			}
		return new String(chars).intern();
	}

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 4);
		return chars;
	}
}
