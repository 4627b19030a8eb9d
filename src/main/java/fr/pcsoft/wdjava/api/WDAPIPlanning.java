/*
 * Exposes static entry points that drive a planning control (WDChampPlanning). They add, list,
 * select and remove appointments and resources, set working and visible hours, switch the display
 * mode and period, and convert to and from iCalendar text. Most methods open a WDContexte with a
 * table entry and DEFAULT_FLAG_MASK, resolve the control through getPlanning, and delegate to the
 * control, its model or its view. The context is released in a finally block, so it is released
 * whether the call returns or throws. Shorter overloads fill in defaults such as null bounds, day
 * 0 or option 0 and forward to the fullest overload.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.exception.ComponentTypeException;
import fr.pcsoft.wdjava.core.exception.ObjectLookupException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.rdv.RendezVousDescriptor;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.champs.time.scheduler.WDChampPlanning;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;
import fr.pcsoft.wdjava.ui.utils.WindowLookup;

import java.util.LinkedList;

/**
 * Holds only static members; callers use the class methods directly.
 */
public class WDAPIPlanning {
   /**
    * Flag value passed with every openContexte call in this class.
    */
   private static final int DEFAULT_FLAG_MASK = 12;
   /**
    * Built once when the class loads. Each entry comes from decrypt(prepareChars(...)), and the
    * methods below pick entries by fixed index to open their context or to format an error
    * message.
    */
   private static final String[] strings = new String[]{
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars("")),
         decrypt(prepareChars(""))};

   /**
    * Adds the appointment at index to the selection. The index goes through
    * ValueConverter.decrementIfPositive before it reaches selectionnerRDV. A RendezVousException
    * is reported through the open context instead of being propagated.
    */
   public static final void planningSelectPlus(WDObjet control, int index) {
      // The context opened here is released by the finally block on every path, including the
      // error path.
      WDContexte contexte = WDContexteManager.openContexte(strings[11], DEFAULT_FLAG_MASK);

      try {
         getPlanning(control, 1).selectionnerRDV(ValueConverter.decrementIfPositive(index));
      } catch (RendezVousException e) {
         WDErreurManager.handleException(contexte, e.getMessage(), e.getErrorCode());
      } finally {
         contexte.release();
      }

   }

   /**
    * Exports without date bounds, so toICalendar receives null for both start and end.
    */
   public static final WDObjet planningVersiCalendar(WDObjet control, String text) {
      return planningVersiCalendar(control, text, null, null);
   }

   /**
    * Getter form: returns the name of the first visible resource as a WDChaine. The setter
    * overload takes the name as a second argument.
    */
   public static final WDChaine planningPositionRessource(WDObjet control) {
      WDContexte contexte = WDContexteManager.openContexte(strings[9], DEFAULT_FLAG_MASK);

      try {
         WDChampPlanning planning = getPlanning(control, 1);
         return new WDChaine(planning.getNomPremiereRessourceVisible());
      } finally {
         contexte.release();
      }
   }

   /**
    * When start or end is given, it is converted with asDateHeure before toICalendar; a missing
    * bound stays null. On a RendezVousException the error is reported and an empty WDChaine is
    * returned instead of the calendar text.
    */
   public static final WDObjet planningVersiCalendar(WDObjet control, String text, WDObjet start, WDObjet end) {
      WDContexte contexte = WDContexteManager.openContexte(strings[22], DEFAULT_FLAG_MASK);

      WDObjet result;
      try {
         WDChampPlanning planning = getPlanning(control, 1);

         String calendar;
         try {
            calendar = planning.toICalendar(text, start != null ? ValueConverter.asDateHeure(start, true, true) : null, end != null ? ValueConverter.asDateHeure(end, true, true) : null);
         } catch (RendezVousException e) {
            // Rethrown unchanged so the outer catch reports it with the open context.
            throw e;
         }

         // Success returns a WDChaineA built with another table entry, while failure returns a
         // plain WDChaine.
         WDObjet chaine = new WDChaineA(calendar, strings[23]);
         return chaine;
      } catch (RendezVousException e) {
         WDErreurManager.handleException(contexte, e.getMessage(), e.getErrorCode());
         result = new WDChaine();
      } finally {
         contexte.release();
      }

      // Reached only after the catch, since the try block returns directly on success.
      return result;
   }

   /**
    * getDonneeBinaire is called on data directly, so data must not be null. Errors raised by
    * fromICalendar are reported, not thrown.
    */
   public static final void iCalendarVersPlanning(WDObjet control, String text, WDObjet data) {
      WDContexte contexte = WDContexteManager.openContexte(strings[5], DEFAULT_FLAG_MASK);

      try {
         getPlanning(control, 1).fromICalendar(text, data.getDonneeBinaire());
      } catch (RendezVousException e) {
         WDErreurManager.handleException(contexte, e.getMessage(), e.getErrorCode());
      } finally {
         contexte.release();
      }

   }

   /**
    * Delegates to supprimerTout. Unlike most methods here, no RendezVousException handler wraps
    * the call.
    */
   public static final void planningSupprimeTout(WDObjet control) {
      WDContexte contexte = WDContexteManager.openContexte(strings[15], DEFAULT_FLAG_MASK);

      try {
         getPlanning(control, 1).supprimerTout();
      } finally {
         contexte.release();
      }

   }

   /**
    * Setter form of planningPositionRessource: makes the named resource the first one shown. A
    * RendezVousException, for example one raised for that resource name, is reported through the
    * context.
    */
   public static final void planningPositionRessource(WDObjet control, String resource) {
      WDContexte contexte = WDContexteManager.openContexte(strings[9], DEFAULT_FLAG_MASK);

      try {
         getPlanning(control, 1).setPremiereRessourceVisible(resource);
      } catch (RendezVousException e) {
         WDErreurManager.handleException(contexte, e.getMessage(), e.getErrorCode());
      } finally {
         contexte.release();
      }

   }

   /**
    * Adds an existing appointment object. When checkType returns null, -1 is returned without
    * touching the control. Otherwise the index returned by ajouterRendezVous goes through
    * incrementIfNonNegative.
    */
   public static final WDEntier4 planningAjouteRendezVous(WDObjet control, WDObjet appointment) {
      WDContexte contexte = WDContexteManager.openContexte(strings[10], DEFAULT_FLAG_MASK);

      try {
         WDChampPlanning planning = getPlanning(control, 1);
         WDRendezVous rendezVous = appointment.checkType(WDRendezVous.class);
         if (rendezVous == null) {
            // The finally block still releases the context on this early return.
            return new WDEntier4(-1);
         }

         return new WDEntier4(ValueConverter.incrementIfNonNegative(planning.ajouterRendezVous(rendezVous)));
      } finally {
         contexte.release();
      }
   }

   /**
    * Sets the visible time range from two strings; the getter overload returns it as a single
    * string.
    */
   public static final void planningHeureAffichee(WDObjet control, String startTime, String endTime) {
      WDContexte contexte = WDContexteManager.openContexte(strings[6], DEFAULT_FLAG_MASK);

      try {
         getPlanning(control, 1).setPlageHoraireVisible(startTime, endTime);
      } finally {
         contexte.release();
      }

   }

   /**
    * Returns the index from ajouterRessource after incrementIfNonNegative. After a
    * RendezVousException has been reported, it returns -1 instead.
    */
   public static final WDEntier4 planningAjouteRessource(WDObjet control, String resource, String title) {
      WDContexte contexte = WDContexteManager.openContexte(strings[16], DEFAULT_FLAG_MASK);

      WDEntier4 result;
      try {
         WDChampPlanning planning = getPlanning(control, 1);
         result = new WDEntier4(ValueConverter.incrementIfNonNegative(planning.ajouterRessource(resource, title)));
      } catch (RendezVousException e) {
         WDErreurManager.handleException(contexte, e.getMessage(), e.getErrorCode());
         result = new WDEntier4(-1);
      } finally {
         contexte.release();
      }

      return result;
   }

   /**
    * Returns true when supprimerRessource completes. After a RendezVousException has been
    * reported, it returns false.
    */
   public static final WDBooleen planningSupprimeRessource(WDObjet control, String resource) {
      WDContexte contexte = WDContexteManager.openContexte(strings[14], DEFAULT_FLAG_MASK);

      WDBooleen result;
      try {
         getPlanning(control, 1).supprimerRessource(resource);
         result = new WDBooleen(true);
      } catch (RendezVousException e) {
         WDErreurManager.handleException(contexte, e.getMessage(), e.getErrorCode());
         result = new WDBooleen(false);
      } finally {
         contexte.release();
      }

      return result;
   }

   /**
    * Moves the control's view forward one period; planningAffichePeriodePrecedente is the backward
    * counterpart.
    */
   public static final void planningAffichePeriodeSuivante(WDObjet control) {
      WDContexte contexte = WDContexteManager.openContexte(strings[20], DEFAULT_FLAG_MASK);

      try {
         getPlanning(control, 1).getView().showNextPeriod();
      } finally {
         contexte.release();
      }

   }

   /**
    * Lists appointments, optionally filtered by resource and by start and end. Each non-null bound
    * is converted with asDateHeure, and the resulting collection is wrapped in a WDTableauSimple
    * described by a new RendezVousDescriptor.
    */
   public static final WDObjet planningListeRendezVous(WDObjet control, String resource, WDObjet start, WDObjet end) {
      WDContexte contexte = WDContexteManager.openContexte(strings[12], DEFAULT_FLAG_MASK);

      WDTableauSimple result;
      try {
         WDChampPlanning planning = getPlanning(control, 1);
         result = new WDTableauSimple(planning.listerRendezVous(resource, start != null ? ValueConverter.asDateHeure(start, true, true) : null, end != null ? ValueConverter.asDateHeure(end, true, true) : null), new RendezVousDescriptor());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final void planningHeureOuvrableRessource(WDObjet control, String resource, String start, String end, String secondStart, String secondEnd, int day) {
      WDContexte contexte = WDContexteManager.openContexte(strings[19], DEFAULT_FLAG_MASK);

      try {
         WDChampPlanning planning = getPlanning(control, 1);
         // When StringUtils.isEmpty reports secondStart empty, the single-range form is used and
         // secondEnd is ignored.
         if (!StringUtils.isEmpty(secondStart)) {
            // The four time values reach setWorkingHours in the order start, secondEnd, end,
            // secondStart.
            planning.getModel().setWorkingHours(day, resource, start, secondEnd, end, secondStart);
         } else {
            planning.getModel().setWorkingHours(day, resource, start, end, null, null);
         }
      } finally {
         contexte.release();
      }

   }

   /**
    * Resolves control to a WDChampPlanning through WindowLookup. On a lookup failure or a type
    * failure, it shows two messages and returns null. The first message is formatted from a table
    * entry and parameterIndex; the second comes from the exception, using buildMessage(1028) for
    * the type failure. Every caller in this class passes 1.
    */
   private static final WDChampPlanning getPlanning(WDObjet control, int parameterIndex) {
      try {
         return WindowLookup.getObjectOfType(control, WDChampPlanning.class);
      } catch (ObjectLookupException e) {
         WDErreurManager.showErrors(new String[] {MessageFormatter.format(strings[18], String.valueOf(parameterIndex)), e.getMessage()});
      } catch (ComponentTypeException e) {
         WDErreurManager.showErrors(new String[] {MessageFormatter.format(strings[18], String.valueOf(parameterIndex)), e.buildMessage(1028)});
      }

      return null;
   }

   /**
    * Deletes the appointment at index after the same decrementIfPositive step used for selection.
    */
   public static final void planningSupprimeRendezVous(WDObjet control, int index) {
      WDContexte contexte = WDContexteManager.openContexte(strings[3], DEFAULT_FLAG_MASK);

      try {
         getPlanning(control, 1).supprimerRendezVous(ValueConverter.decrementIfPositive(index));
      } catch (RendezVousException e) {
         WDErreurManager.handleException(contexte, e.getMessage(), e.getErrorCode());
      } finally {
         contexte.release();
      }

   }

   /**
    * Same two-range logic as planningHeureOuvrableRessource, but with a null resource in
    * setWorkingHours.
    */
   public static final void planningHeureOuvrable(WDObjet control, String start, String end, String secondStart, String secondEnd, int day) {
      WDContexte contexte = WDContexteManager.openContexte(strings[21], DEFAULT_FLAG_MASK);

      try {
         WDChampPlanning planning = getPlanning(control, 1);
         if (!StringUtils.isEmpty(secondStart)) {
            planning.getModel().setWorkingHours(day, null, start, secondEnd, end, secondStart);
         } else {
            planning.getModel().setWorkingHours(day, null, start, end, null, null);
         }
      } finally {
         contexte.release();
      }

   }

   /**
    * Removes the appointment at index from the selection, with errors reported like in
    * planningSelectPlus.
    */
   public static final void planningSelectMoins(WDObjet control, int index) {
      WDContexte contexte = WDContexteManager.openContexte(strings[4], DEFAULT_FLAG_MASK);

      try {
         getPlanning(control, 1).deselectionnerRDV(ValueConverter.decrementIfPositive(index));
      } catch (RendezVousException e) {
         WDErreurManager.handleException(contexte, e.getMessage(), e.getErrorCode());
      } finally {
         contexte.release();
      }

   }

   public static final WDObjet planningListeRendezVous(WDObjet control, WDObjet option) {
      NumericValue number = option.checkType(NumericValue.class);
      // A numeric option equal to 0 selects the "current selection" branch. Any other value,
      // numeric or not, is read as a resource name through getString. For example, option 3 lists
      // the resource named by the string form of 3.
      if (number != null && number.getInt() == 0) {
         WDContexte contexte = WDContexteManager.openContexte(strings[12], DEFAULT_FLAG_MASK);

         WDTableauSimple result;
         try {
            WDChampPlanning planning = getPlanning(control, 1);
            // The array ends up with the selected appointment, or stays empty when
            // getRendezVousSelectionne returns null.
            LinkedList list = new LinkedList();
            WDRendezVous rendezVousSelectionne = planning.getRendezVousSelectionne();
            if (rendezVousSelectionne != null) {
               list.add(rendezVousSelectionne);
            }

            result = new WDTableauSimple(list, new RendezVousDescriptor());
         } finally {
            contexte.release();
         }

         return result;
      } else {
         // Forwards to the four-argument overload with no date bounds.
         return planningListeRendezVous(control, option.getString(), null, null);
      }
   }

   public static final WDObjet planningInfoXY(WDObjet control, int info, int x, int y) {
      WDContexte contexte = WDContexteManager.openContexte(strings[7], DEFAULT_FLAG_MASK);

      try {
         WDChampPlanning planning = getPlanning(control, 1);
         // Both x and y are converted with UnitConverter.convert using the control's display unit
         // before they reach getInfoXY.
         return planning.getInfoXY(info, UnitConverter.convert(x, planning.getDisplayUnit()), UnitConverter.convert(y, planning.getDisplayUnit()));
      } finally {
         contexte.release();
      }
   }

   /**
    * Passes mode and option unchanged to setPeriodeAffichee; the two-argument overload uses option
    * 0.
    */
   public static final void planningChangeMode(WDObjet control, int mode, int option) {
      WDContexte contexte = WDContexteManager.openContexte(strings[13], DEFAULT_FLAG_MASK);

      try {
         getPlanning(control, 1).setPeriodeAffichee(mode, option);
      } finally {
         contexte.release();
      }

   }

   public static final WDObjet planningPlageSelectionnee(WDObjet control, int bound) {
      WDContexte contexte = WDContexteManager.openContexte(strings[2], DEFAULT_FLAG_MASK);

      try {
         WDChampPlanning planning = getPlanning(control, 1);
         // bound 0 returns PROP_DATEDEBUT and bound 2 returns PROP_DATEFIN. Any other value, such
         // as 1, shows an error formatted with that value and falls through to return null.
         if (bound == 0) {
            WDObjet startDate = planning.getProp(EWDPropriete.PROP_DATEDEBUT);
            return startDate;
         }

         if (bound == 2) {
            return planning.getProp(EWDPropriete.PROP_DATEFIN);
         }

         WDErreurManager.showError(MessageFormatter.format(strings[1], String.valueOf(bound)));
      } finally {
         contexte.release();
      }

      return null;
   }

   /**
    * No resource and no date bounds.
    */
   public static final WDObjet planningListeRendezVous(WDObjet control) {
      return planningListeRendezVous(control, null, null, null);
   }

   /**
    * Builds a WDRendezVous from the fields and delegates to the object overload. That overload
    * opens and releases its own context inside this one, so the inner context is released first.
    */
   public static final WDEntier4 planningAjouteRendezVous(WDObjet control, String resource, String title, WDObjet start, WDObjet end, String content) {
      WDContexte contexte = WDContexteManager.openContexte(strings[10], DEFAULT_FLAG_MASK);

      WDEntier4 result;
      try {
         result = planningAjouteRendezVous(control, new WDRendezVous(title, resource, start, end, content));
      } finally {
         contexte.release();
      }

      return result;
   }

   /**
    * Single time range applied with day 0.
    */
   public static final void planningHeureOuvrable(WDObjet control, String start, String end) {
      planningHeureOuvrable(control, start, end, null, null, 0);
   }

   /**
    * Getter form: returns the visible time range as a WDChaine.
    */
   public static final WDObjet planningHeureAffichee(WDObjet control) {
      WDContexte contexte = WDContexteManager.openContexte(strings[6], DEFAULT_FLAG_MASK);

      try {
         WDChampPlanning planning = getPlanning(control, 1);
         return new WDChaine(planning.getPlageHoraireVisible());
      } finally {
         contexte.release();
      }
   }

   public static final WDObjet planningPositionDateHeure(WDObjet control, WDObjet position) {
      WDContexte contexte = WDContexteManager.openContexte(strings[0], DEFAULT_FLAG_MASK);

      try {
         WDChampPlanning planning = getPlanning(control, 1);
         NumericValue number = position.checkType(NumericValue.class);
         // A numeric position is passed as an int to getPosition, and its text is returned without
         // changing the display.
         if (number != null) {
            return new WDChaine(planning.getPosition(position.getInt()));
         }

         // Any other value is read as a date with asDate, set as the first displayed day, and then
         // position 0 is reported.
         planning.setPremierJourAffiche(ValueConverter.asDate(position, false, false));
         WDChaine result = new WDChaine(planning.getPosition(0));
         return result;
      } finally {
         contexte.release();
      }
   }

   /**
    * Moves the view back one period.
    */
   public static final void planningAffichePeriodePrecedente(WDObjet control) {
      WDContexte contexte = WDContexteManager.openContexte(strings[17], DEFAULT_FLAG_MASK);

      try {
         getPlanning(control, 1).getView().showPreviousPeriod();
      } finally {
         contexte.release();
      }

   }

   /**
    * Adds a resource with a null title.
    */
   public static final WDEntier4 planningAjouteRessource(WDObjet control, String resource) {
      return planningAjouteRessource(control, resource, null);
   }

   /**
    * Single range for the resource with day 0.
    */
   public static final void planningHeureOuvrableRessource(WDObjet control, String resource, String start, String end) {
      planningHeureOuvrableRessource(control, resource, start, end, null, null, 0);
   }

   /**
    * Two ranges for the resource with day 0.
    */
   public static final void planningHeureOuvrableRessource(WDObjet control, String resource, String start, String end, String secondStart, String secondEnd) {
      planningHeureOuvrableRessource(control, resource, start, end, secondStart, secondEnd, 0);
   }

   public static final void planningChangeMode(WDObjet control, int mode) {
      planningChangeMode(control, mode, 0);
   }

   public static final WDObjet planningVersiCalendar(WDObjet control, String text, WDObjet start) {
      return planningVersiCalendar(control, text, start, null);
   }

   public static final WDEntier4 planningAjouteRendezVous(WDObjet control, String resource, String title, WDObjet start, WDObjet end) {
      return planningAjouteRendezVous(control, resource, title, start, end, null);
   }

   /**
    * Queries position 0 by passing a WDEntier4 holding 0.
    */
   public static final WDObjet planningPositionDateHeure(WDObjet control) {
      return planningPositionDateHeure(control, new WDEntier4(0));
   }

   public static final WDEntier4 planningAjouteRendezVous(WDObjet control, String resource, String title, WDObjet start) {
      return planningAjouteRendezVous(control, resource, title, start, null, null);
   }

   /**
    * Returns the value of getPeriodeAffichee wrapped in a WDEntier4.
    */
   public static final WDEntier4 planningMode(WDObjet control) {
      WDContexte contexte = WDContexteManager.openContexte(strings[8], DEFAULT_FLAG_MASK);

      WDEntier4 result;
      try {
         WDChampPlanning planning = getPlanning(control, 1);
         result = new WDEntier4(planning.getPeriodeAffichee());
      } finally {
         contexte.release();
      }

      return result;
   }

   public static final void planningHeureOuvrable(WDObjet control, String start, String end, String secondStart) {
      planningHeureOuvrable(control, start, end, null, null, 0);
   }

   /**
    * Forwards both second-range values with day 0.
    */
   public static final void planningHeureOuvrable(WDObjet control, String start, String end, String secondStart, String secondEnd) {
      planningHeureOuvrable(control, start, end, secondStart, secondEnd, 0);
   }

   /**
    * Defaults to bound 0, the start of the selected range.
    */
   public static final WDObjet planningPlageSelectionnee(WDObjet control) {
      return planningPlageSelectionnee(control, 0);
   }

   public static final void planningHeureOuvrableRessource(WDObjet control, String resource, String start, String end, String secondStart) {
      planningHeureOuvrableRessource(control, resource, start, end, null, null, 0);
   }

   /**
    * Passes -1 as the index, which then goes through the same decrementIfPositive step as an
    * explicit index.
    */
   public static final void planningSelectMoins(WDObjet control) {
      planningSelectMoins(control, -1);
   }

   public static final WDObjet planningListeRendezVous(WDObjet control, String resource, WDObjet start) {
      return planningListeRendezVous(control, resource, start, null);
   }

   /**
    * Passes -1 as the index to the full overload.
    */
   public static final void planningSupprimeRendezVous(WDObjet control) {
      planningSupprimeRendezVous(control, -1);
   }

   // Decodes an obfuscated string with a rotating five-value XOR key.
   private static String decrypt(char[] chars) {
      int length = chars.length;

      // Works in place on the given array, so the array passed in is changed.
      for(int i = 0; length > i; ++i) {
         char ch = chars[i];
         int mod = i % 5;
         // Index positions 0 to 4 within each group of five use 70, 17, 112, 71 and 96. For
         // example, index 7 has i % 5 = 2 and uses 112.
         chars[i] = (char)(ch ^ (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 96 : 71) : 112) : 17) : 70));
      }

      // Interning makes equal results share one String instance.
      return (new String(chars)).intern();
   }

   // Strings shorter than two characters get an extra XOR on their first character.
   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      // Only a length of exactly 1 gets the extra XOR with 96; empty and longer arrays are
      // returned unchanged.
      if (chars.length == 1) {
         chars[0] ^= 96;
      }

      return chars;
   }
}
