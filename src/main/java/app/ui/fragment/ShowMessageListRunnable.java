/*
 * UI-thread task posted when the announcement request succeeds. It hides the overlay and writes
 * the announcements into the fragment's message view as plain text.
 */
package app.ui.fragment;

import java.util.List;

import app.model2.ApiResult;
import app.model2.announcement.Announcement;

public final class ShowMessageListRunnable implements Runnable {

    public final AnnouncementFragment fragment;
    public final ApiResult result;

    public ShowMessageListRunnable(AnnouncementFragment fragment, ApiResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void run() {
        List<Announcement> announcementList;

        fragment.showContent();
        // Null data and an empty list both show the same fixed placeholder text.
        if(result.getData()==null){
            fragment.messageView.setText("暂无消息");
        }else {
            // The raw cast relies on the TypeToken sent with the request to have parsed the data
            // as a list of Announcement.
            announcementList = (List)result.getData();
            if(announcementList.size()==0){
                fragment.messageView.setText("暂无消息");
            }else {
                // Each entry is its title, a newline and its comment, with a blank line between
                // entries. Null entries are skipped and add no separator. For A then B this gives
                // "A.title\nA.comment\n\nB.title\nB.comment".
                StringBuilder sb=new StringBuilder();
                for(Announcement item:announcementList){
                    if(item==null)continue;
                    if(sb.length()>0){
                        sb.append("\n\n");
                    }
                    sb.append(item.getTitle());
                    sb.append("\n");
                    sb.append(item.getComment());
                }
                fragment.messageView.setText(sb);
            }
        }
    }
}
