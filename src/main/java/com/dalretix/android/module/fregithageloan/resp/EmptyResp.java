/*
 * Fieldless response type, so Gson drops every key of the body.
 */
package com.dalretix.android.module.fregithageloan.resp;

public class EmptyResp {
}
