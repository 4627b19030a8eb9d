/*
 * Wraps one calendar reminder row as a scripted object with two integer properties, delay and
 * reminder method, tied to an appointment (WDRendezVous). A reminder is filled from a cursor over
 * the reminders table, copied from another reminder, or set through setProp, and each setter that
 * changes a value raises the inherited modified flag. The build methods turn the current state
 * into content-provider operations on Reminders.CONTENT_URI. buildInsert writes the row under a
 * given event id, while buildUpdate and buildDelete match on the row id and return null when that
 * id is negative.
 */
package fr.pcsoft.wdjava.rdv;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.CalendarContract.Reminders;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.annotations.WDComponentName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.provider.ContentProviderItem;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.database.helper.WDDatabaseHelper;

@WDComponentName(name = "Rappel")
public class WDRappelRDV extends ContentProviderItem<WDRendezVous>
{
    /**
     * Shared column names and message keys: the cursor constructor reads indexes 1 and 2, the
     * build methods write 1, 2 and 3 and select with 4, and 0 and 5 are message keys.
     */
    private static final String[] strings = {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
    };
    
    /**
     * getProp and both setProp overloads handle exactly these two properties and pass every other
     * id to the base class.
     */
    public final static EWDPropriete[] properties =
    {
        EWDPropriete.PROP_DELAI,
        EWDPropriete.PROP_TYPE,
    };
    
    /**
     * Délai du rappel.
     */
    private int delai  = 0;

    /**
     * Type du rappel
     */
    private int type  = 0;

    /**
     * Leaves delai and type at 0, the same state razVariable restores.
     */
    public WDRappelRDV()
    {
    }

    /**
     * Constructeur.
     *
     * @param curseurRappels Curseur.
     */
    public WDRappelRDV(Cursor curseurRappels)
    {
        // The base class receives the cursor first, then delai and type are read from the same
        // current row, so the cursor must already sit on a reminder row.
        super(curseurRappels);

        // Délai du rappel
        this.delai = WDDatabaseHelper.getInt(curseurRappels, strings[2]);
        // Type de rappel.
        this.type = WDDatabaseHelper.getInt(curseurRappels, strings[1]);
    }


    /**
     * Copies the base state before the two values; used only by setValeur when the source is
     * another reminder.
     */
    private final void copyFrom(WDRappelRDV wdRappel)
    {
        super.copyBaseFrom(wdRappel);

        // Délai du rappel
        this.delai = wdRappel.delai;
        // Type de rappel.
        this.type  = wdRappel.type;
    }

    private final int getDelai()
    {
        return this.delai;
    }

    private final void setDelai(int delai)
    {
        // Only a real change sets modified, so assigning the current delay again leaves the flag
        // untouched.
        if (this.delai != delai)
        {
            this.delai = delai;
            modified = true;
        }
    }

    private int getType()
    {
        return this.type;
    }

    private void setType(int type)
    {
        // A value other than 0 or the Reminders.METHOD_* constants tested below leaves type as it
        // was, but modified is still set because that assignment sits after all the checks.
        if (this.type != type)
        {
            // Vérifie si le type est valide.
            if (type == 0 || type == Reminders.METHOD_DEFAULT)
            {
                this.type = type;
            }
            else if (type == Reminders.METHOD_ALERT)
            {
                this.type = type;
            }
            else if (type == Reminders.METHOD_EMAIL)
            {
                this.type = type;
            }
            else if (type == Reminders.METHOD_SMS)
            {
                this.type = type;
            }
            modified = true;
        }
    }

    @Override
    protected int getTypeId()
    {
        // Fixed runtime type identifier of the reminder; WDRepetition returns 2032.
        return 2028;
    }

    @Override
    public boolean isEvaluable()
    {
        return false;
    }

    @Override
    public EWDPropriete[] getProperties()
    {
        return properties;
    }
    
    @Override
    public void setProp(EWDPropriete idPropriete, WDObjet sValeur)
    {
        // Both properties go through the setters so change tracking and the type check apply; the
        // value is read as an int.
        switch (idPropriete)
        {
            // Délai du rappel
            case PROP_DELAI :
                setDelai(sValeur.getInt());
                break;
            // Type de rappel.
            case PROP_TYPE :
                setType(sValeur.getInt());
                break;
            default :
                super.setProp(idPropriete, sValeur);
                break;
        }
    }

