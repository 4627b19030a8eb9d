/*
 * Models a notification that script code sets up through properties and that buildNotification
 * turns into an Android Notification. getProp, setProp and the typed setPropInt, setPropString and
 * setPropBooleen store texts, a bit mask of options in drapeaux, LED timings, gauge values and
 * optional action, format and category objects. buildNotification fixes the id if needed, copies
 * that state into a NotificationCompat.Builder and attaches broadcast intents that carry this
 * object as a Parcelable. writeToParcel and the Parcel constructor must keep the same field order,
 * and fromIntent rebuilds a notification from string extras.
 */
package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ReflectionUtils;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

@SuppressWarnings("rawtypes")
@WDComponentName(name = "Notification")
public class WDNotification extends WDObjectBase implements WDNotification2, Parcelable
{
	/**
	 * Id marker meaning no id is fixed yet; buildNotification replaces it on the first build and
	 * resetId restores it.
	 */
	public static final int ID_AUTO = -1;
	/**
	 * LED colour used when none is set and whenever setCouleurLed receives 0.
	 */
	static final int COULEUR_LED_DEFAUT = -16711936;
	private String titre = "";
	private String message = "";
	private String messageSecondaire = "";
	/**
	 * Stays ID_AUTO until the first buildNotification call, then is kept for every later build so
	 * the intent action strings stay the same.
	 */
	private int id = ID_AUTO;
	private String icone = "";
	private String grandeIcone = "";
	/**
	 * Resource id of the small icon; 0 makes buildNotification fall back to the application icon.
	 */
	private int idIconePetite = 0;
	private int couleurLed = COULEUR_LED_DEFAUT;
	/**
	 * Bit mask combining the FLAG_* bits and the two progression bits; each setter changes only
	 * its own bit or bits.
	 */
	private int drapeaux = 0;
	private String contenu = "";
	private String groupe = "";
	private String texteDeroulant = "";
	/**
	 * Passed to builder.setDefaults; besides the DEFAULT_SOUND bit, setActiveApplication also
	 * stores the FLAG_LANCER_ACTIVITE bit here.
	 */
	private int defauts = 0;
	private Uri son = null;
	/**
	 * LED on and off durations handed to builder.setLights; setAffichageLed(true) sets both to
	 * 300.
	 */
	private int lumiereAllumee = 0;
	private int lumiereEteinte = 0;
	private int maxJauge = 100;
	private int	valeurJauge = 0;
	private String sousTitre = "";
	private int priorite = 0;
	private ActionsCollection actions = null;
	private WDNotificationFormat format = null;
	private WDNotificationCategorie	categorie = null;
	private int badge = 0;
	
	
	/**
	 * Message keys and fixed texts used by the error messages, the sound marker, the intent extras
	 * and the action string; they are referenced by index, so their order must not change.
	 */
	private static final String[] TEXTES = new String[]
	{
		decrypt(toCharArray("")),
		decrypt(toCharArray("")),
		decrypt(toCharArray("")),
		decrypt(toCharArray("")),
		decrypt(toCharArray("")),
		decrypt(toCharArray("")),
		decrypt(toCharArray("")),
		decrypt(toCharArray("")),
		decrypt(toCharArray("")),
		decrypt(toCharArray("")),
		decrypt(toCharArray("")),
		decrypt(toCharArray("")),
		decrypt(toCharArray("")),
		decrypt(toCharArray("")),
		decrypt(toCharArray(""))
	};
	static final int FLAG_SILENCIEUX = 1;
	private static final int FLAG_LANCER_ACTIVITE = 2;
	static final int FLAG_LUMIERE = 4; 
	private static final int FLAG_CHRONOMETRE = 8;
	
	private static final int PROGRESSION_DETERMINEE = 16;
	
	private static final int FLAG_LOCAL_ONLY = 256;

	private static final int PROGRESSION_INDETERMINEE = 32;
	
	/**
	 * Covers both progression bits, so drapeaux & MASK_PROGRESSION gives 0, PROGRESSION_DETERMINEE
	 * or PROGRESSION_INDETERMINEE.
	 */
	private static final int MASK_PROGRESSION = PROGRESSION_DETERMINEE | PROGRESSION_INDETERMINEE;

