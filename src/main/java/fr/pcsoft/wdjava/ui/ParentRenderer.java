package fr.pcsoft.wdjava.ui;

/**
 * A control that draws its children itself, row after row (a looper, a table): a child reached through a row
 * gives it as its parent renderer.
 */
public interface ParentRenderer
{
}
