package com.garsabex.lateti;

public final class R {

    public static final class color {
        public static final int backgroundcolor = 2131034145;
        public static final int black = 2131034146;
        public static final int deeppurple = 2131034160;
        public static final int ic_launcher_background = 2131034209;
        public static final int lightgrayline = 2131034210;
        public static final int materialgreen = 2131034633;
        public static final int materialyellow = 2131034634;
        public static final int pinkaccent = 2131034688;
        public static final int primarycolor = 2131034697;
        public static final int primarydark = 2131034698;
        public static final int purple_200 = 2131034699;
        public static final int purple_500 = 2131034700;
        public static final int purple_700 = 2131034701;
        public static final int teal_200 = 2131034715;
        public static final int teal_700 = 2131034716;
        public static final int transparan = 2131034722;
        public static final int warnadrawable = 2131034723;
        public static final int white = 2131034724;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardheight = 2131099731;
        public static final int cardikmimageheigh = 2131099732;
        public static final int cardikmimagewidth = 2131099733;
        public static final int cardimageheigh = 2131099734;
        public static final int cardimagewidth = 2131099735;
        public static final int cardmargin = 2131099736;
        public static final int cardpadding = 2131099737;
        public static final int cardradius = 2131099738;
        public static final int cardtextsize = 2131099739;
        public static final int cardwidth = 2131099743;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int akun_saya = 2131165270;
        public static final int akunsaya = 2131165271;
        public static final int antrian = 2131165272;
        public static final int antrian_online = 2131165273;
        public static final int baik = 2131165276;
        public static final int banner = 2131165277;
        public static final int bg_lp_pemuda = 2131165278;
        public static final int circlebg = 2131165287;
        public static final int cukupbaik = 2131165288;
        public static final int fb = 2131165294;
        public static final int ic_baseline_access_time_24 = 2131165295;
        public static final int ic_baseline_app_registration_24 = 2131165296;
        public static final int ic_baseline_attach_money_24 = 2131165297;
        public static final int ic_baseline_card_giftcard_24 = 2131165298;
        public static final int ic_baseline_card_travel_24 = 2131165299;
        public static final int ic_baseline_category_24 = 2131165300;
        public static final int ic_baseline_exit_to_app_24 = 2131165301;
        public static final int ic_baseline_groups_24 = 2131165302;
        public static final int ic_baseline_language_24 = 2131165303;
        public static final int ic_baseline_phone_android_24 = 2131165304;
        public static final int ic_baseline_phonelink_24 = 2131165305;
        public static final int ic_baseline_photo_camera_24 = 2131165306;
        public static final int ic_baseline_qr_code_24 = 2131165307;
        public static final int ic_baseline_receipt_long_24 = 2131165308;
        public static final int ic_baseline_settings_24 = 2131165309;
        public static final int ic_baseline_shopping_cart_24 = 2131165310;
        public static final int ic_baseline_thumb_up_24 = 2131165311;
        public static final int ic_baseline_thumbs_up_down_24 = 2131165312;
        public static final int ic_diagram = 2131165314;
        public static final int ic_launcher_foreground = 2131165316;
        public static final int ig = 2131165324;
        public static final int ikm = 2131165325;
        public static final int kepegawaian = 2131165326;
        public static final int kunjungan_virtual = 2131165327;
        public static final int kunjunganvirtual = 2131165328;
        public static final int layanan_integrasi = 2131165329;
        public static final int layananintegrasi = 2131165330;
        public static final int news = 2131165360;
        public static final int pengaduhan = 2131165373;
        public static final int pengaduhan_langsung = 2131165374;
        public static final int sangatbaik = 2131165375;
        public static final int survey = 2131165376;
        public static final int tidakbaik = 2131165379;
        public static final int yt = 2131165382;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adik = 2131230791;
        public static final int akunsaya = 2131230792;
        public static final int alamat = 2131230793;
        public static final int alamatpenjamin = 2131230794;
        public static final int alamatwbp = 2131230795;
        public static final int antrian = 2131230805;
        public static final int asimilasi = 2131230808;
        public static final int ayah = 2131230814;
        public static final int barang = 2131230815;
        public static final int barcode = 2131230816;
        public static final int barubtn = 2131230818;
        public static final int btndaftar = 2131230829;
        public static final int btnkirim = 2131230830;
        public static final int btnpengaduanlangsung = 2131230831;
        public static final int budha = 2131230832;
        public static final int budha1 = 2131230833;
        public static final int buktibtn = 2131230834;
        public static final int buktiimageview = 2131230835;
        public static final int cb = 2131230841;
        public static final int cmb = 2131230864;
        public static final int daftarbtn = 2131230881;
        public static final int daftaronline = 2131230882;
        public static final int deskripsi = 2131230895;
        public static final int download = 2131230904;
        public static final int editbtn = 2131230921;
        public static final int ekspirasi = 2131230924;
        public static final int email = 2131230926;
        public static final int fbcv = 2131230935;
        public static final int fotobukti = 2131230949;
        public static final int fototindaklanjut = 2131230950;
        public static final int gantipasswordbtn = 2131230954;
        public static final int headlinenews = 2131230965;
        public static final int hindu = 2131230967;
        public static final int hindu1 = 2131230968;
        public static final int hubunganpenjamin = 2131230973;
        public static final int hubunganwbp = 2131230974;
        public static final int hukuman = 2131230975;
        public static final int ibu = 2131230976;
        public static final int iddevice = 2131230979;
        public static final int igcv = 2131230981;
        public static final int ikm = 2131230984;
        public static final int info = 2131230988;
        public static final int infohadir = 2131230989;
        public static final int integrasi = 2131230990;
        public static final int islam = 2131230993;
        public static final int islam1 = 2131230994;
        public static final int istri = 2131230995;
        public static final int jam = 2131231002;
        public static final int kakak = 2131231005;
        public static final int kebangsaanpenjamin = 2131231006;
        public static final int kebangsaanwbp = 2131231007;
        public static final int keluarga = 2131231008;
        public static final int khatolik = 2131231009;
        public static final int khatolik1 = 2131231010;
        public static final int kk_ktpbtn = 2131231011;
        public static final int kk_ktpimageview = 2131231012;
        public static final int kkbtn = 2131231013;
        public static final int kkimageview = 2131231014;
        public static final int kristen = 2131231015;
        public static final int kristen1 = 2131231016;
        public static final int ktp = 2131231017;
        public static final int ktpbtn = 2131231018;
        public static final int ktpimageview = 2131231019;
        public static final int lainnya = 2131231021;
        public static final int lakilaki = 2131231022;
        public static final int lakilaki1 = 2131231023;
        public static final int linearinfo = 2131231031;
        public static final int loginbtn = 2131231034;
        public static final int logoutbtn = 2131231035;
        public static final int nama = 2131231093;
        public static final int namapenjamin = 2131231094;
        public static final int namawbp = 2131231095;
        public static final int nohp = 2131231108;
        public static final int nohppenjamin = 2131231109;
        public static final int password = 2131231128;
        public static final int pb = 2131231132;
        public static final int pekerjaanpenjamin = 2131231134;
        public static final int pekerjaanwbp = 2131231135;
        public static final int pengaduanlangsung = 2131231136;
        public static final int perempuan = 2131231138;
        public static final int perempuan1 = 2131231139;
        public static final int perkara = 2131231140;
        public static final int repassword = 2131231149;
        public static final int rgagamapenjamin = 2131231151;
        public static final int rgagamawbp = 2131231152;
        public static final int rghubungan = 2131231153;
        public static final int rgjenisijin = 2131231154;
        public static final int rgjeniskelaminpenjamin = 2131231155;
        public static final int rgjeniskelaminwbp = 2131231156;
        public static final int rgjeniskunjugan = 2131231157;
        public static final int saudarajauh = 2131231164;
        public static final int scrollview = 2131231175;
        public static final int selfiebtn = 2131231189;
        public static final int selfieimageview = 2131231190;
        public static final int singkat = 2131231198;
        public static final int status = 2131231225;
        public static final int suami = 2131231228;
        public static final int tanggal = 2131231246;
        public static final int teman = 2131231247;
        public static final int textView2 = 2131231259;
        public static final int textView3 = 2131231260;
        public static final int tindaklankut = 2131231271;
        public static final int tvhubungan = 2131231287;
        public static final int tvjeniskunjungan = 2131231288;
        public static final int tvktp = 2131231289;
        public static final int tvnama = 2131231290;
        public static final int tvnamawbp = 2131231291;
        public static final int tvnohp = 2131231292;
        public static final int tvperkara = 2131231293;
        public static final int umurpenjamin = 2131231294;
        public static final int umurwbp = 2131231295;
        public static final int username = 2131231301;
        public static final int webcv = 2131231310;
        public static final int webview = 2131231311;
        public static final int ytcv = 2131231320;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_akun = 2131427356;
        public static final int activity_antrian_online = 2131427357;
        public static final int activity_barcode = 2131427358;
        public static final int activity_daftar = 2131427359;
        public static final int activity_editintegrasi = 2131427360;
        public static final int activity_headlinenews = 2131427361;
        public static final int activity_integrasi = 2131427362;
        public static final int activity_kepegawaian = 2131427363;
        public static final int activity_login = 2131427364;
        public static final int activity_main = 2131427365;
        public static final int activity_pengaduanlangsung = 2131427366;
        public static final int activity_skm = 2131427367;
        public static final int activity_tentangkami = 2131427368;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_foreground = 2131558401;
        public static final int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int adik = 2131755035;
        public static final int akunsaya = 2131755036;
        public static final int alamat = 2131755037;
        public static final int anggaran = 2131755039;
        public static final int app_name = 2131755040;
        public static final int ayah = 2131755043;
        public static final int baik = 2131755044;
        public static final int buatpengaduan = 2131755047;
        public static final int cukupbaik = 2131755053;
        public static final int daftar = 2131755054;
        public static final int daftaronline = 2131755055;
        public static final int deskripsi = 2131755057;
        public static final int deskripsikunjunganvirtual1 = 2131755058;
        public static final int deskripsikunjunganvirtual2 = 2131755059;
        public static final int deskripsikunjunganvirtual3 = 2131755060;
        public static final int deskripsikunjunganvirtual4 = 2131755061;
        public static final int email = 2131755062;
        public static final int headlinenews = 2131755067;
        public static final int home = 2131755069;
        public static final int hubungan = 2131755070;
        public static final int ibu = 2131755071;
        public static final int ikm = 2131755073;
        public static final int integrasi = 2131755074;
        public static final int istri = 2131755075;
        public static final int jadwalzoom = 2131755077;
        public static final int jeniskunjungan = 2131755078;
        public static final int kakak = 2131755079;
        public static final int keluarga = 2131755080;
        public static final int keterbukaaninformasipublik = 2131755081;
        public static final int ktp = 2131755082;
        public static final int kunjunganvirtual = 2131755083;
        public static final int lainnya = 2131755085;
        public static final int layananintegrasi = 2131755086;
        public static final int login = 2131755096;
        public static final int menuutama = 2131755132;
        public static final int nama = 2131755169;
        public static final int namawbp = 2131755170;
        public static final int nohp = 2131755171;
        public static final int password = 2131755172;
        public static final int pengaduanlangsung = 2131755178;
        public static final int penitipanbarang = 2131755179;
        public static final int perkara = 2131755180;
        public static final int programstrukturorganisasi = 2131755181;
        public static final int qrcode = 2131755182;
        public static final int registasi = 2131755183;
        public static final int repassword = 2131755184;
        public static final int sangatbaik = 2131755185;
        public static final int saudarajauh = 2131755186;
        public static final int singkat = 2131755188;
        public static final int suami = 2131755190;
        public static final int teman = 2131755191;
        public static final int tidakbaik = 2131755192;
        public static final int username = 2131755193;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Lateti = 2131821076;

        private style() {
        }
    }

    private R() {
    }
}
