/*
 * Two signature input modes, Normal and SuperSign.
 */
package cn.org.bjca.anysign.android.api.core.domain;

public enum SignInputType
{
	Normal, SuperSign;
}
