/*
 * Click handler that passes the stored NavCommand's command string to
 * MessageDialog.executeCommands, which splits it on commas and acts on each token against the
 * stored dialog.
 */
package app.ui.dialog;

import android.view.View;

import app.model2.NavCommand;

public class CommandClickListener implements View.OnClickListener {
    public final MessageDialog dialog;
    public final NavCommand commandInfo;
    public CommandClickListener(MessageDialog messageDialog,NavCommand navCommand){
        dialog=messageDialog;
        commandInfo = navCommand;
    }
    @Override
    public void onClick(View view) {
        MessageDialog.executeCommands(dialog,commandInfo.getCommand());
    }
}
