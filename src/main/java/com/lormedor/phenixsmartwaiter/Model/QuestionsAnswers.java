package com.lormedor.phenixsmartwaiter.Model;

/**
 * Question id and chosen answer id of one bill line. Only the answer id goes into the request.
 */
public class QuestionsAnswers {
    private int question_id, answer_id;

    public QuestionsAnswers(int question_id, int answer_id) {
        this.question_id = question_id;
        this.answer_id = answer_id;
    }

    public int getAnswer_id() {
        return answer_id;
    }
}
