package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.cache.CacheElement;
import fr.pcsoft.wdjava.ui.cache.CacheableView;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.gesture.SwipeTouchListener;

/**
 * Classes d'implementation des vues du Programmeable(<b>ZR</b>)<br>
 * Gestion des vues internes du Controle programmable<br>
 * Les vues internes sert a afficher les ligne de la repetition.
 * 
 */
public class CachedRepetitionView extends WDAbstractZRRenderer.AbstractRepetitionView implements CacheableView
{
	private static final String[] LOG_NAME = {xorDecode(stringToChars("")),
			xorDecode(stringToChars(""))};

	final CachedRepetitionRenderer renderer;

	@Override
	public void onCellAction(int action) 
	{

	}

	@Override
	public void lierItem(RepetitionItem model) 
	{
		View currentView = getCellGroup();
		if(currentView!=null 
		&& currentView.getVisibility()==View.VISIBLE)
		{
			int taille;
			if(!model.isVisible())
			{
				taille = 0;
			}
			else
			{
				Integer explicitCellHeight = (Integer) model.getProperty(10);
				
				if(explicitCellHeight==null)
					taille = renderer.zone.getCellHeight();
				else
					taille = explicitCellHeight.intValue();				
			}
			
			ViewGroup.LayoutParams layoutParam = currentView.getLayoutParams();
			if(taille!=layoutParam.height)
			{
				layoutParam.height = taille;
				currentView.requestLayout();
			} 
		}
	}
	
	@Override
	public void setPosition(int position) 
	{
		super.setPosition(position);
		
		CellEditor editor = renderer.zone.getEditor();
		if(renderer.zone.isEditing() && editor.getEditorType()==1)
		{
			if(editor.getEditorView().getParent()==getCellGroup())
			{
				if(renderer.zone.convertirIndiceVueVersModele(editor.getCurrentIndex())!=position)
					editor.tryCommit();
			}			
		}
	}
	
	/**
	 * Cree et retourne le groupe de la ligne.<br>
	 * @param context Le contexte Android.
	 * @return Le groupe.
	 */
	@Override
	protected ViewGroup creerGroupe(Context context) 
	{
		return new CachedDrawLayout(this,context);
	}

	/**
	 * Cree et retourne le groupe de la rupture.<br>
	 * @param context Le contexte Android.
	 * @param rupture La definition de rupture.
	 * @return Le groupe.
	 */
	@Override
	protected ViewGroup creerGroupeRupture(Context context, WDRuptureZR rupture) 
	{
		return new RuptureDrawView(this,context,rupture);
	}

