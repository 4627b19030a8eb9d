/*
 * Represents an image field inside an Android app widget. The field has no live View, so every
 * visible change is written into the RemoteViews of its parent widget window. Values arrive
 * through the setValeur overloads, which accept a string such as a path, raw image bytes, a
 * painter-backed object or a canvas; each is turned into a Bitmap and passed to
 * setImageViewBitmap. Only the last string value and the initial string value are kept, so
 * getValeur returns text and never the image itself. Properties a widget cannot support, such as
 * position, size, font and state, go to WidgetHelper.reportPropertyError. Click handling needs
 * setZoneClicage(true) before activerEcouteurClic.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RemoteViews;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.ImageException;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.image.ChampImage;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.image.ImageDecoder;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.image.ImageOptions;
import fr.pcsoft.wdjava.ui.dessin.DrawingCallback;
import fr.pcsoft.wdjava.ui.dessin.PainterProvider;
import fr.pcsoft.wdjava.ui.dessin.peintre.BitmapCanvas;
import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;
import fr.pcsoft.wdjava.widget.WidgetHelper;

import java.io.OutputStream;

public class WDChampImageWidget extends ChampBase implements IWDChampWidget, ChampImage
{
  /**
   * Two strings built once at class load by running preparer and then decoder on a literal. Index
   * 0 is the name of the view method that setInt invokes for background colours, and index 1 is
   * the message key that getNomType formats.
   */
  private static final String[] attributeKeys = {decoder(preparer("")), decoder(preparer(""))};
  /**
   * Set only by setZoneClicage; activerEcouteurClic attaches a click intent only when this is
   * true.
   */
  private boolean clicable;
  /**
   * Text of the last string value shown, returned by getValeur. It is reset to empty when the
   * image comes from bytes, a drawable, a painter or a canvas.
   */
  private String valeurChaine;
  /**
   * Value given to setValeurInitiale and returned by getValeurInitiale. Later values that replace
   * the image do not reset it.
   */
  private String valeurInitiale;

  /**
   * Starts non-clickable with empty current and initial values, so getValeur returns an empty
   * WDChaine before any value is set.
   */
  public WDChampImageWidget()
  {
    this.clicable = false;
    this.valeurChaine = "";
    this.valeurInitiale = "";
  }

  @Override
  public RemoteViews getRemoteViews()
  {
    // Every update goes through the parent window's RemoteViews. The cast assumes the parent
    // window is a WDFenetreWidget and throws ClassCastException otherwise.
    return ((WDFenetreWidget)this.fenetreMere).getRemoteViews();
  }

  @Override
  public Class getClasseWidgetProvider()
  {
    // Provider class used to address the click intent, taken from the parent window the same way
    // as the RemoteViews.
    return ((WDFenetreWidget)this.fenetreMere).getClasseWidgetProvider();
  }

  @Override
  public void activerEcouteurClic()
  {
    // Binds a click on the field's view id to a pending intent named after the field's full name
    // and aimed at the widget provider class. Nothing happens unless setZoneClicage(true) was
    // called first.
    if (this.clicable)
      getRemoteViews().setOnClickPendingIntent(getViewId(), WidgetHelper.createNamedPendingIntent(getFullName(false), getClasseWidgetProvider()));
  }

  @Override
  protected void appliquerCouleur(int pCouleur)
  {
    // The field colour is applied as the background colour of the image view.
    appliquerCouleurFond(pCouleur);
  }

  @Override
  protected void appliquerCouleurFond(int pCouleur)
  {
    // Calls, through RemoteViews.setInt, the view method named by attributeKeys[0] with the colour
    // converted to ARGB by ColorUtils2.
    getRemoteViews().setInt(getViewId(), attributeKeys[0], ColorUtils2.toArgb(pCouleur));
  }

  @Override
  protected void appliquerCouleurFondTransparent()
  {
    // Same call with the value 0, which as ARGB has alpha 0 and is fully transparent.
    getRemoteViews().setInt(getViewId(), attributeKeys[0], 0);
  }

  @Override
  protected void appliquerTransparent()
  {
    // Transparency of the whole field is handled as a transparent background.
    appliquerCouleurFondTransparent();
  }

  public final ImageOptions getOptions()
  {
    // Builds fresh ImageOptions on each call from the inherited display mode and display options,
    // so loading and decoding always use the current settings.
    ImageOptions options = new ImageOptions();
    options.init(this.modeAffichageImage, this.optionsAffichageImage, true);
    return options;
  }

  @Override
  public View getCompConteneur()
  {
    // No real View exists for a widget field, so both the container view and the main view are
    // WidgetHelper.errorView.
    return WidgetHelper.errorView;
  }

  @Override
  public View getCompPrincipal()
  {
    return WidgetHelper.errorView;
  }

  @Override
  public int getViewId()
  {
    // All RemoteViews calls in this class target the id returned here.
    return 0;
  }

  @Override
  public String getCheminImage()
  {
    // No image path is kept, so callers always get null.
    return null;
  }

  @Override
  public WDEntier4 getEtat()
  {
    // Property getters a widget cannot serve report the error through WidgetHelper and then return
    // null, so callers must handle a null result.
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT, this);
    return null;
  }

  @Override
  public WDEntier4 getEtatInitial()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
    return null;
  }

  @Override
  public WDEntier4 getHauteur()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
    return null;
  }

  @Override
  public WDEntier4 getHauteurImage()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURIMAGE, this);
    return null;
  }

  @Override
  public WDEntier4 getHauteurInitiale()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE, this);
    return null;
  }

  @Override
  public WDEntier4 getHauteurMax()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX, this);
    return null;
  }

  @Override
  public WDEntier4 getHauteurMin()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN, this);
    return null;
  }

  @Override
  public WDEntier4 getImageEtat()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEETAT, this);
    return null;
  }

  @Override
  public WDEntier4 getImageFondEtat()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFONDETAT, this);
    return null;
  }

  @Override
  public int getCouleurPixel(int pX, int pY)
    throws ImageException
  {
    // Pixel, size and animation queries have no bitmap to read here, so they return 0 without
    // throwing.
    return 0;
  }

  @Override
  public DrawingCallback getImageMemoire(int pIndex)
  {
    // No in-memory image or painter picture is kept, so both of these accessors return null.
    return null;
  }

  @Override
  public Picture getImagePeintre(int pIndex, boolean pCopie)
  {
    return null;
  }

  @Override
  public int getTypeVar()
  {
    return 30;
  }

  @Override
  public int getLargeurOriginaleImage()
  {
    return 0;
  }

  @Override
  public int getOpacitePixel(int pX, int pY)
    throws ImageException
  {
    return 0;
  }

  @Override
  public int getParamAnimationImage(String pCode)
  {
    return 0;
  }

  @Override
  public int getHauteurOriginaleImage()
  {
    return 0;
  }

  @Override
  public WDEntier4 getLargeur()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
    return null;
  }

  @Override
  public WDEntier4 getLargeurImage()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURIMAGE, this);
    return null;
  }

  @Override
  public WDEntier4 getLargeurInitiale()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE, this);
    return null;
  }

  @Override
  public WDEntier4 getLargeurMax()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX, this);
    return null;
  }

  @Override
  public WDEntier4 getLargeurMin()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN, this);
    return null;
  }

  @Override
  public boolean isAvecImageMemoire()
  {
    // A widget field never has an in-memory image.
    return false;
  }

  @Override
  public boolean isChampFocusable()
  {
    return false;
  }

  @Override
  public boolean isChampImage()
  {
    return true;
  }

  @Override
  public boolean sauverImage(OutputStream pFlux)
  {
    // Saving writes nothing to the stream and reports failure.
    return false;
  }

  @Override
  public WDChaine getClicDroit()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_CLICDROIT, this);
    return null;
  }

  @Override
  public boolean isClicable()
  {
    return this.clicable;
  }

  @Override
  public WDChaine getImage()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGE, this);
    return null;
  }

  @Override
  public WDChaine getImageFond()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFOND, this);
    return null;
  }

  @Override
  public WDChaine getMenuContextuel()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_MENUCONTEXTUEL, this);
    return null;
  }

  @Override
  public WDChaine getPoliceNom()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICENOM, this);
    return null;
  }

  @Override
  public WDBooleen getPoliceBarree()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEBARREE, this);
    return null;
  }

  @Override
  public WDBooleen getPoliceGras()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEGRAS, this);
    return null;
  }

  @Override
  public WDBooleen getPoliceItalique()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEITALIQUE, this);
    return null;
  }

  @Override
  public WDBooleen getPoliceSoulignee()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICESOULIGNEE, this);
    return null;
  }

  @Override
  public WDEntier4 getPoliceTaille()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICETAILLE, this);
    return null;
  }

  @Override
  public WDEntier4 getX()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_X, this);
    return null;
  }

  @Override
  public WDEntier4 getXImage()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_XIMAGE, this);
    return null;
  }

  @Override
  public WDEntier4 getXInitial()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL, this);
    return null;
  }

  @Override
  public WDEntier4 getY()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y, this);
    return null;
  }

  @Override
  public WDEntier4 getYImage()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_YIMAGE, this);
    return null;
  }

  @Override
  public WDEntier4 getYInitial()
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL, this);
    return null;
  }

  @Override
  public WDObjet getValeur()
  {
    // Wraps the stored string in a new WDChaine on each call. After an update from bytes, a
    // drawable, a painter or a canvas, this is an empty string.
    return new WDChaine(this.valeurChaine);
  }

  @Override
  public WDObjet getValeurInitiale()
  {
    // Wraps the stored initial string the same way.
    return new WDChaine(this.valeurInitiale);
  }

  /**
   * Field state is not supported, so applying a state does nothing; setEtat reports an error
   * instead.
   */
  @Override
  protected void applyState(int etat)
  {
  }

  @Override
  public boolean appliquerRedimensionnement(int pWidth, int pHeight, int pFilter)
  {
    // Image transforms are not supported. This one and the rotation and symmetry methods return
    // false to signal that nothing was applied.
    return false;
  }

  @Override
  public void release()
  {
    // Drops the stored strings after the base release.
    super.release();
    this.valeurChaine = null;
    this.valeurInitiale = null;
  }

  @Override
  public boolean appliquerRotation(double pAngle, int pX, int pY, int pFilter)
  {
    return false;
  }

  @Override
  public boolean appliquerSymetrieHorizontale()
  {
    return false;
  }

  @Override
  public boolean appliquerSymetrieVerticale()
  {
    return false;
  }

  /**
   * No-op because a widget field has no image coordinates to map. The no-op methods that follow
   * likewise have no subsampling, memory image, redraw or animation to act on, since the setters
   * push display changes immediately.
   */
  @Override
  public void convertirPositionDansImage(int[] pPosition)
  {
  }

  @Override
  public void disableImageSubsampling()
  {
  }

  @Override
  public void libererImageMemoire()
  {
  }

  @Override
  public void majAffichage()
  {
  }

  @Override
  public void majAffichage(int pX, int pY, int pHauteur, int pLargeur)
  {
  }

  @Override
  public void setParamAnimationImage(String pCode, int pValue)
  {
  }

  @Override
  public void setClicDroit(String pLibellePopupAction)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_CLICDROIT, this);
  }

  @Override
  public void setCouleur(int pCouleur)
  {
    // Keeps the colour in the inherited field after the base class has handled it, so later reads
    // see the value just set.
    super.setCouleur(pCouleur);
    this.couleur = pCouleur;
  }

  @Override
  public void setCouleurFond(int pCouleurFond)
  {
    // Same as setCouleur, for the background colour field.
    super.setCouleurFond(pCouleurFond);
    this.couleurFond = pCouleurFond;
  }

  @Override
  public void setEtat(int pEtat)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETAT, this);
  }

  @Override
  public void setEtatInitial(int pEtat)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_ETATINITIAL, this);
  }

  @Override
  public void setHauteur(int pHauteur)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEUR, this);
  }

  @Override
  public void setHauteurImage(int pHauteurImage)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURIMAGE, this);
  }

  @Override
  public void setHauteurInitiale(int pHauteurInitiale)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURINITIALE, this);
  }

  @Override
  public void setHauteurMax(int pHauteurMax)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMAX, this);
  }

  @Override
  public void setHauteurMin(int pHauteurMin)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_HAUTEURMIN, this);
  }

  @Override
  public void setImage(String pImage)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGE, this);
  }

  @Override
  public void setImageEtat(int pEtatImage)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEETAT, this);
  }

  @Override
  public void setImageFond(String pImageFond)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFOND, this);
  }

  @Override
  public void setImageFondEtat(int pEtatImageFond)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_IMAGEFONDETAT, this);
  }

  @Override
  public void setLargeur(int pLargeur)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEUR, this);
  }

  @Override
  public void setLargeurImage(int pLargeurImage)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURIMAGE, this);
  }

  @Override
  public void setLargeurInitiale(int pLargeurInitiale)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURINITIALE, this);
  }

  @Override
  public void setLargeurMax(int pLargeurMax)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMAX, this);
  }

  @Override
  public void setLargeurMin(int pLargeurMin)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_LARGEURMIN, this);
  }

  @Override
  public void setMenuContextuel(WDObjet pListePopupsAction)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_MENUCONTEXTUEL, this);
  }

  @Override
  public void setPoliceBarree(boolean pBarree)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEBARREE, this);
  }

  @Override
  public void setPoliceGras(boolean pGras)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEGRAS, this);
  }

  @Override
  public void setPoliceItalique(boolean pItalique)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICEITALIQUE, this);
  }

  @Override
  public void setPoliceNom(java.lang.String pNomPolice)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICENOM, this);
  }

  @Override
  public void setPoliceSoulignee(boolean pSoulignee)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICESOULIGNEE, this);
  }

  @Override
  public void setPoliceTaille(int pTaille)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_POLICETAILLE, this);
  }

  @Override
  public void setValeur(WDObjet pObjet)
  {
    // Dispatches on the kind of value: binary memo data first, then any object exposing a painter,
    // and every other value as a string. Because the binary check comes first, binary content is
    // never read through getString.
    if (pObjet.isMemoBinaire())
    {
      setValeur(pObjet.getDonneeBinaire());
    }
    else
    {
      PainterProvider peintre = pObjet.checkType(PainterProvider.class);
      // A null result from checkType sends the value down the string branch.
      if (peintre != null)
        setMemoImage(peintre);
      else
        setValeur(pObjet.getString());
    }
  }

  @Override
  public void setValeur(String pValeur)
  {
    // Stores the text before loading, so getValeur returns it even if loading fails. An empty
    // value clears the displayed bitmap. A non-empty value that cannot be loaded, or that loads as
    // a drawable other than BitmapDrawable, leaves the previous bitmap on screen.
    this.valeurChaine = pValeur;
    if (!StringUtils.isEmpty(pValeur))
    {
      Drawable image = ImageLoader.loadDrawable(pValeur, getOptions());
      if ((image != null) && ((image instanceof BitmapDrawable)))
        getRemoteViews().setImageViewBitmap(getViewId(), ((BitmapDrawable)image).getBitmap());
    }
    else
    {
      getRemoteViews().setImageViewBitmap(getViewId(), null);
    }
  }

  @Override
  public void setValeur(byte[] pValeurBinaire)
  {
    // For raw image bytes, the string value becomes empty and the bytes are decoded with the
    // current options. A failed decode clears the image instead of leaving the previous one.
    this.valeurChaine = "";
    Bitmap bitmap = ImageDecoder.decodeBytes(pValeurBinaire, getOptions());
    Drawable image = (bitmap != null) ? new BitmapDrawable(ApplicationRuntime2.getInstance().getResources(), bitmap) : null;
    if ((image != null) && ((image instanceof BitmapDrawable)))
      getRemoteViews().setImageViewBitmap(getViewId(), ((BitmapDrawable)image).getBitmap());
    else
      getRemoteViews().setImageViewBitmap(getViewId(), null);
  }

  @Override
  public void setValeurInitiale(String pValeurInitiale)
  {
    // Stores the initial value and shows it at once through the string setter, which also makes it
    // the current value.
    this.valeurInitiale = pValeurInitiale;
    setValeur(this.valeurInitiale);
  }

  @Override
  public void setValeurInitiale(WDObjet pValeurInitiale)
  {
    // Initial values are always converted with getString instead of being dispatched like
    // setValeur(WDObjet), so they take the string path.
    setValeurInitiale(pValeurInitiale.getString());
  }

  @Override
  public void setXInitial(int pXInitial)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_XINITIAL, this);
  }

  @Override
  public void setXImage(int pXImage)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_XIMAGE, this);
  }

  @Override
  public void setYImage(int pYImage)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_YIMAGE, this);
  }

  @Override
  public void setYInitial(int pYInitial)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_YINITIAL, this);
  }

  @Override
  public void setX(int pX)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_X, this);
  }

  @Override
  public void setY(int pY)
  {
    WidgetHelper.reportPropertyError(EWDPropriete.PROP_Y, this);
  }

  @Override
  public String getNomType()
  {
    // Type name is the message at key attributeKeys[1], formatted with no arguments.
    return MessageFormatter.getMessage(attributeKeys[1], new String[0]);
  }

  @Override
  public void setDrawable(Drawable pImage)
  {
    // Clears the string value, then shows the drawable's bitmap. A null drawable, or any drawable
    // that is not a BitmapDrawable, clears the image.
    this.valeurChaine = "";
    if ((pImage != null) && ((pImage instanceof BitmapDrawable)))
      getRemoteViews().setImageViewBitmap(getViewId(), ((BitmapDrawable)pImage).getBitmap());
    else
      getRemoteViews().setImageViewBitmap(getViewId(), null);
  }

  @Override
  public void setImagePeintre(Picture pBitmap)
  {
    // A null picture leaves the current image unchanged. Otherwise the picture's image is cast to
    // Bitmap, which throws ClassCastException if it holds anything else.
    if (pBitmap != null)
      setDrawable(new BitmapDrawable(ApplicationRuntime2.getInstance().getResources(), (Bitmap)pBitmap.getImage()));
  }

  public void setMemoImage(PainterProvider pObjetPeintre)
  {
    // Shows the painter's picture; if getPeintre returns null, setImagePeintre leaves the image
    // unchanged.
    setImagePeintre(pObjetPeintre.getPeintre());
  }

  public void setValeur(BitmapCanvas pBitmap)
  {
    // Wraps the canvas bitmap with the application's resources and shows it through setDrawable,
    // which also clears the string value.
    setDrawable(new BitmapDrawable(ApplicationRuntime2.getInstance().getResources(), pBitmap.getBitmap()));
  }

  public void setZoneClicage(boolean pSurImageAffichee)
  {
    // Only records the flag; it takes effect on the next call to activerEcouteurClic.
    this.clicable = pSurImageAffichee;
  }

  // Decodes an obfuscated string constant.
  private static String decoder(char[] pCaracteres)
  {
    // Each character is XORed in place with a key chosen by its index modulo 5, so the array
    // passed in is overwritten. The result is interned so that equal strings share one instance.
    int longueur = pCaracteres.length;
    for (int i = 0; longueur > i; i++)
    {
      char caractere = pCaracteres[i];
      int cle = i % 5;
      pCaracteres[i] = (char) (caractere ^ (cle != 0 ? cle != 1 ? cle != 2 ? cle != 3 ? 97 : 61 : 72 : 56 : 14));
    }
    return new String(pCaracteres).intern();
  }

  private static char[] preparer(String pChaine)
  {
    // Converts the text to a char array for decoder. A single-character text has its one character
    // XORed with 0x61 first, and longer or empty text is left as it is.
    char[] caracteres = pChaine.toCharArray();
    if (caracteres.length == 1)
    {
      caracteres[0] ^= 0x61;
    }
    return caracteres;
  }
}
