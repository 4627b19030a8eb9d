/*
 * Runnable that hides its OptionPopup when run; it also holds the CheckOption it was created with.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

class PopupRunner
    implements Runnable
{

    final OptionPopup popup;
    final CheckOption checkOption;


    PopupRunner(CheckOption checkoption, OptionPopup optionpopup)
    {
        super();
        checkOption = checkoption;
        popup = optionpopup;
    }

    @Override
    public void run()
    {
        popup.hide();
    }
}
