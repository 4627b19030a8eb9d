/*
 * Holds the five string properties of a notification action (label, icon name, click action, reply
 * choices and question label) and exposes them through the WDObjet property getters and setters.
 * It also carries them across processes as a Parcelable. createAction turns them into a
 * NotificationCompat.Action whose click broadcasts the given intent, and adds a RemoteInput when
 * reply choices are set. The property switches, setValeur, the Parcel constructor, writeToParcel,
 * razVariable and release all touch the same five fields, so a new property must be added to each
 * of them.
 */
package fr.pcsoft.wdjava.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * An Android notification action.
 */
@WDComponentName(DEFAULT_FLAG_MASK = "notificationAction")
public class WDNotificationAction extends WDObjectBase implements Parcelable {

	/**
	 * The marker for a "free form" choice that allows to enter a custom reply.
	 */
	private static final String freeFormMarker =
			decryptChars(
					toXoredChars(""));

	/**
	 * Built once at class load by decryptChars. Index 0 feeds getNomType, index 1 the getValeur
	 * error message and index 2 the RemoteInput result key.
	 */
	private static final String[] lookupStrings = new String[]
			{decryptChars(toXoredChars("")), decryptChars(toXoredChars("")), decryptChars(toXoredChars(""))};

	/**
	 * The supported properties of a {@code WDNotificationAction} component.
	 */
	public static final EWDPropriete[] supportedProperties = new EWDPropriete[]{EWDPropriete.PROP_LIBELLEACTION, EWDPropriete.PROP_ICONE,
			EWDPropriete.PROP_ACTIONCLIC, EWDPropriete.PROP_CHOIXREPONSE, EWDPropriete.PROP_LIBELLEQUESTION};

	/**
	 * A Parcelable class must expose a public static field named CREATOR, which Android uses to
	 * rebuild instances from a Parcel.
	 */
	public static final NotificationActionCreator CREATOR = new NotificationActionCreator(null);

	/**
	 * The label of the action.
	 */
	private String label = "";

	/**
	 * The icon describing the action.
	 */
	private String icon = "";

	/**
	 * The action to trigger on a click on the action.
	 */
	private String clickAction = "";

	/**
	 * The list of possible choices when the user replies to the notification.
	 */
	private String choices = "";

