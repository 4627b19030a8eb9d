/*
 * Exposes the Cc field of a WDEmail as a string-typed property collection. The field id is looked
 * up on the owning email through PROP_CC on every call, and the collection reports itself as
 * static.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniPropertyCollection;
import fr.pcsoft.wdjava.core.types.WDChaine;

class WDEmailCcProperty extends JniPropertyCollection
{
	/**
	 * The owning email, kept so getFieldId can ask it for the PROP_CC slot.
	 */
	final WDEmail email;
	
	@Override
	public Class getWDClass()
	{
		return WDChaine.class;
	}

	@Override
	protected int getFieldId()
	{
		return email.getPropertyIndex(EWDPropriete.PROP_CC);
	}

	WDEmailCcProperty(WDEmail p_email)
	{
		super(p_email);
		email=p_email;
	}

	@Override
	public int getTypeCode()
	{
		return WDChaine.getStringTypeCode();
	}
	
  @Override
  protected boolean isStatic()
  {
    return true;
  }
}
