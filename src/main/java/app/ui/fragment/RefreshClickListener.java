/*
 * Click handler that restarts the announcement request; AnnouncementFragment wraps it so it fires
 * only from the error state.
 */
package app.ui.fragment;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final AnnouncementFragment fragment;
    public RefreshClickListener(AnnouncementFragment fragment){ this.fragment=fragment;}
    @Override
    public final void onClick(View view) {
        fragment.loadAnnouncements();
    }
}
