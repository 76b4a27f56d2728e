/*
 * Shared string markers, ActionBar type choices and request codes. The six permission codes 1 to 6
 * differ from the photo codes 17 and 18, so one result handler can tell them apart.
 */
package com.mx.jalvovia.config;

public class Constant {

    public static final String CAST_INVALID = "CAST_INVALID";
    public static final String NET_INVALID="NET_INVALID";

    //ActionBar类型
    public enum ActionBarType {
        DEFAULT_WITH_BACK, DEFAULT_WITHOUT_BACK, COMMON_ACTION_BAR, CUSTOM
    }


    public interface PermissionRequestCode{
        public static int AppStart=1;
        public static int PhotoTools=2;
        public static int Location=3;
        public static int GetDeviceUID=4;
        public static int Map=5;
        public static int MultipleImageSave=6;
    }

  public static final int TAKE_PHOTO_REQUEST=17;
  public static final int CHOOSE_PICTURE_REQUEST=18;
}
