/*
 * Adapts the drawing callbacks to a Painter backend. Most draw methods convert colours to ARGB and
 * set the colour, pen renderer and fill paint on one shared PaintState. They then ask the painter
 * to draw and, when it reports success, ask the DrawingStyle to redraw the touched area through
 * majAffichage. Style setters such as setPenStyle, setFillStyle and drawText only change the
 * shared state, so they affect the draw calls that follow. Draw methods that set their own style
 * wrap the work in state.beginLayer and state.endLayer with the same value. The constructor
 * creates the painter and the state, and dispose releases both.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.color.ColorManager;
import fr.pcsoft.wdjava.ui.dessin.peintre.AlphaPaint;
import fr.pcsoft.wdjava.ui.dessin.peintre.BitmapCanvas;
import fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineJoin;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintContext;
import fr.pcsoft.wdjava.ui.dessin.peintre.PaintState;
import fr.pcsoft.wdjava.ui.dessin.peintre.Painter;
import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;
import fr.pcsoft.wdjava.ui.dessin.peintre.Renderer;
import fr.pcsoft.wdjava.ui.font.FontFactory;

public class PainterWrapper
				implements DrawingCallback
{
	/**
	 * Message texts: the first is logged by convertPenStyle and the second is used for the error
	 * in drawPolyline.
	 */
	private static final String[] MESSAGES={decodeChars(toKeyChars("")),decodeChars(toKeyChars(""))};
	/**
	 * Target asked to redraw an area after each successful draw; when it is a ChampBase it also
	 * affects font sizing and painter setup.
	 */
	private DrawingStyle drawingStyle=null;
	private Painter painter=null;
	/**
	 * Shared drawing state: the colour, renderer, paint, font and rotation set by one call stay in
	 * effect for later calls.
	 */
	private PaintState state=null;
	/**
	 * When true, the quality argument given to pen, brush and point calls is applied to the
	 * renderer or paint.
	 */
	private boolean antialiasFlag=false;

	@Override
	public final void drawArc(int xPos,int yPos,int width,int height,int arcStartX,int arcStartY,
			int arcEndX,int arcEndY,int fillColor,int lineColor,int style,int penWidth)
	{
	/*
	 * Construction du rectangle qui encapsule le cercle de l'arc +----------+ |
	 * +--+ | | | | | | | | | +--+ | +----------+
	 */
		final int l=Math.min(xPos,width),t=Math.min(yPos,height),ww=Math.abs(xPos-width),hh=Math.abs(yPos-height);

//		Calcul de la position du centre du rectangle (ww/2)+l, hh/2+t
		final double centreX=(ww/2)+l,centreY=(hh/2)+t;
//		Calcul de l'angle de départ de l'arc
		final double angleDepart=Math.atan2((centreY-arcStartY)*ww,(arcStartX-centreX)*hh),angleFin=Math.atan2((centreY-arcEndY)*ww,(arcEndX-centreX)*hh);
		// Both angles are scaled by the box size, so a point on the ellipse maps to its parametric
		// angle, and Y is inverted because screen Y grows downward. The sweep is kept in (0, 2π]:
		// a start of 90° and an end of 0° give -90°, which becomes 270°, and equal start and end
		// points give a full circle.
		double dA=angleFin-angleDepart;
		if(dA<=0)
		{
			dA+=2*3.1415926535897932384626433832795;
		}
		// The int cast truncates toward zero, so 89.9° becomes 89.
		final int fromAngle=(int)Math.toDegrees(angleDepart),arcAngle=(int)Math.toDegrees(dA);
		// The layer is 7 unless style is 1, in which case it is 3; endLayer below repeats the same
		// test.
		state.beginLayer(style!=1?7:3);

		applyStyle(lineColor,fillColor,penWidth);

		// The refresh box is grown by the pen width on every side (1 when there is no pen), so the
		// stroke outside the bounds is redrawn too.
		if(painter.drawArc(l,t,ww,hh,fromAngle,arcAngle,style,state))
		{
			final int iPenWidth=(int)(state.getPen()!=null?state.getPen().getWidth():1);
			drawingStyle.majAffichage(l-iPenWidth,t-iPenWidth,ww+2*iPenWidth,hh+2*iPenWidth);

		}
		state.endLayer(style!=1?7:3);
	}

	@Override
	public final void drawGradientRect(int iStartX,int iStartY,int iEndX,int iEndY,int iColorLeftEnd,
			int iColorRightEnd,int iGradientAngle)
	{
		// The arguments are two opposite corners; the gradient itself starts at (iStartX,iStartY),
		// not at the top-left corner.
		final int l=Math.min(iStartX,iEndX),t=Math.min(iStartY,iEndY),ww=Math.abs(iStartX-iEndX),hh=Math.abs(iStartY-iEndY);
		double tempDX,tempDY;

		// Arrondi de l'angle au multiple de 90 supérieur
		int tempAngle=Math.abs(iGradientAngle);
		// The sign is dropped and the angle is rounded up to a multiple of 90: 45 gives 90, 100
		// gives 180, and -45 gives 90.
		final int reste=tempAngle%90;
		if(reste!=0)
		{
			tempAngle+=90-reste;
		}

		// 0 and 90 keep the colour order. 180 becomes 0 with the colours swapped, so the gradient
		// runs from the far X edge back to the start. 270 keeps its angle with the colours
		// swapped, 360 becomes 0, and any larger value keeps its angle without a swap.
		boolean bInverseCouleur=true;
		if(tempAngle==0)
		{
			bInverseCouleur=false;
		}
		else if(tempAngle==180)
		{
			tempAngle=0;
		}
		else if(tempAngle!=270)
		{
			if(tempAngle==360)
			{
				tempAngle=0;
			}
			bInverseCouleur=false;
		}

		// The gradient vector projects the corner distance onto the angle: it is (dx,0) at 0 and
		// about (0,dy) at 90 and 270 once abs is applied.
		final double angleRad=tempAngle*6.283185307179586/360.0;
		tempDX=Math.abs((iEndX-iStartX)*Math.cos(angleRad));
		tempDY=Math.abs((iEndY-iStartY)*Math.sin(angleRad));

		state.beginLayer(6);

		AlphaPaint pinceau;
		if(bInverseCouleur)
		{
			pinceau=painter.createGradient(iStartX+(int)tempDX,iStartY+(int)tempDY,ColorInfo.toArgb(iColorLeftEnd),iStartX,iStartY,ColorInfo.toArgb(iColorRightEnd));
		}
		else
		{
			pinceau=painter.createGradient(iStartX,iStartY,ColorInfo.toArgb(iColorLeftEnd),iStartX+(int)tempDX,iStartY+(int)tempDY,ColorInfo.toArgb(iColorRightEnd));
		}

		state.setPaint(pinceau);
		state.setRenderer((Renderer)null);
		if(painter.drawRect(l,t,ww,hh,state))
		{
			drawingStyle.majAffichage(l,t,ww,hh);
		}

		state.endLayer(6);
	}

	/**
	 * With colour -9999 and width ≤ 0, no renderer is made and a width of 0 only sets the refresh
	 * margin to 0. Otherwise a positive width overrides the current pen width and a renderer of
	 * that width is created. For example, a colour with width 3 gives a 3-pixel renderer and a
	 * refresh box grown by 3 on each side.
	 */
	@Override
	public final void drawLine(int xStart,int yStart,int xEnd,int yEnd,int iPenColor,int iPenWidth)
	{
		int lwidth=(int)(state.getPen()!=null?state.getPen().getWidth():1);
		Renderer r=null;
		if(iPenColor==-9999&&iPenWidth<=0)
		{
			if(iPenWidth>=0)
			{
				lwidth=iPenWidth;
			}
		}
		else
		{
			if(iPenWidth>0)
			{
				lwidth=iPenWidth;
			}
			r=painter.createPaintForStyle(lwidth);
		}
		state.beginLayer(3);
		// A colour of -9999 leaves the state's current colour in place.
		if(iPenColor!=-9999)
		{
			state.setColor(ColorInfo.toArgb(iPenColor));
		}
		if(r!=null)
		{
			state.setRenderer(r);
		}
		if(painter.drawLine(xStart,yStart,xEnd,yEnd,state))
		{
			drawingStyle.majAffichage(Math.min(xStart,xEnd)-lwidth,Math.min(yStart,yEnd)-lwidth,
					Math.abs(xStart-xEnd)+2*lwidth,Math.abs(yStart-yEnd)+2*lwidth);

		}
		state.endLayer(3);
	}

	@Override
	public final void drawOval(int iStartX,int iStartY,int iEndX,int iEndY,int iBrushColor,int iPenColor)
	{
		// Width and height are one less than the corner distance, so corners 0 and 10 give 9; a
		// width of -1 makes applyStyle reuse the current pen width.
		final int l=Math.min(iStartX,iEndX),t=Math.min(iStartY,iEndY),ww=Math.abs(iStartX-iEndX)-1,hh=Math.abs(iStartY-iEndY)-1;
		state.beginLayer(7);
		applyStyle(iPenColor,iBrushColor,-1);

		if(painter.drawOval(l,t,ww,hh,state))
		{
			final int iPenWidthReel=(int)(state.getPen()!=null?state.getPen().getWidth():1);
			drawingStyle.majAffichage(l-iPenWidthReel,t-iPenWidthReel,ww+2*iPenWidthReel,hh+2*iPenWidthReel);
		}
		state.endLayer(7);
	}

	/**
	 * refIndex and refFunction are passed as the point's X and Y, and the refresh covers that
	 * single pixel.
	 */
	@Override
	public final void drawPoint(int refIndex,int refFunction,int alpha,int iPointSize)
	{
		if(alpha!=-9999)
		{
			alpha=ColorInfo.toArgb(alpha);
		}
		Renderer r;

		state.beginLayer(3);
		if(alpha!=-9999)
		{
			state.setColor(alpha);
		}

		r=painter.createPaintForStyle(-1);

		// The renderer's mode is saved and put back after drawing, so the quality set from
		// iPointSize does not carry over to later calls.
		final int quality=r.getMode();
		if(antialiasFlag)
		{
			r.setQuality(iPointSize);
		}
		state.setRenderer(r);
		if(painter.drawPoint(refIndex,refFunction,state))
		{
			drawingStyle.majAffichage(refIndex,refFunction,1,1);
		}
		r.setQuality(quality);

		state.endLayer(3);
	}

	@Override
	public void drawPolyline(int iNbPoints,final double[] pTabPoints,int iBrushColor,int iPenColor,boolean bClosed)
	{
		// Points are interleaved X,Y pairs; with fewer than two points nothing is drawn.
		if(iNbPoints<=1)
		{
			return;
		}
		if(pTabPoints.length<2*(iNbPoints-2))
		{
			WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[1],String.valueOf(iNbPoints)));
		}
		// The bounds of the first iNbPoints pairs, truncated to int, size the refresh area.
		int minX=Integer.MAX_VALUE,minY=Integer.MAX_VALUE,maxX=Integer.MIN_VALUE,maxY=Integer.MIN_VALUE;
		int currentX,currentY;
