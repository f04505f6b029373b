package com.app.tgtg.customview;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * This class Creates a modified TextView that supports prefix and post fix texts
 */
public class TextViewExt extends AppCompatTextView {

    /**
     * Either may be null; the getters turn null into an empty string, so getText never contains
     * the word null.
     */
    private String preText;
    private String postText;

    /**
     * returns the text of the instance of TextViewExt
     * @return the text that is being returned from the method
     */
    @Override
    public CharSequence getText() {
        // The affixes are added only when the text is read; the stored text is unchanged. The
        // concatenation yields a plain String, so any spans in the stored text are not in the
        // returned value.
        return getPreText() + super.getText() + getPostText();
    }

    /**
     * Sets the post text for the TextViewExt
     * @param postText - The text to be added as the postText
     */
    public void setPostText(String postText) {
        this.postText = postText;
    }

    /**
     * Sets the prefix text for the TextViewExt
     * @param preText - The text that is to be added as the preText
     */
    public void setPreText(String preText) {
        this.preText = preText;
    }

    /**
     * Getter method for TextViewExt object's preText
     * @return the preText
     */
    public String getPreText() {
        return preText == null ? "" : preText;
    }

    /**
     * Getter method for getting the postText of the TextViewExt object
     * @return the postText
     */
    public String getPostText() {
        return postText == null ? "" : postText;
    }

    protected TextViewExt() {
        super(null);
    }
}
