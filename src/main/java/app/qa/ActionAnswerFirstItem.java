package app.qa;

/** The action row under a question: answer it, when it has no answer yet. */
public class ActionAnswerFirstItem {
}
