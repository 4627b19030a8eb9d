/*
 * Holds the settings of one Android notification channel as a scriptable object: id, name,
 * description, priority, sound, vibration, light and light color, badge and lock-screen
 * visibility. Generic reads and writes arrive through setProp and getProp, which route by the
 * index CategorieIndexMap gives each EWDPropriete into typed setters that convert values such as
 * WD colors and sound strings. toNotificationChannel builds a NotificationChannel from these
 * fields and fromNotificationChannel reads one back. writeToParcel and the Parcel constructor
 * carry the same fields in one fixed order, and fromJson fills a new instance by looking up each
 * entry of properties under a prefixed key.
 */
package fr.pcsoft.wdjava.notification;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

import org.json.JSONException;
import org.json.JSONObject;

@WDComponentName("notificationCatégorie")
public class WDNotificationCategorie extends WDObjectBase implements Parcelable {
	/**
	 * Text table filled once when the class loads. By use: entry 0 is the value that selects the
	 * default notification sound, 1 the type name, 2 the JSON key prefix, and 3 and 4 error
	 * messages.
	 */
	private static final String[] strings;
    static {
		String[] values = new String[5];
		values[0] = WDNotificationCategorie.decrypt(WDNotificationCategorie.toKeyChars(""));
		values[1] = WDNotificationCategorie.decrypt(WDNotificationCategorie.toKeyChars(""));
		values[2] = WDNotificationCategorie.decrypt(WDNotificationCategorie.toKeyChars(""));
		values[3] = WDNotificationCategorie.decrypt(WDNotificationCategorie.toKeyChars(""));
		values[4] = WDNotificationCategorie.decrypt(WDNotificationCategorie.toKeyChars(""));
		strings = values;
	}
    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild instances from a
     * Parcel.
     */
    public static final CategorieCreator CREATOR = new CategorieCreator(null);
    private boolean lightsEnabled = false;
    /**
     * -16711936 is 0xFF00FF00, the same value that setLightColor substitutes for a WD color of 0
     * and that razVariable restores.
     */
    private int lightColor = -16711936;
    private boolean vibrationEnabled = false;
    private String name = null;
    private String description = null;
    /**
     * Priority on a 0 to 4 scale, which toNotificationChannel maps to an importance; any value
     * outside 1 to 4 behaves like 0 there.
     */
    private int priority = 0;
    /**
     * Null means no sound, and toNotificationChannel then clears the channel's sound.
     */
    private Uri sound = null;
    private String channelId = null;
    private boolean showBadge = true;
    private boolean lockscreenVisible = true;

