package org.ixrimex.anet;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f060022;

    public static int buttons_icon_color = 0x7f060030;

    public static int green = 0x7f060098;

    public static int grey = 0x7f060099;

    public static int grey_light = 0x7f06009a;

    public static int grey_light_light = 0x7f06009b;

    public static int ic_launcher_background = 0x7f0600a0;

    public static int orange = 0x7f060313;

    public static int server_text_color_selector = 0x7f060325;

    public static int white = 0x7f060386;
  }

  public static final class dimen {
    private dimen() {}

    public static int button_font_size = 0x7f070057;

    public static int icon_padding = 0x7f0700b4;
  }

  public static final class drawable {
    private drawable() {}

    public static int add = 0x7f08008c;

    public static int anet_new = 0x7f08008d;

    public static int anet_new_round = 0x7f08008e;

    public static int app = 0x7f08008f;

    public static int button_gradient_connect = 0x7f0800b5;

    public static int button_gradient_connecting = 0x7f0800b6;

    public static int button_gradient_disconnect = 0x7f0800b7;

    public static int button_gradient_transition = 0x7f0800b8;

    public static int check = 0x7f0800ba;

    public static int chevron_down = 0x7f0800bb;

    public static int chevron_up = 0x7f0800bc;

    public static int file = 0x7f0800d7;

    public static int ic_launcher_background = 0x7f08017a;

    public static int ic_launcher_foreground = 0x7f08017b;

    public static int ic_settings = 0x7f0801d3;

    public static int item_background_selector = 0x7f080214;

    public static int item_with_divider_selector = 0x7f080215;

    public static int linear_radius = 0x7f080219;

    public static int popup_bg = 0x7f08027f;

    public static int qr = 0x7f080281;

    public static int spinner_selected_item = 0x7f0802c3;

    public static int uncheck = 0x7f0802c7;

    public static int update = 0x7f0802c8;
  }

  public static final class font {
    private font() {}

    public static int tilda = 0x7f090008;
  }

  public static final class id {
    private id() {}

    public static int appCheckBox = 0x7f0a005a;

    public static int appIcon = 0x7f0a005b;

    public static int appName = 0x7f0a005c;

    public static int btnCancelUpdate = 0x7f0a0085;

    public static int btnCheckUpdate = 0x7f0a0086;

    public static int btnSave = 0x7f0a0087;

    public static int btnScanQr = 0x7f0a0088;

    public static int btnUpdateNow = 0x7f0a0089;

    public static int buildDetailLabel = 0x7f0a008a;

    public static int buildInfoBlock = 0x7f0a008b;

    public static int buttonLayout = 0x7f0a008d;

    public static int connect = 0x7f0a00ba;

    public static int connectSpinner = 0x7f0a00bb;

    public static int connectionStatus = 0x7f0a00bc;

    public static int header = 0x7f0a013d;

    public static int linearLayout = 0x7f0a0171;

    public static int loadingSpinner = 0x7f0a0176;

    public static int logo = 0x7f0a0181;

    public static int main = 0x7f0a0185;

    public static int recyclerViewApps = 0x7f0a0215;

    public static int scrollView = 0x7f0a023a;

    public static int selectApps = 0x7f0a0248;

    public static int selectConfig = 0x7f0a0249;

    public static int serverSelectContainer = 0x7f0a024e;

    public static int serverSelectIcon = 0x7f0a024f;

    public static int serverSelectTextView = 0x7f0a0250;

    public static int statusText = 0x7f0a038b;

    public static int updateChangelog = 0x7f0a03d6;

    public static int updateProgress = 0x7f0a03d7;

    public static int updateTitle = 0x7f0a03d8;

    public static int updateVersion = 0x7f0a03d9;

    public static int versionLabel = 0x7f0a03de;
  }

  public static final class layout {
    private layout() {}

    public static int activity_app_selection = 0x7f0d001c;

    public static int activity_main = 0x7f0d001d;

    public static int dialog_update = 0x7f0d0031;

    public static int item_app = 0x7f0d0038;

    public static int spinner_dropdown_item = 0x7f0d00b5;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_foreground = 0x7f100001;

    public static int ic_launcher_round = 0x7f100002;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f13001c;

    public static int gcm_defaultSenderId = 0x7f130144;

    public static int google_api_key = 0x7f130148;

    public static int google_app_id = 0x7f130149;

    public static int google_crash_reporting_api_key = 0x7f13014a;

    public static int google_storage_bucket = 0x7f13014b;

    public static int project_id = 0x7f130202;
  }

  public static final class style {
    private style() {}

    public static int ANet_Button_Text = 0x7f140000;

    public static int Theme_ANet = 0x7f14036b;

    public static int Theme_ANet_Dialog = 0x7f14036c;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f160000;

    public static int data_extraction_rules = 0x7f160001;

    public static int file_paths = 0x7f160002;
  }
}
