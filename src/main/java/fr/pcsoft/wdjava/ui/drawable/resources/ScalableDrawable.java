package fr.pcsoft.wdjava.ui.drawable.resources;

/**
 * Marks a drawable that draws at any size without loss (a vector image): its users size it to their area
 * rather than to its intrinsic size.
 */
public interface ScalableDrawable {
}
