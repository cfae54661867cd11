package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import app.model.qa.QuestionInfo;
import app.ui.question.QuestionItemView;

/**
 * 题目列表适配器，每行是一个 QuestionItemView；items 为 null 时列表为空
 */
public class QuestionListAdapter extends BaseAdapter {

    public Context context;

    public List<QuestionInfo> items;

    public QuestionListAdapter(Context context, List<QuestionInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new QuestionItemView(context, parent, items.get(position));
    }
}
