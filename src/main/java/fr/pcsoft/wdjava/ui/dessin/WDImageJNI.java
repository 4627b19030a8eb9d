/*
 * Wraps one Picture for native callers. Loading from a path or a native stream recycles any
 * previous image first, and the image operations check that an image is loaded, throwing
 * WDJNIException otherwise. Saving picks a format from the storage type. Cropping, scaling and
 * copying return new wrappers around new pictures, while flip changes the held image in place.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.utils.NativeInputStream;
import fr.pcsoft.wdjava.core.utils.NativeOutputStream;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.ImageException;
import fr.pcsoft.wdjava.ui.dessin.peintre.BitmapPicture;
import fr.pcsoft.wdjava.ui.dessin.peintre.WDPeintreJNI;
import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.Rect;

public final class WDImageJNI
{
	/**
	 * Error texts and format names, read by index in the methods below.
	 */
	private static final String [] STRINGS={decodeChars(toKeyChars("")),decodeChars(toKeyChars("")),decodeChars(toKeyChars("")),decodeChars(toKeyChars("")),decodeChars(toKeyChars("")),decodeChars(toKeyChars(""))};
	private Picture imagedata=null;

	private String getFormatExtension(int typeStockageImage) throws WDJNIException
	{
		String extension;
		// Only types 1 and 3 have a format; any other type throws before anything is written.
		switch(typeStockageImage)
		{
			case 1:
				extension=STRINGS[5];
				break;
			case 3:
				extension=STRINGS[4];
				break;
			default:
				throw new WDJNIException(STRINGS[3]);
		}
		return extension;
	}

	private void ensureImageLoaded() throws WDJNIException
	{
		if(imagedata==null)
			throw new WDJNIException(STRINGS[0]);
	}



	public final void loadFromFile(String pszPath) throws WDJNIException
	{
		// The old picture is recycled before loading, so a failed load leaves no image and later
		// calls throw.
		if(imagedata!=null)
		{
			imagedata.recycle();
			imagedata=null;
		}
		imagedata=BitmapPicture.loadFromPath(pszPath, -1, -1);
		if(imagedata==null)
		{
			throw new WDJNIException(STRINGS[1]);
		}
	}

	public final void loadFromStream(long hres) throws WDJNIException
	{
		if(imagedata!=null)
		{
			imagedata.recycle();
			imagedata=null;
		}
		imagedata=BitmapPicture.loadFromStream(new NativeInputStream(hres), -1, -1);
		if(imagedata==null)
		{
			throw new WDJNIException(STRINGS[1]);
		}
	}

	public final void saveToStream(long hres,int typeStockageImage,int taille) throws WDJNIException
	{
		ensureImageLoaded();
		String formatCode=getFormatExtension(typeStockageImage);

		NativeOutputStream hresOs=new NativeOutputStream(hres);
		// taille is passed through to writeTo, and a false result throws.
		if(!imagedata.writeTo(hresOs,formatCode,taille))
		{
			throw new WDJNIException(STRINGS[2]);
		}
	}

	public final void saveToFile(String pszPath,int typeStockageImage) throws WDJNIException,ImageException
	{
		ensureImageLoaded();
		String formatCode=getFormatExtension(typeStockageImage);
		// Passes 80 for type 3 and 0 for type 1.
		if(!imagedata.saveToFile(pszPath,(typeStockageImage==3?80:0),0,formatCode))
		{
			throw new WDJNIException(STRINGS[2]);
		}
	}

	public final WDImageJNI getCroppedCopy(byte[] pInfoJni) throws WDJNIException
	{

		ensureImageLoaded();
//		Decodage de la chaine JNI contenant les infos
		Rect oMasque=new Rect(pInfoJni);

		Picture imageTmp=null;

		// The crop rectangle comes from the byte array decoded by Rect.
		imageTmp=imagedata.crop(oMasque.getX(),oMasque.getY(),oMasque.getWidth(),oMasque.getHeight());

		return new WDImageJNI(imageTmp);
	}

	public final WDImageJNI getScaledCopy(WDPeintreJNI peintre,int largeurCible,int hauteurCible,byte[] pInfoJni) throws WDJNIException
	{
		ensureImageLoaded();

		Picture imageTmp=null;

		imageTmp=imagedata.scale(largeurCible,hauteurCible);

		return new WDImageJNI(imageTmp);
	}

	public final WDImageJNI getCopy(WDPeintreJNI peintre,int widthDest,int heightDest) throws WDJNIException
	{
		ensureImageLoaded();

		Picture imageTmp=null;

		imageTmp=imagedata.copy();

		return new WDImageJNI(imageTmp);
	}

	public final void flip(boolean bHorizontal,boolean bVertical) throws WDJNIException
	{
		ensureImageLoaded();
		imagedata.transform(bHorizontal,bVertical);
	}

	public final int getOriginPixelColor() throws WDJNIException
	{
		ensureImageLoaded();
		return imagedata.getPixel(0,0);
	}

	public final void draw(WDPeintreJNI peintre,byte[] pInfoJni,byte[]pInfoJniDest) throws WDJNIException
	{
		ensureImageLoaded();

//		Decodage de la chaine JNI à destination du peintre
		Rect oMasque=new Rect(pInfoJni);

		// Draws the held picture into the rectangle decoded from pInfoJni.
		peintre.drawPicture(imagedata,oMasque.getX(),oMasque.getY(),oMasque.getWidth(),oMasque.getHeight());
	}

	public final Object getImage() throws WDJNIException
	{
		ensureImageLoaded();
		return imagedata.getImage();
	}

	public WDImageJNI(Picture imgPicture)
	{
		imagedata=imgPicture;

	}

	public final void dispose()
	{
		// Only clears the reference; later image calls then throw as if nothing had been loaded.
		imagedata=null;
	}

	public WDImageJNI()
	{
		super();
	}
	/**
	 * XORs each char with a key picked by its index modulo 5 and interns the result; toKeyChars
	 * first XORs a one-char input with 127.
	 */
	private static String decodeChars(char[] chars){int length=chars.length,i;for(i=0;length>i;i++)chars[i]^=((i%5)==0)?'e':((i%5)==1)?'B':((i%5)==2)?'x':((i%5)==3)?'.':127;return new String(chars).intern();}
	private static char[] toKeyChars(String s){char[] chars=s.toCharArray();if(chars.length==1)chars[0]^=127;return chars;}
	}
