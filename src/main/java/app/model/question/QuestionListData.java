/*
 * Mutable holder pairing a list of QuestionDetail values with one separate QuestionDetail; both
 * start null and the getters return exactly what the setters stored.
 */
package app.model.question;

import java.util.List;

public class QuestionListData {
    private List<QuestionDetail> recList;
    private QuestionDetail eyOne;

    public QuestionDetail getEyOne() {
        return eyOne;
    }

    public List<QuestionDetail> getRecList() {
        return recList;
    }

    public void setEyOne(QuestionDetail eyOne) {
        this.eyOne = eyOne;
    }

    public void setRecList(List<QuestionDetail> recList) {
        this.recList = recList;
    }
}
