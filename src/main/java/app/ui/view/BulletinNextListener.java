/*
 * Advances a bulletin board to its next rotating announcement on click, writing the entry's
 * position, title and comment into the text views it was built with. It reads and writes the
 * board's currentIndex, rotatingBulletins and specialCount fields, so the board holds the rotation
 * state.
 */
package app.ui.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model2.announcement.Announcement;

import com.garlero.wuli.ui.view.BulletinBoardView;

public class BulletinNextListener implements View.OnClickListener {
    public final BulletinBoardView board;
    public final RelativeLayout layout;
    public final TextView indexText;
    public final TextView titleText;
    public final TextView commentText;

    public BulletinNextListener(BulletinBoardView owner, RelativeLayout currentLayout,
            TextView currentIndexText, TextView currentTitleText, TextView currentCommentText) {
        board = owner;
        layout = currentLayout;
        indexText = currentIndexText;
        titleText = currentTitleText;
        commentText = currentCommentText;
    }

    @Override
    public void onClick(View view) {
        board.currentIndex++;
        // Past the last entry the layout is removed and the index wraps to 0; e.g. with 3
        // bulletins a click at index 2 makes it 3, which closes instead of showing.
        if (board.currentIndex >= board.rotatingBulletins.size()) {
            // 处于最后一个，关闭公告
            board.removeView(layout);
            // The whole board is hidden only when specialCount is 0; otherwise just this layout is
            // removed.
            if (board.specialCount == 0) {
                board.setVisibility(View.GONE);
            }
            board.currentIndex = 0;
        } else {
            // The shown position is 1-based, e.g. index 1 of 3 reads "2/3".
            Announcement item = board.rotatingBulletins.get(board.currentIndex);
            // 显示当前序号
            indexText.setText((board.currentIndex + 1) + "/" + board.rotatingBulletins.size());

            // 重置内容
            titleText.setText(item.getTitle());
            commentText.setText(item.getComment());
        }
    }
}