	/**
	 * The label of the user answered prompt.
	 */
	private String questionLabel = "";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int describeContents() {

		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEvaluable() {

		// Always false, matching getValeur, which raises an error instead of returning a value.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValeur(final WDObjet valeur) {
		// checkType yields the argument as a WDNotificationAction or null. Only another action is
		// copied field by field; anything else goes to the base class.
		final WDNotificationAction otherAction = valeur.checkType(WDNotificationAction.class);
		if (otherAction != null) {

			// Copy the properties of the other instance into this one.
			label = otherAction.label;
			icon = otherAction.icon;
			clickAction = otherAction.clickAction;
			choices = otherAction.choices;
			questionLabel = otherAction.questionLabel;
		} else {
			super.setValeur(valeur);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setPropString(final EWDPropriete propertyName, final String strValue) {
		// Each of the five supported properties maps to its own field, and any other property
		// falls through to the base implementation.
		switch (propertyName) {

			case PROP_LIBELLEACTION:
				setLabel(strValue);
				break;
			case PROP_ICONE:
				setIcon(strValue);
				break;
			case PROP_ACTIONCLIC:
				setClickAction(strValue);
				break;
			case PROP_CHOIXREPONSE:
				setChoices(strValue);
				break;
			case PROP_LIBELLEQUESTION:
				setQuestionLabel(strValue);
				break;
			default:
				super.setPropString(propertyName, strValue);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProp(final EWDPropriete propertyName, final WDObjet value) {
		// Same mapping as setPropString, with each value first converted by getString.
		switch (propertyName) {
			case PROP_LIBELLEACTION:
				setLabel(value.getString());
				break;
			case PROP_ICONE:
				setIcon(value.getString());
				break;
			case PROP_ACTIONCLIC:
				setClickAction(value.getString());
				break;
			case PROP_CHOIXREPONSE:
				setChoices(value.getString());
				break;
			case PROP_LIBELLEQUESTION:
				setQuestionLabel(value.getString());
				break;
			default:
				super.setProp(propertyName, value);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int getTypeId() {
		return 2030;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release() {
		// Sets the fields to null, whereas razVariable resets them to empty strings.
		label = null;
		icon = null;
		clickAction = null;
		choices = null;
		questionLabel = null;
	}

	/**
	 * Constructs a new empty instance.
	 */
	public WDNotificationAction() {

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Changing the order in one
	 * method but not the other swaps values when unparcelling.
	 */
	public WDNotificationAction(final Parcel parcel) {
		label = parcel.readString();
		icon = parcel.readString();
		clickAction = parcel.readString();
		choices = parcel.readString();
		questionLabel = parcel.readString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(label);
		dest.writeString(icon);
		dest.writeString(clickAction);
		dest.writeString(choices);
		dest.writeString(questionLabel);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getProp(final EWDPropriete propertyName) {
		final WDObjet result;
		switch (propertyName) {
			case PROP_LIBELLEACTION:
				result = new WDChaine(getLabel());
				break;
			case PROP_ICONE:
				result = new WDChaine(getIcon());
				break;
			case PROP_ACTIONCLIC:
				result = new WDChaine(getClickAction());
				break;
			case PROP_CHOIXREPONSE:
				result = new WDChaine(getChoices());
				break;
			case PROP_LIBELLEQUESTION:
				result = new WDChaine(getQuestionLabel());
				break;
			default:
				result = super.getProp(propertyName);
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getClone() {

		return (WDNotificationAction) super.getClone();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void razVariable() {
		// After a reset, createAction returns null because the icon and label are empty.
		label = "";
		icon = "";
		clickAction = "";
		choices = "";
		questionLabel = "";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EWDPropriete[] getSupportedProperties() {

		return supportedProperties;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getNomType() {
		return MessageFormatter.format(lookupStrings[0], new String[]{});
	}

	/**
	 * Builds the Android action that broadcasts intentToTrigger when it is tapped. The
	 * PendingIntent uses request code 0 with FLAG_CANCEL_CURRENT, so an earlier matching pending
	 * broadcast is cancelled and replaced. FLAG_MUTABLE lets the system add the typed reply to the
	 * intent.
	 */
	final NotificationCompat.Action createAction(final Intent intentToTrigger) {
		// Look up the resource id of the icon; -1 if no icon is set.
		final int iconId = ((StringUtils.isEmpty(icon)) ? -1 : FontLoader.getResourceId(icon));

		final NotificationCompat.Action result;
		// An empty icon gives iconId -1, and an icon name that getResourceId maps to 0 also fails
		// iconId > 0. In either case, or with an empty label, null is returned.
		if (iconId > 0 && !StringUtils.isEmpty(label)) {
			final NotificationCompat.Action.Builder actionBuilder =
					new NotificationCompat.Action.Builder(
							new NotificationCompat.Action(iconId, label,
									PendingIntent.getBroadcast(ApplicationRuntime2.getInstance().getContext(), 0, intentToTrigger, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE)));

			// If the action accepts replies, add an appropriate RemoteInput that will be used to receive text input.
			if (!StringUtils.isEmpty(choices)) {
				// lookupStrings[2] is the key under which the reply text is stored in the result
				// intent, so the reply must be read back with the same key.
				final RemoteInput.Builder inputBuilder = new RemoteInput.Builder(lookupStrings[2]);
				if (!StringUtils.isEmpty(questionLabel)) {
					inputBuilder.setLabel(questionLabel);
				}

				// choices is split by StringUtils.split. Each part equal to freeFormMarker turns
				// on free-form input and is left out of the offered choices; the other parts keep
				// their split order.
				final String[] sortedChoices = StringUtils.split(choices);
				final List<String> preferredChoices = new LinkedList<>();
				for (final String choice : sortedChoices) {
					// Free-form input is enabled by a marker string, not by an empty value.
					if (choice.equals(freeFormMarker)) {
						// String marker that indicates that a "free form" reply is possible.
						inputBuilder.setAllowFreeFormInput(true);
					} else {
						preferredChoices.add(choice);
					}
				}
				inputBuilder.setChoices(preferredChoices.toArray(new String[preferredChoices.size()]));

				actionBuilder.addRemoteInput(inputBuilder.build());
			}

			result = actionBuilder.build();
		} else {
			result = null;
		}
		return result;
	}

	private String getLabel() {

		return label;
	}

	private String getIcon() {

		return icon;
	}

	public final void setChoices(final String value) {
		choices = value;
	}

	private void setLabel(final String value) {
		label = value;
	}

	public final void setQuestionLabel(final String value) {
		questionLabel = value;
	}

	private void setIcon(final String value) {
		icon = value;
	}

	private String getChoices() {

		return choices;
	}

	private String getQuestionLabel() {

		return questionLabel;
	}

	@Override
	public WDObjet getValeur() {
		// Reading the value of an action is an error: the message is formatted with the type name
		// and raised, then null is returned.
		WDErreurManager.raiseError(MessageFormatter.formatMessage(lookupStrings[1], getNomType()));
		return null;
	}

	private void setClickAction(final String value) {
		clickAction = value;
	}

	/**
	 * Returns the click action from the Android notification action.
	 *
	 * @return the click action.
	 */
	final String getClickAction() {
		return clickAction;
	}

	/**
	 * Each char is XORed in place with a key picked by index % 5; index 6, for example, gives 6 %
	 * 5 = 1 and key 5. The resulting string is interned.
	 */
	private static String decryptChars(final char[] chars) {
		int index = 0;
		for (int length = chars.length; length > index; ++index) {
			char current = chars[index];
			char key;
			switch (index % 5) {
				case 0:
					key = 'o';
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 82;
			}
			chars[index] = (char) (current ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-char input is XORed here with 82, and then again by decryptChars with its index-0 key
	 * 'o'. Longer inputs pass through unchanged.
	 */
	private static char[] toXoredChars(final String lookupString) {
		final char[] result = lookupString.toCharArray();
		if (result.length == 1) {
			result[0] ^= 82;
		}

		return result;
	}
}
