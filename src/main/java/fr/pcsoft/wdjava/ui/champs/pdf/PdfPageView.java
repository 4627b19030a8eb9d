package fr.pcsoft.wdjava.ui.champs.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.HandlerThread;
import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.View;

import fr.pcsoft.wdjava.core.BitUtils;
import fr.pcsoft.wdjava.core.application.AppConfig;
import fr.pcsoft.wdjava.core.application.ConfigSection;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.math.MathUtils;
import fr.pcsoft.wdjava.pdf.BitmapTile;
import fr.pcsoft.wdjava.pdf.FitMode;
import fr.pcsoft.wdjava.pdf.LoadException;
import fr.pcsoft.wdjava.pdf.Orientation;
import fr.pcsoft.wdjava.pdf.PageLayout;
import fr.pcsoft.wdjava.pdf.PageListener;
import fr.pcsoft.wdjava.pdf.PdfCallback;
import fr.pcsoft.wdjava.pdf.PdfDocument;
import fr.pcsoft.wdjava.pdf.PdfLoader;
import fr.pcsoft.wdjava.pdf.PdfPage;
import fr.pcsoft.wdjava.pdf.PdfSource;
import fr.pcsoft.wdjava.pdf.RenderException;
import fr.pcsoft.wdjava.pdf.RenderOptions;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.utils.ComposantLayout;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.ArrayList;
import java.util.List;

public class PdfPageView extends View implements PdfCallback, PageListener, ChangeListener {
	/** Flag d'option : filtre de dessin alterné */
	private static final int FLAG_DRAW_FILTER = 1;
	private static final int FLAG_LAYOUT = 2;

	private static final float MIN_ZOOM = 0.1f;
	private static final float MAX_ZOOM = 10f;
	static final int HIGHLIGHT_COLOR = 0xFF81C2FF;
	/** Échelle de rendu des pages entières (vignettes) */
	public static float renderScale = 0.30f;
	/** Taille d'une tile en pixels */
	private static final int TILE_SIZE = 256;

	/** Zoom en début de rendu */
	private static final float DEFAULT_ZOOM = 1f;
	private static final int FIRST_PAGE = UnitConverter.nativeMode;
	/** Marge de préchargement autour de la zone visible */
	private static final int PAGE_MARGIN = UnitConverter.MODE_ENABLED;

