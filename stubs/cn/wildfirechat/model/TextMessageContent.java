package cn.wildfirechat.model;

/**
 * Stand-in for the chat client SDK's text payload (not served); {@code quote} is the text of the
 * message it answers, or null.
 */
public class TextMessageContent extends MessageContent {
    public String content;
    public String quote;

    public TextMessageContent(String content) {
        this.content = content;
    }

    @Override
    public String digest() {
        return content;
    }
}
