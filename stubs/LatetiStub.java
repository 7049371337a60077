/*
 * Stand-in for the app's PHP server, which can't be had here: a small working replacement on the
 * JDK's com.sun.net.httpserver that keeps everything in memory. It serves only the endpoints that
 * the app calls, with the params its activities put and the keys its listeners read; every reply
 * is JSON {"status": true, "result": [ {...} ]}, or {"status": false, "result": "message"}.
 * What only the office does (approve an integration request, answer a complaint) is a plain Java
 * call here, not an endpoint. Tests start it in-process; on its own: java stubs/LatetiStub.java PORT
 */
package com.garsabex.lateti.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LatetiStub {
    private static final String[] INTEGRASI_FIELDS = {"idakun", "namapenjamin", "nohp", "umurpenjamin",
            "jeniskelaminpenjamin", "pekerjaanpenjamin", "kebangsaanpenjamin", "agamapenjamin",
            "alamatpenjamin", "hubunganpenjamin", "namawbp", "umurwbp", "jeniskelaminwbp", "pekerjaanwbp",
            "kebangsaanwbp", "agamawbp", "alamatwbp", "hubunganwbp", "perkara", "hukuman", "jenisijin",
            "fotoktp", "fotokk", "fotokk_ktp"};

    private final HttpServer server;
    private final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    private final List<Map<String, String>> antrian = new ArrayList<>();
    private final List<Map<String, String>> integrasi = new ArrayList<>();
    private final List<Map<String, String>> pengaduan = new ArrayList<>();
    private final List<Map<String, String>> hadir = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("stub server on http://127.0.0.1:" + args[0] + "/");
    }

    public static LatetiStub start(int port) throws IOException {
        return new LatetiStub(port);
    }

    private LatetiStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The office approves integration request id: cekintegrasi.php then answers status "1". */
    public synchronized void approveIntegrasi(String id) {
        find(integrasi, id).put("status", "1");
    }

    /** The office answers complaint id with a follow-up text and photo (Base64). */
    public synchronized void answerPengaduan(String id, String tindaklanjut, String fototindaklanjut) {
        Map<String, String> p = find(pengaduan, id);
        p.put("status", "1");
        p.put("tindaklanjut", tindaklanjut);
        p.put("fototindaklanjut", fototindaklanjut);
    }

    /** Record id of daftaronline, integrasi or pengaduanlangsung, as the app last sent it. */
    public synchronized Map<String, String> stored(String endpoint, String id) {
        List<Map<String, String>> table = endpoint.equals("daftaronline") ? antrian
                : endpoint.equals("integrasi") ? integrasi : pengaduan;
        return new HashMap<>(find(table, id));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> in = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        in.putAll(form(ex.getRequestURI().getRawQuery()));
        String body;
        String type = "application/json";
        switch (path) {
            case "daftarakun.php": body = daftarakun(in); break;
            case "loginakun.php": body = loginakun(in); break;
            case "daftaronline.php": body = ok(store(antrian, in, "ktp", "nama", "nohp", "jeniskunjungan",
                    "hubungan", "namawbp", "perkara", "fotoktp", "fotoselfie")); break;
            case "cekdaftaronline.php": body = cekdaftaronline(in.get("id")); break;
            case "integrasi.php": body = ok(store(integrasi, in, INTEGRASI_FIELDS)); break;
            case "cekintegrasi.php": body = cek(integrasi, in.get("id"), "id", "status"); break;
            case "cekeditintegrasi.php": body = cekeditintegrasi(in.get("id")); break;
            case "editintegrasi.php": body = editintegrasi(in); break;
            case "pengaduanlangsung.php": body = ok(store(pengaduan, in, "ktp", "nama", "nohp", "alamat",
                    "deskripsi", "fotobukti", "fotoktp")); break;
            case "cekpengaduanlangsung.php": body = cek(pengaduan, in.get("id"), "id", "tanggal", "deskripsi",
                    "fotobukti", "status", "tindaklanjut", "fototindaklanjut"); break;
            case "qrpost.php": body = qrpost(in); break;
            case "laporan/suratpernyataan.php": body = suratpernyataan(in.get("id")); type = "text/html"; break;
            case "prestasi.php": body = page("Prestasi Pegawai"); type = "text/html"; break;
            case "headlinenews.php": body = page("Headline News"); type = "text/html"; break;
            case "skm.php": body = page("Survei Kepuasan Masyarakat"); type = "text/html"; break;
            default: body = null;
        }
        byte[] out = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String daftarakun(Map<String, String> in) {
        String username = in.getOrDefault("username", "");
        if (username.isEmpty() || in.getOrDefault("password", "").isEmpty()) {
            return fail("Username dan Password harus di isi");
        }
        if (accounts.containsKey(username)) return fail("Username sudah dipakai");
        Map<String, String> a = pick(in, "nama", "username", "password", "ktp", "email", "nohp");
        a.put("id", String.valueOf(accounts.size() + 1));
        a.put("iddevice", UUID.randomUUID().toString().replace("-", ""));
        accounts.put(username, a);
        return ok(a);
    }

    private String loginakun(Map<String, String> in) {
        Map<String, String> a = accounts.get(in.getOrDefault("username", ""));
        if (a == null || !a.get("password").equals(in.get("password"))) {
            return fail("Username atau Password salah");
        }
        return ok(a);
    }

    private String cekdaftaronline(String id) {
        Map<String, String> r = find(antrian, id);
        if (r == null) return fail("Data tidak ditemukan");
        // the queue number counts the registrations of the same day up to this one
        int nomor = 0;
        for (Map<String, String> o : antrian) {
            if (o.get("tanggal").equals(r.get("tanggal"))) nomor++;
            if (o == r) break;
        }
        Map<String, String> out = pick(r, "id", "ktp", "nama", "nohp", "jeniskunjungan", "hubungan", "namawbp", "perkara");
        out.put("antrian", String.valueOf(nomor));
        return ok(out);
    }

    private String cekeditintegrasi(String id) {
        Map<String, String> r = find(integrasi, id);
        if (r == null) return fail("Data tidak ditemukan");
        Map<String, String> out = new LinkedHashMap<>(r);
        out.put("jkpenjamin", r.get("jeniskelaminpenjamin"));
        out.put("jkwbp", r.get("jeniskelaminwbp"));
        return ok(out);
    }

    private String editintegrasi(Map<String, String> in) {
        Map<String, String> r = find(integrasi, in.get("id"));
        if (r == null || !r.get("idakun").equals(in.get("idakun"))) return fail("Data tidak ditemukan");
        r.putAll(pick(in, INTEGRASI_FIELDS));
        return ok(pick(r, "id"));
    }

    private String qrpost(Map<String, String> in) {
        Map<String, String> a = null;
        for (Map<String, String> o : accounts.values()) {
            if (o.get("id").equals(in.get("iduser"))) a = o;
        }
        if (a == null) return fail("Akun tidak dikenal");
        if (!a.get("iddevice").substring(26, 32).equals(in.get("iddevice"))) {
            return fail("Perangkat tidak terdaftar untuk akun ini");
        }
        Map<String, String> h = pick(in, "qr", "iduser", "nama");
        h.put("tanggal", LocalDate.now().toString());
        hadir.add(h);
        int kali = 0;
        for (Map<String, String> o : hadir) {
            if (o.get("qr").equals(h.get("qr")) && o.get("iduser").equals(h.get("iduser"))
                    && o.get("tanggal").equals(h.get("tanggal"))) kali++;
        }
        Map<String, String> out = new LinkedHashMap<>();
        out.put("infohadir", "Hadir: " + h.get("nama") + " (" + h.get("qr") + ")");
        out.put("jam", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        out.put("info", "Kehadiran " + h.get("nama") + " ke-" + kali + " hari ini di " + h.get("qr") + " tercatat");
        return ok(out);
    }

    private String suratpernyataan(String id) {
        Map<String, String> r = find(integrasi, id);
        if (r == null) return null;
        return page("Surat Pernyataan").replace("</body>", "<p>Penjamin: " + html(r.get("namapenjamin"))
                + " (" + html(r.get("hubunganpenjamin")) + ")</p><p>WBP: " + html(r.get("namawbp"))
                + "</p><p>Jenis Ijin: " + html(r.get("jenisijin")) + "</p></body>");
    }

    private String cek(List<Map<String, String>> table, String id, String... keys) {
        Map<String, String> r = find(table, id);
        return r == null ? fail("Data tidak ditemukan") : ok(pick(r, keys));
    }

    /** Stores the given keys of a new record with its id, the day's date and state "0"; answers its id. */
    private static Map<String, String> store(List<Map<String, String>> table, Map<String, String> in, String... keys) {
        Map<String, String> r = pick(in, keys);
        r.put("id", String.valueOf(table.size() + 1));
        r.put("tanggal", LocalDate.now().toString());
        r.put("status", "0");
        table.add(r);
        return pick(r, "id");
    }

    private static Map<String, String> find(List<Map<String, String>> table, String id) {
        for (Map<String, String> r : table) {
            if (r.get("id").equals(id)) return r;
        }
        return null;
    }

    private static Map<String, String> pick(Map<String, String> from, String... keys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, from.getOrDefault(k, ""));
        return out;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> out = new HashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String ok(Map<String, String> row) {
        StringBuilder sb = new StringBuilder("{\"status\":true,\"result\":[{");
        for (Map.Entry<String, String> e : row.entrySet()) {
            if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
            sb.append(json(e.getKey())).append(':').append(json(e.getValue()));
        }
        return sb.append("}]}").toString();
    }

    private static String fail(String message) {
        return "{\"status\":false,\"result\":" + json(message) + "}";
    }

    private static String json(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static String page(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
