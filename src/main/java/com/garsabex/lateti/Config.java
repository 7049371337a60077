/*
 * Holds the server endpoints as constants, each built once when the class loads by appending a
 * script path to URL_HOST, so changing the host moves all of them together.
 */
package com.garsabex.lateti;

public class Config {
    /**
     * Must end with "/", because the paths below are appended without a separator. The JVM
     * property lateti.host, where set, takes the place of the default.
     */
    public static final String URL_HOST = System.getProperty("lateti.host", "https://api.service.example/");

    public static final String URL_HOME = URL_HOST+"home.php";
    public static final String URL_SINGKAT = URL_HOST+"prestasi.php";
    public static final String URL_HEADLINENEWS = URL_HOST+"headlinenews.php";

    public static final String URL_TES = URL_HOST+"tes.php";
    public static final String URL_IKM = URL_HOST+"ikm.php";
    public static final String URL_SKM = URL_HOST+"skm.php";
    public static final String URL_IKMGRAFIK = URL_HOST+"ikmgrafik.php";

    public static final String URL_DAFTARAKUN = URL_HOST+"daftarakun.php";
    public static final String URL_LOGINAKUN = URL_HOST+"loginakun.php";

    /**
     * Used by AntrianOnlineActivity: the first checks a stored registration id, the second submits
     * a new registration.
     */
    public static final String URL_CEKDAFTARONLINE = URL_HOST+"cekdaftaronline.php";
    public static final String URL_DAFTARONLINE = URL_HOST+"daftaronline.php";
    /**
     * Posted by BarcodeActivity with the scanned QR text and the user's details.
     */
    public static final String URL_QRPOST = URL_HOST+"qrpost.php";

    public static final String URL_INTEGRASI = URL_HOST+"integrasi.php";
    public static final String URL_CEKINTEGRASI = URL_HOST+"cekintegrasi.php";
    public static final String URL_CEKEDITINTEGRASI = URL_HOST+"cekeditintegrasi.php";
    public static final String URL_EDITINTEGRASI = URL_HOST+"editintegrasi.php";
    /**
     * Ends in "?id=" so a caller appends the id value directly; unlike the others, its path points
     * into the laporan folder rather than the host root.
     */
    public static final String URL_INTEGRASI_DOWNLOAD = URL_HOST+"laporan/suratpernyataan.php?id=";

    public static final String URL_KUNJUNGANVIRTUAL = URL_HOST+"kunjunganvirtual.php";
    public static final String URL_CEKKUNJUNGANVIRTUAL = URL_HOST+"cekkunjunganvirtual.php";

    public static final String URL_PENGADUANLANGSUNG = URL_HOST+"pengaduanlangsung.php";
    public static final String URL_CEKPENGADUANLANGSUNG = URL_HOST+"cekpengaduanlangsung.php";
}
