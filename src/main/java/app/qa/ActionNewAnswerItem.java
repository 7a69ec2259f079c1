package app.qa;

/** The action row under a question: add another answer. */
public class ActionNewAnswerItem {
}
