/*
 * Wraps a success total kept as text. isEmpty is true when no total was set or the total is blank.
 */
package com.elvavia.emojitranslator;

public class TranslationSuccess {

    private String total;

    public String getTotal() {
        if(this.total == null){
            this.total = "";
        }
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isEmpty(){
        return (getTotal().isEmpty());
    }
}
