package fr.pcsoft.wdjava.ui.champs.zml;

/**
 * A multiline zone, as a control group that adapts its height to it receives it.
 */
public interface ChampZML
{
}
