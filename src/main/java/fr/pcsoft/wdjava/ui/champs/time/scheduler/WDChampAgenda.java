/*
 * Specialises the shared planning and agenda field for the agenda view. It maps outside period
 * codes onto its own MODE_ constants and builds month grids from the 1st of a month stepped back
 * to the configured first day of the week. It also picks a style for each day cell in month view.
 * Period type and day count persist in the session as one tab-separated string, written by
 * sauverValeur and parsed by restaurerValeur. Bits 0x400 and 0x800 of the inherited flags record
 * the event-background and appointment-window options. release drops the three styles this class
 * owns.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.api.WDAPIAgenda;
import fr.pcsoft.wdjava.api.WDAPIPlanning;
import fr.pcsoft.wdjava.config.ProjectContext;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.annotations.WDAPIClasses;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.util.Calendar;

@WDAPIClasses(apis = {WDAPIAgenda.class, WDAPIPlanning.class})
public class WDChampAgenda extends WDChampPlanningEtAgenda {

    // Resource keys for the debug and error messages and the type name, each built at class load
    // through stringToCharArray and decryptChars.
    private static final String[] LISTE_RESSOURCES = {
            decryptChars(stringToCharArray("")),
            decryptChars(stringToCharArray("")),
            decryptChars(stringToCharArray("")),
            decryptChars(stringToCharArray(""))
    };

    // Internal period codes. MODE_JOURS is only a reported value for a five-day week and is never
    // stored as the period type by this class.
    protected static final int MODE_MOIS = 3;
    protected static final int MODE_SEMAINE = 1;
    protected static final int MODE_JOURS = 2;
    protected static final int MODE_PLAGE_HORAIRE = 5;
    protected static final int MODE_JOUR = 0;
    protected Style styleLignePaire = null;
    protected Style styleLigneImpaire = null;
    protected Style styleJourHorsMois = null;
    // Height of one hour in time-range mode, set by setParamPlageHoraire after unit conversion.
    private int hourHeight = 0;
    private int dayLabelHorizontalAlignment = 2;
    private int dayLabelVerticalAlignment = 0;

    @Override
    public void release() {
        // Releases the inherited resources first, then each owned style. The fields are cleared so
        // a second release skips them.
        super.release();
        if (styleLigneImpaire != null) {
            styleLigneImpaire.release();
            styleLigneImpaire = null;
        }
        if (styleLignePaire != null) {
            styleLignePaire.release();
            styleLignePaire = null;
        }
        if (styleJourHorsMois != null) {
            styleJourHorsMois.release();
            styleJourHorsMois = null;
        }
    }

    @Override
    public String getPosition(int modePeriode) {
        // Only the time-range mode is computed here; every other mode defers to the parent.
        if (modePeriode == MODE_PLAGE_HORAIRE) {
            PackedDate premierJour = view.getPremierJourAffiche();
            if (premierJour != null) {
                Calendar dateToCompute = ValueConverter.getFrenchCalendar();
                // Works on a calendar copy so the displayed first day is not modified.
                premierJour.copyTo(dateToCompute);
                dateToCompute.add(Calendar.MONTH, 1);
                // Subtracting (day − 1) days lands on the 1st. For example, day 17 adds −16, so
                // the result is the 1st of the month after the first displayed day's month.
                dateToCompute.add(Calendar.DAY_OF_MONTH, (dateToCompute.get(Calendar.DATE) - 1) * -1);
                return new PackedDate(dateToCompute).toSortableString();
            }
            // Nothing is displayed yet, so there is no position to report.
            return "";
        }
        return super.getPosition(modePeriode);
    }

    @Override
    protected PackedDate getCurrentPeriodFirstDay(PackedDate jourReference) {
        if (periodType == MODE_MOIS) {
            Calendar dateToCompute = ValueConverter.getFrenchCalendar();
            jourReference.copyTo(dateToCompute);
            // Moves back to the 1st of the reference month, then to the first day of the week on
            // or before it.
            dateToCompute.add(Calendar.DAY_OF_YEAR, (dateToCompute.get(Calendar.DATE) - 1) * -1);
            alignToWeekStart(dateToCompute);
            return new PackedDate(dateToCompute);
        } else {
            return super.getCurrentPeriodFirstDay(jourReference);
        }
    }

    // Reports the period as seen from outside. A week showing 5 days is reported as MODE_JOURS,
    // and day mode and unknown types give 0.
    public final int getPeriodeAffichee() {
        int result = 0;

        switch (getPeriodType()) {
            case MODE_SEMAINE:
                result = displayedDaysCount == 5 ? MODE_JOURS : MODE_SEMAINE;
                break;
            case MODE_MOIS:
                result = MODE_MOIS;
                break;
            case MODE_PLAGE_HORAIRE:
                result = MODE_PLAGE_HORAIRE;
                break;
            case MODE_JOUR:
            default:
                break;
        }

        return result;
    }

    // Always moves the calendar backward, by 1 to 7 days, to the configured first day of the week.
    // For example, with firstDayWeek 1 and a day code of 3, n is −2, so it moves back two days.
    // With firstDayWeek 3 and a code of 1, n is 2, so it adds n − 7 = −5.
    private void alignToWeekStart(Calendar c) {
        // Calendar.DAY_OF_WEEK = 1 (Sunday) to 7 (Saturday)
        byte dayCode = (byte) DateUtils.toWdDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
        if (dayCode != firstDayWeek) {
            int n = firstDayWeek - dayCode;
            c.add(Calendar.DAY_OF_YEAR, dayCode < firstDayWeek ? n - 7 : n);
        } else {
            // A date that already falls on the first day of the week still goes back a full week.
            // This way the grid always begins before that date.
            c.add(Calendar.DAY_OF_YEAR, -7);
        }
    }

    @Override
    protected PackedDate getPreviousPeriodFirstDay(PackedDate p) {
        if (periodType == MODE_MOIS) {
            Calendar dateToCompute = ValueConverter.getFrenchCalendar();
            p.copyTo(dateToCompute);

            // Unlike getCurrentPeriodFirstDay, this sets the day field directly to the 1st of p's
            // own month before aligning.
            dateToCompute.set(Calendar.DAY_OF_MONTH, 1);
            alignToWeekStart(dateToCompute);

            return new PackedDate(dateToCompute);
        } else {
            return super.getPreviousPeriodFirstDay(p);
        }
    }

    @Override
    protected PackedDate getNextPeriodFirstDay(PackedDate p) {
        if (periodType == MODE_MOIS) {
            Calendar dateToCompute = ValueConverter.getFrenchCalendar();
            p.copyTo(dateToCompute);
            // Avance de deux mois, revient au premier du mois puis se cale sur le premier jour de la semaine.
            dateToCompute.add(Calendar.MONTH, 2);
            dateToCompute.set(Calendar.DAY_OF_MONTH, 1);
            alignToWeekStart(dateToCompute);
            return new PackedDate(dateToCompute);
        } else {
            return super.getNextPeriodFirstDay(p);
        }
    }

    @Override
    public Style getStyleJourAgendaAuMois(PackedDate jour, int numeroMoisVue, int index) {
        // Checks run in priority order. A day outside the viewed month always gets the
        // out-of-month style, even if it is today, a flagged day or a weekend.
        if (jour.getMonth() != numeroMoisVue) {
            return styleJourHorsMois;
        } else {
            if (jour.isSameDate(PackedDate.now())) {
                return styleAujourdhui;
            }
            if (jour.isFlagged()) {
                return styleJourFerie;
            }
            if (jour.isSaturday()) {
                return styleSamedi;
            }
            if (jour.isSunday()) {
                return styleDimanche;
            }
            // Rows alternate by index: index 0 gives (0+1)%2 = 1, so it gets the odd style, and
            // index 1 gets the even style.
            if ((index + 1) % 2 == 0) {
                return styleLignePaire;
            } else {
                return styleLigneImpaire;
            }
        }
    }

    // Maps incoming codes 0, 1, 2 and 4 to MODE_JOUR, MODE_SEMAINE, MODE_MOIS and
    // MODE_PLAGE_HORAIRE. Any other value passes through unchanged. For example, 2 becomes 3.
    protected final void setPeriodeInitiale(int periodeDAffichageEntier, int nombreDeJours) {
        int ptype = periodeDAffichageEntier;
        switch (periodeDAffichageEntier) {
            case 0:
                ptype = MODE_JOUR;
                break;
            case 1:
                ptype = MODE_SEMAINE;
                break;
            case 2:
                ptype = MODE_MOIS;
                break;
            case 4:
                ptype = MODE_PLAGE_HORAIRE;
                break;
        }
        // The false and 0d arguments are passed through to the four-argument overload.
        setPeriodeInitiale(ptype, nombreDeJours, false, 0d);
    }

    @Override
    public boolean restaurerValeur() {
        if (persistant) {
            String conf = ProjectContext.getSession().lireValeur(this);
            if (!StringUtils.isEmpty(conf)) {
                // Expects the "type<TAB>days" format written by sauverValeur. Requiring sep > 0
                // rejects strings with an empty type part or no tab.
                int sep = conf.indexOf("\t");
                if (sep > 0) {
                    try {
                        applyPeriod(Integer.parseInt(conf.substring(0, sep)),
                                Integer.parseInt(conf.substring(sep + 1)));
                        appelPCode(138);
                        return true;
                    } catch (NumberFormatException e) {
                        DebugLog.logErreur(LISTE_RESSOURCES[2], e);
                    }
                }
            }
        }
        return false;
    }

    @Override
    void applyPeriod(int periodType, int displayedDaysCount) {
        // Rester en mode mois ne change rien.
        if (this.periodType == MODE_MOIS && periodType == MODE_MOIS) {
            return;
        }
        super.applyPeriod(periodType, displayedDaysCount);
    }

    @Override
    public void sauverValeur() {
        if (persistant) {
            // Stores the internal period type, not the remapped value, so restaurerValeur can feed
            // it straight back into applyPeriod.
            String data = periodType + "\t" + this.displayedDaysCount;
            ProjectContext.getSession().ecrireValeur(this, data);
        }
    }

    @Override
    protected void setPersistant(boolean b) {
        persistant = b;
    }

    @Override
    public boolean isOrganizer() {
        return true;
    }


    @Override
    public Style getStyleRessource() {
        DebugLog.log(LISTE_RESSOURCES[0]);
        return null;
    }

    protected void setStyleLignePaire(int couleurFond2, int couleurFond1, Font police) {
        // During a layout change only the font of the existing style is replaced and the field
        // repainted. Otherwise a new style is built.
        if (isChangementAgencementEnCours()) {
            styleLignePaire.setPolice(4, police);
            repeindreChamp();
            return;
        }
        // The second colour parameter is passed before the first.
        styleLignePaire = new AgendaHeaderStyle(this, police, getColorFromGen(couleurFond1), getColorFromGen(couleurFond2));
    }

    protected void setStyleLigneImpaire(int couleurFond2, int couleurFond1, Font police) {
        if (isChangementAgencementEnCours()) {
            styleLigneImpaire.setPolice(4, police);
            repeindreChamp();
            return;
        }
        // The colour arguments are passed in reverse order of the parameter list, couleurFond1
        // then couleurFond2.
        styleLigneImpaire = new AgendaTitleStyle(this, police, getColorFromGen(couleurFond1), getColorFromGen(couleurFond2));
    }

    protected void setStyleJourHorsMois(int couleurTexte2, int couleurTexte1, Font police) {
        if (isChangementAgencementEnCours()) {
            styleJourHorsMois.setPolice(4, police);
            repeindreChamp();
            return;
        }
        // Builds the out-of-month style with couleurTexte1 before couleurTexte2.
        styleJourHorsMois = new AgendaTextStyle(this, police, getColorFromGen(couleurTexte1), getColorFromGen(couleurTexte2));
    }

    protected final void setParamPlageHoraire(int hauteurMode01, boolean afficherFondEvenement) {
        hourHeight = UnitConverter.convertir(hauteurMode01, 2);
        if (afficherFondEvenement) {
            // The event-background bit is only ever set here, never cleared.
            flags |= 0x400;
        }
    }

    @Override
    public final int getHourHeight() {
        return hourHeight;
    }

    @Override
    public boolean isUseAppointmentFI() {
        // Outside month mode the parent decides. In month mode it depends on bit 0x800, which
        // setFenetreInterneRDV sets.
        if (periodType != MODE_MOIS) {
            return super.isUseAppointmentFI();
        }
        return (flags & 0x800) > 0;
    }

    protected final void setFenetreInterneRDV(String nomFenetre, boolean utiliserFIRDV) {
        setFenetreInterneRDV(nomFenetre);
        // The window name is always stored, but the flag is added only when requested.
        if (utiliserFIRDV) {
            flags |= 0x800;
        }
    }

    @Override
    public final void setPeriodeAffichee(int periode, int nbJours) {
        // Remapping and validation apply only once the window exists; before that, the raw values
        // go to the parent.
        if (isFenetreCree()) {
            switch (periode) {
                case 0:
                    periode = MODE_JOUR;
                    break;
                case 1:
                    // A week outside 1 to 7 days is reported as an error, quoting the day count.
                    if (nbJours < 1 || nbJours > 7) {
                        WDErreurManager.signalerErreur(MessageFormatter.formaterMessage(LISTE_RESSOURCES[3], String.valueOf(nbJours)));
                    }
                    periode = MODE_SEMAINE;
                    break;
                case 2:
                    // Semaine de cinq jours
                    periode = MODE_SEMAINE;
                    nbJours = 5;
                    break;
                case 3:
                    periode = MODE_MOIS;
                    break;
                case 5:
                    periode = MODE_PLAGE_HORAIRE;
                    // Time-range mode is given at least one day, so 0 or negative becomes 1.
                    nbJours = Math.max(1, nbJours);
                    break;
                default:
                    // Unknown codes are reported with the period value and reach the parent
                    // without remapping.
                    WDErreurManager.signalerErreur(MessageFormatter.formaterMessage(LISTE_RESSOURCES[3], String.valueOf(periode)));
                    break;
            }
        }
        super.setPeriodeAffichee(periode, nbJours);
    }

    @Override
    public int getDayLabelHorizontalAlignment() {
        return dayLabelHorizontalAlignment;
    }

    // Alignments are only stored here and read back through the two getters for month-mode day
    // labels.
    protected final void setStyleLibelleJourEnModeMois(int alignementHorizontal, int alignementVertical) {
        dayLabelHorizontalAlignment = alignementHorizontal;
        dayLabelVerticalAlignment = alignementVertical;
    }

    @Override
    public int getDayLabelVerticalAlignment() {
        return dayLabelVerticalAlignment;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(LISTE_RESSOURCES[1], new String[0]);
    }

    // Undoes a position-keyed XOR in place, cycling five key values by index modulo 5, and interns
    // the result.
    private static String decryptChars(char[] s) {
        int size = s.length;
        for (int i = 0; size > i; i++) {
            char k;
            switch (i % 5) {
                case 0:
                    k = 45;
                    break;
                case 1:
                    k = 122;
                    break;
                case 2:
                    k = 109;
                    break;
                case 3:
                    k = 16;
                    break;
                default:
                    k = 67;
                    break;
            }
            s[i] = (char) (s[i] ^ k);
        }
        return new String(s).intern();
    }

    // Returns the string's characters, XORing the single character only when the input is one
    // character long.
    private static char[] stringToCharArray(String k) {
        char[] result = k.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 67);
        }
        return result;
    }
}
