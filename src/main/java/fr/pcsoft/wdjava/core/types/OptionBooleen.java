/*
 * A boolean view of one option on the owner combination: reading tests membership, and writing
 * true or false adds or removes that option.
 */
package fr.pcsoft.wdjava.core.types;

class OptionBooleen extends WDBooleen
{
  final WDCombinaison	owner;

  final WDCombinaison.Option				option;

  @Override
  public void setValeur(boolean z)
  {
    if (z)
    {
      owner.addOption(option);
    }
    else
    {
      owner.removeOption(option);
    }
  }

  OptionBooleen(WDCombinaison combinaison2, WDCombinaison.Option option)
  {
    this.owner = combinaison2;
    this.option = option;
  }

  @Override
  public boolean getBoolean()
  {
    return owner.containsOption(option);
  }
}
