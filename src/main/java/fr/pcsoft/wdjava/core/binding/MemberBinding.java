package fr.pcsoft.wdjava.core.binding;

/**
 * A link to a member of the variable a control is bound to.
 */
public interface MemberBinding extends Binding
{
	/**
	 * Looks the member up again in the variable's type.
	 */
	void update();
}
