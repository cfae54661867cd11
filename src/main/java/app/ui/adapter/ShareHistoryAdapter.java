package app.ui.adapter;

import a.f.a.FileUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.share.ShareFileInfo;

import com.garlero.wuli.R;

import java.util.List;

/**
 * 共享历史文件列表, 每行显示文件名和大小
 */
public class ShareHistoryAdapter extends RecyclerView.Adapter<ShareHistoryAdapter.HistoryHolder> {
    public final Context context;
    public final List<ShareFileInfo> files;
    public ItemListener itemClickListener;

    public ShareHistoryAdapter(Context context, List<ShareFileInfo> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_history, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        ShareFileInfo fileInfo = files.get(position);
        holder.nameView.setText(fileInfo.name);
        holder.sizeView.setText(FileUtils.formatSize(fileInfo.size));
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    public interface ItemListener {
    }

    public static class HistoryHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView sizeView;

        public HistoryHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            sizeView = itemView.findViewById(R.id.size);
        }
    }
}
