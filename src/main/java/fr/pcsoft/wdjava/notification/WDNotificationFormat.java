/*
 * Describes the expanded layout of a notification (big text, big picture or inbox) as a scriptable
 * object with a style type, title, large icon, summary and content. setProp, setPropString and
 * setPropInt route by the index FormatIndexMap gives each EWDPropriete into private setters, and
 * setStyleType keeps the type within 1 to 3. buildStyle turns the current fields into a
 * NotificationCompat.Style, or returns null when there is nothing to show. writeToParcel and the
 * Parcel constructor carry the five fields in one fixed order, and fromJson fills a new instance
 * from prefixed JSON keys.
 */
package fr.pcsoft.wdjava.notification;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

@WDComponentName("notificationFormat")
public class WDNotificationFormat extends WDObjectBase implements Parcelable {
	/**
	 * Text table filled once when the class loads. By use: entry 0 is the message for getValeur, 1
	 * the JSON key prefix, 2 the type name and 3 the debug message for an unknown style.
	 */
	private static final String[] strings;
    static {
		String[] values = new String[4];
		values[0] = WDNotificationFormat.decrypt(WDNotificationFormat.toKeyChars(""));
		values[1] = WDNotificationFormat.decrypt(WDNotificationFormat.toKeyChars(""));
		values[2] = WDNotificationFormat.decrypt(WDNotificationFormat.toKeyChars(""));
		values[3] = WDNotificationFormat.decrypt(WDNotificationFormat.toKeyChars(""));
		strings = values;
	}
    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild instances from a
     * Parcel.
     */
    public static final FormatCreator CREATOR = new FormatCreator(null);
    private String bigTitle = "";
    private String largeIcon = "";
    /**
     * Defaults to 1, the big text style.
     */
    private int styleType = 1;
    private String summary = "";
    /**
     * Style codes accepted by setStyleType; buildStyle compares against the same numbers written
     * as literals.
     */
    private static final int STYLE_BIG_PICTURE = 2;
    private static final int STYLE_BIG_TEXT = 1;
    /**
     * Holds the content for every style: an image reference for big picture, the text for big
     * text, and newline-separated lines for inbox.
     */
    private String picture = "";
    private static final int STYLE_INBOX = 3;

