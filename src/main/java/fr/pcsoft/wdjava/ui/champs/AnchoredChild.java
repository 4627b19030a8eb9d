package fr.pcsoft.wdjava.ui.champs;

/**
 * A child control anchored in its container (its size follows the container's).
 */
public interface AnchoredChild
{
}
