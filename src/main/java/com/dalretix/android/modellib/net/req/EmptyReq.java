/*
 * Request with no fields of its own, so its body carries only what it inherits from BaseReq.
 */
package com.dalretix.android.modellib.net.req;

public class EmptyReq extends BaseReq {

}
