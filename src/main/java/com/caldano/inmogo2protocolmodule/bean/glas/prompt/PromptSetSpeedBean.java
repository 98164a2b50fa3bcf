/*
 * Outgoing message holding a speed and a seconds value under an id, which parallels Config's
 * turnPageSpeed and speedSec fields. The constructor's third argument, sec, fills speedSec, so
 * arguments ("p", 5, 30) produce Body{speed=5, speedSec=30, id='p'}. getBody returns that single
 * Body, and toString puts the inherited header before it.
 */
package com.caldano.inmogo2protocolmodule.bean.glas.prompt;

import com.caldano.inmogo2protocolmodule.AbsMessage;
import com.caldano.inmogo2protocolmodule.MessageType;

/**
 * 更新提词器自动滚屏速度
 */
@MessageType(type = "prompt_turnpage_speed")
public class PromptSetSpeedBean extends AbsMessage {

    private Body body;

    /**
     * Argument order is id, speed, sec. Swapping the two ints still compiles but sends each value
     * in the other's slot.
     */
    public PromptSetSpeedBean(String id , int speed, int sec) {
        body = new Body();
        body.setId(id);
        body.setSpeed(speed);
        body.setSpeedSec(sec);
    }

    @Override
    public MessageBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "PromptSetSpeedBean{" + getHeader() +
                " body=" + body +
                '}';
    }

    public class Body extends MessageBody{

        private int speed;
        private int speedSec;
        private String id;

        public String getId() {
            return id;
        }

        public int getSpeed() {
            return speed;
        }

        public int getSpeedSec() {
            return speedSec;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public void setSpeedSec(int speedSec) {

            this.speedSec = speedSec;
        }


        @Override
        public String toString() {
            return "Body{" +
                    "speed=" + speed +
                    ", speedSec=" + speedSec +
                    ", id='" + id + '\'' +
                    '}';
        }
    }
}
