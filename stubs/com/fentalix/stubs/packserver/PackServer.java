/*
 * Stand-in for the pack server (the host in ContentLoader.buildListUrl, a setting: system property
 * "pack_server"). It answers GetDownload.xml?pageNum=&packNumForOnePage= with the packs
 * found in a folder, paged, as PackListParser reads them, and serves each pack's files.
 *
 * Folder layout, one folder per pack (the layout the app keeps under download/compress/):
 *   <folder>/<id>/description.xml   name, author, key, version, size (as DetailXmlParser reads it),
 *                                   and <rating rated="..."/> for the list's rating (0 without it)
 *   <folder>/<id>/<id>.zip          the pack's resource zip (XOR-coded, as the app stores it)
 *   <folder>/<id>/<id>big.<ext>     big preview
 *   <folder>/<id>/<id>small.<ext>   thumbnail
 * The list names absolute URLs to this server for the zip and both images; a file the folder
 * lacks (e.g. a pack without its zip) is answered with 404.
 *
 * Start: java -cp <classes> com.fentalix.stubs.packserver.PackServer <folder> <port>
 */
package com.fentalix.stubs.packserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PackServer {

    private final File folder;
    private final HttpServer server;

    public PackServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "pack-server");
            t.setDaemon(true);
            return t;
        }));
    }

    public PackServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** host:port, the value for the "pack_server" setting */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            if (path.equals("/GetDownload.xml")) {
                Map<String, String> q = query(uri.getRawQuery());
                int page = parse(q.get("pageNum"), 1);
                int size = parse(q.get("packNumForOnePage"), 9);
                send(ex, 200, list(page, size).getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8", false);
                return;
            }
            File f = new File(folder, path).getCanonicalFile();
            if (f.isFile() && f.getPath().startsWith(folder.getPath() + File.separator)) {
                send(ex, 200, Files.readAllBytes(f.toPath()), "application/octet-stream", f.getName().endsWith(".zip"));
            } else {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain", false);
            }
        } finally {
            ex.close();
        }
    }

    /** paced: 8 KB every 50 ms, as over a slow link, so a download's percent comes in steps */
    private static void send(HttpExchange ex, int code, byte[] body, String type, boolean paced) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            int step = paced ? 8192 : Math.max(1, body.length);
            for (int off = 0; off < body.length; off += step) {
                out.write(body, off, Math.min(step, body.length - off));
                out.flush();
                if (paced) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    /** Packs sorted by id (numerically when the ids are numbers), page pageNum of size packs. */
    String list(int pageNum, int size) throws IOException {
        File[] dirs = folder.listFiles(File::isDirectory);
        List<File> packs = new ArrayList<>(dirs == null ? List.of() : Arrays.asList(dirs));
        packs.sort((a, b) -> {
            String x = a.getName(), y = b.getName();
            return x.length() != y.length() && x.matches("\\d+") && y.matches("\\d+")
                    ? x.length() - y.length() : x.compareTo(y);
        });
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<packs>\n");
        String base = "http://" + getAddress() + "/";
        for (int i = Math.max(0, (pageNum - 1) * size); i < packs.size() && i < pageNum * size; i++) {
            File dir = packs.get(i);
            String id = dir.getName();
            String desc = new File(dir, "description.xml").isFile()
                    ? new String(Files.readAllBytes(new File(dir, "description.xml").toPath()), StandardCharsets.UTF_8) : "";
            File zip = new File(dir, id + ".zip");
            String zipSize = zip.isFile()
                    ? String.format(Locale.US, "%.2fKB", zip.length() / 1024.0)
                    : attr(desc, "capacity", "worksize", "0.00KB");
            xml.append("  <pack")
                    .append(a("id", id))
                    .append(a("name", attr(desc, "prjocet", "name", id)))
                    .append(a("userName", attr(desc, "author", "authorname", "")))
                    .append(a("key", attr(desc, "secretword", "key", "")))
                    .append(a("version", attr(desc, "version", "workversion", "1.0")))
                    .append(a("updatetime", attr(desc, "lasttime", "modification", "")))
                    .append(a("samallimgpath", base + id + "/" + image(dir, id + "small")))
                    .append(a("imgspath", base + id + "/" + image(dir, id + "big")))
                    .append(a("zippath", base + id + "/" + id + ".zip"))
                    .append(a("zipsize", zipSize))
                    .append(a("pointspay", attr(desc, "integral", "paypoint", "0")))
                    .append(a("rated", attr(desc, "rating", "rated", "0")))
                    // the app keeps zipName without ".zip" and takes an extension from what is left
                    .append(a("zipName", id + "_v" + attr(desc, "version", "workversion", "1.0") + ".zip"))
                    .append(" />\n");
        }
        return xml.append("</packs>\n").toString();
    }

    /** The pack's image file name with its extension, ".png" when the folder lacks it. */
    private static String image(File dir, String prefix) {
        String[] names = dir.list((d, n) -> n.startsWith(prefix + "."));
        return names != null && names.length > 0 ? names[0] : prefix + ".png";
    }

    private static String attr(String xml, String tag, String name, String def) {
        Matcher m = Pattern.compile("<" + tag + "\\b[^>]*\\b" + name + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : def;
    }

    private static String a(String name, String value) {
        return " " + name + "=\"" + value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\"";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int eq = p.indexOf('=');
                if (eq > 0) {
                    q.put(p.substring(0, eq), p.substring(eq + 1));
                }
            }
        }
        return q;
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: PackServer <folder> <port>");
            System.exit(2);
        }
        PackServer s = new PackServer(new File(args[0]), Integer.parseInt(args[1])).start();
        System.out.println("PackServer: " + s.folder + " at http://" + s.getAddress()
                + "/ (set the app's pack_server setting to " + s.getAddress() + ")");
    }
}
