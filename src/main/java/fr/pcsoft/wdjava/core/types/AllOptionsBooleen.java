/*
 * A boolean view over a group of options: it reads true when every option of the second
 * combination is set on the owner, and writing true or false adds or removes all of them on the
 * owner.
 */
package fr.pcsoft.wdjava.core.types;

class AllOptionsBooleen extends WDBooleen
{
  final WDCombinaison	owner;

  final WDCombinaison	combinaison;

  @Override
  public boolean getBoolean()
  {
    // An empty group reads false, not the true the loop alone would give.
    if (combinaison.size()>0)
    {
      for (WDCombinaison.Option option : combinaison.options)
      {
        if (!owner.containsOption(option))
        {
          return false;
        }
      }
      return true;
    }
    else
    {
      return false;
    }
  }

  AllOptionsBooleen(WDCombinaison combinaison, WDCombinaison combinaison2)
  {
    this.owner = combinaison;
    this.combinaison = combinaison2;
  }

  @Override
  public void setValeur(boolean z)
  {
    if (z)
    {
      for (WDCombinaison.Option option : combinaison.options)
      {
        owner.addOption(option);
      }      
    }
    else
    {
      for (WDCombinaison.Option option : combinaison.options)
      {
        owner.removeOption(option);
      }
    }
  }

}
