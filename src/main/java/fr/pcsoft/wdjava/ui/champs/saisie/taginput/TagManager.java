package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import java.util.ArrayList;

/**
 * The tokens of an edit control in token mode, in order; a listener shows them again when they change.
 */
public class TagManager
{
	/**
	 * Told when the tokens change.
	 */
	public interface Listener
	{
		void onTagsChanged(TagManager tags);
	}

	private final ArrayList<Tag2> tags = new ArrayList<Tag2>();
	private final Listener listener;
	private boolean doublonAutorise = false;
	private boolean supprimable = true;

	public TagManager(Listener listener)
	{
		this.listener = listener;
	}

	public final boolean isDuplicateAllowed()
	{
		return doublonAutorise;
	}

	public final void setDuplicateAllowed(boolean autorise)
	{
		doublonAutorise = autorise;
	}

	public final boolean isDeletable()
	{
		return supprimable;
	}

	public final void setDeletable(boolean supprimable)
	{
		this.supprimable = supprimable;
	}

	public final int getTagCount()
	{
		return tags.size();
	}

	/**
	 * @return the token at that index (from 0), or null
	 */
	public final Tag2 getTag(int indice)
	{
		return indice >= 0 && indice < tags.size() ? tags.get(indice) : null;
	}

	/**
	 * @return the first token of that text, or null
	 */
	public final Tag2 findTag(String texte)
	{
		for (Tag2 tag : tags)
		{
			if (tag.getText().equals(texte))
			{
				return tag;
			}
		}
		return null;
	}

	/**
	 * @return the index (from 0) of the token added at the end
	 * @throws TagException when its text is already a token and doubles are not allowed
	 */
	public final int addTag(Tag2 tag) throws TagException
	{
		insertTag(tags.size() + 1, tag);
		return tags.size() - 1;
	}

	/**
	 * Inserts the token at that position (from 1; past the last one: at the end).
	 */
	public final void insertTag(int position, Tag2 tag) throws TagException
	{
		if (!doublonAutorise && findTag(tag.getText()) != null)
		{
			throw new TagException(tag.getText());
		}
		tags.add(Math.max(0, Math.min(position - 1, tags.size())), tag);
		listener.onTagsChanged(this);
	}

	public final boolean removeTag(Tag2 tag)
	{
		boolean retire = tags.remove(tag);
		if (retire)
		{
			listener.onTagsChanged(this);
		}
		return retire;
	}

	public final void clearTags()
	{
		tags.clear();
		listener.onTagsChanged(this);
	}
}
