/*
 * Builds a message carrying a custom word list. The constructor fills a Body with a source
 * language, a target language, an array of Word pairs and two counts, and getBody returns that
 * Body. toString prints the header, the two languages and each Word through Arrays.toString; total
 * and current are not included in the printed text.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.translate;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

import java.util.Arrays;

@MessageType(type = "trans_custom_set")
public class CustomTranslateBean extends AbsMessage {

    private Body body = new Body();

    /**
     * glasLang becomes from and phoLang becomes to. total and current are stored unchanged, with
     * no check that current lies within total.
     */
    public CustomTranslateBean(String glasLang, String phoLang, int total, int current, Word[] words) {
        body.setFrom(glasLang);
        body.setTo(phoLang);
        // The array is kept by reference, so later changes the caller makes to its slots or its
        // Word objects show up in this message.
        body.setWords(words);
        body.setTotal(total);
        body.setCurrent(current);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    public class Body extends MessageBody {

        private String from;
        private String to;
        /**
         * May be null if the caller passed null; the constructor does no check.
         */
        private Word[] words;
        private int total;
        private int current;

        public int getCurrent() {
            return current;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public int getTotal() {
            return total;
        }

        public Word[] getWords() {
            return words;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setWords(Word[] words) {
            this.words = words;
        }

        @Override
        public String toString() {
            // Arrays.toString prints "null" for a null array and otherwise calls each Word's
            // toString. For example, one pair prints as words=[Word{fromKey='a', toKey='b'}].
            return "Body{" +
                    "from=" + from +
                    ", to=" + to +
                    ", words=" + Arrays.toString(words) +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CustomTranslateBean{" + super.getHeader() +
                " body=" + body +
                '}';
    }
}