	public final void relayout()
	{
		RepetitionItem model = getCurrentItem();

		DebugLog.assertNotNull(model,LOG_NAME[1]);		

		if (model != null) 
		{
			
			if(renderer.cache==null || !renderer.cache.isDisabled())
			{
				// fond
				renderer.noPosition = getCellBackgroundColor(model);
			}
			
			if(renderer.cache==null || renderer.cache.isDisabled())
			{
				ViewGroup groupe = getCellGroup();
	
				int largeurWrap = groupe.getWidth();
				int hauteurWrap = groupe.getHeight();
			
				// mesure de la vue
				renderer.mainView.resetLayout();
				renderer.mainView.measure(MeasureSpec.makeMeasureSpec(largeurWrap, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(hauteurWrap, MeasureSpec.EXACTLY));
				renderer.mainView.layout(0, 0, largeurWrap, hauteurWrap);
				
				// remplissage du layout
				renderer.bindItemAttribute(model, position, this);		
			}
			
		}			
	}

	@Override
	public ChampBase creerChamp(int x,int y)
	{
		Rect rectTmp = new Rect();
		ChampBase champ;
		ChampBase champFound = null;
		View viewWrap ;
		View viewField;
		
		for(Iterator<ChampBase> iterator =  renderer.zone.getChampIterator() ; iterator.hasNext() ;)
		{
			champ = iterator.next();
		
			if(champ.isChampEditableDansZR())
			{
				viewField = champ.getCompPrincipal();
				viewWrap = champ.getCompConteneur(); 
				viewWrap.getHitRect(rectTmp);						
				
				if(rectTmp.contains(x, y))
				{
					boolean containsTouch = true;
					
					if(viewField!=viewWrap)
					{
						viewField.getHitRect(rectTmp);
						rectTmp.bottom += viewWrap.getTop();
						rectTmp.top += viewWrap.getTop();					
						rectTmp.right += viewWrap.getLeft();					
						rectTmp.left += viewWrap.getLeft();		
						
						containsTouch = rectTmp.contains(x, y);					
					}
									
					if(containsTouch)
					{
						final RepetitionItem itemCurrent = renderer.zone.getItemAt(position);
						if(itemCurrent != null)
						{
							// On applique les attributs de l'element aux proprietes du champ
							renderer.zone.affecterAttributVersPropChamp(itemCurrent,champ);
						}
						if(renderer.zone.isCanEditChamp(position, champ))
						{
							if(champ._isVisible()) 
								champFound = champ;
						}
						else
						{
							// Un champ touche non editable annule le champ trouve jusque-la
							champFound = null;
						}
					}				
				}					
			}			
		}		
		return champFound;
	}

	
	public CachedRepetitionView(CachedRepetitionRenderer renderer,Context context,boolean modeEditor)
	{
		renderer.super(context,modeEditor);
		this.renderer = renderer;

		if(renderer.cache!=null)
		{
			// Si un cache est disponible on desactive le cache de dessin de la vue
			setWillNotCacheDrawing(true);
			setDrawingCacheEnabled(false);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		CacheElement elementCache = null;
		
		if(renderer.cache!=null && !renderer.cache.isDisabled())
		{
			elementCache = renderer.cache.getElement(renderer.zone.convertirIndiceModeleVersVue(position));
			DebugLog.assertNotNull(elementCache,LOG_NAME[0]);
			if(elementCache!=null)
			{
				// Si on a pas deja recupere la donnee du cache
				if(!elementCache.isReady())
				{				
					elementCache.setSize(getWidth(),getHeight());

					// On met a jour le bitmap				
					elementCache.generate(this);
				}
			}					
		}
		
		relayout();
		
		ViewGroup groupe = getCellGroup();
		boolean groupEqualsThisView = (groupe==this);
		if(groupEqualsThisView)
		{	
			drawCellBitmap(canvas, this);			
		}					

		if(elementCache!=null && elementCache.isReady())
		{
			// dessin de l'elementCache au lieu des composants					
			if(groupEqualsThisView)
			{
				// On dessine le cache avant les composants
				drawCachedBitmap(elementCache, canvas);
				super.dispatchDraw(canvas);
			}
			else
			{
				// On invalide le groupe de la ligne
				groupe.invalidate();
				
				super.dispatchDraw(canvas);
			
				// dessin de l'elementCache sur le groupe dessine
				drawCachedBitmap(elementCache, canvas);
			}		
		}
		else
		{	
			// dessin de la liste
			super.dispatchDraw(canvas);
		}			
	}

	/**
	 * Methode appelee quand setPressed a un effet
	 * @param pressed
	 *            true si la vue est pressee
	 */
	@Override
	protected void dispatchSetPressed(boolean pressed) 
	{
		// Ne fait rien
	}

	@Override
	public ViewGroup getCellGroup()
	{
		int nbChild = getChildCount();
		if(nbChild==0)
			return this;
		if(nbChild==1)
		{
			View view = getChildAt(0);
			if(view!=renderer.mainView && view!=renderer.zone.getEditor().getEditorView())
				return (ViewGroup) getChildAt(0);
			return this;
		}
		return super.getCellGroup();
	}

	@Override
	public boolean setVisible(boolean visiblite)
	{
		if(super.setVisible(visiblite))
		{
			// Si la vue devient invisible on libere l'element du cache
			if(renderer.cache!=null && !visiblite)
			{
				CacheElement element = renderer.cache.getElement(renderer.zone.convertirIndiceModeleVersVue(position));
				if(element!=null)
					element.release();
			}
			return true;
		}
		return false;
	}

	private final void drawCachedBitmap(CacheElement elementCache, Canvas canvas) 
	{
		Bitmap bitmap = elementCache.getBitmap();
		SwipeTouchListener gestureListener = ((WDZoneRepetee)renderer.zone).getGestureControler();
	   
		if(gestureListener!=null && gestureListener.getMode()==1)
		{	
			canvas.drawBitmap(bitmap, 0, getHeight()-bitmap.getHeight(), null);
		}
		else
		{
			canvas.drawBitmap(bitmap, 0, 0, null);
		} 
	}

	protected void drawCellBitmap(Canvas canvas, ViewGroup groupe)
	{
		renderer.mainView.drawCellBackground(canvas,position,isItemSelected(),groupe.getWidth(),groupe.getHeight());
	}
	
	@Override
	protected void construireVue(Context context)
	{
		// La vue n'est construite qu'avec des ruptures ou un controleur de geste sur cette zone
		SwipeTouchListener gestureListener = ((WDZoneRepetee)getRenderer().zone).getGestureControler();
		if(!getRenderer().zone.isAvecRupture() && (gestureListener==null || gestureListener.getTargetChamp()!=getRenderer().zone))
			return;
		
		super.construireVue(context);
	}
	
	@Override
	public void setPressed(boolean pressed) 
	{
		boolean currentState = isPressed();
		
		super.setPressed(pressed);
		
		// Si l'etat a change et que le cache doit etre invalide
		if(currentState!=pressed && renderer.zone.isInvalidateCacheOnPressed())
		{
			CacheElement viewCache = renderer.cache.getElement(renderer.zone.convertirIndiceModeleVersVue(position));
			
			if(viewCache!=null && viewCache.isReady())
			{
				// On purge la vue du cache
				viewCache.invalidate();
			}
		}
	}
	
	private static String xorDecode(char[] cArr)
  {
   int length = cArr.length;
   for (int i = 0; length > i; i++)
   {
    char c = cArr[i];
    int i2 = i % 5;
    cArr[i] = (char) (c ^ (i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? 82 : 112 : 95 : 38 : 105));
   }
   return new String(cArr).intern();
  }
 
  private static char[]     stringToChars( String str)
  {
   char[] cArr = str.toCharArray();
   if (cArr.length == 1)
    cArr[0] = (char) (cArr[0] ^ 82);
   return cArr;
  }


	@Override
	protected void onRecycle()
	{
			
	}


}
