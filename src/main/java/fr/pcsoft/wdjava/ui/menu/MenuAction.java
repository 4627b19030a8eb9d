package fr.pcsoft.wdjava.ui.menu;

import android.graphics.drawable.Drawable;

/**
 * An action that a PopupMenuView offers: its id, its caption and its icon (or null).
 */
public class MenuAction
{
	private final int id;
	private final String libelle;
	private final Drawable icone;

	public MenuAction(int id, String libelle, Drawable icone)
	{
		this.id = id;
		this.libelle = libelle;
		this.icone = icone;
	}

	public MenuAction(int id, Drawable icone, String libelle)
	{
		this(id, libelle, icone);
	}

	public final int getId()
	{
		return this.id;
	}

	public final String getLibelle()
	{
		return this.libelle;
	}

	public final Drawable getIcone()
	{
		return this.icone;
	}
}
