package fr.pcsoft.wdjava.ui.champs.jauge;

/**
 * A gauge that the user moves (a slider): it takes the touches a display gauge ignores.
 */
public interface JaugeCurseur
{
}
