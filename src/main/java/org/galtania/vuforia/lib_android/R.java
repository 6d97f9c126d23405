package org.galtania.vuforia.lib_android;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020030;
    }
    public static final class id {
        public static final int camera_overlay_layout=0x7f0a0015;
        public static final int loading_indicator=0x7f0a0016;
    }
    public static final class layout {
        public static final int camera_overlay=0x7f030000;
    }
    public static final class string {
        public static final int INIT_ERROR=0x7f060018;
        public static final int INIT_ERROR_DEVICE_NOT_SUPPORTED=0x7f060019;
        public static final int INIT_ERROR_NO_CAMERA_ACCESS=0x7f06001a;
        public static final int INIT_LICENSE_ERROR_CANCELED_KEY=0x7f060020;
        public static final int INIT_LICENSE_ERROR_INVALID_KEY=0x7f06001d;
        public static final int INIT_LICENSE_ERROR_MISMATCH_KEY=0x7f06001b;
        public static final int INIT_LICENSE_ERROR_MISSING_KEY=0x7f06001c;
        public static final int INIT_LICENSE_ERROR_NO_NETWORK_PERMANENT=0x7f06001f;
        public static final int INIT_LICENSE_ERROR_NO_NETWORK_TRANSIENT=0x7f06001e;
        public static final int INIT_LICENSE_ERROR_UNKNOWN_ERROR=0x7f060021;
        public static final int INIT_OBJECT_DATASET_NOT_FOUND=0x7f060023;
        public static final int INIT_OBJECT_DATASET_NOT_FOUND_TITLE=0x7f060022;
        public static final int UPDATE_ERROR_AUTHORIZATION_FAILED_DESC=0x7f06000f;
        public static final int UPDATE_ERROR_AUTHORIZATION_FAILED_TITLE=0x7f060006;
        public static final int UPDATE_ERROR_BAD_FRAME_QUALITY_DESC=0x7f060016;
        public static final int UPDATE_ERROR_BAD_FRAME_QUALITY_TITLE=0x7f06000d;
        public static final int UPDATE_ERROR_NO_NETWORK_CONNECTION_DESC=0x7f060011;
        public static final int UPDATE_ERROR_NO_NETWORK_CONNECTION_TITLE=0x7f060008;
        public static final int UPDATE_ERROR_PROJECT_SUSPENDED_DESC=0x7f060010;
        public static final int UPDATE_ERROR_PROJECT_SUSPENDED_TITLE=0x7f060007;
        public static final int UPDATE_ERROR_REQUEST_TIMEOUT_DESC=0x7f060015;
        public static final int UPDATE_ERROR_REQUEST_TIMEOUT_TITLE=0x7f06000c;
        public static final int UPDATE_ERROR_SERVICE_NOT_AVAILABLE_DESC=0x7f060012;
        public static final int UPDATE_ERROR_SERVICE_NOT_AVAILABLE_TITLE=0x7f060009;
        public static final int UPDATE_ERROR_TIMESTAMP_OUT_OF_RANGE_DESC=0x7f060014;
        public static final int UPDATE_ERROR_TIMESTAMP_OUT_OF_RANGE_TITLE=0x7f06000b;
        public static final int UPDATE_ERROR_UNKNOWN_DESC=0x7f060017;
        public static final int UPDATE_ERROR_UNKNOWN_TITLE=0x7f06000e;
        public static final int UPDATE_ERROR_UPDATE_SDK_DESC=0x7f060013;
        public static final int UPDATE_ERROR_UPDATE_SDK_TITLE=0x7f06000a;
        public static final int activities_list_empty=0x7f060004;
        public static final int activities_list_title_string=0x7f060003;
        public static final int app_description=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int button_OK=0x7f060005;
        public static final int button_start=0x7f060002;
        public static final int content_desc_camera_button=0x7f060024;
        public static final int menu_back=0x7f060028;
        public static final int menu_button_blue=0x7f060036;
        public static final int menu_button_green=0x7f060038;
        public static final int menu_button_red=0x7f060035;
        public static final int menu_button_yellow=0x7f060037;
        public static final int menu_camera=0x7f060032;
        public static final int menu_camera_back=0x7f060034;
        public static final int menu_camera_front=0x7f060033;
        public static final int menu_character_mode=0x7f06002a;
        public static final int menu_contAutofocus=0x7f06002e;
        public static final int menu_contAutofocus_error_off=0x7f060030;
        public static final int menu_contAutofocus_error_on=0x7f06002f;
        public static final int menu_datasets=0x7f060031;
        public static final int menu_extended_tracking=0x7f060029;
        public static final int menu_flash=0x7f06002b;
        public static final int menu_flash_error_off=0x7f06002d;
        public static final int menu_flash_error_on=0x7f06002c;
        public static final int overlay_build_target_help=0x7f060025;
        public static final int splash_screen_description=0x7f060039;
        public static final int target_quality_error_desc=0x7f060027;
        public static final int target_quality_error_title=0x7f060026;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
