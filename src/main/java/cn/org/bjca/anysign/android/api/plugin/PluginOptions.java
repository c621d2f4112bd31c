/*
 * Plain public option fields for a plugin: flags, a FaceRegion, an output path, preview and frame
 * sizes, and a quality value.
 */
package cn.org.bjca.anysign.android.api.plugin;

import cn.org.bjca.anysign.android.api.plugin.bean.FaceRegion;

public class PluginOptions {

  public boolean enabled;
  public boolean autoCapture;
  public boolean mirrored;
  public FaceRegion settings;
  public String outputPath;
  public boolean debugMode;
  public int previewWidth;
  public int previewHeight;
  public int frameWidth;
  public int frameHeight;
  public int quality;
}
