/*
 * Maps each RatingNote constant's ordinal to a fixed case number from 1 to 5 so code can switch on
 * it. Unlisted constants keep 0, and a constant missing at run time is skipped through the caught
 * NoSuchFieldError.
 */
package fr.pcsoft.wdjava.ui.champs.rating;

class NoteStateMap
{
	static final int[] noteStateOrdinals = new int[RatingNote.values().length];
    static
    {
        try {noteStateOrdinals[RatingNote.NOTE_PLEINE.ordinal()] = 1;} catch (NoSuchFieldError e) {}
        try {noteStateOrdinals[RatingNote.NOTE_VIDE.ordinal()] = 2;} catch (NoSuchFieldError e) {}
        try {noteStateOrdinals[RatingNote.NOTE_MODIFIEE.ordinal()] = 3;} catch (NoSuchFieldError e) {}
        try {noteStateOrdinals[RatingNote.NOTE_GRISEE.ordinal()] = 4;} catch (NoSuchFieldError e) {}
        try {noteStateOrdinals[RatingNote.NOTE_INVISIBLE.ordinal()] = 5;} catch (NoSuchFieldError e) {}
    }
}
