/*
 * Class annotation, kept at runtime, whose type value AbsMessage reads by reflection; @Inherited
 * lets subclasses of an annotated message reuse it.
 */
package com.caldano.inmogo2protocolmodule;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  消息实体前缀注解
 */
@Documented
@Inherited
@Target(ElementType.TYPE)  //此注解的使用范围：类上面
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageType {
    String type();   //表明 type 的类型
}
