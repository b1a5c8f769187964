/*
 * Holds an error code and message, and reads null fields back as empty strings.
 */
package com.elvavia.emojitranslator;

public class TranslationError {

    private String code;
    private String message;

    public String getCode() {
        if(this.code == null){
            this.code = "";
        }
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        if(this.message == null){
            this.message = "";
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isEmpty(){
        // The error counts as filled only when both code and message are non-blank, and statusErro
        // shows the message only then.
        return (getCode().isEmpty() || getMessage().isEmpty());
    }
}