    /**
     * Prepares the character array that decrypt works on: a one-character input is first XORed
     * with a fixed character, while longer input comes back as its characters unchanged.
     */
    private static char[] toKeyChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            char c = (char)('`' ^ chars[0]);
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
                    key = 92;
                    break;
                }
                case 1: {
                    key = 23;
                    break;
                }
                case 3: {
                    key = 80;
                    break;
                }
                case 4: {
                    key = 96;
                    break;
                }
                default: {
                    key = 24;
                }
            }
            chars[index] = (char)(c ^ key);
            ++index;
        }
        String result = new String(chars).intern();
        return result;
    }

    /**
     * Null and empty both count as missing; toNotificationChannel relies on this check and on
     * hasChannelId before it builds a channel.
     */
    public final boolean hasName() {
        return !StringUtils.isEmpty(this.name);
    }

    public final boolean hasChannelId() {
        return !StringUtils.isEmpty(this.channelId);
    }

    /**
     * Zero is treated as not set and gives the 0xFF00FF00 default; any other value is converted
     * from a WD color to an Android color int by ColorUtils2.
     */
    private void setLightColor(int color) {
    	if( color == 0 ) {
    		this.lightColor = 0xFF00FF00;
    	} else {
    		this.lightColor = ColorUtils2.fromWdColor(color);
    	}
    }

    /**
     * Three cases: a value equal to strings[0] selects the system default notification sound, any
     * other non-empty value is resolved to a Uri by FontLoader.resolveUri, and an empty value
     * removes the sound. value is dereferenced before the empty check, so it must not be null.
     */
    private void setSoundUri(String value) {
    	if ( value.equals(strings[0]) ) {
            this.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
    	} else if (!StringUtils.isEmpty(value)) {
            this.sound = FontLoader.resolveUri(value);
    	} else {
            this.sound = null;
    	}
    }

    /**
     * Inverse of setSoundUri, used by getProp. The default notification Uri is recognised by
     * reference and turned back into strings[0], any other Uri becomes its string form, and no
     * sound gives null.
     */
    private String soundToString() {
        String result;
        if (this.sound == Settings.System.DEFAULT_NOTIFICATION_URI) {
            result = strings[0];
        } else {
            Uri uri = this.sound;
            result = uri != null ? uri.toString() : null;
        }
        return result;
    }

    @Override
    protected void setPropString(EWDPropriete propriete, String value) {
    	// Case numbers come from CategorieIndexMap and are shared with the other setters and
    	// getProp. Cases 1 to 4 are the four text settings; any other property goes to the base
    	// class.
    	switch ( CategorieIndexMap.ordinals[propriete.ordinal()] ) {
	        case 1:
	            this.channelId = value;
	            break;
	        case 2:
	            this.name = value;
	            break;
	        case 3:
	            this.description = value;
	            break;
	        case 4:
	            this.setSoundUri(value);
	            break;
	        default:
	            super.setPropString(propriete, value);
    	}
    }

    @Override
    public void setPropInt(EWDPropriete propriete, int value) {
    	// Cases 5 and 6: the priority is stored as given, with no range check, and the light color
    	// goes through setLightColor's conversion.
    	switch ( CategorieIndexMap.ordinals[propriete.ordinal()] ) {
	        case 5:
	            this.priority = value;
	            break;
	        case 6:
	            this.setLightColor(value);
	            break;
	        default:
	            super.setPropInt(propriete, value);
    	}
    }

    @Override
    public void setPropBooleen(EWDPropriete propriete, boolean value) {
    	// Cases 7 to 10 are the four boolean switches; any other property is handed to the base
    	// class.
    	switch ( CategorieIndexMap.ordinals[propriete.ordinal()] ) {
	        case 7:
	            this.vibrationEnabled = value;
	            break;
	        case 8:
	            this.lightsEnabled = value;
	            break;
	        case 9:
	            this.showBadge = value;
	            break;
	        case 10:
	            this.lockscreenVisible = value;
	            break;
	        default:
	            super.setProp(propriete, value);
    	}
    }

    @Override
    public void setProp(EWDPropriete propriete, WDObjet objet) {
    	// Entry point for generic assignments. It picks the conversion (getString, getInt or
    	// getBoolean) from the case group and reuses the typed setters, so the color and sound
    	// conversions apply here too.
    	switch ( CategorieIndexMap.ordinals[ propriete.ordinal()] ) {
	        case 1:
	        case 2:
	        case 3:
	        case 4:
	            this.setPropString(propriete, objet.getString());
	            break;
	        case 5:
	        case 6:
	            this.setPropInt(propriete, objet.getInt());
	            break;
	        case 7:
	        case 8:
	        case 9:
	        case 10:
	            this.setPropBooleen(propriete, objet.getBoolean());
	            break;
	        default:
	            super.setProp(propriete, objet);
    	}
    }

    @Override
    public WDObjet getProp(EWDPropriete propriete) {
        WDObjet result;
        // Each case wraps a field in a new WD value. The light color is converted back with
        // toWdColor and the sound goes through soundToString, so reads mirror the conversions made
        // on write.
        switch ( CategorieIndexMap.ordinals[propriete.ordinal()]) 
        {
	        case 1:
	        	result = new WDChaine( this.channelId );
	            break;
	        case 2:
	        	result = new WDChaine( this.name );
	            break;
	        case 3:
	        	result = new WDChaine( this.description );
	            break;
	        case 4:
	        	result = new WDChaine( this.soundToString() );
	            break;
	        case 5:
	        	result = new WDEntier4( this.priority );
	            break;
	        case 6:
	        	result = new WDEntier4( ColorUtils2.toWdColor(this.lightColor) );
	            break;
	        case 7:
	        	result = new WDBooleen( this.vibrationEnabled );
	            break;
	        case 8:
	        	result = new WDBooleen( this.lightsEnabled );
	            break;
	        case 9:
	        	result = new WDBooleen( this.showBadge );
	            break;
	        case 10:
	        	result = new WDBooleen( this.lockscreenVisible );
	            break;
	        default:
	        	result = super.getProp(propriete);
        }
        return result;
    }

    @Override
    public void razVariable() {
        // Restores every field to the defaults the field initializers give, including showBadge
        // and lockscreenVisible set to true.
        this.channelId = null;
        this.name = null;
        this.description = null;
        this.priority = 0;
        this.lightsEnabled = false;
        this.lightColor = -16711936;
        this.vibrationEnabled = false;
        this.sound = null;
        this.showBadge = true;
        this.lockscreenVisible = true;
    }

    @Override
    public WDObjet getValeur() {
        // A category has no single value to read, so this reports an error built from strings[3]
        // and the type name, then returns null.
        WDErreurManager.report( MessageFormatter.format( strings[3], this.getNomType() ) );
        return null;
    }

    @Override
    public void setValeur(WDObjet objet) {
        // Copies all ten settings from another category. The sound Uri object is shared rather
        // than duplicated. Any other type is handed to the base class.
        WDNotificationCategorie categorie = objet.checkType(WDNotificationCategorie.class);
        if (categorie != null) {
            this.channelId = categorie.channelId;
            this.name = categorie.name;
            this.description = categorie.description;
            this.priority = categorie.priority;
            this.lightsEnabled = categorie.lightsEnabled;
            this.lightColor = categorie.lightColor;
            this.vibrationEnabled = categorie.vibrationEnabled;
            this.sound = categorie.sound;
            this.showBadge = categorie.showBadge;
            this.lockscreenVisible = categorie.lockscreenVisible;
        } else {
            super.setValeur(objet);
        }
    }

    @Override
    public void release() {
        // Only the reference fields are dropped; priority, light color and the boolean settings
        // keep their values.
        this.channelId = null;
        this.name = null;
        this.description = null;
        this.sound = null;
    }

    @Override
    protected int getTypeCode() {
        return 2063;
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.formatName(strings[1], new String[0]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the Parcel constructor field for field. Booleans are written
        // as 1 or 0, and the sound is preceded by a presence flag, so a null Uri writes only 0.
        parcel.writeString(this.channelId);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeInt(this.priority);
        parcel.writeInt(this.lightsEnabled ? 1 : 0);
        parcel.writeInt(this.lightColor);
        parcel.writeInt(this.vibrationEnabled ? 1 : 0);
        if (this.sound != null) {
            parcel.writeInt(1);
            this.sound.writeToParcel(parcel, flags);
        } else {
            parcel.writeInt(0);
        }
        int showBadgeFlag = this.showBadge ? 1 : 0;
        parcel.writeInt(showBadgeFlag);
        parcel.writeInt(this.lockscreenVisible ? 1 : 0);
    }

    public WDNotificationCategorie() {
    }

    NotificationChannel toNotificationChannel() {
        AudioAttributes audioAttributes;
        // A missing name or id is reported through WDErreurManager with strings[4], and the method
        // then goes on to build the channel.
        if (!this.hasName() || !this.hasChannelId()) {
            WDErreurManager.report( MessageFormatter.format( strings[4], new String[0]) );
        }
        // Maps the priority (0-4) to an Android importance level
        int importance = 3;
        // Traced values: priority 1 gives importance 1 (IMPORTANCE_MIN), 2 gives 2
        // (IMPORTANCE_LOW), 3 and 4 both give 4 (IMPORTANCE_HIGH), and 0 or any unlisted value
        // keeps 3 (IMPORTANCE_DEFAULT).
        switch (this.priority) {
            case 1: {
                importance = 1;
                break;
            }
            case 2: {
                importance = 2;
                break;
            }
            case 3:
            case 4: {
                importance = 4;
            }
        }
        NotificationChannel notificationChannel = new NotificationChannel(this.channelId, this.name, importance);
        notificationChannel.enableVibration( this.vibrationEnabled );
        notificationChannel.enableLights( this.lightsEnabled );
        notificationChannel.setLightColor( this.lightColor );
        if (this.sound != null) {
            // Usage 5 is AudioAttributes.USAGE_NOTIFICATION.
            audioAttributes = new AudioAttributes.Builder().setUsage(5).build();
            notificationChannel.setSound(this.sound, audioAttributes);
        } else {
            // Without a sound, the channel's sound is cleared explicitly, so the channel is silent
            // instead of using the system default sound.
            notificationChannel.setSound( null, null);
        }
        if (!StringUtils.isEmpty(this.description)) {
            notificationChannel.setDescription(this.description);
        }
        notificationChannel.setShowBadge( this.showBadge );
        // 1 is Notification.VISIBILITY_PUBLIC and -1 is VISIBILITY_SECRET.
        notificationChannel.setLockscreenVisibility( !this.lockscreenVisible ? -1 : 1);
        return notificationChannel;
    }

    public static WDNotificationCategorie fromNotificationChannel(NotificationChannel channel) {
        WDNotificationCategorie categorie = new WDNotificationCategorie();
        categorie.channelId = channel.getId();
        // A channel with a null name yields an empty name rather than null.
        categorie.name = channel.getName() != null ? channel.getName().toString() : "";
        categorie.description = channel.getDescription();
        categorie.lightColor = channel.getLightColor();
        categorie.vibrationEnabled = channel.shouldVibrate();
        categorie.lightsEnabled = channel.shouldShowLights();
        // This raw importance is always replaced by the switch below.
        categorie.priority = channel.getImportance();
        // Maps the Android importance level back to a priority (0-4)
        switch (channel.getImportance()) {
            case 1: {
                categorie.priority = 1;
                break;
            }
            case 2: {
                categorie.priority = 2;
                break;
            }
            // A round trip is not exact: priority 4 becomes importance 4 and comes back as 3, and
            // importance 5 (IMPORTANCE_MAX) becomes priority 4, which toNotificationChannel turns
            // into importance 4.
            case 4: {
                categorie.priority = 3;
                break;
            }
            case 5: {
                categorie.priority = 4;
                break;
            }
            // Importance 3 (default) and any other value, such as 0 (IMPORTANCE_NONE), give
            // priority 0.
            default: {
                categorie.priority = 0;
            }
        }
        categorie.showBadge = channel.canShowBadge();
        categorie.sound = channel.getSound();
        // Only VISIBILITY_PUBLIC (1) counts as visible; private (0) and secret (-1) both read as
        // false.
        categorie.lockscreenVisible = channel.getLockscreenVisibility() == 1;
        return categorie;
    }

    public WDNotificationCategorie(Parcel parcel) {
        // These two defaults are overwritten by the last two reads below.
        this.showBadge = true;
        this.lockscreenVisible = true;
        this.channelId = parcel.readString();
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.priority = parcel.readInt();
        this.lightsEnabled = parcel.readInt() != 0;
        this.lightColor = parcel.readInt();
        this.vibrationEnabled = parcel.readInt() != 0;
        int hasSound = parcel.readInt();
        // The Uri is read only when writeToParcel wrote a positive flag; otherwise sound keeps
        // null.
        if (hasSound > 0) {
            this.sound = Uri.CREATOR.createFromParcel(parcel);
        }
        this.showBadge = parcel.readInt() != 0;
        this.lockscreenVisible = parcel.readInt() != 0;
    }

    public static WDNotificationCategorie fromJson(String json) throws JSONException {
        // Invalid JSON text throws JSONException here.
        JSONObject jsonObject = new JSONObject(json);
        WDNotificationCategorie categorie = new WDNotificationCategorie();
        // For each entry of properties in order, the key is strings[2] followed by the enum
        // constant's name. Found values are passed as strings through setPropString, so only
        // properties that method handles are stored on the category, and the rest go to the base
        // class.
        for (EWDPropriete propriete : properties) {
            String key = strings[2] + propriete.name();
            try {
                if (jsonObject.has(key)) {
                    categorie.setPropString(propriete, jsonObject.getString(key));
                }
            }
            catch (JSONException e) {
                throw e;
            }
        }
        return categorie;
    }

    @Override
    public WDNotificationCategorie getClone() {
        // Relies on the base clone returning an object of this class; the cast only narrows the
        // return type.
        return (WDNotificationCategorie)super.getClone();
    }

    @Override
    public EWDPropriete[] getProperties() {
        // Returns the shared static array itself, so callers see the same ten properties that
        // fromJson iterates.
        return properties;
    }

    public static final EWDPropriete[] properties;
    static {
		// These ten properties, in this order, define what getProperties exposes and the order in
		// which fromJson looks them up.
		EWDPropriete[] props = new EWDPropriete[10];
		props[0] = EWDPropriete.PROP_IDENTIFIANT;
		props[1] = EWDPropriete.PROP_NOM;
		props[2] = EWDPropriete.PROP_DESCRIPTION;
		props[3] = EWDPropriete.PROP_PRIORITE;
		props[4] = EWDPropriete.PROP_SON;
		props[5] = EWDPropriete.PROP_VIBRATION;
		props[6] = EWDPropriete.PROP_AFFICHAGELED;
		props[7] = EWDPropriete.PROP_COULEURLED;
		props[8] = EWDPropriete.PROP_BADGEACTIF;
		props[9] = EWDPropriete.PROP_VISIBLESURECRANVERROUILLAGE;
		properties = props;
	}

}
