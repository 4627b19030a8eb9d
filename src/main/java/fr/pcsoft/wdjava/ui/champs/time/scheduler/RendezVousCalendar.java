/*
 * Keeps a scheduler's appointments (WDRendezVous) in insertion order, along with the SlotLabel
 * rows they are grouped under by description. It also holds the time ranges that apply by row and
 * weekday. Mutators that change the lists or the ranges notify the single SchedulerListener, when
 * one is set, once the change is done. addRendezVous stores a clone and creates the row for its
 * description on first use. findRendezVous returns copies filtered by title and period, and can
 * expand repeating appointments into one copy per occurrence. release clears everything and leaves
 * the lists null.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.RendezVousListener;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RendezVousCalendar {
	/**
	 * Only one listener is kept: a new one replaces the previous one, and null stops all
	 * notifications.
	 */
	public void setListener(SchedulerListener c) {
		listener = c;
	}

	public RendezVousCalendar() {
		items = new ArrayList<SlotLabel>();
		rendezVous = new LinkedList<WDRendezVous>();
	}

	/**
	 * The listener is dropped before clear, so no onCleared is sent. Each range is then cleared
	 * and every reference nulled, after which clear becomes a no-op.
	 */
	public void release() {
		listener = null;
		clear();
		rendezVous = null;
		items = null;
		if (titleStyle != null) {
			titleStyle.clear();
			titleStyle = null;
		}
		if (defaultStyle != null) {
			defaultStyle.clear();
			defaultStyle = null;
		}
		if (columnStyles != null) {
			for (TimeRange timeRange : columnStyles) {
				if (timeRange != null) {
					timeRange.clear();
				}
			}
			columnStyles = null;
		}

	}

	public final int addRendezVous(WDRendezVous rendezVousC) {
		// Stores the object returned by getClone rather than the argument. The listener receives
		// that stored object, and the returned index is its position at the end of the list.
		rendezVousC = (WDRendezVous) rendezVousC.getClone();
		if (rendezVous.add(rendezVousC)) {
			final String itemDescription = rendezVousC.getDescription();
			// A row is created the first time a description appears, matched through indexOfItem,
			// so appointments sharing a description share one row.
			if (findItem(itemDescription) == null) {
				
				addItem(new SlotLabel(itemDescription));
			}
			if (listener != null) {
				
				listener.onRdvInserted(rendezVousC);
			}
			return this.rendezVous.size() - 1;
		}
		return -1;
	}

	public final int addItem(SlotLabel item) {
		if (items.add(item)) {
			if (listener != null) {
				listener.onItemInserted(item);
			}
			return items.size() - 1;
		}
		return -1;
	}

	/**
	 * The position is an index in insertion order. Out-of-range values return false and send no
	 * event.
	 */
	public final boolean removeRendezVous(int position) {
		if (position < 0 || position >= getRendezVousCount()) {
			return false;
		}
		WDRendezVous toremove = this.rendezVous.remove(position);
		if (listener != null) {
			listener.onRdvRemoved(toremove);
		}
		return true;
	}

	/**
	 * Removes only the first row matching through indexOfItem; appointments with that description
	 * stay in the list.
	 */
	public final boolean removeItem(String description) {
		SlotLabel toremove = findItem(description);
		if (toremove != null) {
			this.items.remove(toremove);
			if (listener != null) {
				listener.onItemRemoved(toremove);
			}
			return true;
		}
		return false;
	}

	public final int indexOfItem(final String item) {
		int i = 0;
		for (SlotLabel columnC : this.items) {
			// StringUtils.compare decides equality; the first row comparing as 0 wins, so a later
			// duplicate title is never found.
			if (StringUtils.compare(item, columnC.getTitle(), 20) == 0) {
				return i;
			}
			i++;
		}
		return -1;
	}

	public final WDRendezVous getRendezVous(int position) {
		if (position < 0 || position >= this.rendezVous.size())
			return null;
		return this.rendezVous.get(position);
	}

	public final SlotLabel getItem(int position) {
		if (position < 0 || position >= getItemCount())
			return null;
		return this.items.get(position);
	}

	public final int getItemCount() {
		return this.items.size();
	}

	public final Iterator<WDRendezVous> iterateRendezVous() {
		return rendezVous.iterator();
	}

	/**
	 * Replaces the default range outright. setDefaultLabel and setDefaultTitle instead modify the
	 * existing one, so they need this method, or setStyle with row 0 and no title, to have run
	 * first.
	 */
	public final void setDefaultStyle(String startDate, String end) {
		defaultStyle = new TimeRange(startDate, end);
		if (listener != null) {
			listener.onChanged();
		}
	}

	public final void setDefaultLabel(String display) {
		defaultStyle.setEnd(display);
		if (listener != null) {
			listener.onChanged();
		}
	}

	public final void setDefaultTitle(String title) {
		defaultStyle.updateBreakStart(title);
		if (listener != null) {
			listener.onChanged();
		}
	}

	/**
	 * 
	 * @param row 0 pour définir un style par défaut autre que le style global ou un jour de
	 *            la semaine ( 1, 2, ... ,7)
	 * @param title on peut définir un style pour un label spécifique.
	 */
	public final void setStyle(int row, String title, String startDate,
			String end, String beginPause, String endPause) {
		// Row 0 applies to every weekday and 1 to 7 to a single day; any other value raises an
		// error through WDErreurManager.
		if (row < 0 || row > 7) {
			WDErreurManager.raiseError(MessageFormatter.format(lookupStrings[0], String
					.valueOf(row)));
		}
		TimeRange style = null;
		SlotLabel item = null;
		// A non-empty title must name an existing row; otherwise the call returns without any
		// change or event.
		if (StringUtils.isEmpty(title)==false) {
			item = findItem(title);
			if (item == null) {
				return;
			}
		}
		if (item != null) {
			// The row's per-day array is created on first use, with seven slots indexed by day
			// minus 1.
			if (item.styles == null) {
				item.styles = new TimeRange[7];
			}
		}
		// An empty pause start gives a two-bound range, otherwise a four-bound one. If isInRange
		// is false the range is discarded and no event is sent, although the row's array may
		// already have been created.
		if (StringUtils.isEmpty(beginPause)!=false) {
			style = new TimeRange(startDate, end);
			if (style.isInRange() == false) {
				return;
			}
		} else {
			style = new TimeRange(startDate, end, beginPause, endPause);
			if (style.isInRange() == false) {
				return;
			}
		}
		// With row 0, a title fills all seven days of that row with the same instance, and no
		// title replaces defaultStyle. For example, setStyle(3, "", ...) stores the range in
		// columnStyles[2].
		if (row == 0) {
			if (item != null) {
				Arrays.fill(item.styles, style);
			} else {
				defaultStyle = style;
			}
		} else {
			if (item != null) {
				item.styles[row - 1] = style;
			} else {
				if (columnStyles == null) {
					columnStyles = new TimeRange[7];
				}
				columnStyles[row - 1] = style;
			}
		}
		if (listener != null) {
			listener.onChanged();
		}
	}

	public final void setTitleStyle(String startDate, String end) {
		titleStyle = new TimeRange(startDate,end);
		if (listener != null) {
			listener.onChanged();
		}
	}

	/**
	 * Detaches every appointment's listener before emptying the list. The null checks let this run
	 * after release without failing.
	 */
	public final void clear() {
		if (this.items != null) {
			for (SlotLabel item : items) {
				item.clear();
			}
			this.items.clear();
		}
		if (this.rendezVous != null) {
			for (final WDRendezVous rdv : this.rendezVous) {
				rdv.setListener((RendezVousListener) null);
			}
			this.rendezVous.clear();
		}
		if (listener != null) {
			listener.onCleared();
		}
	}

	/**
	 * Tries indexOf first. If that fails, it scans for an appointment with the same description
	 * for which isSameEvent holds, and accepts it on an equal custom id (when the argument has
	 * one) or else on an equal title. It returns -1 when nothing matches.
	 */
	public final int indexOfRendezVous(WDRendezVous item) {
		int position = this.rendezVous.indexOf(item);
		if (position < 0) {
			final boolean hasCustomID = !StringUtils.isEmpty(item
					.getCustomId());
			position = 0;
			for (WDRendezVous rdv : rendezVous) {
				if (rdv.getDescription().equals(item.getDescription()) && rdv.isSameEvent(item)) {
					if (hasCustomID && rdv.getCustomId().equals(item.getCustomId())) {
						return position;
					}
					boolean equals = rdv.getTitle().equals(item.getTitle());
					if (equals) {
						return position;
					}
				}
				position++;
			}
			position = -1;
		}
		return position;
	}

	/**
	 * Retourne le style par défaut.
	 */
	public final TimeRange getDefaultStyle() {
		return defaultStyle;
	}

	/**
	 * Retourne le style associé à un item pour le jour de la semaine de dateShown.
	 * 
	 * On utilise le style de l'item pour ce jour s'il est défini, sinon le style défini pour ce
	 * jour, sinon le style par défaut.
	 * 
	 * @param dateShown
	 * @param item
	 */
	public final TimeRange  getStyle(PackedDate dateShown, SlotLabel item) {
		// The result can be null when no range is set at any level. getDayOfWeek minus 1 must fall
		// between 0 and 6 to index the arrays.
		TimeRange style = null;
		if (item != null && item.styles != null) {
			style = item.styles[dateShown.getDayOfWeek() - 1];
			if (style != null) {
				return style;
			}
		}
		style = this.columnStyles != null ? this.columnStyles[dateShown
				.getDayOfWeek() - 1]
				: null;
		return (style != null) ? style : defaultStyle;
	}

	public final TimeOfDay
			getTitleFont() {
		// Returns the start bound of titleStyle, so setTitleStyle must have been called first.
		return titleStyle.getStart();
	}

	public final TimeOfDay getTitleStyleProperties() {
		// Returns the end bound of titleStyle, which must already be set.
		return titleStyle.getEnd();
	}

	public LinkedList<WDRendezVous> findRendezVous(final String title,
			WDDateHeure startRdv,WDDateHeure endRdv,final boolean virtualSplit) {
		
		LinkedList<WDRendezVous> rdvList = new LinkedList<WDRendezVous>();
			
		// An end whose time part is 0 is replaced, on a clone, by the time from lookupStrings[2],
		// so the caller's object is left unchanged.
		if(endRdv!=null) {
			if(endRdv.getPartieHeure().getInt()==0) {
				endRdv=(WDDateHeure)endRdv.getClone();
				endRdv.setPartieHeure(new WDChaine(lookupStrings[2]));
			}
		}

		// With no criterion every appointment is copied; otherwise RendezVousPeriodFilter decides.
		// Either way the list holds getClone results, not the stored objects.
		if(title==null && startRdv==null && endRdv==null) {			
			collectMatching(rdvList, new AcceptAllAppointmentFilter(this),true);	
		} else {
			collectMatching(rdvList, new RendezVousPeriodFilter(this,title,startRdv,endRdv),true);	
		}
		
		if(startRdv!=null || endRdv!=null) {
			// On teste s'il faut virtuellement découper les rendez-vous répétitifs.
			GregorianCalendar calendar=ValueConverter.getFrenchCalendar();
			
			long refS,refE;
			
			// A missing start becomes Long.MIN_VALUE. A missing end is taken from the date-time in
			// lookupStrings[1].
			refS=startRdv!=null?startRdv.toMillis(calendar):Long.MIN_VALUE;
			refE=endRdv!=null?endRdv.toMillis(calendar):new WDDateHeure(lookupStrings[1]).toMillis(calendar);
			
			int i=0;
			while(i<rdvList.size()) {
				// On insère les occurrences si nécessaire.
				WDRendezVous rdv = rdvList.get(i);
				// A repeating appointment is removed and replaced at the same index by its
				// occurrences. i moves past each inserted entry so the loop never revisits it,
				// while non-repeating entries are kept as they are.
				if(rdv.isRepeating(true)) {
					// On remplace le rendez-vous par ses occurrences.
					rdvList.remove(i);
					final long rdvStartDate = ((WDDateHeure)rdv.getDateDebut()).toMillis(calendar);
					final long rdvEndDate = ((WDDateHeure)rdv.getDateFin()).toMillis(calendar);

					// On inclut le premier pas.
					long offsetDate=Math.max(refS,rdvStartDate) - 1000L,step=rdvEndDate-rdvStartDate;
					while(true) {
						Date occurence=rdv.getOccurrence(offsetDate,calendar);
						if(occurence==null) {
							break;
						}
						long dateStart=occurence.getTime();
						offsetDate=dateStart+step;
						// Stops at the first occurrence that neither spans refS nor starts in
						// [refS, refE). Example: with refS 10:00, refE 12:00 and a 1 h duration,
						// an occurrence at 9:30 ends at 10:30 and is kept, while one at 12:00
						// stops the loop.
						if((dateStart>refS || offsetDate<=refS)
								&& (dateStart<refS || dateStart>=refE)) {
							break;
						}
						// With virtualSplit and no end bound, the repeating appointment itself is
						// put back once, at the first matching occurrence, instead of being
						// expanded.
						if(virtualSplit && endRdv==null) {
							rdvList.add(i,rdv);
							i++;
							break;
						}
						// Each kept occurrence becomes a clone with its own start and end. With
						// virtualSplit the clone also loses its repetition, so it reads as a
						// single appointment.
						WDRendezVous virtualRdv=(WDRendezVous)rdv.getClone();
						virtualRdv.setDateDebut(ValueConverter.formatDateTime14(new Date(dateStart)));
						virtualRdv.setDateFin(ValueConverter.formatDateTime14(new Date(offsetDate)));
						if(virtualSplit) {
							virtualRdv.setRepetition((WDObjet) null);
							virtualRdv.setRepeating(false);
						}
						rdvList.add(i,virtualRdv);
						i++;
					}
				} else {
					i++;
				}
			}
		}
		return rdvList;
	}

	/**
	 * Adds matches in list order. With clone false, the stored objects themselves would be added.
	 */
	private void collectMatching(List<WDRendezVous> rdvList, RendezVousFilter filter, boolean clone) {
		for (WDRendezVous rendezVousC : this.rendezVous) {
			if (filter.matches(rendezVousC)) {
			   if(clone) {
			      rendezVousC=(WDRendezVous)rendezVousC.getClone();
			   }
				rdvList.add(rendezVousC);
			}
		}
	}

	/**
	 * Recherche un item ayant pour le label indiqué
	 * 
	 * @param label pour rechercher
	 * @return null si l'item n'existe pas. Sinon l'item demandé.
	 */
	public final SlotLabel findItem(String label) {
		final int indexOfItem = indexOfItem(label);
		return indexOfItem >= 0 ? items.get(indexOfItem) : null;
	}

	public final int getRendezVousCount() {
		return rendezVous.size();
	}

	public final Iterator<SlotLabel> iterateItems() {
		return items.iterator();
	}

	/**
	 * Déchiffre une chaîne masquée par un XOR à clé tournante de 5 caractères.
	 */
	private static String decrypt(char[] chars) {
		// XORs each character in place with one of five keys chosen by its index modulo 5; a
		// second pass with the same keys restores the input.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 120;
					break;
				default:
					key = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	/**
	 * Only a one-character input gets an extra XOR with 0x4a before decrypt.
	 */
	private static char[] toKeyChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4a;
		}
		return chars;
	}

	private ArrayList<SlotLabel> items = null;
	private LinkedList<WDRendezVous> rendezVous = null;
	private SchedulerListener listener = null;
	/**
	 * Start and end bounds of the hours shown, read through getTitleFont and
	 * getTitleStyleProperties.
	 */
	private TimeRange titleStyle = null;
	private TimeRange defaultStyle = null;
	/**
	 * Weekday ranges for all rows, indexed by day minus 1. Created on the first setStyle call with
	 * row 1 to 7 and no title.
	 */
	private TimeRange[] columnStyles = null;
	
	/**
	 * Index 0 is the error format used by setStyle, 1 the default end for findRendezVous, and 2
	 * the time replacing a midnight end.
	 */
	private final static String lookupStrings[] = new String[3];
	static {
		lookupStrings[0] = RendezVousCalendar.decrypt(RendezVousCalendar.toKeyChars("")).intern();

		lookupStrings[1] = RendezVousCalendar.decrypt(RendezVousCalendar.toKeyChars("")).intern();

		lookupStrings[2] = RendezVousCalendar.decrypt(RendezVousCalendar.toKeyChars("")).intern();

	}


	// The names the planning's views use for the members above (the resources are the items)
	public final void addListener(SchedulerListener c) {
		// Same as setListener, so it replaces any previous listener instead of adding one.
		setListener(c);
	}

	public final int getResourceCount() {
		return getItemCount();
	}

	public final int getCount() {
		return getItemCount();
	}

	public final SlotLabel getResource(int position) {
		return getItem(position);
	}

	public final SlotLabel getRow(int position) {
		return getItem(position);
	}

	public final SlotLabel getSlotLabel(int position) {
		return getItem(position);
	}

	public final SlotLabel findByKey(int position) {
		return getItem(position);
	}

	public final SlotLabel getItem(String label) {
		return findItem(label);
	}

	public final SlotLabel findByName(String label) {
		return findItem(label);
	}

	public final Iterator<SlotLabel> resourceIterator() {
		return iterateItems();
	}

	/** The first and the last hour shown. */
	public final TimeOfDay getRangeStart() {
		return getTitleFont();
	}

	public final TimeOfDay getStartTime() {
		return getTitleFont();
	}

	public final TimeOfDay getDefaultPosition() {
		return getTitleFont();
	}

	public final TimeOfDay getRangeEnd() {
		return getTitleStyleProperties();
	}

	public final TimeOfDay getEndTime() {
		return getTitleStyleProperties();
	}

	/** The working hours of a resource on a day. */
	public final TimeRange getTimeRange(PackedDate dateShown, SlotLabel item) {
		return getStyle(dateShown, item);
	}

	/** The working hours of a day of the week (0 every day), for a resource or all (see setStyle). */
	public final void setWorkingHours(int row, String title, String startDate, String end, String beginPause, String endPause) {
		setStyle(row, title, startDate, end, beginPause, endPause);
	}
}