	/**
	 * Properties this type exposes; fromIntent walks this same array to look for matching extras.
	 */
	public static final EWDPropriete[] PROPRIETES = new EWDPropriete[] 
	{
		EWDPropriete.PROP_TITRE,
		EWDPropriete.PROP_MESSAGE,
		EWDPropriete.PROP_ICONE,
		EWDPropriete.PROP_TEXTEDEROULANT,
		EWDPropriete.PROP_SON,
		EWDPropriete.PROP_VIBRATION,
		EWDPropriete.PROP_AFFICHAGELED,
		EWDPropriete.PROP_COULEURLED,
		EWDPropriete.PROP_ACTIONCLIC,
		EWDPropriete.PROP_ACTIVEAPPLICATION,
		EWDPropriete.PROP_SUPPRIMABLE,
		EWDPropriete.PROP_CONTENU,
		EWDPropriete.PROP_GROUPE,
		EWDPropriete.PROP_MAXJAUGE,
		EWDPropriete.PROP_VALEURJAUGE,
		EWDPropriete.PROP_TYPEJAUGE,
		EWDPropriete.PROP_GRANDEICONE,
		EWDPropriete.PROP_MESSAGESECONDAIRE,
		EWDPropriete.PROP_CHRONOMETRE,
		EWDPropriete.PROP_PRIORITE,
		EWDPropriete.PROP_LOCALE,
		EWDPropriete.PROP_ACTIONSUPPLEMENTAIRE,
		EWDPropriete.PROP_FORMAT,
		EWDPropriete.PROP_CATEGORIE,
		EWDPropriete.PROP_BADGE
	};
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
	 * mirrored on the other, or later fields come back shifted.
	 */
	public WDNotification(Parcel in)
	{
		titre = in.readString();
		message = in.readString();
		messageSecondaire = in.readString();
		id = in.readInt();
		icone = in.readString();
		idIconePetite = in.readInt();
		drapeaux = in.readInt();
		contenu = in.readString();
		groupe = in.readString();
		texteDeroulant = in.readString();
		defauts = in.readInt();
		couleurLed = in.readInt();
		lumiereAllumee = in.readInt();
		lumiereEteinte = in.readInt();
		maxJauge = in.readInt();
		valeurJauge = in.readInt();

		// writeToParcel writes 1 before a sound Uri and 0 when there is none, so the Uri is only
		// read when the marker is set.
		int nbParcels = in.readInt();
		if( nbParcels > 0 )
		{
			son = Uri.CREATOR.createFromParcel(in);
		}
		
		grandeIcone = in.readString();
		sousTitre = in.readString();
		priorite = in.readInt();
		// The class loaders of the nested types are passed so that readValue can rebuild objects
		// written with writeValue, including null.
		actions = (ActionsCollection)in.readValue(ActionsCollection.class.getClassLoader());
		format = (WDNotificationFormat)in.readValue(WDNotificationFormat.class.getClassLoader());
		categorie = (WDNotificationCategorie)in.readValue(WDNotificationCategorie.class.getClassLoader());
		badge = in.readInt();
	}

	private static final int PRIORITE_NORMALE = 0;
	static final int PRIORITE_HAUTE = 2;
	static final int PRIORITE_MAX = 3;
	private static final int PRIORITE_BASSE = 1;
	
	public WDNotification()
	{
	}
		
	private static final class NotificationCreator implements Parcelable.Creator<WDNotification>
	{
		@Override
		public WDNotification createFromParcel(Parcel in)
		{
			return new WDNotification(in);
		}

		@Override
		public WDNotification[] newArray(int taille)
		{
			return new WDNotification[taille];
		}
	}

