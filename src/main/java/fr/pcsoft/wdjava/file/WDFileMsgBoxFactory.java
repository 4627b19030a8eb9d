/*
 * MsgBoxFactory whose message, question, file and field dialog builders all ignore their arguments
 * and return null. Code that gets this factory therefore receives no DialogHandle, whatever text,
 * buttons, icon, files or window info it passes.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;
import fr.pcsoft.wdjava.ui.dialogue.DialogHandle;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxFactory;

import java.io.File;

public class WDFileMsgBoxFactory extends MsgBoxFactory {

    @Override
    public DialogHandle createMessageDialog(String message, String boutton1, String boutton2, String boutton3,
                                            String title, int icon) {
        return null;
    }

    @Override
    public DialogHandle createQuestionDialog(String message, String boutton1, String boutton2, String boutton3,
                                             String title, int icon) {
        return null;
    }

    @Override
    public DialogHandle createFileDialog(File from, File to) {
        return null;
    }

    @Override
    public DialogHandle createFieldDialog(WindowInfo windowInfo, String type, String title, String prompt,
                                          String defaultValue) {
        return null;
    }
}
