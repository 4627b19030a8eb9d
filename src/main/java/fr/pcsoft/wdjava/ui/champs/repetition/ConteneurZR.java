package fr.pcsoft.wdjava.ui.champs.repetition;

/**
 * The container of a looper's row: the controls inside it are copies drawn row after row.
 */
public interface ConteneurZR
{
}
