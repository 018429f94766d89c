package com.britetec.asynchttp;

public final class R {

   public static final class anim {

      public static final int spinner = 2131034144;
   }

   public static final class drawable {

      public static final int progress_hud_bg = 2130837701;
      public static final int spinner_0 = 2130837809;
      public static final int spinner_1 = 2130837810;
      public static final int spinner_10 = 2130837811;
      public static final int spinner_11 = 2130837812;
      public static final int spinner_2 = 2130837813;
      public static final int spinner_3 = 2130837814;
      public static final int spinner_4 = 2130837815;
      public static final int spinner_5 = 2130837816;
      public static final int spinner_6 = 2130837817;
      public static final int spinner_7 = 2130837818;
      public static final int spinner_8 = 2130837819;
      public static final int spinner_9 = 2130837820;
   }

   public static final class id {

      public static final int message = 2131624357;
      public static final int spinnerImageView = 2131624356;
   }

   public static final class layout {

      public static final int progress_hud = 2130968715;
   }

   public static final class string {

      public static final int app_name = 2131230768;
   }

   public static final class style {

      public static final int ProgressHUD = 2131427527;
   }
}
