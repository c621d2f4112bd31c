/*
 * Deprecated list of six evidence kinds: identity card photos, videos and sound recordings.
 */
package cn.org.bjca.anysign.android.api.core.domain;

@Deprecated
public enum BioType
{
  PHOTO_SIGNER_IDENTITY_CARD_FRONT, PHOTO_SIGNER_IDENTITY_CARD_BACK, VIDEO_SIGNER_ACTIVE, VIDEO_SIGNER_ACTIVE_OTHER, SOUND_SIGNER_RETELL, SOUND_SIGNER_OTHER;
}
