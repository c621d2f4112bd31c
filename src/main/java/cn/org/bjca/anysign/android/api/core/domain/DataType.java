/*
 * Three image formats and ten audio or video formats, named by file type.
 */
package cn.org.bjca.anysign.android.api.core.domain;

public enum DataType {
	IMAGE_GIF,IMAGE_JPEG,IMAGE_PNG,MEDIA_AU,MEDIA_AIFF,MEDIA_WAVE,MEDIA_MIDI,MEDIA_MP4,MEDIA_M4V,MEDIA_3G2,MEDIA_3GP2,MEDIA_3GP,MEDIA_3GPP;
}
