/*
 * Holds a parsed translation response in three parts: contents, error and success. Each getter
 * creates an empty part on first access, so callers never receive null.
 */
package com.elvavia.emojitranslator;

public class Translation {

    private TranslationContents contents;
    private TranslationError error;
    private TranslationSuccess success;

    public TranslationSuccess getSuccess() {
        if(this.success==null){
            this.success = new TranslationSuccess();
        }
        return success;
    }

    public void setSuccess(TranslationSuccess success) {
        this.success = success;
    }

    public TranslationContents getContents() {
        if(this.contents==null){
            this.contents = new TranslationContents();
        }
        return contents;
    }

    public void setContents(TranslationContents contents) {
        this.contents = contents;
    }

    public TranslationError getError() {
        if(this.error==null){
            this.error = new TranslationError();
        }
        return error;
    }

    public void setError(TranslationError error) {
        this.error = error;
    }

    public boolean isEmpty(){
        // The response is empty if either part is blank. The error part is ignored, so a response
        // with a success total and full contents counts as usable even when an error object is
        // also present.
        return (getSuccess().isEmpty() || getContents().isEmpty());
    }

}