// Recherche des points max en X et Y
		for(int i=0;i<iNbPoints*2;i+=2)
		{
			currentX=(int)pTabPoints[i];
			minX=Math.min(minX,currentX);
			maxX=Math.max(maxX,currentX);

			currentY=(int)pTabPoints[i+1];
			minY=Math.min(minY,currentY);
			maxY=Math.max(maxY,currentY);
		}
		// Closed shapes use layer 7. Open ones use layer 3 and pass -9999 as the brush, so the
		// fill paint is left unchanged.
		final int originStyle=3+(bClosed?4:0);

		state.beginLayer(originStyle);

		// 0xFFFFFFFF is -1 as an int, so applyStyle takes the current pen width.
		applyStyle(iPenColor,!bClosed?-9999:iBrushColor,0xFFFFFFFF);

		if(painter.drawPolyline(pTabPoints,bClosed,state))
		{
			final int iPenWidthReel=(int)(state.getPen()!=null?state.getPen().getWidth():1);
			drawingStyle.majAffichage(minX-iPenWidthReel,minY-iPenWidthReel,minX+maxX+2*iPenWidthReel,minY+maxY+2*iPenWidthReel);
		}
		state.endLayer(originStyle);
	}

	/**
	 * The three image calls delegate to the painter without any layer or refresh and return the
	 * painter's result.
	 */
	@Override
	public boolean drawImage(Picture img,int destX,int destY,int destWidth,int destHeight)
	{
		return getPainter().drawImageRegion(img,destX,destY,destWidth,destHeight);
	}

	@Override
	public boolean drawImageClipped(Picture img,int destX,int destY,int destWidth,int destHeight)
	{
		return getPainter().drawImageScaled(img,destX,destY,destWidth,destHeight);
	}

	@Override
	public boolean drawImage(Picture img,double opacite)
	{
		return getPainter().drawImage(img,opacite);
	}

	/**
	 * Only prepares the shared state for drawTextBlock by setting the font and rotation; nothing
	 * is drawn here.
	 */
	@Override
	public void drawText(final String scr,int iNbPoints,int iBrushWidth,int iAlignHorz)
	{
		// The point size is converted to pixels using the drawing style when it is a ChampBase.
		// Style bits are remapped 8→1, 4→2, 2→4 and 0x10→8, so 0x0C gives 3.
		state.setFont(FontFactory.createFontWithSize(scr,FontFactory.pointsToPixels(iNbPoints,drawingStyle instanceof ChampBase?(ChampBase)drawingStyle:null),((iBrushWidth&8)>0?1:0)
				+((iBrushWidth&4)>0?2:0)+((iBrushWidth&2)>0?4:0)+((iBrushWidth&0x10)>0?8:0)));

		// A negative angle is brought into range by adding 360, and the rotation is 360 minus the
		// angle: -90 gives 270 and a rotation of 90° in radians.
		if(iAlignHorz!=0)
		{
			if(iAlignHorz<0)
			{
				iAlignHorz=360+iAlignHorz;
			}
			state.setRotation((double)Math.toRadians(360-iAlignHorz));
		}
		else
		{
			state.setRotation(0.0);
		}
	}

	/**
	 * Trace un bloc de texte.
	 */
	@Override
	public final void drawTextBlock(final int brushColor,final int iPenWidth,final String text,final int x,
			final boolean y)
	{
		state.beginLayer(3);
		// x is the text colour. -9999 keeps the current colour, except that a current colour of 0
		// (fully transparent ARGB) is replaced by opaque black.
		if(x!=-9999)
		{
			state.setColor(ColorInfo.toArgb(x));
		}
		else
		{
			if(state.getColor()==0)
			{
				state.setColor(0xFF000000);
			}
		}
		// The painter fills iRect with the drawn box; it is used only for unrotated text, and
		// rotated text refreshes the whole style.
		final int[] iRect=new int[4];
		if(painter.drawText(brushColor,iPenWidth,text,y,state,iRect))
		{
			if(state.getRotation()==0)
			{
				drawingStyle.majAffichage(iRect[0],iRect[1],iRect[2],iRect[3]);
			}
			else
			{
				drawingStyle.majAffichage();
			}
		}
		state.endLayer(3);
	}

	@Override
	public final void dispose()
	{
		// Resets the painter, releases the state and drops all three references. isDisposed reads
		// painter, and the drawing methods that use painter or state directly must only be called
		// before this.
		if(painter!=null)
		{
			painter.reset();
			painter=null;
		}
		if(state!=null)
		{
			state.release();
			state=null;
		}
		drawingStyle=null;
	}

	/**
	 * Détermine si l'objet a été disposé.
	 *
	 * @return <code>true</code> if object has been disposed, <code>false</code> otherwise.
	 */
	@Override
	public final boolean isDisposed()
	{
		return painter==null;
	}

	@Override
	public final boolean setAlpha(int iAlphaMax,int objInternalPeintre,int iAlphaLink)
	{
		boolean bAlphaChanged;
		// When the first two arguments are 0 and the third is not, this only asks whether that
		// style is supported; otherwise setRgb gets all three. A true result triggers a full
		// refresh and is returned.
		if((iAlphaMax==0&&objInternalPeintre==0&&iAlphaLink!=0))
		{
			bAlphaChanged=painter.isStyleSupported(iAlphaLink);
		}
		else
		{
			bAlphaChanged=painter.setRgb(iAlphaMax,objInternalPeintre,iAlphaLink);
		}
		if(bAlphaChanged)
		{
			drawingStyle.majAffichage();
		}
		return bAlphaChanged;
	}

	/**
	 * Permet de redéfinir le canvas lié au peintre.
	 *
	 * @param canvas
	 * 		le canvas.
	 */
	public void setCanvas(final BitmapCanvas canvas)
	{
		// Ignored once the wrapper is disposed.
		if(painter!=null)
		{
			painter.setCanvas(canvas);
		}
	}

	@Override
	public final int getWidth()
	{
		// Returns 0 when disposed or when there is no canvas; getHeight works the same way.
		int iResult=0;
		final BitmapCanvas canvas=currentCanvas();
		if(canvas!=null)
		{
			iResult=canvas.getWidth();
		}
		return iResult;
	}

	@Override
	public final int getHeight()
	{
		int iResult=0;
		final BitmapCanvas canvas=currentCanvas();
		if(canvas!=null)
		{
			iResult=canvas.getHeight();
		}
		return iResult;
	}

	public final int getBitDepth()
	{
		// Returns -1 when there is no canvas.
		int iResult=-1;
		final BitmapCanvas canvas=currentCanvas();
		if(canvas!=null)
		{
			iResult=canvas.getBitDepth();
		}
		return iResult;
	}

	public final boolean hasAlpha()
	{
		boolean iResult=false;
		final BitmapCanvas canvas=currentCanvas();
		if(canvas!=null)
		{
			iResult=canvas.hasAlpha();
		}
		return iResult;
	}

	@Override
	public void setClipping(boolean avecAlpha)
	{
		getPainter().setClipping(avecAlpha);
	}

	@Override
	public void setAntialias(final boolean bAntialias)
	{
		getPainter().setAntialias(bAntialias);
	}

	/**
	 * Indique si la qualité de rendu doit être appliquée aux pinceaux et stylos.
	 *
	 * @param bEnabled
	 * 		<code>true</code> pour appliquer la qualité, <code>false</code> sinon.
	 */
	@Override
	public final void setAntialiasFlag(final boolean bEnabled)
	{
		antialiasFlag=bEnabled;
	}

	@Override
	public final void setFillStyle(int iBrushColor,int iStyle,int objInternalPeintre,int iAlphaLink)
	{
		final int lbrushColor=ColorInfo.toArgb(iBrushColor);
		if(state!=null)
		{
			AlphaPaint pinceau=null;
			// Style 0 sets an opaque solid paint in the brush colour, 1 clears the fill paint, and
			// 2 builds a surface from the colour and objInternalPeintre. Any other style returns
			// without touching the state.
			switch(iStyle)
			{
				case 0:
					pinceau=painter.setAlphaPaint(lbrushColor,255);
					break;
				case 1:
				{
					pinceau=null;
				break;
				}
				case 2:
				{
					pinceau=painter.createSurface(lbrushColor,objInternalPeintre);
				break;
				}
				default:
					return;
			}
			// iAlphaLink is the quality applied to the paint when antialiasFlag is set.
			if(antialiasFlag&&pinceau!=null)
			{
				pinceau.setQuality(iAlphaLink);
			}
			state.setPaint(pinceau);
		}
	}

	@Override
	public final void setPenStyle(int pInternalPeintre,int iBrushWidth,int scr,int iPenWidth)
	{
		if(state!=null)
		{
			// Sets the pen colour and a renderer of width scr, using the dash style decoded from
			// iBrushWidth, butt caps, mitred joins and 10.0 as the last argument. iPenWidth is the
			// quality used when antialiasFlag is set.
			final DashStyle mode=convertPenStyle(iBrushWidth);

			state.setColor(ColorInfo.toArgb(pInternalPeintre));

			final Renderer lPinceau=painter.createPaint(scr,mode,LineCap.BUTT,LineJoin.MITER,10.0F);
			if(antialiasFlag&&lPinceau!=null)
			{
				lPinceau.setQuality(iPenWidth);
			}
			state.setRenderer(lPinceau);
		}
	}

	private final DashStyle convertPenStyle(int iBrushWidth)
	{
		final DashStyle mode;
		// Codes 0 to 5 map to dash styles; any other code logs the first message and falls back to
		// a continuous line, as 0 does without logging.
		switch(iBrushWidth)
		{
			case 1:
				mode=DashStyle.DASH;
			break;
			case 5:
				mode=DashStyle.INVISIBLE;
			break;
			case 4:
				mode=DashStyle.DASH_AND_DOUBLE_DOT;
			break;
			case 3:
				mode=DashStyle.DOT_AND_DASH;
			break;
			case 2:
				mode=DashStyle.DASH_AND_DOT;
			break;
			case 0:
			default:
				if(iBrushWidth!=0)
				{
					DebugLog.log(MESSAGES[0]);
				}
				mode=DashStyle.CONTINUOUS;
			break;
		}
		return mode;
	}

	public void fillAll(final int color)
	{
		// Covers the whole canvas: fillRect reads its second pair as a corner, so
		// (0,0,width,height) spans it.
		fillRect(0,0,getWidth(),getHeight(),color,0xFFFFFFFF);
	}

	@Override
	public final void fillRect(int xPos,int yPos,int width,int height,int fillColor,int lineColor)
	{
		// As in drawArc, (xPos,yPos) and (width,height) are opposite corners: (10,20,4,5) gives
		// left 4, top 5 and a size of 6×15.
		final int l=Math.min(xPos,width),t=Math.min(yPos,height),ww=Math.abs(xPos-width),hh=Math.abs(yPos-height);

		state.beginLayer(7);
		applyStyle(lineColor,fillColor,-1);

		if(painter.drawRect(l,t,ww,hh,state))
		{
			final int iPenWidth=(int)(state.getPen()!=null?state.getPen().getWidth():1);
			drawingStyle.majAffichage(l-iPenWidth,t-iPenWidth,ww+2*iPenWidth,hh+2*iPenWidth);

		}
		state.endLayer(7);
	}

	/**
	 * Applique le style.
	 *
	 * @param iPenColor
	 * 		la couleur du stylo.
	 * @param iBrushColor
	 * 		la couleur du pinceau.
	 * @param iPenWidth
	 * 		la largeur du stylo.
	 */
	private void applyStyle(int iPenColor,int iBrushColor,int iPenWidth)
	{
		// A renderer is made when a pen colour is given or the width is positive, and a width ≤ 0
		// reuses the current pen width. A colour of -9999 leaves that part of the state unchanged.
		Renderer r=null;
		AlphaPaint pinceau=null;
		if((iPenColor!=-9999)||iPenWidth>0)
		{
			final int iPenWidthReel=(int)(state.getPen()!=null?state.getPen().getWidth():1);
			r=painter.createPaintForStyle(iPenWidth<=0?iPenWidthReel:iPenWidth);
		}
		if(iBrushColor!=-9999)
		{
			pinceau=painter.setAlphaPaint(ColorInfo.toArgb(iBrushColor),255);
		}
		if(iPenColor!=-9999)
		{
			state.setColor(ColorInfo.toArgb(iPenColor));
		}

		if(r!=null)
		{
			state.setRenderer(r);
		}
		if(pinceau!=null)
		{
			state.setPaint(pinceau);
		}
	}

	/**
	 * XORs each char with a key picked by its index modulo 5 and interns the result; toKeyChars
	 * first XORs a one-char input with 90.
	 */
	private static String decodeChars(char[] chars){int length=chars.length,i;for(i=0;length>i;i++)chars[i]^=((i%5)==0)?31:((i%5)==1)?9:((i%5)==2)?99:((i%5)==3)?20:90;return new String(chars).intern();}
	private static char[] toKeyChars(String s){char[] chars=s.toCharArray();if(chars.length==1)chars[0]^=90;return chars;}
	@Override
	public final DrawingStyle getStyle()
	{
		return drawingStyle;
	}

	@Override
	public final void floodFill(int x,int y,int color,int borderColor)
	{
		// -9999 is replaced by the ColorManager default only when no fill paint is set; otherwise
		// it reaches the painter unchanged. A border of -1 is passed as is, and any other border
		// is converted to ARGB.
		if(color==-9999)
		{
			// Couleur par défaut si aucun pinceau n'est défini
			if(state.getPaint()==null)
			{
				color=ColorManager.getInstance().getDefaultColor();
			}
		}
		else
		{
			color=ColorInfo.toArgb(color);
		}
		final int border=borderColor!=-1?ColorInfo.toArgb(borderColor):-1;
		if(painter.floodFill(x,y,color,border))
		{
			drawingStyle.majAffichage();
		}
	}

	public PainterWrapper(final DrawingStyle style,final BitmapCanvas canvas)
	{
		drawingStyle=style;
		// The PaintContext flag is true when the style is not a ChampBase or when its display unit
		// is 2.
		painter=new PaintContext(canvas,
				!(drawingStyle instanceof ChampBase)||((ChampBase)drawingStyle).getDisplayUnit()==2);
		state=new PaintState();
	}

	/**
	 * Retourne le canvas courant.
	 *
	 * @return le canvas attaché au peintre.
	 */
	public final BitmapCanvas currentCanvas()
	{
		// Reads painter once and returns null after dispose.
		final Painter currentPainter=painter;
		return currentPainter!=null?(BitmapCanvas)currentPainter.getCanvas():null;
	}

	public final Painter getPainter()
	{
		return painter;
	}

	@Override
	public final boolean refreshIfDirty()
	{
		boolean bResult=false;
		// Refreshes the whole style and returns true only when the painter reports isDirty.
		if(painter.isDirty())
		{
			drawingStyle.majAffichage();
			bResult=true;
		}
		return bResult;
	}
}
