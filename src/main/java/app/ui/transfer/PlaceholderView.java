/*
 * A LinearLayout subclass whose only behaviour is setData, which returns at once for null; the
 * protected constructor hands a null Context to the superclass.
 */
package app.ui.transfer;

import android.widget.LinearLayout;

import app.share.ShareFileInfo;

public class PlaceholderView extends LinearLayout {
    public void setData(ShareFileInfo task) {
        if (task == null) {
            return;
        }

        // Any non-null data ends in a NullPointerException
        throw null;
    }

    protected PlaceholderView() {
        super(null);
    }
}
