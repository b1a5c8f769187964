/*
 * Holds the three text fields of a translation. Each getter turns a missing value into an empty
 * string and stores it.
 */
package com.elvavia.emojitranslator;

public class TranslationContents {

    private String translated;
    private String text;
    private String translation;

    public String getTranslated() {
        if(this.translated == null){
            this.translated = "";
        }
        return translated;
    }

    public void setTranslated(String translated) {
        this.translated = translated;
    }

    public String getText() {
        if(this.text == null){
            this.text = "";
        }
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTranslation() {
        if(this.translation == null){
            this.translation = "";
        }
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public boolean isEmpty(){
        // One blank field is enough: with text and translation set but translated blank, the
        // contents count as empty, and Translation.isEmpty becomes true.
        return (getTranslated().isEmpty() || getText().isEmpty() || getTranslation().isEmpty());
    }
}