    @Override
    public void setProp(EWDPropriete idPropriete, int nValeur)
    {
        // Same routing as the WDObjet overload, for callers that already hold an int.
        switch (idPropriete)
        {
            // Délai du rappel
            case PROP_DELAI :
                setDelai(nValeur);
                break;
            // Type de rappel.
            case PROP_TYPE :
                setType(nValeur);
                break;
            default :
                super.setProp(idPropriete, nValeur);
                break;
        }
    }

    @Override
    public WDObjet getProp(EWDPropriete idPropriete)
    {
        WDObjet propriete = null;

        switch (idPropriete)
        {
            // Délai du rappel
            case PROP_DELAI :
                // Each read builds a new 4-byte integer object from the current field value.
                propriete = WDObjectFactory.createEntier4(getDelai());
                break;
            // Type de rappel.
            case PROP_TYPE :
                propriete = WDObjectFactory.createEntier4(getType());
                break;
            default :
                propriete = super.getProp(idPropriete);
                break;
        }
        return propriete;
    }

    @Override
    public ContentProviderOperation.Builder buildInsert(long idEvenement)
    {
        // Needs no row id, so it works for a reminder that was never stored; the event id links
        // the new row to its appointment.
        return ContentProviderOperation.newInsert(Reminders.CONTENT_URI)
                .withValue(strings[3], idEvenement)
                .withValue(strings[1], type)
                .withValue(strings[2], delai);
    }

    @Override
    public ContentProviderOperation.Builder buildDelete()
    {
        // S'il n'a pas été ajouté dans la table des rappels on ne fait rien.
        if (id < 0)
        {
            // Callers must accept null here as meaning there is nothing to delete.
            return null;
        }
        // Construction de la requête de suppression.
        return ContentProviderOperation.newDelete(Reminders.CONTENT_URI)
                .withSelection(strings[4],
                        new String[]{
                                String.valueOf(id)
                        });
    }

    @Override
    public ContentProviderOperation.Builder buildUpdate()
    {
        // Si le rappel n'a pas encore été ajouté au calendrier il ne peut être mis à jour.
        if (id < 0)
        {
            return null;
        }

        ContentProviderOperation.Builder builder = null;

        // Construction de la requête de mise à jour.
        builder = ContentProviderOperation.newUpdate(Reminders.CONTENT_URI)
                .withSelection(strings[4],
                        new String[]{
                                String.valueOf(id)
                        })
                .withValue(strings[1], type)
                .withValue(strings[2], delai);
        return builder;
    }

    @Override
    public void setValeur(WDObjet valeurRDV)
    {
        // Another reminder is copied field by field; any other value is left to the base class.
        WDRappelRDV wdRappel = valeurRDV.checkType(WDRappelRDV.class);
        if (wdRappel != null)
        {
            copyFrom(wdRappel);
        }
        else
        {
            super.setValeur(valeurRDV);
        }
    }

    @Override
    public WDObjet getValeur()
    {
        // A reminder has no single scalar value, so reading it raises an error naming the type and
        // returns null.
        WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[5], getNomType()));
        return null;
    }

    @Override
    public String getNomType()
    {
        return MessageFormatter.getMessage(strings[0], new String[0]);
    }

    @Override
    public void release()
    {
    }

    @Override
    public void razVariable()
    {
        // Does not call the base class; only the two values go back to 0.
        this.delai = 0;
        this.type = 0;
    }

    // Décode une chaîne masquée par un XOR sur une clé de 5 caractères.
    private static String decode(char[] chars)
    {
        int length = chars.length;
        for (int i = 0; length > i; i++)
        {
            int c = chars[i];
            int position = i % 5;
            // The mask value cycles with the index modulo 5, so position 0 uses 104, position 1
            // uses 114, and from position 5 the cycle repeats.
            int key = position != 0 ? (position != 1 ? (position != 2 ? (position != 3 ? 17 : 117) : 47) : 114) : 104;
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
            // Only a one-character input gets this extra XOR with 17 before decode runs; longer
            // inputs pass through as their char array.
            chars[0] ^= 17;
        }
        return chars;
    }
}
