/*
 * Holds a string of decimal digits typed on a keypad, capped at maxLength, and reports each edit
 * to an optional InputListener: appendDigit and backspace fire onChange, while filling to
 * maxLength or calling submit fires onComplete, and clear fires onClear.
 */
package com.talrario.gamesdk.lite.ui.widget.keypad;

import android.text.TextUtils;

public class InputBuffer {
    private StringBuffer buffer;
    /**
     * Zero with the no-arg constructor; it must be positive before appendDigit, or the full-buffer
     * branch writes at index -1 and StringBuffer throws.
     */
    private int maxLength;
    private InputListener listener;
    
    public interface InputListener {
        public void onChange(String oldInput, String input, int latestKey);
        public void onComplete(String input);
        public void onClear();
    }
    
    public InputBuffer () {
        buffer = new StringBuffer();
    }

    public InputBuffer(int length) {
        buffer = new StringBuffer();
        
        maxLength = length;
    }
    
    public InputBuffer (int length, String defaultInput) {
        buffer = new StringBuffer();
        
        maxLength = length;
        if(!TextUtils.isEmpty(defaultInput)) {
            buffer.append(defaultInput);
        }
    }
    
    public void setMaxLength (int maxLength) {
        this.maxLength = maxLength;
    }
    
    public void setListener(InputListener listener) {
        this.listener = listener;
    }
    
    public void appendDigit(int key) {
        String oldStr = buffer.toString();
        
        // Once full, a new digit replaces the last one instead of growing the buffer: with
        // maxLength 4, "1234" plus 7 becomes "1237" and onComplete fires again. key + 0x30 turns 0
        // to 9 into the matching digit character.
        if(buffer.length() == maxLength) {
            buffer.setCharAt(maxLength - 1, (char) (key + 0x30));
        } else {
            buffer.append(key);
        }
        
        String newStr = buffer.toString();
        
        if(listener != null) {
            listener.onChange(oldStr, newStr, key);
            
            if(buffer.length() == maxLength) {
                listener.onComplete(buffer.toString());
            }
        }
    }
    
    public void backspace() {
        int length = buffer.length();
        
        if(length > 0) {
            String oldStr = buffer.toString();
            // latestKey receives the removed character's code, not its digit value, so deleting
            // '7' passes 55.
            char deleted = buffer.charAt(length - 1);
            buffer.deleteCharAt(length - 1);
            
            String newStr = buffer.toString();
            
            if(listener != null) {
                listener.onChange(oldStr, newStr, deleted);
            }
        }
    }
    
    public void clear() {
        // An empty buffer produces no onClear, and clearing never fires onChange.
        if(buffer.length() > 0) {
            buffer.delete(0, buffer.length());
            if(listener != null) {
                listener.onClear();
            }
        }
    }
    
    public void submit() {
        // Reports the current contents whatever their length, empty included.
        if(listener != null) {
            listener.onComplete(buffer.toString());
        }
    }
    
    @Override
    public String toString() {
        return buffer.toString();
    }
    
    public int length() {
        return buffer.length();
    }
}
