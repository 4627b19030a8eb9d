/*
 * Draws a label's text view. On the draw pass after a size, padding or outside text change, text
 * set to end truncation is cut to the whole lines that fit and followed by a marker. The label's
 * frame is drawn under the text and its outer outline over it. ellipsizeText keeps the untruncated
 * text in originalText, measures candidates with buildLayout, and writes the result back through
 * setText with updatingText raised. The marker constant is built once at class load by
 * decodeString over the chars from stringToChars.
 */
package fr.pcsoft.wdjava.ui.champs.libelle;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Gravity;
import android.widget.TextView;

import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.cadre.CadreBorder;

/**
 * <p>
 * Une sous-classe de TextView utilisée pour l'affichage d'un libellé (troncature du texte en fin, dessin du cadre).
 * </p>
 * 
 */
public final class LibelleTextView extends TextView {

    final WDLibelle libelle;
    /**
     * Set by size, padding and outside text changes, and cleared only at the end of ellipsizeText.
     */
    private boolean layoutDirty = false;
    /**
     * True only while ellipsizeText is inside its own setText call.
     */
    private boolean updatingText = false;
    /**
     * Full text from before truncation, captured on the first truncation pass and dropped when the
     * text fits or is replaced from outside.
     */
    private CharSequence originalText;
    /**
     * Copies of the last setLineSpacing arguments, with defaults matching TextView's multiplier 1
     * and extra 0, used by the pre-Marshmallow layout path.
     */
    private float lineSpacingMultiplier = 1f, lineSpacingExtra = 0f;

    /**
     * Chaine de caractères ajoutée en fin de texte lors d'une troncature.
     */
    private static final String ellipsisMarker = decodeString(stringToChars(""));

    public LibelleTextView(WDLibelle libelle, Context context) {
        super(context);
        this.libelle = libelle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutDirty = true;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        layoutDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Truncation is done lazily here, once per dirty state, and only for END ellipsizing;
        // other modes draw the text as TextView lays it out.
        if (layoutDirty && getEllipsize() == TextUtils.TruncateAt.END) {
            ellipsizeText();
        }

        if ((libelle.cadre != null)) {
            // Dessin du cadre
            libelle.cadre.draw(canvas, this, null);
        }

        if (libelle.textVisible) {
            // Dessin du texte
            super.onDraw(canvas);
        }

        // Dessin éventuel du cadre extérieur
        libelle.dessinerContourCadreExterieur(canvas, libelle.typeContour);
    }

