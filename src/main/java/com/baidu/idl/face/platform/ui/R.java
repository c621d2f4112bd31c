package com.baidu.idl.face.platform.ui;

public final class R
{
  public static final class drawable
  {
    public static final int bg_tips = 2131230854;
    public static final int bg_tips_no = 2131230855;
  }

  public static final class id
  {
    public static final int detect_bottom_tips = 2131296442;
    public static final int detect_close = 2131296443;
    public static final int detect_face_round = 2131296444;
    public static final int detect_result_image_layout = 2131296445;
    public static final int detect_root_layout = 2131296446;
    public static final int detect_sound = 2131296447;
    public static final int detect_success_image = 2131296448;
    public static final int detect_surface_layout = 2131296449;
    public static final int detect_surface_overlay = 2131296450;
    public static final int detect_surface_overlay_image = 2131296451;
    public static final int detect_surface_overlay_layout = 2131296452;
    public static final int detect_surface_view = 2131296453;
    public static final int detect_tips = 2131296454;
    public static final int detect_top_tips = 2131296455;
    public static final int liveness_bottom_tips = 2131296660;
    public static final int liveness_close = 2131296661;
    public static final int liveness_face_round = 2131296662;
    public static final int liveness_result_image_layout = 2131296663;
    public static final int liveness_root_layout = 2131296664;
    public static final int liveness_sound = 2131296665;
    public static final int liveness_success_image = 2131296666;
    public static final int liveness_surface_layout = 2131296667;
    public static final int liveness_surface_overlay = 2131296668;
    public static final int liveness_surface_overlay_image = 2131296669;
    public static final int liveness_surface_overlay_layout = 2131296670;
    public static final int liveness_surface_view = 2131296671;
    public static final int liveness_tips = 2131296672;
    public static final int liveness_top_tips = 2131296673;
  }

  public static final class layout
  {
    public static final int activity_face_detect = 2131427382;
    public static final int activity_face_detect_v3100 = 2131427383;
    public static final int activity_face_liveness = 2131427384;
    public static final int activity_face_liveness_v3100 = 2131427385;
  }

  public static final class mipmap
  {
    public static final int bg_face_round = 2131558419;
    public static final int ic_close = 2131558511;
    public static final int ic_close_ext = 2131558512;
    public static final int ic_disable_sound = 2131558517;
    public static final int ic_disable_sound_ext = 2131558518;
    public static final int ic_enable_sound = 2131558519;
    public static final int ic_enable_sound_ext = 2131558520;
    public static final int ic_success = 2131558568;
    public static final int ic_warning = 2131558574;
  }

  public static final class raw
  {
    public static final int detect_face_in = 2131623938;
    public static final int face_good = 2131623939;
    public static final int liveness_eye = 2131623940;
    public static final int liveness_head_down = 2131623941;
    public static final int liveness_head_left = 2131623942;
    public static final int liveness_head_left_right = 2131623943;
    public static final int liveness_head_right = 2131623944;
    public static final int liveness_head_up = 2131623945;
    public static final int liveness_mouth = 2131623946;
  }

  public static final class string
  {
    public static final int app_name = 2131689510;
    public static final int detect_face_in = 2131689576;
    public static final int detect_head_down = 2131689577;
    public static final int detect_head_left = 2131689578;
    public static final int detect_head_right = 2131689579;
    public static final int detect_head_up = 2131689580;
    public static final int detect_keep = 2131689581;
    public static final int detect_low_light = 2131689582;
    public static final int detect_no_face = 2131689583;
    public static final int detect_occ_face = 2131689584;
    public static final int detect_standard = 2131689585;
    public static final int detect_timeout = 2131689586;
    public static final int detect_zoom_in = 2131689587;
    public static final int detect_zoom_out = 2131689588;
    public static final int liveness_eye = 2131689677;
    public static final int liveness_eye_left = 2131689678;
    public static final int liveness_eye_right = 2131689679;
    public static final int liveness_good = 2131689680;
    public static final int liveness_head_down = 2131689681;
    public static final int liveness_head_left = 2131689682;
    public static final int liveness_head_left_right = 2131689683;
    public static final int liveness_head_right = 2131689684;
    public static final int liveness_head_up = 2131689685;
    public static final int liveness_mouth = 2131689686;
  }
}
