/*
 * Holds public, mutable settings for one comment input with defaults: a canvas of 800 by 600, pen
 * area, text and colour, thumbnail size, WhiteBoard input mode, font size 25, two ruled lines,
 * scrolling and margins.
 */
package cn.org.bjca.anysign.android.api.core.domain;

public class CommentConfig
{
  public String title;
  public int canvasWidth = 800;
  public int canvasHeight = 600;
  public float penWidth = 150.0F;
  public float penHeight = 120.0F;
  public String content;
  public boolean editable = false;
  public int textColor = -16777216;
  public int thumbWidth = 50;
  public int thumbHeight = 75;
  public CommentInputType inputType = CommentInputType.WhiteBoard;
  public int fontSize = 25;
  public boolean showBorder;
  public int lines = 2;
  public int lineSpacing;
  public boolean scrollEnabled = true;
  public int marginTop;
  public int marginLeft;
  /** Shown when online recognition rejects a character; empty shows nothing. */
  public String hint = "";
}