	/** Chaînes encodées */
	private static final String[] messages = {decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars("")),
			decodeChars(stringToChars(""))};
	/** Zoom sélectionné */
	float zoom = DEFAULT_ZOOM;

	/** Indicateur du mode de navigation */
	private FitMode fitMode = FitMode.WIDTH;

	/** Indicateurs d'options */
	private int optionFlags = 0;
	/** Filtre de dessin à alterner */
	private DrawFilter drawFilter = null;

	/** Moteur de rendu */
	PageLayout renderer = null;

	/** Index de la première page en cours d'affichage */
	int firstPage = -1;

	/** Index de la dernière page en cours d'affichage */
	int lastPage = -1;

	/** Index de la page en cours d'affichage */
	private int currentPage = 0;

	/** Tâche de rendu en cours */
	private AsyncTask renderTask = null;

	/** Thread de rendu */
	private HandlerThread renderThread = null;

	/** Cache d'affichage */
    private RenderedPageCache tileCache = new RenderedPageCache();

	// handlers
	/** Gestionnaire de geste */
	PdfGestureHandler gestureHandler = new PdfGestureHandler(this);
	private OffsetAnimator zoomAnimation = null;
	SparseArray<List<WDGraphicObjects.RectF>> selectionRects = null;
	private SparseArray<List<PageTextRegions>> highlights = null;
	PdfContextMenu listener = null;

	boolean pendingLayout = true;

	/** Sélection de texte en cours */
	TextSelection selection;

	/** Poignées de début et de fin de sélection */
	Drawable startHandle;
	Drawable endHandle;
	PdfTooltip messageOverlay;

	/** Décalage d'affichage */
	float offsetX = 0f;
	float offsetY = 0f;

	private static final int FLAG_DEBUG = 1;

	/** Affiche le contour des tuiles en mode débogage */
	private boolean debugBorders = AppConfig.getBoolean(ConfigSection.DEBUG,
			messages[7],
			false);

	/** Document à afficher */
	PdfDocument document = null;

	/** Zone de destination d'affichage */
    private Rect tileBounds = new Rect();

	/** Zone source du bitmap */
	private Rect sourceRect = new Rect();

	/** Pinceau d'affichage */
    private Paint paint = new Paint();

	/** Constructeur */
	public PdfPageView(Context p_contexte) {
		super(p_contexte);
		gestureHandler.attach();
		startHandle = FontLoader.getDrawable(messages[6]);
		ComposantLayout.applyTint(startHandle,HIGHLIGHT_COLOR);
		endHandle = FontLoader.getDrawable(messages[5]);
		ComposantLayout.applyTint(endHandle,HIGHLIGHT_COLOR);
		
		selection = new TextSelection();
		selection.setListener(this);
	}
	
	/** Recréation de toutes les tuiles */
	private void updateVisibleTiles() {
		DebugLog.assertNotNull(renderer,messages[4]);

		float l_cacheMargin = scaleValue(PAGE_MARGIN);
		float x1 = offsetX;
		if (x1 < 0) x1 = -x1;
		else x1 = 0;

		float y1 = offsetY;
		if (y1 < 0) y1 = -y1;
		else y1 = 0;

		float x2 = Math.max(0, x1 + getPageWidth() + l_cacheMargin);
		x1 = Math.max(0, x1 - l_cacheMargin);
		float y2 = Math.max(0, y1 + getPageHeight() + l_cacheMargin);
		y1 = Math.max(0, y1 - l_cacheMargin);

		PdfPage pdfPage1 = renderer.pageAt(x1, y1, zoom);
		PdfPage pdfPage2 = renderer.pageAt(x2, y2, zoom);

		if (pdfPage2 == null)
			pdfPage2 = renderer.getPage(renderer.getPageCount() - 1);

		if (pdfPage1 != null && pdfPage2 != null) {
			WDGraphicObjects.SizeF l_pageSize1 = pdfPage1.getPageSize();
			WDGraphicObjects.SizeF l_pageSize2 = pdfPage2.getPageSize();
			WDGraphicObjects.Size l_tileCount1 = computePageSize(pdfPage1);
			WDGraphicObjects.Size l_tileCount2 = computePageSize(pdfPage2);

			float dy1 = scaleValue(l_pageSize1.getHeight()) / l_tileCount1.getHeight();
			float dx1 = scaleValue(l_pageSize1.getWidth()) / l_tileCount1.getWidth();
			float dy2 = scaleValue(l_pageSize2.getHeight()) / l_tileCount2.getHeight();
			float dx2 = scaleValue(l_pageSize2.getWidth()) / l_tileCount2.getWidth();

			WDGraphicObjects.Point l_startCell = new WDGraphicObjects.Point();
			WDGraphicObjects.Point l_stopCell = new WDGraphicObjects.Point();

			boolean l_vertical = renderer.isVertical();
			if (l_vertical) {
				l_startCell.set(MathUtils.floorToInt(Math.max(x1 - scaleValue(pdfPage1.getOffset().getX()), 0) / dx1),MathUtils.floorToInt(Math.abs(y1 - scaleValue(pdfPage1.getOffset().getY())) / dy1));
				l_stopCell.set(MathUtils.ceilToInt(Math.max(x2 - scaleValue(pdfPage2.getOffset().getX()), 0) / dx2),MathUtils.ceilToInt(Math.abs(y2 - scaleValue(pdfPage2.getOffset().getY())) / dy2));
			} else {
				l_startCell.set(MathUtils.floorToInt(Math.abs(x1 - scaleValue(pdfPage1.getOffset().getX())) / dx1),MathUtils.floorToInt(Math.max(y1 - scaleValue(pdfPage1.getOffset().getY()), 0) / dy1));
				l_stopCell.set(MathUtils.ceilToInt(Math.abs(x2 - scaleValue(pdfPage2.getOffset().getX())) / dx2),MathUtils.ceilToInt(Math.max(y2 - scaleValue(pdfPage2.getOffset().getY()), 0) / dy2));
			}

			firstPage = pdfPage1.getPageIndex();
			lastPage = pdfPage2.getPageIndex();
			int l_pageCount = lastPage - firstPage + 1;

			// Re-fill request
            for (int l_index = firstPage; l_index <= lastPage; l_index++) {
                PdfPage l_pdfPage = renderer.getPage(l_index);
                if (l_pdfPage != null) {
                    float l_pageWidth = l_pdfPage.getPageSize().getWidth() * renderScale;
                    float l_pageHeight = l_pdfPage.getPageSize().getHeight() * renderScale;
                    if (!tileCache.hasVisiblePage(l_index)) {
                        renderer.postRenderRequest(new BitmapTile(l_index, null, true, 0), l_pageWidth, l_pageHeight);
                    }
                }
            }

			int l_max = 120;

			for (int l_index = firstPage, l_count = 0; l_index <= lastPage && l_count < l_max; l_index++) {
				int l_remain = l_max - l_count;

				if (l_index == firstPage && l_pageCount > 1) {

					if (l_vertical) {
						// first->bottom
						l_count += fillRegion(pdfPage1, l_tileCount1, l_startCell.getY(), l_tileCount1.getHeight() - 1, 0, l_tileCount1.getWidth() - 1, l_remain);
					} else {
						// first->right
						l_count += fillRegion(pdfPage1, l_tileCount1, 0, l_tileCount1.getHeight() - 1, l_startCell.getX(), l_tileCount1.getWidth() - 1, l_remain);
					}

				} else if (l_index == lastPage && l_pageCount > 1) {
					if (l_vertical) {
						l_count += fillRegion(pdfPage2, l_tileCount2, 0, l_stopCell.getY(), 0, l_tileCount2.getWidth() - 1, l_remain);
					} else {
						l_count += fillRegion(pdfPage2, l_tileCount2, 0, l_tileCount2.getHeight() - 1, 0, l_stopCell.getX(), l_remain);
					}
				} else if (l_pageCount == 1) {
					l_count += fillRegion(pdfPage1, l_tileCount1, l_startCell.getY(), l_stopCell.getY(), l_startCell.getX(), l_stopCell.getX(), l_remain);
				} else {
					PdfPage l_pdfPage = renderer.getPage(l_index);
					WDGraphicObjects.Size l_tileCount = computePageSize(l_pdfPage);
					l_count += fillRegion(l_pdfPage, l_tileCount, 0, l_tileCount.getHeight() - 1, 0, l_tileCount.getWidth() - 1, l_remain);
				}
			}

		} else {
			DebugLog.assertTrue(false,messages[3]);
			lastPage = firstPage = -1;
		}

	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		super.onDraw(pCanvas);

		// Active l'anticrénelage et le filtrage des bitmaps
		if (drawFilter == null) {
			if (showCurrentMatch()) {
				drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			}
		}

		// Drawing
		if (drawFilter != null) {
			pCanvas.setDrawFilter(drawFilter);
		}

		if (renderer == null) return;
		
		int l_left = getPaddingLeft();
		int l_right = getPaddingRight();
		int l_top = getPaddingTop();
		int l_bottom = getPaddingBottom();

		int l_save = pCanvas.save();
		try {
			if (l_left != 0 || l_right != 0 || l_top != 0 || l_bottom != 0) {
				pCanvas.clipRect(l_left, l_top, getWidth() - l_right, getHeight() - l_bottom);
			}
			pCanvas.translate(offsetX, offsetY);

			// first background pages
			for (int l_index = Math.max(0, firstPage), l_count = renderer.getPageCount() - 1; l_index <= l_count; l_index++) {
				if (!drawPageBackground(pCanvas, l_index))
					break;
			}

			// first visible pages
			List<BitmapTile> bitmapTiles = tileCache.getVisiblePages();
			for (BitmapTile pdfTile : bitmapTiles) {
				drawTile(pCanvas, pdfTile);
			}

			// then cached pages
			bitmapTiles = tileCache.getCachedPages();
			for (BitmapTile pdfTile : bitmapTiles) {
				drawTile(pCanvas, pdfTile);
			}
			// then blue selection
			drawHighlights(pCanvas);

		} finally {
			pCanvas.restoreToCount(l_save);
		}

		if (messageOverlay != null) {
			messageOverlay.draw(pCanvas);
		}
	}

	/**
	 * Positionne le décalage d'affichage sans dépasser les limites
	 * @param x
	 * @param y
	 * @return
	 */
	boolean clampAndSetOffset(float x, float y) {

		boolean isVertical = renderer.isVertical();

		// horizontal
		if (isVertical) {

			float l_layoutWidth = scaleValue(renderer.getLayoutWidth());
			float l_maxOffsetX = getPageWidth();

			if (l_layoutWidth < l_maxOffsetX) x = (l_maxOffsetX - l_layoutWidth) / 2;
			else if (x > 0) x = 0;
			else if (x + l_layoutWidth < l_maxOffsetX) x = -l_layoutWidth + l_maxOffsetX;

			float l_maxOffsetY = getPageHeight();
			float l_layoutHeight = scaleValue(renderer.getStackedHeight());

			if (l_layoutHeight < l_maxOffsetY) y = (l_maxOffsetY - l_layoutHeight) / 2;
			else if (y > 0) y = 0;
			else if (y + l_layoutHeight < l_maxOffsetY) y = -l_layoutHeight + l_maxOffsetY;

		} else {

			float l_layoutHeight = scaleValue(renderer.getLayoutHeight());
			float l_maxOffsetY = getPageHeight();

			if (l_layoutHeight < l_maxOffsetY) y = (l_maxOffsetY - l_layoutHeight) / 2;
			else if (y > 0) y = 0;
			else if (y + l_layoutHeight < l_maxOffsetY) y = -l_layoutHeight + l_maxOffsetY;

			float l_maxOffsetX = getPageWidth();
			float l_layoutWidth = scaleValue(renderer.getStackedWidth());

			if (l_layoutWidth < l_maxOffsetX) x = (l_maxOffsetX - l_layoutWidth) / 2;
			else if (x > 0) x = 0;
			else if (x + l_layoutWidth < l_maxOffsetX) x = -l_layoutWidth + l_maxOffsetX;
		}

		boolean l_modified = offsetX != x || offsetY != y;
		if (l_modified) {

			offsetX = x;
			offsetY = y;

			float l_startX = offsetX < 0 ? -offsetX : 0;
			float l_startY = offsetY < 0 ? -offsetY : 0;			
			PdfPage pdfPage = renderer.pageAt(l_startX, l_startY, zoom);
			
			DebugLog.assertNotNull(pdfPage,messages[0]);

			if (pdfPage != null) {
				currentPage = pdfPage.getPageIndex();
			}

			if (gestureHandler.isScaling()) {
				messageOverlay.setText(StringUtils.format(messages[1],
						new String[] { String.valueOf(getZoomPercent()) }));
			} else {				
				l_startX = offsetX < 0 ? -offsetX + (float) getWidth() / 2 : 0;
				l_startY = offsetY < 0 ? -offsetY + (float) getHeight() / 2 : 0;
				pdfPage = renderer.pageAt(l_startX, l_startY, zoom);

				if (pdfPage != null) {
					messageOverlay.setText(StringUtils.format(messages[2],
							new String[] { String.valueOf(pdfPage.getPageIndex() + 1), String.valueOf(renderer.getPageCount()) }));
				}
			}

			x = gestureHandler.isScaling() ? 0 : 1;
		} else {
			x = 0;
		}

		if (x != 0) refreshPages();
		else invalidate();

		return l_modified;
	}

	/** Libère la mémoire utilisée pour les affichages */
	final void resetDocument() {
        cancelZoomAnimation();

        if (renderTask != null) {
            renderTask.cancel(true);
            renderTask = null;
        }

        // Reset selection
        selection.clear();
        // Efface les surlignages
        if (highlights != null) {
            highlights.clear();
            highlights = null;
        }

        // Renderer
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }

        if (tileCache != null)
            tileCache.clearAll();

        // document
        if (document != null) {
            document.close();
            document = null;
        }

        if (messageOverlay != null) {
            messageOverlay.release();
            messageOverlay = null;
        }
        fitMode = FitMode.WIDTH;
        offsetX = 0f;
        offsetY = 0f;
        zoom = DEFAULT_ZOOM;
        lastPage = firstPage = -1;
	}

	private void drawHighlights(Canvas canvas)
	{
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();

		if(firstPage >= 0)
		{
			for(int page = firstPage; page <= lastPage;page++)
			{
				List<WDGraphicObjects.RectF> arrayList = selectionRects != null ? selectionRects.get(page) : null;
				boolean drawSelection = arrayList != null && arrayList.size() > 0;

				List<PageTextRegions> textRegions = highlights != null ? highlights.get(page) : null;
				boolean drawHighlights = textRegions != null && !textRegions.isEmpty();

				if(drawSelection || drawHighlights)
				{
					PdfPage pdfPage = renderer.getPage(page);
					WDGraphicObjects.PointF pageOffset = pdfPage.getOffset();
					float dx = scaleValue(pageOffset.getX());
					float dy = scaleValue(pageOffset.getY());

					int alpha = paint.getAlpha();

					try
					{
						canvas.translate(dx, dy);
						paint.setStyle(Paint.Style.FILL);

						if(drawHighlights)
						{
							for(PageTextRegions pageRegions : textRegions)
							{
								paint.setColor(pageRegions.extent);
								paint.setAlpha(0x5A);

								List<WDGraphicObjects.RectF> drawableRegions = pageRegions.getRegions(this.renderer);

								for(WDGraphicObjects.RectF drawableRegion : drawableRegions)
								{
									canvas.drawRect((int)pdfPage.convertToPoints(drawableRegion.getLeft(), zoom) + paddingLeft,
											(int)pdfPage.convertToPoints(drawableRegion.getTop(), zoom) + paddingTop,
											(int)pdfPage.convertToPoints(drawableRegion.getRight(), zoom) + paddingLeft,
											(int)pdfPage.convertToPoints(drawableRegion.getBottom(), zoom) + paddingTop,
											paint);
								}
							}
						}
						if(drawSelection)
						{
							paint.setColor(HIGHLIGHT_COLOR);
							paint.setAlpha(0x5A);

							int last = arrayList.size()- 1;
							int index = 0;
							for(WDGraphicObjects.RectF region : arrayList)
							{
								int left = (int)pdfPage.convertToPoints(region.getLeft(), zoom) + paddingLeft;
								int top = (int)pdfPage.convertToPoints(region.getTop(), zoom) + paddingTop;
								int right = (int)pdfPage.convertToPoints(region.getRight(), zoom) + paddingLeft;
								int bottom = (int)pdfPage.convertToPoints(region.getBottom(), zoom) + paddingTop;

								canvas.drawRect(left, top, right, bottom, paint);
								if(isEnabled())
								{
									if(index == 0 && page == selection.getStartPage() && startHandle != null)
									{
										int handleWidth = startHandle.getIntrinsicWidth();
										startHandle.setBounds(left - handleWidth * 3 / 4, bottom, left + handleWidth / 4, bottom + startHandle.getIntrinsicHeight());
										startHandle.draw(canvas);
									}

									if(index == last && page == selection.getEndPage() && endHandle != null)
									{
										int handleWidth = endHandle.getIntrinsicWidth();
										endHandle.setBounds(right - handleWidth / 4, bottom, right + handleWidth * 3 / 4, bottom + endHandle.getIntrinsicHeight());
										endHandle.draw(canvas);
									}
								}

								index++;
							}
						}
					}
					finally
					{
						paint.setAlpha(alpha);
						canvas.translate(-dx, -dy);
					}
				}
			}
		}
	}

	/**
	 * Renvoie le nombre de page du document
	 *
	 * @return le nombre de page
	 */
	public final int getPageCount() {
		return renderer != null ? renderer.getPageCount() : 0;
	}

	/**
	 * Renvoie la page en cours d'affichage
	 *
	 * @return page en cours ou 0 si pas de document à afficher
	 */
	public final int getCurrentPage() {
		return document != null ? currentPage : 0;
	}

	/**
	 * Renvoie le pourcentage d'agrandissement en cours
	 *
	 * @return pourcentage d'agrandissement en cours
	 */
	public final int getZoomPercent() {
		if(fitMode != FitMode.NONE) {
			return Math.round(zoom * 100 * (renderer.getLayoutWidth() / renderer.getMaxPageWidth()));
		}
		return Math.round(zoom * 100);
	}

	/**
	 * Indique si le "flag" du filtre de dessin alterné est positionné.
	 *
	 * @return boolean
	 */
	public final boolean showCurrentMatch() {
		return BitUtils.isSet(optionFlags, FLAG_DRAW_FILTER);
	}

	/**
	 * Positionne le "flag" du filtre de dessin alterné.
	 *
	 * @param p_bOnOff boolean
	 */
	public final void setDrawFilterFlag(boolean p_bOnOff) {
		if (showCurrentMatch() != p_bOnOff) {
			// Reset filter
			drawFilter = null;
			optionFlags = BitUtils.setFlag(optionFlags,FLAG_DRAW_FILTER, p_bOnOff);
		}
	}

	/**
	 * Donne la largeur d'affichage utilisable.
	 *
	 * @return largeur sans padding
	 */
	public final int getPageWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	/**
	 * Donne la hauteur d'affichage utilisable.
	 *
	 * @return hauteur sans padding
	 */
	public final int getPageHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * Charge un document pdf à partir de sa source.
	 *
	 * @param pSource PdfSource
	 * @throws PdfException
	 */
	public final void loadSource(PdfSource pSource) throws PdfException {
		if (pSource.encrypted) {
			resetDocument();
			invalidate();
			PdfLoader.openAsync(pSource, this);
		} else {
			try {
				PdfDocument l_Document = PdfLoader.open(pSource);
				this.resetDocument();
				this.onDocumentLoaded(l_Document);
			} catch (LoadException e1) {
				onLoadFailed(e1);
				throw new PdfException(e1.getMessage());
			}
		}
	}

	/**
	 * Attache un gestionnaire d'événement sur le control.
	 */
	@Override
	public void setOnTouchListener(android.view.View.OnTouchListener l) {
		// Override the touch listener
		if (l != gestureHandler) {
			gestureHandler.setTouchListener(l);
			
		} else {
			super.setOnTouchListener(l);
		}
	}

	/**
	 * Recalcule la taille des pages après un redimensionnement
	 */
	private void relayoutPages() {
		if (renderer != null) {
			renderer.layoutPages(fitMode, getPageWidth(), getPageHeight());

			// redraw pages correctement
			if (clampAndSetOffset(offsetX, offsetY) == false) {
				// same position -> refresh
				refreshPages();
			}
		}
	}

	void applyZoom(float zoom, float pivotX, float pivotY) {
		if (renderer == null) return;

		float l_minZoom = renderer.isVertical()
				? Math.max(MIN_ZOOM, getPageHeight() / renderer.getStackedHeight())
				: Math.max(MIN_ZOOM, getPageWidth() / renderer.getStackedWidth());

		if (zoom < l_minZoom)
			zoom = l_minZoom;
		else if (zoom > MAX_ZOOM) zoom = MAX_ZOOM;

		float l_zoomFactor = zoom / this.zoom;
		if (l_zoomFactor == 1) return;

		// calcul du decalage avec prise en compte de l'origine (pivotX, pivotY)
		float newOffsetX = offsetX * l_zoomFactor + (pivotX - pivotX * l_zoomFactor);
		float newOffsetY = offsetY * l_zoomFactor + (pivotY - l_zoomFactor * pivotY);

		this.zoom = zoom;
		clampAndSetOffset(newOffsetX, newOffsetY);
		invalidate();
	}

    public void releaseResources() {
        drawFilter = null;
        resetDocument();
        tileCache = null;
        if (renderThread != null) {
			if(DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN_MR2)) {
				renderThread.quitSafely();
			} else {
				renderThread.quit();
			}
        }

        tileBounds = null;
        sourceRect = null;
        paint = null;
        if (gestureHandler != null) {
        	gestureHandler.reset();
        	gestureHandler = null;
        }
        startHandle = null;
        endHandle = null;
        if (selection != null) {
            selection.clearListener();
            selection = null;
        }
        if (listener != null) {
            listener.release();
            listener = null;
        }
    }

    public WDGraphicObjects.RectF mapRect(PdfPage pPage,
			WDGraphicObjects.RectF pRectInPageUnit) {

		WDGraphicObjects.PointF pageOffset = pPage.getOffset();
		float pageOx = scaleValue(pageOffset.getX());
		float pageOy = scaleValue(pageOffset.getY());

		float dx = Math.abs(offsetX) - pageOx;
		float dy = Math.abs(offsetY) - pageOy;

		float x1 = pPage.convertToPoints(pRectInPageUnit.getLeft(), zoom) - dx;
		float y1 = pPage.convertToPoints(pRectInPageUnit.getTop(), zoom) - dy;
		float x2 = pPage.convertToPoints(pRectInPageUnit.getRight(), zoom) - dx;
		float y2 = pPage.convertToPoints(pRectInPageUnit.getBottom(), zoom) - dy;

		return new WDGraphicObjects.RectF(x1, y1, x2, y2);
	}
	
	private void attachDocument(final PdfDocument pDocument) {
		
		DebugLog.assertTrue(renderer == null && document == null,messages[10]);

		document = pDocument;

		// layout page view
		if (ViewCompat.isLaidOut(this) && getWidth() != 0 && getHeight() != 0) {
            renderer = new PageLayout(pDocument, renderThread.getLooper(), this);

            RenderOptions pageSetting = new RenderOptions();
            pageSetting.size = new WDGraphicObjects.Size(getPageWidth(), getPageHeight());
            pageSetting.orientation = Orientation.VERTICAL;
            pageSetting.firstPage = FIRST_PAGE;
            pageSetting.fitMode = this.fitMode;
            pageSetting.enabled = true;
            pageSetting.padding = 0;

            try {
                renderer.setDocument(pageSetting);

                scrollToPage(pageSetting.padding);

                messageOverlay = new PdfTooltip(new AnimationRepaintListener(this));
                messageOverlay.setPosition(UnitConverter.MODE_ENABLED, UnitConverter.MODE_ENABLED);

                // refresh offset & page selection
                refreshPages();
            } catch (RenderException e) {
                onLoadError(e.getMessage());
            }
		} else {
			// vue pas encore mesurée : nouvel essai plus tard
			ThreadUtils.getMainHandler().post(new DocumentRefreshTask(this, pDocument));
		}
	}

	@Override
	public void onLoadError(String pMessage) {
	}

	/**
	 * Fait défiler l'affichage jusqu'à un caractère d'une page
	 *
	 * @param pPageIndex
	 * @param pCharIndex
	 * @param pCount
	 */
	public final void scrollToChar(int pPageIndex, int pCharIndex, int pCount) {			
		if (renderer == null) return;
		
		cancelZoomAnimation();
		
		int l_pageIndex = renderer.clampPageIndex(pPageIndex);
		if (currentPage == l_pageIndex && pCharIndex < 0) return;

		float x2 = Math.abs(offsetX);
		float y2 = Math.abs(offsetY);
		
		PdfPage pdfPage = renderer.getPage(l_pageIndex);		
		WDGraphicObjects.PointF pageOffset = pdfPage.getOffset();
		float pageOx = scaleValue(pageOffset.getX());
		float pageOy = scaleValue(pageOffset.getY());

		// position par défaut : début de la page dans le sens du défilement
		boolean isVertical = renderer.isVertical();
		float l_targetX = isVertical ? x2 : l_pageIndex != 0 ? pageOx : 0;
		float l_targetY = isVertical ? l_pageIndex != 0 ? pageOy : 0 : y2;

		if (pCharIndex >= 0 && pCount > 0) {
			WDGraphicObjects.RectF l_rect = pdfPage.getCharRect(pCharIndex);
			if (l_rect != null) {
				
				float l_viewHeight = getPageHeight();				
				float l_top = pdfPage.convertToPoints(l_rect.getTop(), zoom);
				float l_bottom = pdfPage.convertToPoints(l_rect.getBottom(), zoom);
				
				float dy = l_bottom + pageOy;
				float y3 = y2 + l_viewHeight;		
				
				if (dy > y3) {
					y2 += (dy - y3) + l_viewHeight / 2;
											
				} else {
					dy = l_top + pageOy;
					if (dy < y2) {
						y2 = dy - l_viewHeight / 2;
					}
				}
				l_targetY = y2;
				
				if (pCount > 1) {
				
					WDGraphicObjects.RectF l_lastRect = pdfPage.getCharRect(pCharIndex + pCount - 1);
					if (l_lastRect != null) {
						
						float l_viewWidth = getPageWidth();
						float l_left = pdfPage.convertToPoints(l_rect.getLeft(), zoom);
						float l_right = pdfPage.convertToPoints(l_lastRect.getRight(), zoom);	

						float dx = l_right + pageOx;
						float x3 = x2 + l_viewWidth;						
						if (dx > x3) {
							x2 += dx - x3;
							
						} else {
							dx = l_left + pageOx;
							if (dx < x2) {
								x2 = dx;
							}
						}
						l_targetX = x2;
					}
				}
			}
		}				
				
		clampAndSetOffset(-l_targetX, -l_targetY);
	}

	/**
	 * Définit la portion de texte sélectionnée.
	 */
	public final void selectRange(int pPageIndex, int pTextIndex, int pLength) {

		int page = renderer.indexOfPage(pPageIndex);
		if (page < 0) return;

		selection.setSelection(page, pTextIndex, page, pTextIndex + pLength - 1);
		if (selection.hasSelection()) {
			pendingLayout = false;
			
		}
		scrollToChar(page, pTextIndex, pLength);
	}

	@Override
	public void onChanged() {
		if (selectionRects == null)
			selectionRects = new SparseArray<>();
		else
			selectionRects.clear();

		if (selection.hasSelection()) {

			int l_count;
			int l_start;
			int l_stop;

			int l_startPage = selection.getStartPage();
			int l_stopPage = selection.getEndPage();
			
			for (int l_pageIndex = l_startPage; l_pageIndex <= l_stopPage; l_pageIndex++) {
				PdfPage pdfPage = renderer.getPage(l_pageIndex);
				if (pdfPage == null) continue;

				if (l_pageIndex == l_startPage) {
					l_start = selection.getStartOffset();					
					if (l_pageIndex == l_stopPage) {
						l_stop = selection.getEndOffset();
					} else {
						l_stop = pdfPage.getCharCount() - 1;
					}
				} else if (l_pageIndex == l_stopPage) {
					l_start = 0;
					l_stop = selection.getEndOffset();
				} else {
					l_start = 0;
					l_stop = pdfPage.getCharCount() - 1;
				}

				l_count = l_stop - l_start + 1;
                selectionRects.put(l_pageIndex, pdfPage.getTextRects(l_start, l_count));
			}
		} else {
			notifyPageChanged();
		}

		pendingLayout = true;
		invalidate();
	}

	/**
	 * Stoppe une éventuelle animation en cours
	 */
	final void cancelZoomAnimation() {
        gestureHandler.abortScroll();
        if (zoomAnimation != null) {
            zoomAnimation.cancel();
            zoomAnimation = null;
        }
	}

	/**
	 * Re-découpe le contenu des pages pour l'affichage
	 */
	final void refreshPages() {
		renderer.cancelPendingMessages();
		tileCache.demotePages();
		updateVisibleTiles();
		invalidate();
		if (pendingLayout) scheduleLayout();
	}

	/**
	 * Affiche le menu de sélection en différé
	 */
	final void scheduleLayout() {
		postDelayed(new MenuShowRunnable(this), 100L);
	}

	/**
	 * Prévient le menu contextuel que la sélection est vide
	 */
	final void notifyPageChanged() {
        if (listener != null) {
            listener.onSelectionCleared();
        }
	}

	/**
	 * Efface les couleurs d'annotations
	 */
	public final void clearAnnotations() {
		if (highlights != null) {
            highlights.clear();
            highlights = null;
		}
		invalidate();
	}


	/**
	 * Sélectionne la page pour rotation
	 *
	 * @param p_pageNumber
	 * @param pSelected
	 */
	public final void setPageSelected(int p_pageNumber, boolean pSelected) {

		if (document == null) return;
		int l_pageIndex = renderer.indexOfPage(p_pageNumber);
		if (l_pageIndex < 0) return;

		if (renderer.rotatePage(l_pageIndex, pSelected, fitMode, getPageWidth(), getPageHeight())) {
            tileCache.clearAll();
			if (clampAndSetOffset(offsetX, offsetY) == false) {
				// same position -> refresh
				refreshPages();
			}
		}
	}

	/**
	 * Déclenche une animation de zoom
	 *
	 * @param pZoom
	 * @param dx
	 * @param dy
	 */
	public void animateZoom(float pZoom, float dx, float dy) {
		if (pZoom == zoom) return;

		cancelZoomAnimation();
        zoomAnimation = new OffsetAnimator(this, zoom, pZoom, dx, dy);
        zoomAnimation.start();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
        gestureHandler.computeScroll();
	}

	/**
	 * Appelé une fois le document chargé
	 *
	 * @param pDocument
	 */
    @Override
	public void onDocumentLoaded(PdfDocument pDocument) {
        renderTask = null;

        DebugLog.assertNull(renderer, messages[9]);

        if (renderThread == null)
            renderThread = new HandlerThread(messages[8]);

		if (!renderThread.isAlive())
			renderThread.start();

        // attach document if loading is successful
        attachDocument(pDocument);
	}

	/**
	 * Calcule le nombre de tuiles en X et en Y d'une page au zoom courant
	 *
	 * @param page
	 * @return nombre de tuiles en X et en Y
	 */
	public WDGraphicObjects.Size computePageSize(PdfPage page) {
		WDGraphicObjects.SizeF pageSize = page.getPageSize();

		float dx = 1f / pageSize.getWidth();
		float dy = 1f / pageSize.getHeight();

		int tileCountX = MathUtils.ceilToInt(1f / (dx * TILE_SIZE / zoom));
		int tileCountY = MathUtils.ceilToInt(1f / (dy * TILE_SIZE / zoom));

		return new WDGraphicObjects.Size(tileCountX, tileCountY);
	}

	/**
	 * Met à l'échelle la valeur par rapport au zoom
	 *
	 * @param pValue valeur à mettre à l'échelle
	 * @return valeur à l'échelle
	 */
	float scaleValue(float pValue) {
		return pValue * zoom;
	}

	/**
	 * Dessine un bitmap de page
	 *
	 * @param canvas
	 * @param draw   tile to draw
	 */
	private void drawTile(Canvas canvas, BitmapTile draw) {
		Bitmap bitmap = draw.getBitmap();
		if (bitmap == null || bitmap.isRecycled()) return;

		int l_left = getPaddingLeft();
		int l_top = getPaddingTop();

		int pageIndex = draw.getPageIndex();
		PdfPage pdfPage = renderer.getPage(pageIndex);

		WDGraphicObjects.SizeF pageSize = pdfPage.getPageSize();
		WDGraphicObjects.PointF pageOffset = pdfPage.getOffset();
		float pageOx = scaleValue(pageOffset.getX());
		float pageOy = scaleValue(pageOffset.getY());
		Rect rect = tileBounds;

		WDGraphicObjects.RectF tileBounds = draw.getBounds();
		if (tileBounds == null) {
			// Full page
			rect.set(l_left, l_top, (int) scaleValue(pageSize.getWidth()) + l_left, (int) scaleValue(pageSize.getHeight()) + l_top);
		} else {
			// Tile mode
			float l_tileLeft = scaleValue(tileBounds.getLeft() * pageSize.getWidth()) + l_left;
			float l_tileTop = scaleValue(tileBounds.getTop() * pageSize.getHeight()) + l_top;
			float l_tileWidth = l_tileLeft + scaleValue(tileBounds.getWidth() * pageSize.getWidth());
			float l_tileHeight = l_tileTop + scaleValue(tileBounds.getHeight() * pageSize.getHeight());
			rect.set((int) l_tileLeft, (int) l_tileTop, (int) l_tileWidth, (int) l_tileHeight);
		}

		// screen coord
		float x = offsetX + pageOx;
		float y = offsetY + pageOy;

		if (rect.left + x >= getWidth()) return;
		if (x + rect.right <= 0) return;
		if (rect.top + y >= getHeight()) return;
		if (y + rect.bottom <= 0) return;

		canvas.translate(pageOx, pageOy);
		try {
			Rect src = sourceRect;
			src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

            canvas.drawBitmap(bitmap, src, rect, paint);
			
			if (debugBorders && !draw.isVisible()) {

				paint.setColor(draw.getPageIndex() % 2 == 0 ? Color.RED : Color.BLUE);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(rect, paint);
			}
		} finally {
			canvas.translate(-pageOx, -pageOy);
		}
	}

	/**
	 * Dessine le fond blanc d'une page si elle est visible
	 */
	private boolean drawPageBackground(Canvas canvas, int pageIndex) {
		PdfPage pdfPage = renderer.getPage(pageIndex);
		if (pdfPage == null) return false;

		WDGraphicObjects.SizeF pageSize = pdfPage.getPageSize();
		WDGraphicObjects.PointF pageOffset = pdfPage.getOffset();
		float tx = scaleValue(pageOffset.getX());
		float ty = scaleValue(pageOffset.getY());

		int leftPadding = getPaddingLeft();
		int topPadding = getPaddingTop();
		tileBounds.set(leftPadding, topPadding, (int) scaleValue(pageSize.getWidth()) + leftPadding, (int) scaleValue(pageSize.getHeight()) + topPadding);

		// screen
		float x = offsetX + tx;
		float y = offsetY + ty;

		if (tileBounds.left + x >= getWidth()) return false;
		if (x + tileBounds.right <= 0) return false;
		if (tileBounds.top + y >= getHeight()) return false;
		if (y + tileBounds.bottom <= 0) return false;

		canvas.translate(tx, ty);

		try {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawRect(tileBounds, paint);
		} finally {
			canvas.translate(-tx, -ty);
		}
		return true;
	}

	/**
	 * Demande le rendu d'une tuile de la page si elle n'est pas déjà en cache
	 *
	 * @param p_PdfPage   PdfPage
	 * @param p_TileSize  nombre de tuiles en X et en Y
	 * @param pRow        ligne de la tuile
	 * @param pCol        colonne de la tuile
	 * @param p_nbTiles   nombre de tuiles déjà demandées
	 * @return true si la tuile a une taille non nulle
	 */
	private boolean fillPage(PdfPage p_PdfPage, WDGraphicObjects.Size p_TileSize, int pRow, int pCol, int p_nbTiles) {
		float p_nbX = 1f / p_TileSize.getWidth();
		float p_nbY = 1f / p_TileSize.getHeight();

		// calcul de la position en relatif
		float offsetX = pCol * p_nbX;
		float offsetY = pRow * p_nbY;
		float width = p_nbX;
		float height = p_nbY;

		// calcul de la taille en points de la tuile
		float l_pointWidth = TILE_SIZE;
		float l_pointHeight = TILE_SIZE;

		// recalcul de la taille en relatif et en points si la tuile dépasse la
		// taille de la page
		if (offsetX + p_nbX > 1) {
			width = 1 - offsetX;
			l_pointWidth = (TILE_SIZE / p_nbX) * width;
		}

		if (offsetY + p_nbY > 1) {
			height = 1 - offsetY;
			l_pointHeight = (TILE_SIZE / p_nbY) * height;
		}

		if (l_pointWidth <= 0 || l_pointHeight <= 0) return false;

		int l_pageIndex = p_PdfPage.getPageIndex();
		WDGraphicObjects.RectF l_bounds = new WDGraphicObjects.RectF(offsetX, offsetY, offsetX + width, offsetY + height);

		//gestion du cache de page pour ne rendre que les tuiles non rendu
		if (!tileCache.reuseCachedPage(l_pageIndex, l_bounds, p_nbTiles + 1)) {

			// Create a new tile for rendering
			BitmapTile tile = new BitmapTile(l_pageIndex, l_bounds, false, p_nbTiles + 1);
			renderer.postRenderRequest(tile, l_pointWidth, l_pointHeight);
		}
		
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cancelZoomAnimation();
		relayoutPages();
	}

	/**
	 * Ajoute une zone de couleur au texte.
	 * Renvoie false si aucun document n'est chargé.
	 *
	 * @param p_iPage Numéro de page
	 * @param a_pStart Début de la zone
	 * @param pCount Longueur de la zone
	 * @param pColor Couleur
	 * @return boolean
	 */
	public final boolean addHighlight(int p_iPage,
							   int a_pStart,
							   int pCount,
							   int pColor) {
		if (document == null || renderer == null)
			return false;

		PageTextRegions region;
		region = new PageTextRegions(p_iPage, a_pStart, pCount, pColor);
		
		if (highlights == null) highlights = new SparseArray<>();
		List<PageTextRegions> l_markups = highlights.get(p_iPage);
		if (l_markups == null) {
            l_markups = new ArrayList<>();
            highlights.put(p_iPage, l_markups);
		}
		l_markups.add(region);
		invalidate();
		return true;
	}

	@Override
	public void onLoadFailed(LoadException pException) {
        renderTask = null;
	}

	@Override
	public void onTileRendered(BitmapTile pTile) {
		if (tileCache != null) {
			if (pTile.isVisible()) {
				tileCache.addVisiblePage(pTile);
			} else {
				tileCache.addTile(pTile);
			}
			invalidate();
		}
	}
	
	/**
	 * Renvoie le document en cours d'affichage
	 * @return document chargé
	 */
	public final PdfDocument getDocument() {
		return document;
	}

	/**
	 * Efface la sélection de texte
	 */
	public final void resetGestures() {
        selection.clear();
	}
	
	private static String decodeChars(final char[] chars)
	{
		final int len = chars.length;
		for (int i = 0;len > i; ++i) {
			chars[i] ^= (i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 'O' : '\"') : '\f') : 'G') : 'u';
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(final String str)
	{
		final char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4f;
		}
		return chars;
	}

	/**
	 * Redéfinit le scroll pour atteindre une page donnée
	 *
	 * @param pPage Numéro de page
	 */
	public final void scrollToPage(int pPage) {
		scrollToChar(pPage,-1,0);
	}

	/**
	 * Remplit une zone d'affichage pour le moteur de rendu
	 *
	 * @param p_PdfPage  PdfPage
	 * @param p_TileSize nombre de tuiles en X et en Y
	 * @param p_minY     ordonnée mini
	 * @param p_maxY     ordonnée maxi
	 * @param p_minX     abscisse mini
	 * @param p_maxX     abscisse maxi
	 * @param remain     nombre maxi de tuiles restant à demander
	 * @return nombre de tuiles demandées
	 */
	private int fillRegion(PdfPage p_PdfPage, WDGraphicObjects.Size p_TileSize, int p_minY, int p_maxY, int p_minX, int p_maxX, int remain) {
		int l_count = 0;
        for (int l_y = p_minY; l_y <= p_maxY; l_y++) {
            for (int l_x = p_minX; l_x <= p_maxX; l_x++) {
				if (fillPage(p_PdfPage,p_TileSize,l_y,l_x,l_count)) {
                	l_count++;
				}
                if (l_count >= remain) return l_count;
            }
        }

		return l_count;
	}

	/**
	 * Change le mode d'affichage
	 *
	 * @param p_mode
	 */
	private void setFitMode(FitMode p_mode) {
		if(fitMode != p_mode) {
			fitMode = p_mode;
			cancelZoomAnimation();
			relayoutPages();
		}
	}

	/**
	 * Zoom sur le document selon le mode et la valeur spécifiée
	 *
	 * @param pZoomMode
	 */
	public final void setZoomMode(int pZoomMode) {
		float l_zoom = 1F;
		FitMode l_pdfFitMode;
		switch (pZoomMode) {
			case -1:
				l_pdfFitMode = FitMode.BOTH;
				break;
			case -2:
				l_pdfFitMode = FitMode.HEIGHT;
				break;
			case -3:
				l_pdfFitMode = FitMode.WIDTH;
				break;
			default:
				l_pdfFitMode = FitMode.NONE;
				l_zoom = pZoomMode / 100F;
				break;
		}

		if (l_pdfFitMode != fitMode) setFitMode(l_pdfFitMode);

		if (l_zoom != zoom) applyZoom(l_zoom, getWidth() / 2, getHeight() / 2);
	}

	/**
	 * Renvoie le caractère situé en haut à gauche de l'affichage
	 *
	 * @return index du caractère ou -1 sinon
	 */
	public final int getCurrentCharIndex() {
        if (document != null) {
            PdfPage pdfPage = renderer.getPage(currentPage);
            if (pdfPage != null) {
                WDGraphicObjects.PointF offset = pdfPage.getOffset();
                WDGraphicObjects.SizeF pageSize = pdfPage.getPageSize();
				float x = Math.abs(offsetX) - offset.getX();
				float y = Math.abs(offsetY) - offset.getY();
				return pdfPage.getCharIndexAt(x, y, zoom, (int)pageSize.getWidth(), (int)pageSize.getHeight());
            }
        }
        return -1;
	}

	public final void loadDocument(PdfSource pSource) throws PdfException {
		loadSource(pSource);
	}

	/** Lays out a document whose view was not measured yet when it was attached. */
	final void applyDocument(PdfDocument pDocument) {
		document = null;
		attachDocument(pDocument);
	}

	/**
	 * Goes to a page.
	 * @param pageIndex false: the page's number in the PDF file (mapped to the displayed pages)
	 */
	public final void goToPage(int pPage, boolean pageIndex) {
		scrollToPage(pageIndex || renderer == null ? pPage : renderer.indexOfPage(pPage));
	}
}
