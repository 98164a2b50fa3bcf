/*
 * An empty class with no fields, methods or message annotation.
 */
package com.caldano.inmogo2protocolmodule.bean.pho.translate;

public class TransContentBean {
}
