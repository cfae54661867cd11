/*
 * Builds and updates one row of a transfer list for a ShareFileInfo. The constructor inflates
 * item_download_item, sets its layout params, looks up the four child views and then calls bind,
 * which fills in the name, the formatted size and the progress. setProgress is where the bar and
 * the percentage text are written.
 */
package app.ui.transfer;

import app.share.ShareFileInfo;

import a.f.a.FileUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garlero.wuli.R;

import java.lang.ref.WeakReference;

public class DownloadItemHolder {
    public final ShareFileInfo task;
    /**
     * Held weakly, so getLayout returns null once nothing else keeps the inflated layout alive.
     */
    public final WeakReference<ConstraintLayout> layoutRef;

    public TextView nameView;
    public TextView sizeView;
    public ProgressBar progressBar;
    public TextView statusView;

    public ConstraintLayout getLayout() {
        return layoutRef.get();
    }

    /**
     * Turns off indeterminate mode first. A negative value shows "-%" and keeps the bar's previous
     * value; 40, for example, sets the bar to 40 and the text to "40%".
     */
    public void setProgress(int progress) {
        progressBar.setIndeterminate(false);
        if (progress < 0) {
            statusView.setText("-%");

        } else {
            progressBar.setProgress(progress);
            statusView.setText(progress+"%");
        }
    }


    /**
     * A null task leaves the views unchanged. Status 1 shows 0, 4 shows "-%", 3 shows 100, and any
     * other status is derived from transferredBytes and size.
     */
    public void bind(ShareFileInfo task) {
        if (task == null) {
            return;
        }

        nameView.setText("文件名："+task.name);
        sizeView.setText(FileUtils.formatSize(task.size));

        if (task.status == 1){
            setProgress(0);
        }else if (task.status == 4) {
            setProgress(-1);
        }else if (task.status == 3) {
            setProgress(100);
        }else {
            // Size 0 counts as complete, which also keeps the division below from running with a
            // zero divisor.
            if (task.size == 0){
                setProgress(100);
            }else {
                // Computed in double and truncated. For example, transferredBytes 512 of size 2048 gives
                // 25.
                setProgress((int) (((double) task.transferredBytes) / ((double)task.size) * 100));
            }
        }
    }

    public DownloadItemHolder(Context context, ShareFileInfo task) {

        // Inflated with a null parent, so the root's XML layout params are not applied; full
        // width, wrap-content height and pixel margins are set by hand below.
        layoutRef  = new WeakReference<>((ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.item_download_item, null));
        this.task = task;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 10, 20, 10);
        getLayout().setLayoutParams(params);

        nameView = getLayout().findViewById(R.id.name);
        sizeView = getLayout().findViewById(R.id.size);
        progressBar = getLayout().findViewById(R.id.progressBar);
        statusView = getLayout().findViewById(R.id.status);
        // Must come after the four lookups because bind writes to those views; later bind calls
        // may pass another task without changing the final task field.
        bind(task);

    }


}
