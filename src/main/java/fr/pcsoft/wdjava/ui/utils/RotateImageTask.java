/*
 * Transforms the image file at imagePath with rotationAngle through
 * ComposantLayout.transformBitmap and writes the result back over the same path, as a
 * MemorySafeTask whose call returns nothing. A file that cannot be decoded is left alone. If the
 * transform returns the same bitmap, nothing is saved. A failed save is logged under tags[0]
 * rather than thrown. The finally block recycles the decoded and the transformed bitmaps on every
 * path that decoded one.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.MemorySafeTask;
import fr.pcsoft.wdjava.ui.ImageException;
import fr.pcsoft.wdjava.ui.dessin.peintre.BitmapPicture;

final class RotateImageTask
		extends MemorySafeTask<Void>
{
	final String imagePath;
	final int rotationAngle;

	@Override
	public Void call() throws Exception
	{
		Bitmap tmpBitmap1 = BitmapFactory.decodeFile( this.imagePath );
		if( tmpBitmap1 != null )
		{
			Bitmap tmpBitmap2 = ComposantLayout.transformBitmap( tmpBitmap1 , this.rotationAngle , Integer.MIN_VALUE , Integer.MIN_VALUE , 1 );
			try
			{
				if( tmpBitmap2 != tmpBitmap1 )
				{
					BitmapPicture tmpImage = new BitmapPicture( tmpBitmap2 );
					try
					{
						// Saves with the arguments 100 and 0 and the second tag.
						tmpImage.save( this.imagePath , 100 , 0 , tags[ 1 ] );
					}
					catch( ImageException e )
					{
						DebugLog.log( tags[ 0 ] , e );
					}
				}
			}
			finally
			{
				if( tmpBitmap1 != null ) tmpBitmap1.recycle();
				if( tmpBitmap2 != null ) tmpBitmap2.recycle();
			}
		}
		return null;
	}
	RotateImageTask( String imagePath , int rotationAngle )
	{
		super();
		this.imagePath = imagePath;
		this.rotationAngle = rotationAngle;
	}

	/**
	 * Built once at class load by passing each literal through stringToChars and then
	 * decryptString. Index 0 is the log tag and index 1 goes to save.
	 */
	private static final String[] tags = {
			decryptString( stringToChars( "" ) ),
			decryptString( stringToChars( "" ) )
	};

	/**
	 * XORs each char in place with a key that cycles every five positions by index, then returns
	 * the result interned.
	 */
	private static String decryptString( char[] dataBytes )
	{
		int dataLength = dataBytes.length;
		for( int i = 0; dataLength > i; i++ )
		{
			char currentChar = dataBytes[i];
            char xorKey;
            switch( i % 5 )
            {
                case 0: xorKey = 'd'; break;
                case 1: xorKey = '#'; break;
                case 2: xorKey = 'R'; break;
                case 3: xorKey = '?'; break;
                default: xorKey = 'L'; break;
            }
            currentChar = (char)(currentChar ^ xorKey);
            dataBytes[i] = currentChar;			
		}
		return new String( dataBytes ).intern();
	}

	private static char[] stringToChars( String str )
	{
		char[] charArray = str.toCharArray();
		// Only a one-character input gets an extra XOR. Any other length is returned unchanged.
		if( charArray.length == 1 )
			charArray[0] ^= 'L';
		return charArray;
	}
}
