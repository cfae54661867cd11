/*
 * Row view for one QuestionClass: the constructor inflates item_question_class into itself and
 * shows the class name, and setChecked switches the title between a highlighted style with a
 * bottom icon and a plain one.
 */
package app.ui.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.qa.QuestionClass;

import com.garlero.wuli.R;

public class QuestionClassView extends LinearLayout {
    public QuestionClass questionClass;

    public TextView titleView;

    public QuestionClassView(Context context, ViewGroup root, QuestionClass questionClass){
        super(context);

        this.questionClass = questionClass;
        // Inflated with attachToRoot false, so root only supplies layout parameters and the row is
        // added to this LinearLayout instead; the findViewById call below depends on this addView
        // having happened first.
        addView((LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_question_class, root, false));
        titleView = findViewById(R.id.title);
        setTitle(this.questionClass.getName());

    }

    public QuestionClass getQuestionClass(){
        return this.questionClass;
    }

    public void setChecked(boolean checked){
        if (checked) {
            titleView.setTextColor(getResources().getColor(R.color.colorPrimary));
            // The icon is sized from its own intrinsic dimensions and placed below the text; the
            // unchecked branch clears all four compound drawables again.
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.icon_corner));
        }else {
            titleView.setTextColor(getResources().getColor(R.color.text_blase));
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

}
