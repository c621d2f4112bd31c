/*
 * Fieldless response type; Gson ignores every key of any body mapped here.
 */
package com.dalretix.android.module.fregithageloan.resp;

public class BaseResp {
}
