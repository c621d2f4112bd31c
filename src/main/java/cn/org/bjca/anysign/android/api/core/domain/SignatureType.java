/*
 * Three signature kinds, held by SignatureData.signatureType.
 */
package cn.org.bjca.anysign.android.api.core.domain;

public enum SignatureType
{
	SIGN_TYPE_SIGN,SIGN_TYPE_SIGN_COMMENT,SIGN_TYPE_COMMENT;
}
