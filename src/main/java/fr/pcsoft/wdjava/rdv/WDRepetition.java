/*
 * Holds an appointment's repeat rule as text fields (hour, minute, day of month, day of week and a
 * combined day field), an end date and an integer type, and turns them into a
 * RecurrenceExpression. Each text setter checks a non-empty value by embedding it between fixed
 * fragments and calling RecurrenceExpression.isValid, raising an error when that fails. It then
 * stores the value and sets nbOccurrence to STATE_CHANGED. formatOccurrence, also reached through
 * createCalculator, picks its pattern from nbOccurrence: fixed patterns built from the start date
 * for 1, 2 and 3, the stored fields for STATE_CHANGED, and a default pattern otherwise. Property
 * access goes through getProp and the setProp overloads, which fall back to WDObjectBase.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjectBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.utils.RecurrenceExpression;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.text.ParseException;
import java.util.Calendar;

@WDComponentName(name = "Répétition")
public class WDRepetition extends WDObjectBase
{
    /**
     * Fragments and message keys: 0/1, 5/6, 12/11, 14/7 and 15 surround user input for validation,
     * 7 to 10 end the fixed patterns in formatOccurrence, and 2, 3, 4 and 13 are message keys.
     */
    private static final String[] strings = {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
    };
    
    public static final int END_NONE = 0;

    public static final int END_COUNT = 2;

    public static final int MODE_NONE = 0;

    public static final int MODE_DAILY = 1;

    public static final int MODE_WEEKLY = 1;

    public static final int MODE_MONTHLY = 2;

    /**
     * Written into nbOccurrence by every text setter; formatOccurrence then builds the expression
     * from the stored fields.
     */
    public static final int STATE_CHANGED = 4;

    /**
     * Makes formatOccurrence use second, minute, hour, day and month of the start date.
     */
    public static final int STATE_TIME_ONLY = 3;

    /**
     * PROP_TYPEFIN is listed, but getProp and the WDObjet setProp hand it straight to the base
     * class.
     */
    public final static EWDPropriete[] properties =
    {
            EWDPropriete.PROP_DATEFIN,
            EWDPropriete.PROP_HEURE,
            EWDPropriete.PROP_JOURDELASEMAINE,
            EWDPropriete.PROP_JOURDUMOIS,
            EWDPropriete.PROP_JOURDUMOISOUDELASEMAINE,
            EWDPropriete.PROP_MINUTE,
            EWDPropriete.PROP_MOIS,
            EWDPropriete.PROP_NBOCCURRENCE,
            EWDPropriete.PROP_TYPE,
            EWDPropriete.PROP_TYPEFIN
    };

    public final static ObjectCreator<WDRepetition> CREATOR = new WDRepetitionCreator();

    /** Date de fin de récurrence. */
    private WDDate dateFin = null;

    /**
     * Mode de la répétition utilisé pour construire l'expression d'occurrence.
     */
    private int nbOccurrence  = END_NONE;

    /**
     * Type de la récurrence.
     */
    private int type  = MODE_NONE;

    /**
     * Heure de la répétition
     */
    private String heure = "";

    /**
     * Jour de la semaine de la répétition.
     */
    private String jourDeLaSemaine = "";

    /**
     * Jour du mois de la répétition.
     */
    private String jourDuMois = "";

    /**
     * Jour du mois ou de la semaine de la répétition.
     */
    private String jourDuMoisOuDeLaSemaine = "";

    /**
     * Minute de la répétition.
     */
    private String minute = "";

    /**
     * Initialisation.
     */
    public WDRepetition()
    {
    }

    @Override
    public void setValeur(WDObjet valeurRepetition)
    {
        // The end date is cloned so the two objects do not share one mutable date; the strings are
        // assigned directly because Java strings cannot change.
        WDRepetition wdRepetition = valeurRepetition.checkType(WDRepetition.class);
        if (wdRepetition != null)
        {
            WDDate dateFin = wdRepetition.dateFin;
            this.dateFin = (dateFin != null ? (WDDate) dateFin.getClone() : null);
            this.nbOccurrence = wdRepetition.nbOccurrence;
            this.type = wdRepetition.type;

            this.heure = wdRepetition.heure;
            this.jourDeLaSemaine = wdRepetition.jourDeLaSemaine;
            this.jourDuMois = wdRepetition.jourDuMois;
            this.jourDuMoisOuDeLaSemaine = wdRepetition.jourDuMoisOuDeLaSemaine;
            this.minute = wdRepetition.minute;
        }
        else
        {
            super.setValeur(valeurRepetition);
        }
    }

    @Override
    public String getNomType()
    {
        // Type name comes from message key strings[3] with no arguments.
        return MessageFormatter.getMessage(strings[3], new String[0]);
    }

    @Override
    public WDObjet getValeur()
    {
        // A repeat rule has no single scalar value, so reading it raises an error naming the type
        // and returns null.
        WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[4],
            getNomType()));
        return null;
    }

    @Override
    public void setDateFin(String dfin)
    {
        // The date object is created on first use and reused afterwards, so a date already
        // returned by getDateFin reflects later changes.
        if (this.dateFin == null)
        {
            this.dateFin = new WDDate(dfin);
        }
        else
        {
            this.dateFin.setValeur(dfin);
        }
    }

    @Override
    public WDObjet getDateFin()
    {
        // With no end date an empty WDChaine is returned instead of null; otherwise the stored
        // date itself is returned, not a copy.
        return this.dateFin == null ? new WDChaine("") : this.dateFin;
    }

    /**
     * Spécifie l'heure de répétition.
     */
    public final void setHeure(String h)
    {
        // An empty value skips the check, so passing it clears the hour and still switches the
        // mode.
        if (!StringUtils.isEmpty(h))
        {
            boolean heureSaisieValide = false;

            // Vérification de la syntaxe de l'heure saisie
            if (RecurrenceExpression.isValid(strings[0] + h +
                    strings[1]))
            {
                heureSaisieValide = true;
            }
            if (!heureSaisieValide)
            {
                WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[2], h));
            }
        }

        this.heure = h;

        // Any call switches formatOccurrence to the branch that uses the stored fields, even when
        // the hour was cleared.
        this.nbOccurrence = STATE_CHANGED;
    }

    /**
     * Spécifie le jour de la semaine de répétition.
     */
    public final void setJourDeLaSemaine(String d)
    {
        // Day of week and day of month exclude each other: this setter raises key strings[13] when
        // a day of month is stored, and setJourDuMois does the reverse check.
        if (!StringUtils.isEmpty(d))
        {
            boolean jourSaisiValide = false;

            // Vérifie si un jour du mois a déjà été saisi.
            if (!StringUtils.isEmpty(jourDuMois))
            {
                // Erreur : Le jour de la semaine saisi est incompatible avec un jour du mois saisi.
                WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[13],
                    new String[] {}));
            }
            // Vérifie la syntaxe du jour de la semaine saisi
            if (RecurrenceExpression.isValid(strings[15] +
                    d))
            {
                jourSaisiValide = true;
            }
            if (!jourSaisiValide)
            {
                // Erreur : Syntaxe erronée
                WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[2], d));
            }
        }
        this.jourDeLaSemaine = d;
        this.nbOccurrence = STATE_CHANGED;
    }

    /**
     * Construit l'expression de l'occurrence à partir de la date et du mode de répétition.
     */
    public final RecurrenceExpression formatOccurrence(WDDateHeure de_date) throws ParseException
    {
        StringBuilder oc = new StringBuilder();
        // The branch is chosen by nbOccurrence, not by type, and each pattern begins with second,
        // minute and hour of de_date separated by spaces.
        int m = this.nbOccurrence;
        if (m == MODE_WEEKLY)
        {
            oc.append(de_date.getSeconde());
            oc.append(" ");
            oc.append(de_date.getMinute());
            oc.append(" ");
            oc.append(de_date.getHeure());
            oc.append(strings[10]);
            // The weekday here comes from the current clock, not from de_date, and
            // DateUtils.toWdDayOfWeek converts it from Calendar numbering.
            java.util.Calendar calendar = ValueConverter.getFrenchCalendar();
            calendar.setTimeInMillis(System.currentTimeMillis());
            oc.append(DateUtils.toWdDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK)));
        }
        else if (m == MODE_MONTHLY)
        {
            // Adds the day of month before the fixed tail strings[7]; for example 09:30:00 on the
            // 15th gives "0 30 9 15" followed by strings[7].
            oc.append(de_date.getSeconde());
            oc.append(" ");
            oc.append(de_date.getMinute());
            oc.append(" ");
            oc.append(de_date.getHeure());
            oc.append(" ");
            oc.append(de_date.getJour());
            oc.append(strings[7]);
        }
        else if (m == STATE_TIME_ONLY)
        {
            // Adds day and month before strings[8]; for example 09:30:00 on 15 March gives "0 30 9
            // 15 3" followed by strings[8], assuming getMois returns 3 for March.
            oc.append(de_date.getSeconde());
            oc.append(" ");
            oc.append(de_date.getMinute());
            oc.append(" ");
            oc.append(de_date.getHeure());
            oc.append(" ");
            oc.append(de_date.getJour());
            oc.append(" ");
            oc.append(de_date.getMois());
            oc.append(strings[8]);
        }
        else if (m == STATE_CHANGED)
        {
            boolean isSetHeure        = !StringUtils.isEmpty(heure);
            boolean isSetMinute = !StringUtils.isEmpty(minute);
            // A stored hour or minute replaces the start date's time, and a minute without an hour
            // throws ParseException at offset 0. An hour alone leaves the minute slot empty, so
            // heure "8" gives the seconds, then a space, an empty minute slot, a space and "8".
            if (isSetHeure || isSetMinute)
            {
                if (isSetMinute && !isSetHeure)
                {
                    throw new ParseException("", 0);
                }
                oc.append(de_date.getSeconde());
                oc.append(" ");
                oc.append((isSetMinute ? minute : ""));
                oc.append(" ");
                oc.append(heure);
            }
            else
            {
                // With no stored hour or minute, the time comes from de_date as in the fixed
                // patterns.
                oc.append(de_date.getSeconde());
                oc.append(" ");
                oc.append(de_date.getMinute());
                oc.append(" ");
                oc.append(de_date.getHeure());
            }

            // The three day slots always follow in the order day of month, combined field, day of
            // week, and an unset field leaves an empty slot between spaces so the positions do not
            // shift.
            oc.append(" ");
            oc.append(!StringUtils.isEmpty(jourDuMois)     ? jourDuMois : "");
            oc.append(" ");
            oc.append(!StringUtils.isEmpty(jourDuMoisOuDeLaSemaine) ? jourDuMoisOuDeLaSemaine : "");
            oc.append(" ");
            oc.append(!StringUtils.isEmpty(jourDeLaSemaine) ? jourDeLaSemaine : "");
        }
        else
        {
            // Reached for any other nbOccurrence, including END_NONE (0) after construction or
            // razVariable.
            oc.append(de_date.getSeconde());
            oc.append(" ");
            oc.append(de_date.getMinute());
            oc.append(" ");
            oc.append(de_date.getHeure());
            oc.append(strings[9]);
        }

        // A malformed expression makes parse throw ParseException, which reaches the caller like
        // the one thrown above.
        return RecurrenceExpression.parse(oc.toString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release()
    {
        // Strings become null here, whereas razVariable resets them to empty strings.
        if (this.dateFin != null)
        {
            this.dateFin.release();
        }
        this.heure               = null;
        this.jourDeLaSemaine     = null;
        this.jourDuMois          = null;
        this.jourDuMoisOuDeLaSemaine = null;
        this.minute              = null;
    }

    @Override
    public WDObjet getClone()
    {
        WDRepetition clone = (WDRepetition) super.getClone();
        if (this.dateFin != null)
        {
            // Gives the clone its own date object rather than this one's.
            clone.dateFin = (WDDate) this.dateFin.getClone();
        }
        return clone;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProp(EWDPropriete nIdPropriete, WDObjet valeurPropriete)
    {
        // Converts the value to a string or int to suit each property and uses the same setters,
        // so validation and mode switching apply.
        switch (nIdPropriete)
        {
        case PROP_DATEFIN :
            setDateFin(valeurPropriete.getString());
            break;
        case PROP_HEURE :
            setHeure(valeurPropriete.getString());
            break;
        case PROP_JOURDELASEMAINE :
            setJourDeLaSemaine(valeurPropriete.getString());
            break;
        case PROP_JOURDUMOIS :
            setJourDuMois(valeurPropriete.getString());
            break;
        case PROP_JOURDUMOISOUDELASEMAINE :
            setJourDuMoisOuDeLaSemaine(valeurPropriete.getString());
            break;
        case PROP_MINUTE :
            setMinute(valeurPropriete.getString());
            break;
        case PROP_MOIS :
            setMois(valeurPropriete.getInt());
            break;
        case PROP_NBOCCURRENCE :
            setNbOccurrence(valeurPropriete.getInt());
            break;
        case PROP_TYPE :
            setType(valeurPropriete.getInt());
            break;
        case PROP_TYPEFIN :
        default :
            super.setProp(nIdPropriete, valeurPropriete);
            break;
        }
    }
    
    @Override
    public void setProp(EWDPropriete idPropriete, String sValeur)
    {
        // Covers only the end date and the text fields; every other id goes to the base class.
        switch (idPropriete)
        {
            // Date de fin de la répétition.
            case PROP_DATEFIN :
                setDateFin(sValeur);
                break;
            // Heure de la répétition.
            case PROP_HEURE :
                setHeure(sValeur);
                break;
            // Jour de la semaine de la répétition.
            case PROP_JOURDELASEMAINE :
                setJourDeLaSemaine(sValeur);
                break;
            // Jour du mois de la répétition.
            case PROP_JOURDUMOIS :
                setJourDuMois(sValeur);
                break;
            // Jour du mois ou de la semaine de la répétition.
            case PROP_JOURDUMOISOUDELASEMAINE :
                setJourDuMoisOuDeLaSemaine(sValeur);
                break;
            // Minute de la répétition.
            case PROP_MINUTE :
                setMinute(sValeur);
                break;
            default :
                super.setProp(idPropriete, sValeur);
                break;
        }

    }

    @Override
    public void setProp(EWDPropriete idPropriete, int sValeur)
    {
        // Covers month, nbOccurrence and type; setMois ignores its value.
        switch (idPropriete)
        {
            // Mois de répétition.
            case PROP_MOIS :
                setMois(sValeur);
                break;
            // Nombre d'occurrence de la répétition.
            case PROP_NBOCCURRENCE :
                setNbOccurrence(sValeur);
                break;
            // Type de la répétition.
            case PROP_TYPE :
                setType(sValeur);
                break;
            default :
                super.setProp(idPropriete, sValeur);
                break;
        }
    }

    @Override
    public EWDPropriete[] getProperties()
    {
        return properties;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEvaluable()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WDObjet getProp(EWDPropriete idPropriete)
    {
        // Text fields are wrapped in new WDChaine objects and integers in new WDEntier4; the end
        // date goes through getDateFin.
        switch (idPropriete)
        {
        case PROP_DATEFIN :
            return getDateFin();
        case PROP_HEURE :
            return new WDChaine(this.getHeure());
        case PROP_JOURDELASEMAINE :
            return new WDChaine(this.getJourDeLaSemaine());
        case PROP_JOURDUMOIS :
            return new WDChaine(this.getJourDuMois());
        case PROP_JOURDUMOISOUDELASEMAINE :
            return new WDChaine(this.getJourDuMoisOuDeLaSemaine());
        case PROP_MINUTE :
            return new WDChaine(this.getMinute());
        case PROP_MOIS :
            return new WDEntier4(this.getMois());
        case PROP_NBOCCURRENCE :
            return new WDEntier4(this.getNbOccurrence());
        case PROP_TYPE :
            return new WDEntier4(this.getType());
        case PROP_TYPEFIN :
        default :
            return super.getProp(idPropriete);
        }
    }

    /**
     * Retourne la valeur de la variable nbOccurrence
     */
    private int getNbOccurrence()
    {
        return nbOccurrence;
    }

    /**
     * Assigne la valeur de la variable nbOccurrence
     */
    private void setNbOccurrence(int nNbOccurrence)
    {
        // Stored with no range check, so a script setting PROP_NBOCCURRENCE to 2 selects the
        // monthly pattern in formatOccurrence.
        this.nbOccurrence = nNbOccurrence;
    }

    public final String getHeure()
    {
        return heure;
    }

    /**
     * Spécifie le jour du mois ou de la semaine de répétition.
     */
    public final void setJourDuMoisOuDeLaSemaine(String j)
    {
        // Checked as strings[12] + j + strings[11]; unlike the other two day setters, this one
        // checks for no conflict with another day field.
        if (!StringUtils.isEmpty(j))
        {
            boolean jourSaisiValide = false;

            // Vérifie la syntaxe du jour du mois ou la semaine saisie
            if (RecurrenceExpression.isValid(strings[12] +
                    j +
                    strings[11]))
            {
                jourSaisiValide = true;
            }
            if (!jourSaisiValide)
            {
                WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[2], j));
            }
        }
        this.jourDuMoisOuDeLaSemaine = j;
        this.nbOccurrence = STATE_CHANGED;
    }

    /**
     * Retourne le jour du mois ou de la semaine de la répétition.
     */
    public final String getJourDuMoisOuDeLaSemaine()
    {
        return jourDuMoisOuDeLaSemaine;
    }

    /**
     * Spécifie le jour du mois de répétition.
     */
    public final void setJourDuMois(String j)
    {
        // Mirrors setJourDeLaSemaine: a stored day of week raises key strings[13], and the value
        // is checked as strings[14] + j + strings[7].
        if (!StringUtils.isEmpty(j))
        {
            boolean jourSaisiValide = false;

            // Vérifie si un jour de la semaine a déjà été saisi.
            if (!StringUtils.isEmpty(jourDeLaSemaine))
            {
                // Erreur : Le jour du mois saisi est incompatible avec un jour de la semaine saisi.
                WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[13],
                    new String[] {}));
            }
            // Vérifie la syntaxe du jour du mois saisi
            if (RecurrenceExpression.isValid(strings[14] +
                    j +
                    strings[7]))
            {
                jourSaisiValide = true;
            }
            if (!jourSaisiValide)
            {
                WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[2], j));
            }
        }
        this.jourDuMois = j;
        this.nbOccurrence = STATE_CHANGED;
    }

    /**
     * Spécifie le mois de répétition (sans effet).
     */
    public final void setMois(int mois)
    {
    }

    /**
     * Retourne le mois de répétition (toujours 0).
     */
    public final int getMois()
    {
        return 0;
    }

    @Override
    public void razVariable()
    {
        // Returns to the state after construction, so formatOccurrence falls back to its default
        // pattern; the old end date is dropped without calling release on it.
        this.dateFin        = null;
        this.nbOccurrence   = END_NONE;
        this.type           = MODE_NONE;
        this.heure          = "";
        this.jourDeLaSemaine     = "";
        this.jourDuMois          = "";
        this.jourDuMoisOuDeLaSemaine = "";
        this.minute              = "";
    }

    /**
     * Retourne le type de la répétition.
     */
    public final int getType()
    {
        return type;
    }

    /**
     * Spécifie le type de la répétition.
     */
    public final void setType(int f)
    {
        // Stored without any check and not read by formatOccurrence.
        type = f;
    }

    /**
     * Spécifie la minute de répétition
     */
    public final void setMinute(String m)
    {
        // An empty value skips the check and clears the minute; otherwise strings[5] + m +
        // strings[6] must pass isValid.
        if (!StringUtils.isEmpty(m))
        {
            boolean minuteSaisieValide = false;

            // Vérification de la syntaxe de la minute saisie
            if (RecurrenceExpression.isValid(strings[5] +
                    m + strings[6]))
            {
                minuteSaisieValide = true;
            }
            if (!minuteSaisieValide)
            {
                WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[2], m));
            }
        }

        this.minute = m;

        this.nbOccurrence = STATE_CHANGED;
    }

    /**
     * Retourne le jour de la semaine de répétition.
     */
    public final String getJourDeLaSemaine()
    {
        return jourDeLaSemaine;
    }

    /**
     * Retourne la valeur de la minute
     */
    public final String getMinute()
    {
        return minute;
    }

    /**
     * Retourne le jour du mois de répétition.
     */
    public final String getJourDuMois()
    {
        return jourDuMois;
    }

    // Décode une chaîne masquée par un XOR sur une clé de 5 caractères.
    private static String decode(char[] chars)
    {
        int length = chars.length;
        for (int i = 0; length > i; i++)
        {
            int c = chars[i];
            int position = i % 5;
            // The mask value cycles with the index modulo 5: position 0 uses 120, position 1 uses
            // 81, and the cycle repeats from position 5.
            int key = position != 0 ? (position != 1 ? (position != 2 ? (position != 3 ? 18 : 119) : 45) : 81) : 120;
            chars[i] = (char) (c ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    private static char[] toChars(String value)
    {
        char[] chars;
        if ((chars = value.toCharArray()).length == 1)
        {
            // Only a one-character input gets this extra XOR with 18 before decode runs.
            chars[0] ^= 18;
        }
        return chars;
    }
    @Override
    protected int getTypeId()
    {
        // Fixed runtime type identifier of the repeat rule; WDRappelRDV returns 2028.
        return 2032;
    }

    /** = formatOccurrence: the rule that gives the occurrences from a start date. */
    public final RecurrenceExpression createCalculator(WDDateHeure de_date) throws ParseException
    {
        return formatOccurrence(de_date);
    }
}
