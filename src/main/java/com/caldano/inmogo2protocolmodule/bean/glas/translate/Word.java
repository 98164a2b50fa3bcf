/*
 * Holds one source-key and target-key pair for the custom word list. Both keys start null and can
 * be set only through the setters, since there is no constructor taking them. toString wraps each
 * key in quotes and prints 'null' for an unset key.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.translate;

public class Word {

    private String fromKey;
    private String toKey;

    public String getFromKey() {
        return fromKey;
    }

    public String getToKey() {
        return toKey;
    }

    public void setFromKey(String fromKey) {
        this.fromKey = fromKey;
    }

    public void setToKey(String toKey) {
        this.toKey = toKey;
    }

    @Override
    public String toString() {
        return "Word{" +
                "fromKey='" + fromKey + '\'' +
                ", toKey='" + toKey + '\'' +
                '}';
    }
}
