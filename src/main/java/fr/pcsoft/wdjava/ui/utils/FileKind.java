/*
 * Describes a file kind as a ByteFile holding a byte pattern, a display text returned by toString
 * and a code returned by getCode. Across all instances it tracks the longest byte pattern in
 * maxLength. The four public constants build their text and code by passing a literal through
 * decodeString and then decodeChars.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.file.ByteFile;

final class FileKind
		extends ByteFile
{
	/**
	 * Each constructor call raises this to its own byte length. It is declared above the
	 * constants, so its = 0 runs before they are built. If it were moved below them, that
	 * initializer would wipe the values they recorded.
	 */
	private static int maxLength = 0;
	private String text;
	private String code;

	@Override
	public final String toString()
	{
		return this.text;
	}

	private FileKind( byte[] bytes , String name , String extension )
	{
		super( bytes );
		FileKind.maxLength = Math.max( FileKind.maxLength , bytes.length );
		this.text = name;
		this.code = extension;
	}

	public final String getCode()
	{
		return this.code;
	}
	
	public static final int getMaxLength()
	{
		return maxLength;
	}
	
	/**
	 * XORs each char in place with a key that cycles every five positions by index, then returns
	 * the result as an interned String.
	 */
	private static String decodeChars( char[] dataBytes )
	{
		int dataLength = dataBytes.length;
		for( int i = 0; dataLength > i; i++ )
		{
			char currentChar = dataBytes[ i ];
			char xorKey;
			switch( i % 5 )
			{
				case 0:
					xorKey = 'C';
					break;
				case 1:
					xorKey = 'o';
					break;
				case 2:
					xorKey = '|';
					break;
				case 3:
					xorKey = '\u0019';
					break;
				default:
					xorKey = '|';
					break;
			}
			currentChar = (char)( currentChar ^ xorKey );
			dataBytes[ i ] = currentChar;
		}
		return new String( dataBytes ).intern();
	}

	private static char[] decodeString( String str )
	{
		char[] charArray = str.toCharArray();
		// Only a one-character input gets an extra XOR here. Any other length passes through
		// unchanged.
		if( charArray.length == 1 )
			charArray[ 0 ] ^= '|';
		return charArray;
	}

	public static final FileKind OPEN_FORMAT = new FileKind( new byte[]{} , decodeChars( decodeString( "" ) ) , decodeChars( decodeString( "" ) ) );
	public static final FileKind READ_FORMAT = new FileKind( new byte[]{} , decodeChars( decodeString( "" ) ) , decodeChars( decodeString( "" ) ) );
	public static final FileKind WRITE_FORMAT = new FileKind( new byte[]{} , decodeChars( decodeString( "" ) ) , decodeChars( decodeString( "" ) ) );
	public static final FileKind CHANGE_FORMAT = new FileKind( new byte[]{} , decodeChars( decodeString( "" ) ) , decodeChars( decodeString( "" ) ) );
}
