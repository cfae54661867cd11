/*
 * Clickable row for one QuestionInfo: it inflates item_question_item into itself, shows the
 * question's title, and on a tap opens QuestionInfoActivity for that question.
 */
package app.ui.question;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.qa.QuestionInfo;

import com.garlero.wuli.R;
import com.garlero.wuli.ui.activity.question.QuestionInfoActivity;

public class QuestionItemView extends LinearLayout implements View.OnClickListener {
    public QuestionInfo question;
    public View itemView;
    public TextView titleView;

    public QuestionItemView(Context context, ViewGroup root, final QuestionInfo question){
        super(context);
        this.question = question;

        itemView = LayoutInflater.from(context).inflate(R.layout.item_question_item, root, false);
        addView(itemView);

        titleView = itemView.findViewById(R.id.title);

        titleView.setText(this.question.getTitle());

        // The listener sits on this wrapper rather than on itemView, so taps on the row that no
        // child consumes reach onClick.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), QuestionInfoActivity.class);
        // The question's id travels under the extra key "QUESTION_ID", and whatever reads it must
        // use the same key string.
        intent.putExtra("QUESTION_ID", question.getId());
        getContext().startActivity(intent);

    }
}