    /**
     * Measures text the way this view would draw it: the horizontal gravity maps to an alignment,
     * and the width is the view width minus left and right padding.
     */
    private Layout buildLayout(CharSequence text) {
        Layout.Alignment align;

        switch (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
            case Gravity.CENTER:
                align = Layout.Alignment.ALIGN_CENTER;
                break;
            case Gravity.RIGHT:
                align = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case Gravity.LEFT:
            default:
                align = Layout.Alignment.ALIGN_NORMAL;
                break;
        }

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (DeviceInfo.isVersionAtLeast(AndroidVersion.MARSHMALLOW)) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), availableWidth);
            builder.setAlignment(align);
            builder.setIncludePad(getIncludeFontPadding());
            builder.setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier());
            builder.setHyphenationFrequency(getHyphenationFrequency());
            builder.setBreakStrategy(getBreakStrategy());
            return builder.build();
        }

        // Font padding is read from the view only from Jelly Bean up; otherwise it is false.
        boolean includePad = DeviceInfo.isVersionAtLeast(AndroidVersion.JELLY_BEAN) ? getIncludeFontPadding() : false;
        return new StaticLayout(text, getPaint(), availableWidth, align, lineSpacingMultiplier, lineSpacingExtra, includePad);
    }

    private void ellipsizeText() {

        if (originalText == null) {
            originalText = getText();
        }

        CharSequence textToEllipsize = originalText;

        Layout layout = buildLayout(textToEllipsize);

        // getExtendedPaddingTop is the override below, so the offset is removed there and added
        // here. Example: height 100, super top 10, bottom 10 and offset 3 give 100 − 7 − 10 + 3 =
        // 86.
        int availableHeight = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();

        availableHeight += WDLibelle.paddingOffset;

        // On recherche la dernière ligne entière qui puisse s'afficher
        int i, lineCount = layout.getLineCount();
        int lineWholeCount = 0;
        // Counts the leading lines whose bottom fits. Example: bottoms 20, 40 and 60 with 86
        // available give 3, and with 50 available give 2.
        for (i = 0; i < lineCount && layout.getLineBottom(i) <= availableHeight; i++) {
            lineWholeCount++;
        }

        // au moins une ligne doit s'afficher
        if (lineWholeCount < 1) {
            lineWholeCount = 1;
        }

        // The text overflows only when fewer whole lines fit than the layout has.
        if (lineWholeCount < lineCount) {
            String txt = originalText.toString();

            // On coupe le texte à la fin de la dernière ligne entière, puis on supprime le dernier mot
            // (ou à défaut le dernier caractère) tant que le texte suivi du marqueur ne tient pas.
            txt = StringUtils.trimRight(txt.substring(0, layout.getLineEnd(lineWholeCount - 1)));
            Layout layout2 = buildLayout(txt + ellipsisMarker);
            // Each pass cuts at the last whitespace, dropping it and the word after it, or drops
            // one char if there is none. Example: "hello big world" becomes "hello big". It stops
            // once text plus marker fits in the whole lines, or the text is empty.
            while (layout2.getLineCount() > lineWholeCount) {
                int len = txt.length();
                if (len == 0) {
                    break;
                }
                int i2 = len - 1;
                while (true) {
                    if (i2 >= 0) {
                        if (Character.isWhitespace(txt.charAt(i2))) {
                            len = i2;
                            break;
                        }
                        i2--;
                    } else {
                        len = -1;
                        break;
                    }
                }
                if (len >= 0) {
                    txt = txt.substring(0, len);
                } else {
                    txt = txt.substring(0, txt.length() - 1);
                }
                layout2 = buildLayout(txt + ellipsisMarker);
            }

            textToEllipsize = txt + ellipsisMarker;
            // Spans of the original over the kept length are copied at the same offsets, so
            // styling of the kept prefix survives.
            if (originalText instanceof Spanned) {
                SpannableStringBuilder sp = new SpannableStringBuilder(textToEllipsize);
                Spanned src = (Spanned) originalText;
                TextUtils.copySpansFrom(src, 0, textToEllipsize.length(), null, sp, 0);
                textToEllipsize = sp;
            }
        } else {
            // Everything fits, so textToEllipsize is the full original text, which restores a text
            // truncated earlier, for example after the view grew.
            originalText = null;
        }

        // updatingText makes onTextChanged ignore this write, so originalText survives it; finally
        // lowers the flag even if setText throws.
        if (!textToEllipsize.equals(getText())) {
            updatingText = true;
            try {
                setText(textToEllipsize);
            } finally {
                updatingText = false;
            }
        }

        layoutDirty = false;
    }

    /**
     * Mémorise les paramètres de setLineSpacing.
     * C'est nécessaire pour le calcul du Layout lors de onDraw.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        lineSpacingExtra = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens only below Lollipop, for hardware-accelerated views whose outline
        // type is 2 or whose frame is a CadreBorder.
        if ((libelle.typeContour == 2) || (libelle.cadre instanceof CadreBorder)) {
            // Traitement spécifique des vues accélérées matériellement avant Lollipop
            if (!DeviceInfo.isVersionAtLeast(AndroidVersion.LOLLIPOP)) {
                if (isHardwareAccelerated()) {
                    HardwareLayerManager.getInstance().register(this);
                }
            }
        }
        libelle.updateLabelTextColor();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only text set from outside resets the cached original and asks for a new truncation
        // pass.
        if (!updatingText) {
            originalText = null;
            layoutDirty = true;
        }

    }

    @Override
    public int getExtendedPaddingTop() {
        // Lowers the top padding by WDLibelle.paddingOffset for TextView's own layout and for
        // ellipsizeText.
        return super.getExtendedPaddingTop() - WDLibelle.paddingOffset;
    }


    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        // Runs after super, so for both true and false it replaces the transformation super
        // installed with one that hides carriage returns.
        setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    /**
     * <p>
     * Methode de decodage de la chaine de caractères passée en paramètre.
     * </p>
     * 
     * @param s
     *            La chaine à décoder.
     * @return {@link String} : Le buffer decode.
     */
    private static String decodeString(char[] s) {
        final int len = s.length;
        for (int i = 0; len > i; i++) {
            // On xor chaque caractère par une clé choisie parmi 5 selon sa position modulo 5
            char cle;
            switch (i % 5) {
                case 4:
                    cle = 73;
                    break;
                case 3:
                    cle = 10;
                    break;
                case 2:
                    cle = 85;
                    break;
                case 1:
                    cle = 36;
                    break;
                default:
                    cle = 88;
                    break;
            }
            s[i] ^= cle;
        }
        // The chars array is changed in place, and the resulting string is interned.
        return new String(s).intern();
    }

    private static char[] stringToChars(String s) {
        char[] buffer = s.toCharArray();
        // Only a single-char input gets this extra XOR before decodeString runs.
        if (buffer.length == 1) {
            buffer[0] ^= 73;
        }
        return buffer;
    }
}
