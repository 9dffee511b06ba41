/*
 * Updates a matching text view from a message's text value.
 */
package app.ad.view;

public class TextUpdateHandler
implements MessageHandler {
    public final TextAdView textView;

    public TextUpdateHandler(TextAdView textView) {
        this.textView = textView;
    }

    @Override
    public void handle(AdEvent message) {
        if (!this.textView.matches(message)) return;
        // Stores the text in the field and shows it in one step; a missing key yields optString's
        // default.
        this.textView.setText(this.textView.text = message.data.optString("text"));
    }
}
