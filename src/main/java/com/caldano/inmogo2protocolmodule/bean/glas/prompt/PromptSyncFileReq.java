/*
 * Outgoing message carrying a string payload in file, together with an id and two ints, total and
 * size, all set once by the constructor into an inner Body. Nothing here checks how total, size
 * and the length of file relate; the values pass through exactly as given. toString quotes both
 * strings, so new PromptSyncFileReq("d", 2, 10, null) prints Body{total=2, size=10, id='d',
 * file='null'} after the header.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.prompt;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 文稿消息
 */
@MessageType(type = "prompt_syncfile_req")
public class PromptSyncFileReq extends AbsMessage {

    private Body body;

    /**
     * Parameter order is id, total, size, file. Because total and size are both int, the compiler
     * does not catch a swapped pair.
     */
    public PromptSyncFileReq(String id , int total, int size , String file ) {
        body = new Body();
        body.setId(id);
        body.setTotal(total);
        body.setSize(size);
        body.setFile(file);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "PromptSyncFileReq{" + getHeader() +
                " body=" + body +
                '}';
    }

    public class Body extends MessageBody{

        private int total;
        private int size;
        private String id;
        private String file;

        public String getFile() {
            return file;
        }

        public String getId() {
            return id;
        }

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTotal(int total) {
            this.total = total;
        }


        @Override
        public String toString() {
            return "Body{" +
                    "total=" + total +
                    ", size=" + size +
                    ", id='" + id + '\'' +
                    ", file='" + file + '\'' +
                    '}';
        }
    }
}