    /**
     * Parcelable requires this public CREATOR; it is used when an intent extra holding this
     * notification is unpacked.
     */
    public static final NotificationCreator CREATOR = new NotificationCreator();
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(titre);
		dest.writeString(message);
		dest.writeString(messageSecondaire);
		dest.writeInt(id);
		dest.writeString(icone);
		dest.writeInt(idIconePetite);
		dest.writeInt(drapeaux);
		dest.writeString(contenu);
		dest.writeString(groupe);
		dest.writeString(texteDeroulant);
		dest.writeInt(defauts);
		dest.writeInt(couleurLed);
		dest.writeInt(lumiereAllumee);
		dest.writeInt(lumiereEteinte);
		dest.writeInt(maxJauge);
		dest.writeInt(valeurJauge);
		if( son != null)
		{
			dest.writeInt(1);
			son.writeToParcel(dest, flags);
		}
		else
		{
			dest.writeInt(0);
		}
		dest.writeString(grandeIcone);
		dest.writeString(sousTitre);
		dest.writeInt(priorite);
		dest.writeValue(actions);
		dest.writeValue(format);
		dest.writeValue(categorie);
		dest.writeInt(badge);
	}

	/**
	 * Sets or clears FLAG_CHRONOMETRE, which buildNotification passes to setUsesChronometer.
	 */
	private void setChronometre(boolean chronometre)
	{
		if( chronometre )
			drapeaux |= FLAG_CHRONOMETRE;
		else
			drapeaux &= ~FLAG_CHRONOMETRE;
	}

	/**
	 * Builds a fresh Notification from the current state on every call. The only change made to
	 * this object is the id fixed on the first call.
	 */
	@Override
	public final Notification buildNotification(int notificationId)
	{
		// Pas encore d'identifiant : on prend celui fourni...
		if(id == ID_AUTO)
		{
			// A negative argument asks for an id from the static prochainId counter, which all
			// instances share: the first such call gets 1000 and the next gets 1001.
			if (notificationId < 0) 
			{
				// ...ou on en génère un
				notificationId = prochainId;
				prochainId++;
			}
			
			id = notificationId;
		}

		ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
		Context context = runtime.getContext();
		WDProjet projet = runtime.getMainProject();

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setWhen(System.currentTimeMillis());

		String nomNotification = titre;
		// An empty title falls back to the application name.
		builder.setContentTitle((nomNotification.equals("") ? runtime.getAppName() : nomNotification)); //$NON-NLS-1$

		int idIcone = idIconePetite;

		if (idIcone == 0)
			idIcone = projet.getIdIconeApplication();

		builder.setSmallIcon(idIcone);
		builder.setContentText(message);

		// FLAG_SILENCIEUX makes the notification ongoing; it is set when PROP_SUPPRIMABLE is set
		// to false.
		builder.setOngoing(!isSonActif());

		// Without FLAG_LUMIERE the lights are set to colour 0 with 0 ms timings.
		if( (drapeaux & FLAG_LUMIERE) > 0 )
			builder.setLights(couleurLed, lumiereAllumee, lumiereEteinte);
		else
			builder.setLights(0, 0, 0);

		builder.setDefaults(defauts);
		builder.setTicker(texteDeroulant);
		builder.setSound(son);

		// Masked value 16 shows a bar from valeurJauge to maxJauge, 32 shows an indeterminate bar,
		// and 0 hides the bar with setProgress(0, 0, false).
		switch (drapeaux & MASK_PROGRESSION)
		{
			case PROGRESSION_DETERMINEE:
				builder.setProgress(maxJauge, valeurJauge, false);
				break;
			case PROGRESSION_INDETERMINEE:
				builder.setProgress(maxJauge, valeurJauge, true);
				break;
			default:
				builder.setProgress(0, 0, false);
		}

		if( !StringUtils.isEmpty(grandeIcone) )
		{
			// A large icon that fails to load is skipped silently and the notification is still
			// built.
			Bitmap image = ImageLoader.loadBitmap(grandeIcone,null,ApplicationRuntime2.getInstance().getResources());
			if( image != null )
				builder.setLargeIcon(image);
		}
		
		if( !StringUtils.isEmpty(sousTitre) )
			builder.setSubText(sousTitre);
		
		builder.setUsesChronometer((drapeaux & FLAG_CHRONOMETRE) == FLAG_CHRONOMETRE);

		builder.setPriority(priorite);
		
		builder.setLocalOnly((drapeaux & FLAG_LOCAL_ONLY) == FLAG_LOCAL_ONLY);
		
		Intent intentBroadcast = new Intent(context, WDNotificationBroadcastReceiver.class);
		
		// The action text is package root, app name, a fixed text and the id, so each notification
		// id has its own PendingIntent; FLAG_CANCEL_CURRENT then only replaces the previous intent
		// of the same notification.
		String intentAction = new StringBuilder(projet.getPackageRacine())
			.append('.')
			.append(runtime.getAppName())
			.append('.')
			.append(TEXTES[13])
			.append(id)
			.toString();

		intentBroadcast.setAction(intentAction);

		// The whole notification travels in the intent, so the receiver can rebuild it through
		// CREATOR.
		intentBroadcast.putExtra(EXTRA_NOTIFICATION, this);
		intentBroadcast.putExtra(TEXTES[10], 1);
		
		// With FLAG_LANCER_ACTIVITE, the intent is aimed at the launch activity and sent as an
		// activity PendingIntent; otherwise it goes to WDNotificationBroadcastReceiver as a
		// broadcast.
		if( (drapeaux & FLAG_LANCER_ACTIVITE) != 0 )
		{
			try
			{
				Intent intentLancement = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

				if( intentLancement == null)
				{
					// Pas d'activité de lancement : on tente de retrouver la classe à partir du nom du projet
					String nomClasse = ValueConverter.toIdentifier(projet.getNomProjet(), TEXTES[12]) + TEXTES[8];
					Class classe = ReflectionUtils.loadClass(nomClasse);
					intentBroadcast.setComponent(new ComponentName(context, classe));
				}
				else
				{
					intentBroadcast.setComponent(intentLancement.getComponent());
				}
			}
			catch( Exception e )
			{
				DebugLog.logException(TEXTES[9],e);
			}

			PendingIntent mediaBtnPendingIntent = PendingIntent.getActivity(
					context,
					0,
					intentBroadcast,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			builder.setContentIntent(mediaBtnPendingIntent);

		}
		else
		{
			builder.setContentIntent(PendingIntent.getBroadcast(context, 0, intentBroadcast, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}

		// Counts only the actions that were added, so the suffix and EXTRA_ACTION index skip
		// actions whose createAction returned null.
		int nbActions = 0;

		if( actions != null )
		{
			for (WDNotificationAction action : actions)
			{
				// Each action gets its own intent whose action ends with the index, so its
				// PendingIntent stays distinct from the content intent and from the other actions.
				intentBroadcast = new Intent(context, WDNotificationBroadcastReceiver.class);
				intentBroadcast.setAction(intentAction + nbActions);
				intentBroadcast.putExtra(EXTRA_NOTIFICATION, this);
				intentBroadcast.putExtra(TEXTES[10], 1);
				intentBroadcast.putExtra(EXTRA_ACTION, nbActions);
				
				NotificationCompat.Action actionBuilder = action.createAction(intentBroadcast);
				if( actionBuilder == null )
					continue;

				builder.addAction(actionBuilder);
				nbActions++;
			}
		}

		if( format != null )
		{
			NotificationCompat.Style style = format.buildStyle();
			if( style != null )
				builder.setStyle(style);
		}

		// The channel id is worked out by NotificationChannelHelper from this notification.
		builder.setChannelId(NotificationChannelHelper.getChannelId(this));
		
		// A badge of 0 or less leaves the builder's number unset.
		if( badge > 0)
			builder.setNumber(badge);

		return builder.build();
	}

	/**
	 * Copies every setting from another WDNotification but keeps this object's own id; actions,
	 * format and category are cloned so the two objects never share them. Other values go to the
	 * base class.
	 */
	@Override
	public void setValeur(WDObjet source)
	{
		WDNotification notification = source.checkType(WDNotification.class);
		if( notification != null )
		{
			titre = notification.titre;
			message = notification.message;
			messageSecondaire = notification.messageSecondaire;
			icone = notification.icone;
			drapeaux = notification.drapeaux;
			contenu = notification.contenu;
			groupe = notification.groupe;
			couleurLed = notification.couleurLed;
			texteDeroulant = notification.texteDeroulant;
			defauts = notification.defauts;
			son = notification.son;
			lumiereAllumee = notification.lumiereAllumee;
			lumiereEteinte = notification.lumiereEteinte;
			idIconePetite = notification.idIconePetite;
			maxJauge = notification.maxJauge;
			valeurJauge = notification.valeurJauge;
			grandeIcone = notification.grandeIcone;
			sousTitre = notification.sousTitre;
			priorite = notification.priorite;
			actions = (notification.actions != null ? (ActionsCollection) notification.actions.getClone() : null);
			format = (notification.format != null ? notification.format.getClone(): null);
			categorie = (notification.categorie != null ? notification.categorie.getClone() : null);
			badge = notification.badge;
		}
		else
			super.setValeur(source);
	}

	private int getMaxJauge()
	{
		return maxJauge;
	}


	/**
	 * Stores the icon name and resolves it now: a name FontLoader does not find (-1) makes the
	 * application icon the small icon.
	 */
	private void setIcone(String nomIcone)
	{
		this.icone = nomIcone;
		
		// Recherche de l'identifiant de la ressource de l'icône
		int idIcone = FontLoader.getIdRessource(nomIcone);
		if( idIcone != -1 )
		{
			this.idIconePetite = idIcone;
		}
		else
		{
			ApplicationRuntime2 runtime = ApplicationRuntime2.getInstance();
			// Sinon on utilisera l'icône de l'application.
			this.idIconePetite = runtime.getMainProject().getIdIconeApplication();
		}
	}

	/**
	 * Typed path for integer properties; it applies the same clamping and mapping as setProp.
	 */
	@Override
	protected void setPropInt(EWDPropriete prop, int valeur)
	{
		switch (prop)
		{
			case PROP_COULEURLED:
				setCouleurLed(valeur);
				break;
			case PROP_MAXJAUGE:
				setMaxJauge(valeur);
				break;
			case PROP_VALEURJAUGE:
				setValeurJauge(valeur);
				break;
			case PROP_TYPEJAUGE:
				setProgression(valeur);
				break;
			case PROP_PRIORITE:
				setPriorite(valeur);
				break;
			case PROP_BADGE:
				badge = valeur;
				break;
			default:
				super.setPropInt(prop, valeur);
		}
	}

	private void setGrandeIcone(String nomIcone)
	{
		grandeIcone = nomIcone;
	}
	
	/**
	 * Reads a property, wrapping the stored field in a new WD value. PROP_VIBRATION reads the
	 * defauts bit through isActiveApplication, and PROP_ACTIVEAPPLICATION reads the drapeaux bit
	 * through isVibration, the reverse of their setter names.
	 */
	@Override
	public WDObjet getProp(EWDPropriete prop)
	{
		WDObjet resultat = null;
		switch (prop)
		{
			case PROP_MESSAGE:
				resultat = getMessage();
				break;
			case PROP_ICONE:
				resultat = getIcone();
				break;
			case PROP_GRANDEICONE:
				resultat = new WDChaine(getGrandeIcone());
				break;
			case PROP_TEXTEDEROULANT:
				resultat = getTexteDeroulant();
				break;
			case PROP_SON:
				resultat = getSon();
				break;
			case PROP_VIBRATION:
				resultat = getActiveApplicationProp();
				break;
			case PROP_AFFICHAGELED:
				resultat = getAffichageLedProp();
				break;
			case PROP_COULEURLED:
				resultat = getLedColorProp();
				break;
			case PROP_ACTIONCLIC:
				resultat = getMessageSecondaire();
				break;
			case PROP_SUPPRIMABLE:
				resultat = new WDBooleen(isSonActif());
				break;
			case PROP_ACTIVEAPPLICATION:
				resultat = new WDBooleen(isVibration());
				break;
			case PROP_GROUPE:
				resultat = getGroupe();
				break;
			case PROP_CONTENU:
				resultat = getContenu();
				break;
			case PROP_MAXJAUGE:
				resultat = new WDEntier4(getMaxJauge());
				break;
			case PROP_VALEURJAUGE:
				resultat = new WDEntier4(getValeurJauge());
				break;
			case PROP_TYPEJAUGE:
				resultat = new WDEntier4(getProgression());
				break;
			case PROP_MESSAGESECONDAIRE:
				resultat = new WDChaine(getSousTitre());
				break;
			case PROP_CHRONOMETRE:
				resultat = new WDBooleen(isChronometre());
				break;
			case PROP_PRIORITE:
				resultat = new WDEntier4(getPriorite());
				break;
			case PROP_LOCALE:
				resultat = new WDBooleen(isLocalOnly());
				break;
			case PROP_FORMAT:
				resultat = getFormat();
				break;
			case PROP_CATEGORIE:
				// Created on first read so the script can set its members in place; getCategorie
				// still returns null while it has neither name nor channel id.
				if( categorie == null )
					categorie = new WDNotificationCategorie();

				resultat = categorie;
				break;
			case PROP_BADGE:
				resultat = new WDEntier4(badge);
				break;
			case PROP_ACTIONSUPPLEMENTAIRE:
				// Returns the live collection, created if needed; actions are edited through it,
				// since setProp refuses direct assignment.
				resultat = getActions();
				break;
			default:
				resultat = super.getProp(prop);
		}

		return resultat;
	}

	@Override
	public void setGroupe(WDObjet nom)
	{
		setGroupe2(nom.getString());
	}

	@Override
	public WDChaine getGroupe()
	{
		return new WDChaine(groupe);
	}

	@Override
	public WDObjet getContenu()
	{
		return new WDChaine(contenu);
	}

	/**
	 * Typed path for text properties; fromIntent uses it, so only the properties handled here are
	 * restored from intent extras.
	 */
	@Override
	protected void setPropString(EWDPropriete prop, String valeur)
	{
		switch (prop)
		{
			case PROP_MESSAGE:
				setMessage(valeur);
				break;
			case PROP_ICONE:
				setIcone(valeur);
				break;
			case PROP_GRANDEICONE:
				setGrandeIcone(valeur);
				break;
			case PROP_TEXTEDEROULANT:
				setTexteDeroulant(valeur);
				break;
			case PROP_SON:
				setSon(valeur);
				break;
			case PROP_ACTIONCLIC:
				setMessageSecondaire(valeur);
				break;
			case PROP_GROUPE:
				setGroupe2(valeur);
				break;
			case PROP_CONTENU:
				setContenuTexte(valeur);
				break;
			case PROP_MESSAGESECONDAIRE:
				setSousTitre(valeur);
				break;
			default:
				super.setPropString(prop, valeur);
		}
	}

	public final boolean isAffichageLed()
	{
		return (drapeaux & FLAG_LUMIERE) > 0;
	}

	@Override
	public String getNomType()
	{
		// The type name comes from the message resources, under a key held in TEXTES.
		return MessageFormatter.getTexte(TEXTES[2], new String[0]);
	}

	/**
	 * A notification has no plain value: reading one reports an error and returns null.
	 */
	@Override
	public WDObjet getValeur()
	{
		WDErreurManager.signalerErreur(MessageFormatter.getMessageFormate(TEXTES[1], getNomType()));
		return null;
	}

	/**
	 * Lazily creates the action collection so callers never get null.
	 */
	private ActionsCollection getActions()
	{
		if( actions == null )
			actions = new ActionsCollection();

		return actions;
	}

	@Override
	protected void setPropBooleen(EWDPropriete prop, boolean valeur)
	{
		switch( prop )
		{
			case PROP_VIBRATION:
				setActiveApplication(valeur);
				break;
			case PROP_AFFICHAGELED:
				setAffichageLed(valeur);
				break;
			case PROP_SUPPRIMABLE:
				setSonActif(valeur);
				break;
			case PROP_ACTIVEAPPLICATION:
				setVibration(valeur);
				break;
			case PROP_CHRONOMETRE:
				setChronometre(valeur);
				break;
			case PROP_LOCALE:
				setLocalOnly(valeur);
				break;
			default:
				super.setPropBooleen(prop, valeur);
				break;
		}
	}

	/**
	 * Lazily creates the format so the script can fill it in place.
	 */
	private WDObjet getFormat()
	{
		if( format == null )
			format = new WDNotificationFormat();

		return format;
	}

	/**
	 * Accepts a WDNotificationFormat, which is cloned, or a JSON text parsed into one and then fed
	 * back through this method. A parse failure reports an error and leaves the current format
	 * unchanged.
	 */
	private void setFormat(WDObjet value)
	{
		WDNotificationFormat source = value.checkType(WDNotificationFormat.class);
		if( source != null )
		{
			format = source.getClone();
		}
		else
		{
			String json = value.getString();
			try
			{
				setFormat(WDNotificationFormat.fromJson(json));
			}
			catch (JSONException e)
			{
				WDErreurManager.signalerErreur(MessageFormatter.getMessageFormate(TEXTES[5], value.getValeur().getNomType(), ValueConverter.getTypeName(2031)));
			}
		}
	}

	/**
	 * Restores every field to its declared default, including the automatic id.
	 */
	@Override
	public void razVariable()
	{
		titre = "";
		message = "";
		messageSecondaire = "";

		resetId();

		icone = "";
		couleurLed = COULEUR_LED_DEFAUT;
		drapeaux = 0;
		contenu = "";
		groupe = "";
		texteDeroulant = "";
		defauts = 0;
		son = null;
		lumiereEteinte = 0;
		lumiereAllumee = 0;
		idIconePetite = 0;
		maxJauge = 100;
		valeurJauge = 0;
		grandeIcone = "";
		sousTitre = "";
		priorite = 0;
		actions = null;
		format = null;
		categorie = null;
		badge = 0;
	}

	/**
	 * Drops references and releases the action collection; the object should not be built or
	 * parcelled afterwards.
	 */
	@Override
	public void release()
	{
		titre = null;
		message = null;
		messageSecondaire = null;
		icone =  null;
		texteDeroulant =  null;
		son =  null;
		grandeIcone =  null;
		sousTitre =  null;
		if( actions != null )
		{
			actions.release();
			actions = null;
		}
		format = null;
		categorie = null;
	}

	/**
	 * Like setFormat, but a null value clears the category first.
	 */
	private void setCategorie(WDObjet value)
	{
		if( value.isNull() )
		{
			categorie = null;
			return;
		}

		WDNotificationCategorie source = value.checkType(WDNotificationCategorie.class);
		if( source != null )
		{
			categorie = source.getClone();
		}
		else
		{
			String json = value.getString();
			try
			{
				setCategorie(WDNotificationCategorie.fromJson(json));
			}
			catch (JSONException e)
			{
				WDErreurManager.signalerErreur(MessageFormatter.getMessageFormate(TEXTES[4], value.getValeur().getNomType(), ValueConverter.getTypeName(2063)));
			}
		}
	}

	/**
	 * Generic property setter that converts the value to the type each private setter expects.
	 */
	@Override
	public void setProp(EWDPropriete prop, WDObjet valeur)
	{
		switch (prop)
		{
			case PROP_MESSAGE:
				setMessage(valeur.getString());
				break;
			case PROP_ICONE:
				setIcone(valeur.getString());
				break;
			case PROP_GRANDEICONE:
				setGrandeIcone(valeur.getString());
				break;
			case PROP_TEXTEDEROULANT:
				setTexteDeroulant(valeur.getString());
				break;
			case PROP_SON:
				setSon(valeur.getString());
				break;
			case PROP_VIBRATION:
				setActiveApplication(valeur.getBoolean());
				break;
			case PROP_AFFICHAGELED:
				setAffichageLed(valeur.getBoolean());
				break;
			case PROP_COULEURLED:
				setCouleurLed(valeur.getInt());
				break;
			case PROP_ACTIONCLIC:
				setMessageSecondaire(valeur.getString());
				break;
			case PROP_SUPPRIMABLE:
				setSonActif(valeur.getBoolean());
				break;
			case PROP_ACTIVEAPPLICATION:
				setVibration(valeur.getBoolean());
				break;
			case PROP_GROUPE:
				setGroupe2(valeur.getString());
				break;
			case PROP_CONTENU:
				setContenuTexte(valeur.getString());
				break;
			case PROP_MAXJAUGE:
				setMaxJauge(valeur.getInt());
				break;
			case PROP_VALEURJAUGE:
				setValeurJauge(valeur.getInt());
				break;
			case PROP_TYPEJAUGE:
				setProgression(valeur.getInt());
				break;
			case PROP_MESSAGESECONDAIRE:
				setSousTitre(valeur.getString());
				break;
			case PROP_CHRONOMETRE:
				setChronometre(valeur.getBoolean());
				break;
			case PROP_PRIORITE:
				setPriorite(valeur.getInt());
				break;
			case PROP_LOCALE:
				setLocalOnly(valeur.getBoolean());
				break;
			case PROP_FORMAT:
				setFormat(valeur);
				break;
			case PROP_CATEGORIE:
				setCategorie(valeur);
				break;
			case PROP_BADGE:
				// Routed through setPropInt so the badge has a single assignment path.
				setPropInt(prop,valeur.getInt());
				break;
			case PROP_ACTIONSUPPLEMENTAIRE:
				// Additional actions cannot be assigned; they are changed through the collection
				// returned by getProp.
				WDErreurManager.signalerErreur(MessageFormatter.getMessageFormate(TEXTES[7], prop.getNom()));
				break;
			default:
				super.setProp(prop, valeur);
		}
	}

	private void setMessage(String message)
	{
		this.message = message;
	}

	public final int getLedColor()
	{
		return couleurLed;
	}

	/**
	 * Converts the stored Android colour back to the script colour format.
	 */
	private WDEntier4 getLedColorProp()
	{
		return new WDEntier4(ColorUtils2.toWLColor(couleurLed));
	}

	@Override
	public void setContenu(WDObjet contenu)
	{
		setContenuTexte(contenu.getString());
	}
	
	/**
	 * Makes the next buildNotification pick a new id from its argument or from the counter.
	 */
	final void resetId()
	{
		this.id = ID_AUTO;
	}

	/**
	 * The base clone is shallow, so the mutable nested objects are cloned again here to keep the
	 * copy independent.
	 */
	@Override
	public WDObjet getClone()
	{
		WDNotification clone = (WDNotification) super.getClone();
		clone.actions = (actions != null ? (ActionsCollection) actions.getClone() : null);
		clone.format = (format != null ? format.getClone(): null);
		clone.categorie = ( categorie != null ? categorie.getClone() : null);
		return clone;
	}


	public int getPriorite()
	{
		return priorite;
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	/** 
	 * Fixe la couleur de la led si la notification provoque son affichage.
	 * @param couleur Couleur
	 */
	private void setCouleurLed(int couleur)
	{
		// The script colour is converted with ColorUtils2.fromWLColor; 0 selects
		// COULEUR_LED_DEFAUT.
		couleurLed = couleur == 0 ? COULEUR_LED_DEFAUT : ColorUtils2.fromWLColor(couleur);
	}

	@Override
	public EWDPropriete[] getProprietes()
	{
		return PROPRIETES;
	}

	@Override
	public final int getId()
	{
		return id;
	}

	private WDBooleen getActiveApplicationProp()
	{
		return new WDBooleen(isActiveApplication());
	}
	
	private int getValeurJauge()
	{
		return valeurJauge;
	}
	
	/**
	 * Clamped only from above: with maxJauge 100, a value of 150 is stored as 100, while negative
	 * values are kept as given.
	 */
	private void setValeurJauge(int valeurJauge)
	{
		this.valeurJauge = Math.min(maxJauge,valeurJauge);
	}
	
	@Override
	public final WDChaine getTitre()
	{
		return new WDChaine(titre);
	}
	
	@Override
	protected int getIdType()
	{
		return 2007;
	}
	
	/** 
	 * Donne le messageSecondaire de la notification.
	 * @return Message secondaire
	 */
	private WDChaine getMessageSecondaire()
	{
		return new WDChaine(messageSecondaire);
	}
	
	
	/** 
	 * Indique si la notification a un titre ou un message.
	 * @return Vrai si un titre ou un message est défini
	 */
	public final boolean hasTexte()
	{
		return !StringUtils.isEmpty(message) || !StringUtils.isEmpty(titre);
	}
	
	/** 
	 * Retourne le son de la notification.
	 * @return Son de la notification
	 */
	private WDChaine getSon()
	{
		if( son != null )
			return new WDChaine(son.getPath());
		
		if(( defauts & Notification.DEFAULT_SOUND ) == Notification.DEFAULT_SOUND )
			return new WDChaine(TEXTES[3]);

		return new WDChaine("");
	}

	/**
	 * The marker text TEXTES[3] selects the system default sound and drops any Uri; any other
	 * non-empty name is resolved to a Uri and clears the default bit.
	 */
	private void setSon(String nomSon)
	{
		if( nomSon.equals(TEXTES[3]))
		{
			son = null;
			defauts |= Notification.DEFAULT_SOUND;
		}
		else
		{
			if(!StringUtils.isEmpty(nomSon))
				son = FontLoader.getUri(nomSon);
			else
				son = null;
			defauts &= ~Notification.DEFAULT_SOUND;
		}
	}

	private void setSousTitre(String sousTitre)
	{
		this.sousTitre = sousTitre;
	}
	
	@Override
	public final void setTitre(String titre)
	{
		this.titre = titre;
	}
	
	private void setContenuTexte(String contenu)
	{
		this.contenu = contenu;
	}
	
	public void setGroupe2(String groupe)
	{
		this.groupe = groupe;
	}

	/**
	 * Position -1 means the notification body and gives messageSecondaire; a valid action index
	 * gives that action's click action; anything else gives null.
	 */
	final String getActionText(int position)
	{
		if( position == -1 )
			return messageSecondaire;
		
		if( actions == null || position < 0 || position >= actions.getCount() )
			return null;
		
		return actions.getElementAt(position).getClickAction();
	}
	
	private String getSousTitre()
	{
		return sousTitre;
	}

	public final boolean isSonActif()
	{
		return (drapeaux & FLAG_SILENCIEUX) == 0;
	}

	public final boolean isVibration()
	{
		return (drapeaux & FLAG_LANCER_ACTIVITE) != 0;
	}

	private WDChaine getMessage()
	{
		return new WDChaine(message);
	}

	public final Uri getSonUri()
	{
		return son;
	}

	private WDChaine getIcone()
	{
		return new WDChaine(icone);
	}

	static final String	PREFIXE_EXTRA	= decrypt(toCharArray(""));
	public static final String	EXTRA_ACTION	= WDNotificationAction.class.getName();
	public static final String	EXTRA_NOTIFICATION	= WDNotification.class.getName();
	public static final String	EXTRA_NOTIFICATION_ID = decrypt(toCharArray(""));
	
	/**
	 * Returns null when the intent carries neither the notification extra nor the id extra.
	 * Otherwise it builds a new notification from string extras named PREFIXE_EXTRA plus each
	 * property's enum name, then applies the given group.
	 */
	public static WDNotification fromIntent(Intent intent,String groupe)
	{
		if( !intent.hasExtra(WDNotification.EXTRA_NOTIFICATION) && !intent.hasExtra(WDNotification.EXTRA_NOTIFICATION_ID) )
			return null;

		WDNotification notification = new WDNotification();

		for( EWDPropriete prop : PROPRIETES )
		{
			String nomProp = PREFIXE_EXTRA + prop.name();

			if( intent.hasExtra(nomProp) )
				notification.setPropString(prop, intent.getStringExtra(nomProp));
		}

		notification.setGroupe2(groupe);
				
		return notification;
	}
	
	/**
	 * Next automatic id, shared by all instances and increased by one for each build that requests
	 * one.
	 */
	private static int prochainId = 1000;
	
	/**
	 * Sets the FLAG_LANCER_ACTIVITE bit in defauts only when asked and when the permission named
	 * in TEXTES[0] is granted; otherwise the bit is cleared.
	 */
	private void setActiveApplication(boolean lanceActivity)
	{
		if( lanceActivity && ApplicationRuntime2.getInstance().hasPermission(TEXTES[0]))
		{
			defauts |= FLAG_LANCER_ACTIVITE;
		}
		else
		{
			defauts &= ~FLAG_LANCER_ACTIVITE;
		}
	}

	/**
	 * Accepts only 0, 16 or 32 and replaces both progression bits at once; any other value is
	 * logged and ignored.
	 */
	private void setProgression(int valeur)
	{
		if( valeur == 0 || valeur == PROGRESSION_DETERMINEE || valeur == PROGRESSION_INDETERMINEE )
			drapeaux = (drapeaux & ~MASK_PROGRESSION) | valeur;
		else  
			DebugLog.logMessage(TEXTES[6]);
	}
	
	private int getProgression()
	{
		return drapeaux & MASK_PROGRESSION;
	}
	
	
	private WDBooleen getAffichageLedProp()
	{
		return new WDBooleen(isAffichageLed());
	}
	
	/**
	 * Turning the LED on also resets the on and off durations to 300 ms; turning it off leaves
	 * them as they are.
	 */
	private void setAffichageLed(boolean affichageLed)
	{
		if( affichageLed )
		{
			drapeaux |= FLAG_LUMIERE;
			lumiereAllumee	= 300;
			lumiereEteinte = 300;
		}
		else
		{
			drapeaux &= ~FLAG_LUMIERE;
		}
	}
	
	/**
	 * Toggles the drapeaux bit that buildNotification tests to decide whether the content intent
	 * opens the launch activity.
	 */
	private void setVibration(boolean vibre)
	{
		if( vibre )
			drapeaux |= FLAG_LANCER_ACTIVITE;
		else
			drapeaux &= ~FLAG_LANCER_ACTIVITE;
	}
	
	private WDChaine getTexteDeroulant()
	{
		return new WDChaine(texteDeroulant);
	}
	
	private void setTexteDeroulant(String message)
	{
		texteDeroulant = message;
	}
	
	private void setSonActif(boolean sonActif)
	{
		if( !sonActif )
			drapeaux |= FLAG_SILENCIEUX;
		else
			drapeaux &= ~FLAG_SILENCIEUX;
	}
	
	public final boolean isActiveApplication()
	{
		return (defauts & FLAG_LANCER_ACTIVITE) == FLAG_LANCER_ACTIVITE;
	}
	
	private String getGrandeIcone()
	{
		return grandeIcone;
	}

	private void setMessageSecondaire(String messageSecondaire)
	{
		this.messageSecondaire = messageSecondaire;
	}

	/**
	 * Negative maxima become 0, and the current value is pulled down to the new maximum: a value
	 * of 80 with a new maximum of 50 becomes 50.
	 */
	private void setMaxJauge(int maxJauge)
	{
		this.maxJauge = Math.max(0,maxJauge);
		if( this.valeurJauge > this.maxJauge )
			this.valeurJauge = this.maxJauge;
	}

	/**
	 * Maps script levels 1 to 4 onto PRIORITY_MIN, LOW, HIGH and MAX; any other value gives
	 * PRIORITY_DEFAULT. getProp returns the stored library constant, so setting 3 reads back as
	 * PRIORITY_HIGH, which is 1.
	 */
	private void setPriorite(int priorite)
	{
		switch( priorite )
		{
			case 1:
				this.priorite = NotificationCompat.PRIORITY_MIN;
				break;
			case 2:
				this.priorite = NotificationCompat.PRIORITY_LOW;
				break;
			case 3:
				this.priorite = NotificationCompat.PRIORITY_HIGH;
				break;
			case 4:
				this.priorite = NotificationCompat.PRIORITY_MAX;
				break;
			default:
				this.priorite = NotificationCompat.PRIORITY_DEFAULT;
				break;
		}
	}

	/**
	 * A category with neither name nor channel id counts as absent.
	 */
	public WDNotificationCategorie getCategorie()
	{
		if( categorie != null && !categorie.hasName() && !categorie.hasChannelId() )
			return null;

		return categorie;
	}

	private boolean isChronometre()
	{
		return (drapeaux & FLAG_CHRONOMETRE) == FLAG_CHRONOMETRE;
	}

	private boolean isLocalOnly()
	{
		return (drapeaux & FLAG_LOCAL_ONLY) == FLAG_LOCAL_ONLY;
	}

	private void setLocalOnly(boolean localOnly)
	{
		if( localOnly )
			drapeaux |= FLAG_LOCAL_ONLY;
		else
			drapeaux &= ~FLAG_LOCAL_ONLY;
	}

	/**
	 * Collection of extra notification actions, held in a LinkedList and written to a Parcel as a
	 * typed list.
	 */
	static class ActionsCollection extends WDCollectionBase<WDNotificationAction> implements Parcelable
	{
		private LinkedList<WDNotificationAction> items;

		@Override
		public void release() {
			if( items != null )
			{
				items.clear();
				items = null;
			}
		}

		private ActionsCollection(Parcel in)
		{
			this();
			in.readTypedList(items, WDNotificationAction.CREATOR);
		}

		private ActionsCollection()
		{}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeTypedList(items);
		}

		@Override
		protected WDNotificationAction createItem()
		{
			return new WDNotificationAction();
		}

		@Override
		public List<WDNotificationAction> getItems()
		{
			return items;
		}

		@Override
		public Class getItemClass()
		{
			return WDNotificationAction.class;
		}

		/**
		 * Creates the backing list; getItems returns null until this has run.
		 */
		@Override
		public void initItems()
		{
			items = new LinkedList<WDNotificationAction>();
		}

		@Override
		public int getType()
		{
			return 2030;
		}

		public static final Parcelable.Creator<ActionsCollection> CREATOR = new Parcelable.Creator<ActionsCollection>()
		{
			@Override
			public ActionsCollection createFromParcel(Parcel in)
			{
				return new ActionsCollection(in);
			}

			@Override
			public ActionsCollection[] newArray(int taille)
			{
				return new ActionsCollection[taille];
			}
		};
	}

	/**
	 * Turns the given characters back into text by XOR-ing each one in place with a key that
	 * repeats every five positions, then interns the result.
	 */
	private static String decrypt(char[] chars)
	{
		int taille = chars.length;
		for( int i = 0; taille > i; i++ )
		{
			chars[i] ^= ( i % 5 != 0 ? ( i % 5 != 1 ? ( i % 5 != 2 ? ( i % 5 != 3 ? 108 : 106 ) : 50 ) : 19 ) : 44 ); 
		}

		return new String(chars).intern();
	}

	/**
	 * Copies the string into a new array; a one-character string also gets a single XOR before
	 * decrypt runs.
	 */
	private static char[] toCharArray(String chaine)
	{
		char[] chars = chaine.toCharArray();

		if( chars.length == 1)
		{
			chars[0] ^= 108;
		}

		return chars;
	}

}
