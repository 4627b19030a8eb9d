/*
 * Abstract factory for the dialogs a message box manager builds: message, question,
 * source-and-target file and window field dialogs, each returned as a DialogHandle that the caller
 * shows, dismisses and reads a result from.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.ui.champs.fenetre.WindowInfo;

import java.io.File;

public abstract class MsgBoxFactory {
    public abstract DialogHandle createMessageDialog(String text1, String text2, String text3, String text4, String text5, int flags);

    public abstract DialogHandle createQuestionDialog(String text1, String text2, String text3, String text4, String text5, int flags);

    public abstract DialogHandle createFileDialog(File source, File target);

    public abstract DialogHandle createFieldDialog(WindowInfo window, String text1, String text2, String text3, String text4);
}
