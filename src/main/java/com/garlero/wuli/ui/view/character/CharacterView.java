/*
 * Shows one Chinese character as a fixed-size, centered text view that opens CharacterActivity
 * with that character when tapped, and provides a static helper that lays out a list of question
 * details as rows of these views. addCharacterRows builds horizontal rows, each holding vertical
 * columns of a pinyin label above a CharacterView, and attaches a row to the parent once it is
 * complete. The click handler reads the character back from the view's tag, which only
 * setCharacter assigns, so setCharacter should run before the view can be tapped.
 */
package com.garlero.wuli.ui.view.character;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.text.StrBuilder;
import app.model.question.QuestionDetail;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.activity.character.CharacterActivity;

import java.util.List;

public class CharacterView extends AppCompatTextView {
    public CharacterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CharacterView(Context context) {
        super(context,null);
        initView();
    }

    /**
     * Both constructors call this. It attaches LinearLayout params of equal width and height, and
     * addCharacterRows later casts and edits them.
     */
    public final void initView() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_character_bg));
        int dimension = (int) getResources().getDimension(R.dimen.character_wh);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimension, dimension);
        setTextSize(35);
        setGravity(Gravity.CENTER);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = CharacterView.this.getContext();
                // The tag holds the same string that setCharacter put in the text, and it is sent
                // as the "charter" extra.
                String tag = (String) v.getTag();
                Intent intent = new Intent(context,CharacterActivity.class);
                intent.putExtra("charter",tag);
                context.startActivity(intent);
            }
        });
    }

    /**
     * A null or empty word throws, and that aborts addCharacterRows partway, leaving any already
     * finished rows attached to the parent.
     */
    public void setCharacter(String word)
    {
        if (word == null || word.length()==0) {
            throw new RuntimeException(StrBuilder.concat("设置字失败,word:",word));
        }
        this.setText(word);
        this.setTag(word);
    }

    /**
     * A null list returns without touching the parent. An empty list never enters the loop, so no
     * row is added.
     */
    public static void addCharacterRows(Context context,LinearLayout parent,List<QuestionDetail> questions,boolean isShowPinYin){
        if (questions==null) {
            return;
        }
        LinearLayout characterRow = null;
        Resources resources = context.getResources();
        int count =0;
        int offsetPx  = (int)resources.getDimension(R.dimen.common_8);
        for (QuestionDetail question : questions) {
            // Rows are created lazily, so a new row with a top margin starts only after the
            // previous one has been flushed.
            if (characterRow==null) {
                int topMarginPx = (int)resources.getDimension(R.dimen.common_15);
                characterRow = new LinearLayout(context);
                characterRow.setOrientation(LinearLayout.HORIZONTAL);
                final LinearLayout.LayoutParams characterRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                characterRowParams.setMargins(0,topMarginPx,0,0);
                characterRow.setLayoutParams(characterRowParams);
            }

            LinearLayout pinyinRelatedLayout = new LinearLayout(context);
            pinyinRelatedLayout.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 splits a row evenly among its columns, so a short last row of
            // 2 gives each column half the width.
            final LinearLayout.LayoutParams pinyinRelatedParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            pinyinRelatedParams.weight = 1;
            TextView pinyinTv = new TextView(context);
            if (isShowPinYin) {
                pinyinTv.setVisibility(View.VISIBLE);
            }else{
                pinyinTv.setVisibility(View.GONE);
            }
            pinyinTv.setText(question.getPy());
            pinyinTv.setGravity(Gravity.CENTER);
            pinyinRelatedLayout.addView(pinyinTv);

            CharacterView characterView = new CharacterView(context);
            characterView.setCharacter(question.getWd());
            // The cast relies on initView having set LinearLayout params.
            LinearLayout.LayoutParams characterParams = (LinearLayout.LayoutParams) characterView.getLayoutParams();
            // The top offset separates the character from the pinyin label stacked above it.
            characterParams.setMargins(0,offsetPx,0,0);
            pinyinRelatedLayout.setLayoutParams(pinyinRelatedParams);
            pinyinRelatedLayout.addView(characterView);
            characterRow.addView(pinyinRelatedLayout);

            // Five characters per row; the last row is added even when not full
            count++;
            // With 12 questions, rows are flushed at counts 5, 10 and 12, giving rows of 5, 5 and
            // 2.
            if (count%5==0 || count == questions.size()) {
                parent.addView(characterRow);
                characterRow = null;
            }
        }
    }

}
