/*
 * Vertical announcement board. setData sorts announcements into specials (type 1) and the rest,
 * adds one card per special, then adds a single rotating card for the entry at currentIndex. That
 * card's "next" text gets a BulletinNextListener holding this view and the card's index, title and
 * content views, and the card is tagged with currentIndex. All cards are inflated from
 * view_special_bulletin, and every card after the first is pushed down by the default margin.
 */
package com.garlero.wuli.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model2.announcement.Announcement;
import app.ui.view.BulletinNextListener;

import com.garlero.wuli.R;

import java.util.ArrayList;
import java.util.List;

public class BulletinBoardView extends LinearLayout {

    /**
     * 特殊公告的数量
     */
    public int specialCount = 0;

    /**
     * 轮询公告列表
     */
    public List<Announcement> rotatingBulletins;

    /**
     * 轮询的值
     */
    public int currentIndex = 0;

    public BulletinBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Adds one card per special announcement in list order, each showing its title and comment. An
     * empty list adds nothing.
     */
    private void setSpecialBulletin(List<Announcement> specialBulletins) {
        Announcement bulletin;
        for (int i = 0; i < specialBulletins.size(); i++) {
            bulletin = specialBulletins.get(i);
            // 动态获取组件
            RelativeLayout specialBulletinBoard = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.view_special_bulletin, this, false);
            // 如果不是第一条特殊公告, 就需要在上方有个间隔
            if (i != 0) {
                // Inflating with this view as parent but not attaching gives the card
                // LinearLayout.LayoutParams, which lets the cast below set a top margin before
                // addView.
                int margin = (int) getResources().getDimension(R.dimen.view_default_margin_width);
                ((LinearLayout.LayoutParams) specialBulletinBoard.getLayoutParams()).setMargins(0, margin, 0, 0);
            }
            TextView boardTitle = specialBulletinBoard.findViewById(R.id.text_bulletin_title);
            TextView boardContent = specialBulletinBoard.findViewById(R.id.text_bulletin_content);
            boardTitle.setText(bulletin.getTitle());
            boardContent.setText(bulletin.getComment());
            addView(specialBulletinBoard);
        }
    }

    /**
     * 设置公告, 特殊公告全部显示, 其余公告轮询显示
     */
    public void setData(List<Announcement> bulletins) {
        // Null or empty input returns before the view is made visible, so its visibility stays as
        // it was.
        if (bulletins == null || bulletins.size() == 0) {
            return;
        }
        setVisibility(View.VISIBLE);
        ArrayList<Announcement> specialBulletins = new ArrayList<Announcement>(5);
        Announcement bulletin;
        // 解析可以轮询的公告和特殊公告
        for (int i = 0; i < bulletins.size(); i++) {
            bulletin = bulletins.get(i);
            // Type 1 marks a special announcement and every other type goes to the rotating list.
            // That list is created on first use and never cleared, so a second setData appends to
            // it.
            if (bulletin.getType() == 1) {
                specialBulletins.add(bulletin);
            } else {
                if (rotatingBulletins == null) {
                    rotatingBulletins = new ArrayList<Announcement>(5);
                }
                rotatingBulletins.add(bulletin);
            }
        }
        // specialCount decides below whether the rotating card needs a top margin.
        specialCount = specialBulletins.size();
        setSpecialBulletin(specialBulletins);
        if (rotatingBulletins == null || rotatingBulletins.size() == 0) {
            return;
        }
        // Only the entry at currentIndex is shown, so currentIndex must be below the rotating list
        // size.
        bulletin = rotatingBulletins.get(currentIndex);

        // 动态获取组件
        RelativeLayout specialBulletinBoard = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.view_special_bulletin, this, false);
        // 如果有特殊公告, 就需要在上方有个间隔
        if (specialCount != 0) {
            int margin = (int) getResources().getDimension(R.dimen.view_default_margin_width);
            ((LinearLayout.LayoutParams) specialBulletinBoard.getLayoutParams()).setMargins(0, margin, 0, 0);
        }
        TextView index = specialBulletinBoard.findViewById(R.id.text_bulletin_board_index);
        TextView boardTitle = specialBulletinBoard.findViewById(R.id.text_bulletin_title);
        TextView boardContent = specialBulletinBoard.findViewById(R.id.text_bulletin_content);
        // The position label is hidden on the last entry. With three rotating announcements and
        // index 0 it reads "1/3", and at index 2 it is gone; a single announcement never shows it.
        if (currentIndex + 1 == rotatingBulletins.size()) {
            index.setVisibility(GONE);
        } else {
            index.setText((currentIndex + 1) + "/" + rotatingBulletins.size());
            index.setVisibility(VISIBLE);
        }
        TextView nextText = specialBulletinBoard.findViewById(R.id.text_next);

        boardTitle.setText(bulletin.getTitle());
        boardContent.setText(bulletin.getComment());

        nextText.setVisibility(View.VISIBLE);
        nextText
                .setOnClickListener(new BulletinNextListener(this, specialBulletinBoard, index, boardTitle, boardContent));
        // The tag records which rotating entry this card displays.
        specialBulletinBoard.setTag(currentIndex);
        addView(specialBulletinBoard);
    }
}
