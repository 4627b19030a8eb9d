/*
 * A circular gauge field whose look is held in package fields, filled by the setStyle* and
 * setParamJauge setters. The JaugeCirculaireView created in createView receives this gauge.
 * Setters store values and convert colors through ColorUtils2 but draw nothing; the view is
 * invalidated directly only when a background color reaches an existing border. Value changes
 * repaint on the UI thread and, outside a ConteneurZR on the UI thread of a displayed window, wait
 * for rendering. release drops the view, image names and drawables, and releases the style, border
 * and gradient.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.champs.repetition.ConteneurZR;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.StylePolice;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;
import fr.pcsoft.wdjava.ui.utils.UiPauser;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

public class WDJaugeCirculaire
        extends WDAbstractJauge {
    /**
     * Needle styles; needleStyle starts at STYLE_BAR.
     */
    private final static int STYLE_NONE = 0;
    private final static int STYLE_FILL = 1;
    private final static int STYLE_RING = 2;
    private final static int STYLE_BAR = 3;
    private final static int STYLE_ARC = 4;

    private static final String typeName2 = xorDecode(xorPrepare(""));

    final static int DEFAULT_DRAW_MODE = UnitConverter.DEFAULT_MODE;

    private JaugeCirculaireView view;

    /**
     * Each flag is a distinct power of two, so several can be combined in one int and tested with
     * a bitwise and.
     */
    private final int flagSupport = 1;
    private final int flagNeedle = 2;
    private final int flagGraduation = 4;
    private final int flagFond = 8;
    private final int flagLcd = 16;
    private final int flagBorder = 32;
    private final int flagShadow = 64;
    private final int flagColorBits = 65536;
    private final int flagSizeBits = 131072;
    private final int flagExtraBits = 262144;

    // Echelle globale
    double scaleRatio;

    /**
     * The setters store only image names; the matching Drawable fields are separate and are not
     * loaded in this class.
     */
    String fondImageName = null;
    Drawable fondDrawable = null;
    String fondSecondaryName = null;
    Drawable secondaryDrawable = null;
    int fondColor = Color.TRANSPARENT;

    /**
     * Set only by appliquerCadreInterne; while it is null, background color changes are dropped.
     */
    BorderSnapshot border = null;

    double graduationSpacing = 0.;

    double needleOffset = 0.;
    /**
     * Has no initializer, so it stays 0.0 until setStyleAiguille runs.
     */
    double needleLength;
    double gaugeRadius = 0.;
    double shadowOffset = 0.;

    double graduationSize = 0.;
    int graduationCount = 0;
    Style graduationStyle = null;
    int graduationColor = Color.TRANSPARENT;
    int graduationTextColor = Color.TRANSPARENT;

    int needleStyle = WDJaugeCirculaire.STYLE_BAR;
    int needleColor = Color.RED;
    int needleThickness = UnitConverter.DEFAULT_SIZE;

    int supportColor = Color.BLACK;
    String supportName = null;
    Drawable supportDrawable = null;
    double supportSize = 0.;

    /**
     * Set from setParamJauge's horizontal-orientation flag.
     */
    boolean isReversed = false;

    IWDDegrade lcdGradient = null;
    int lcdColor = Color.RED;
    double lcdSize = 10.;

    @Override
    public void release() {
        super.release();

        if (view != null) {
            view.release();
            view = null;
        }

        fondImageName = null;
        fondSecondaryName = null;
        supportName = null;

        fondDrawable = null;
        secondaryDrawable = null;
        supportDrawable = null;

        // Style, border and gradient get their own release; names and drawables are only dropped.
        if (graduationStyle != null) {
            graduationStyle.release();
            graduationStyle = null;
        }

        if (border != null) {
            border.release();
            border = null;
        }

        if (lcdGradient != null) {
            lcdGradient.release();
            lcdGradient = null;
        }
    }

    @Override
    public View getCompPrincipal() {
        return view;
    }

    public final void setParamJauge(int p_iMin, int p_iMax, int p_iValInitiale, boolean p_bOrientationHorizontale) {
        // The horizontal flag is stored as isReversed rather than as an orientation; the max
        // fallback matches the linear gauge, so max <= min gives 100.
        isReversed = p_bOrientationHorizontale;
        borneMin = p_iMin;
        borneMax = (p_iMax <= p_iMin) ? 100 : p_iMax;
        setValeurInitiale(p_iValInitiale);
    }

    protected final void setStyleAiguille(int p_iStyle, double p_dLongueurAiguillePourcentage, double p_dOffsetAiguille, int p_iCouleurAiguille, int p_iPaisseurAiguille) {
        needleStyle = p_iStyle;
        needleOffset = p_dOffsetAiguille;
        needleLength = p_dLongueurAiguillePourcentage;
        needleColor = ColorUtils2.convertirCouleur(p_iCouleurAiguille);
        // Thickness goes through UnitConverter.convertir with mode 2, while length and offset are
        // kept as given.
        needleThickness = UnitConverter.convertir(p_iPaisseurAiguille, 2);
    }

    @Override
    protected void appliquerCouleurFond(int p_iCouleur) {
        // Application de la couleur du fond
        if (border != null) {
            // The color is passed to the border without the ColorUtils2 conversion the setters
            // use. This needs appliquerCadreInterne to have run first, or nothing changes.
            border.setCouleurFond(p_iCouleur);
            view.invalidate();
        }
    }

    protected final void setStyleSupportAiguille(double p_dPourcentageTaille, int p_iCouleurSupport, String p_sImageSupport) {
        this.supportColor = ColorUtils2.convertirCouleur(p_iCouleurSupport);
        this.supportSize = p_dPourcentageTaille;
        this.supportName = p_sImageSupport;
    }

    protected final void setStyleGraduations(double p_dPourcentageTaille, FontImpl p_fontInfoGraduations, int p_iStylePointes, int p_iCouleurPointes, int p_iCouleurLabels, int p_iIntervalle) {
        this.graduationSize = p_dPourcentageTaille;
        this.graduationCount = p_iIntervalle;
        // The tick style goes through convertirCouleurStyle to build the font style, while tick
        // and label colors go through convertirCouleur.
        this.graduationStyle = new StylePolice(p_fontInfoGraduations, ColorUtils2.convertirCouleurStyle(p_iStylePointes));
        this.graduationColor = ColorUtils2.convertirCouleur(p_iCouleurPointes);
        this.graduationTextColor = ColorUtils2.convertirCouleur(p_iCouleurLabels);
    }

    @Override
    protected View createView(Context p_context) {
        view = new JaugeCirculaireView(this, p_context);
        return view;
    }

    @Override
    protected void onValueChanged(int p_iValue, boolean p_bControlAutoActive) {
        // No animation here, and super runs before the repaint, unlike the linear gauge.
        super.onValueChanged(p_iValue, p_bControlAutoActive);
        repaintInUIThread();

        if (getParentOfType(ConteneurZR.class) == null) {
            if (fenetreMere != null && fenetreMere.estOuverteEtAffichee() && ThreadUtils.isUIThread()) {
                // On garde les choses en attente tant que le processus de rendu
                // n'est pas terminé.
                UiPauser.waitForWindow();
            }
        }
    }

    protected final void setStyleJauge(double p_dTailleJauge, double p_dLargeurPointe, double p_dIntervalle, double p_dPourcentageShadow) {
        // Sizes come in thousandths: a gauge size of 500 gives scaleRatio 0.5, and a point width
        // of 20 gives 0.02.
        scaleRatio = p_dTailleJauge / 1000.;

        this.graduationSpacing = p_dLargeurPointe / 1000.;
        // The interval and shadow percentage are stored unscaled.
        this.gaugeRadius = p_dIntervalle;
        this.shadowOffset = p_dPourcentageShadow;
    }

    @Override
    public WDEntier4 getCouleurJauge() {
        // A fresh WDEntier4 is built on each call.
        return new WDEntier4();
    }

    @Override
    protected void appliquerCouleur(int p_iEntier) {
    }

    @Override
    protected void appliquerTransparent() {
    }

    @Override
    protected void applyBackgroundImage(Drawable bitmapDrawableBackground) {
    }

    protected final void setStyleLCD(double p_dTailleLCD, IWDDegrade p_gradient) {
        // This overload sets the gradient and leaves lcdColor as is; the int overload sets
        // lcdColor and leaves the gradient.
        this.lcdSize = p_dTailleLCD;
        this.lcdGradient = p_gradient;
    }

    @Override
    protected void appliquerCouleurFondTransparent() {
        if (border != null) {
            // Same precondition as appliquerCouleurFond: without a border nothing changes.
            border.setCouleurFond(Color.TRANSPARENT);
            view.invalidate();
        }
    }

    protected final void setStyleLCD(double p_dTailleLCD, int p_iCouleurLCD) {
        this.lcdSize = p_dTailleLCD;
        this.lcdColor = ColorUtils2.convertirCouleur(p_iCouleurLCD);
    }

    protected final void setStyleFond(String p_sImageFond, String p_sImageFondParallax, int p_iCouleurFond) {
        // The parallax image name goes to fondSecondaryName.
        this.fondColor = ColorUtils2.convertirCouleur(p_iCouleurFond);
        this.fondImageName = p_sImageFond;
        this.fondSecondaryName = p_sImageFondParallax;
    }

    @Override
    protected void applyProgressImage(Drawable bitmapDrawableProgress) {
    }

    @Override
    public String getNomType() {
        // Uses this class's typeName2, not the inherited name.
        return MessageFormatter.getMessage(typeName2, new String[0]);
    }

    @Override
    protected void appliquerCadreInterne(BorderSnapshot borderSnapshot) {
        // Kept by reference and released in release; it must be set before background colors can
        // apply.
        this.border = borderSnapshot;
    }

    // Déchiffrement XOR d'une chaîne (clé sur 5 caractères)
    private static String xorDecode(char[] chars) {
        // Being private static, it hides rather than overrides the parent helper; it uses the same
        // index-modulo-5 XOR with its own keys.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] xorPrepare(String s) {
        char[] chars = s.toCharArray();
        // A single-character input is XORed with 0x2d beforehand; other lengths pass through.
        if (chars.length == 1) {
            chars[0] ^= 0x2d;
        }
        return chars;
    }

    @Override
    public void setCouleurJauge(int p_iCouleur) {
    }

    public WDJaugeCirculaire() {
    }
}