    /**
     * Prepares the character array that decrypt works on: a one-character input is first XORed
     * with a fixed character, while longer input comes back as its characters unchanged.
     */
    private static char[] toKeyChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            char c = (char)('u' ^ chars[0]);
            chars[0] = c;
        }
        return chars;
    }

    // Decodes an obfuscated string literal with a rotating five-value XOR key
    private static String decrypt(char[] chars) {
        int length = chars.length;
        int index = 0;
        while (length > index) {
            char c = chars[index];
            int key;
            switch (index % 5) {
                case 2: {
                    key = 110;
                    break;
                }
                case 1: {
                    key = 82;
                    break;
                }
                case 3: {
                    key = 119;
                    break;
                }
                case 4: {
                    key = 117;
                    break;
                }
                default: {
                    key = 57;
                }
            }
            chars[index] = (char)(c ^ key);
            ++index;
        }
        String result = new String(chars).intern();
        return result;
    }

    private void setBigTitle(String value) {
        this.bigTitle = value;
    }

    private String getBigTitle() {
        return this.bigTitle;
    }

    private void setLargeIcon(String value) {
        this.largeIcon = value;
    }

    private String getLargeIcon() {
        return this.largeIcon;
    }

    private void setSummary(String value) {
        this.summary = value;
    }

    private String getSummary() {
        return this.summary;
    }

    private void setPicture(String value) {
        this.picture = value;
    }

    private String getPicture() {
        return this.picture;
    }

    private void setStyleType(int type) {
        // Only 1, 2 and 3 are kept, and anything else falls back to 1; for example, 0 or 7 both
        // store 1.
        this.styleType = type == 1 || type == 2 || type == 3 ? type : 1;
    }

    private int getStyleType() {
        return this.styleType;
    }

    @Override
    protected void setPropString(EWDPropriete propriete, String value) {
    	// Case numbers come from FormatIndexMap: 2 to 5 set the text fields, while index 1 (the
    	// style type) takes no string and goes to the base class along with every other property.
    	switch ( FormatIndexMap.ordinals[propriete.ordinal()] ) {
	        case 2:
	            this.setBigTitle(value);
	            break;
	        case 3:
	            this.setLargeIcon(value);
	            break;
	        case 5:
	            this.setSummary(value);
	            break;
	        case 4:
	            this.setPicture(value);
	            break;
	        default:
	            super.setPropString(propriete, value);
    	}
    }

    @Override
    protected void setPropInt(EWDPropriete propriete, int value) {
        // Only index 1 carries an integer, and its value passes through the range check in
        // setStyleType.
        if (FormatIndexMap.ordinals[propriete.ordinal()] != 1) {
            super.setPropInt(propriete, value);
        } else {
            this.setStyleType(value);
        }
    }

    @Override
    public void setProp(EWDPropriete propriete, WDObjet objet) {
    	// Converts the incoming value by case: getInt for the style type and getString for the
    	// four text fields.
    	switch ( FormatIndexMap.ordinals[propriete.ordinal()] ) 
    	{
	        case 1:
	            this.setStyleType(objet.getInt());
	            break;
	        case 2:
	            this.setBigTitle(objet.getString());
	            break;
	        case 3:
	            this.setLargeIcon(objet.getString());
	            break;
	        case 4:
	            this.setPicture(objet.getString());
	            break;
	        case 5:
	            this.setSummary(objet.getString());
	            break;
	        default:
	            super.setProp(propriete, objet);
    	}
    }

    @Override
    public WDObjet getProp(EWDPropriete propriete) {
        WDObjet result;
        // Each field is wrapped in a new WD value; the style type is returned as stored.
        switch ( FormatIndexMap.ordinals[propriete.ordinal()]) 
        {
	        case 1:
	        	result = new WDEntier4( this.getStyleType() );
	            break;
	        case 2:
	        	result = new WDChaine( this.getBigTitle() );
	            break;
	        case 3:
	        	result = new WDChaine( this.getLargeIcon() );
	            break;
	        case 4:
	        	result = new WDChaine( this.getPicture() );
	            break;
	        case 5:
	        	result = new WDChaine( this.getSummary() );
	            break;
	        default:
	        	result = super.getProp(propriete);
        }
        return result;
    }

    @Override
    public void razVariable() {
        // Clears the four text fields to empty strings; styleType keeps its current value.
        this.bigTitle = "";
        this.largeIcon = "";
        this.summary = "";
        this.picture = "";
    }

    @Override
    public WDObjet getValeur() {
        // A format has no single value to read, so this reports strings[0] with the type name and
        // returns null.
        WDErreurManager.report( MessageFormatter.format( strings[0], this.getNomType()) );
        return null;
    }

    @Override
    public void setValeur(WDObjet objet) {
        // Copies all five fields directly from another format, styleType included, without passing
        // it through setStyleType; any other type goes to the base class.
        WDNotificationFormat format = objet.checkType(WDNotificationFormat.class);
        if (format != null) {
            this.bigTitle = format.bigTitle;
            this.largeIcon = format.largeIcon;
            this.summary = format.summary;
            this.picture = format.picture;
            this.styleType = format.styleType;
        } else {
            super.setValeur(objet);
        }
    }

    @Override
    public void release() {
        // Sets the text fields to null rather than to empty strings as razVariable does; styleType
        // is kept.
        this.bigTitle = null;
        this.largeIcon = null;
        this.summary = null;
        this.picture = null;
    }

    @Override
    protected int getTypeCode() {
        return 2031;
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    final NotificationCompat.Style buildStyle() {
        NotificationCompat.Style style = null;
        // With empty content there is no style at all, so callers must handle a null result here,
        // and also when a big picture fails to load.
        if (StringUtils.isEmpty(this.picture)) {
            return null;
        }
        int type = this.styleType;
        // The test is true for every type except 2, so 2 selects big picture and every other type
        // goes on to inbox or big text.
        if (type == 1 || type != 2) {
            if (type == 3) {
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                // For example, content of three lines gives an inbox with three entries, in the
                // same order.
                String[] lines = StringUtils.splitLines(this.picture);
                int count = lines.length;
                int index = 0;
                while (count > index) {
                    inboxStyle.addLine(lines[index]);
                    ++index;
                }
                if (!StringUtils.isEmpty(this.bigTitle)) {
                    inboxStyle.setBigContentTitle(this.bigTitle);
                }
                if (!StringUtils.isEmpty(this.summary)) {
                    inboxStyle.setSummaryText(this.summary);
                }
                style = inboxStyle;
            } else {
                // An unexpected type falls back to the big text style
                if (type != 1) {
                    // Values outside 1 to 3 can arrive only without passing through setStyleType,
                    // such as from the Parcel constructor or setValeur.
                    DebugLog.log(strings[3]);
                }
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(this.picture);
                if (!StringUtils.isEmpty(this.bigTitle)) {
                    bigTextStyle.setBigContentTitle(this.bigTitle);
                }
                if (!StringUtils.isEmpty(this.summary)) {
                    bigTextStyle.setSummaryText(this.summary);
                }
                style = bigTextStyle;
            }
        } else {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            // The content is loaded as a bitmap using the application resources; if loading fails,
            // the whole style is dropped instead of showing an empty picture.
            Bitmap bitmap = ImageLoader.loadBitmap( this.picture, null, ApplicationRuntime2.getInstance().getResources());
            if (bitmap == null) return null;
            bigPictureStyle.bigPicture(bitmap);
            if (!StringUtils.isEmpty(this.bigTitle)) {
                bigPictureStyle.setBigContentTitle(this.bigTitle);
            }
            if (!StringUtils.isEmpty(this.summary)) {
                bigPictureStyle.setSummaryText(this.summary);
            }
            // The large icon is optional: an empty reference or a failed load leaves it unset. The
            // bitmap variable is reused to hold it.
            if (!StringUtils.isEmpty(this.largeIcon) && (bitmap = ImageLoader.loadBitmap( this.largeIcon, null, ApplicationRuntime2.getInstance().getResources())) != null) {
                bigPictureStyle.bigLargeIcon(bitmap);
            }
            style = bigPictureStyle;
        }
        return style;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.formatName(strings[2], new String[0]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The field order must match the Parcel constructor.
        parcel.writeString(this.bigTitle);
        parcel.writeString(this.largeIcon);
        parcel.writeString(this.summary);
        parcel.writeString(this.picture);
        parcel.writeInt(this.styleType);
    }

    public WDNotificationFormat() {
    }

    public WDNotificationFormat(Parcel parcel) {
        this.bigTitle = parcel.readString();
        this.largeIcon = parcel.readString();
        this.summary = parcel.readString();
        this.picture = parcel.readString();
        // styleType is stored exactly as read, without setStyleType's range check.
        this.styleType = parcel.readInt();
    }

    public static final WDNotificationFormat fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        WDNotificationFormat format = new WDNotificationFormat();
        // For each entry of properties, the key is strings[1] followed by the enum constant's
        // name. Found values go through setPropString, so only properties that method handles are
        // stored on the format.
        for (EWDPropriete propriete : properties) {
            String key = strings[1] + propriete.name();
            try {
                if (jsonObject.has(key)) {
                    format.setPropString(propriete, jsonObject.getString(key));
                }
            }
            catch (JSONException e) {
                throw e;
            }
        }
        return format;
    }

    @Override
    public WDNotificationFormat getClone() {
        return (WDNotificationFormat)super.getClone();
    }

    @Override
    public EWDPropriete[] getProperties() {
        // Returns the shared static array itself, the same one fromJson iterates.
        return properties;
    }

    static {
		// These five properties, in this order, define what getProperties exposes and the order in
		// which fromJson reads them. Java allows this block to assign the field declared below it
		// because the block only writes the field and never reads it.
		EWDPropriete[] props = new EWDPropriete[5];
		props[0] = EWDPropriete.PROP_TYPE;
		props[1] = EWDPropriete.PROP_CONTENU;
		props[2] = EWDPropriete.PROP_TITRE;
		props[3] = EWDPropriete.PROP_MESSAGESECONDAIRE;
		props[4] = EWDPropriete.PROP_GRANDEICONE;
		properties = props;
	}
    public static final EWDPropriete[] properties;

}
