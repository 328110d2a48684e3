/*
 * Stand-in for the webcam server, which can't be had here. It serves the cam list at the paths
 * that ConfigLoader asks for, shifted as ConfigLoader's file format wants, and the cams' pictures:
 * live MJPEG streams for type 1 and single snapshots for type 4, rendered as JPEGs showing the
 * cam's name and a frame number on the cam's own colour (larger at the high URL than at the
 * medium one).
 *
 *   java stubs/server/WebcamServer.java              serves on port 80 (webcams.example and the
 *                                                    cams' hosts point here through stubs/hosts)
 *   java stubs/server/WebcamServer.java --write FILE [rus]   writes the bundled list to FILE
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class WebcamServer {
    /** Each cam has a host of its own, as real cams do (stubs/hosts points them all here). */
    static final String BASE_URL = "http://cam%s.webcams.example/";
    static final String LIST_PATH = "/GooglePlay/EarthOnline/Pro/cams_pro_1.5.0";
    static final String BOUNDARY = "frame";
    /** How many cams of the list the app bundles. */
    static final int BUNDLED = 4;
    static final AtomicInteger frameCounter = new AtomicInteger();

    /** id, name, Russian name, description, type, country, latitude, longitude, categories. */
    static final String[][] CAMS = {
            {"1", "Times Square", "Таймс-сквер", "Times Square in New York city, busy street", "1", "usa", "40.758", "-73.985", "2"},
            {"2", "Eiffel Tower", "Эйфелева башня", "Eiffel Tower over the city of Paris", "4", "france", "48.858", "2.294", "2"},
            {"3", "Mount Fuji", "Гора Фудзи", "Mount Fuji, snow on the volcano", "1", "japan", "35.360", "138.727", "3"},
            {"4", "Venice Canal", "Канал в Венеции", "Grand Canal of Venice with gondolas", "4", "italy", "45.438", "12.335", "2,4"},
            {"5", "Waikiki Beach", "Пляж Вайкики", "Waikiki beach and ocean waves in Hawaii", "1", "usa", "21.276", "-157.827", "4"},
            {"6", "Lofoten Harbour", "Гавань Лофотен", "Fishing harbour and fjord mountains", "4", "norway", "68.209", "13.639", "3"},
            {"7", "Shibuya Crossing", "Перекрёсток Сибуя", "Shibuya crossing in Tokyo, busy street at night", "1", "japan", "35.659", "139.700", "2"},
            {"8", "Studio Cam", "Студийная камера", "Studio with no known location", "1", "usa", null, null, "2"},
            {"9", "Nice Promenade", "Набережная Ниццы", "Beach promenade of Nice by the sea", "4", "france", "43.695", "7.265", "4"},
    };

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (args.length > 1 && "--write".equals(args[0])) {
            boolean rus = args.length > 2 && "rus".equals(args[2]);
            Files.write(Paths.get(args[1]), shiftBytesForward(camList(BUNDLED, rus).getBytes(StandardCharsets.UTF_8)));
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/", WebcamServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Webcam server stand-in on port 80");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        try {
            if (path.equals(LIST_PATH + ".txt") || path.equals(LIST_PATH + "_rus.txt")) {
                byte[] list = shiftBytesForward(camList(CAMS.length, path.endsWith("_rus.txt")).getBytes(StandardCharsets.UTF_8));
                send(exchange, "text/plain", list);
            } else if (parts.length == 4 && parts[1].equals("snap") && find(parts[2]) != null) {
                send(exchange, "image/jpeg", render(find(parts[2]), parts[3].equals("h")));
            } else if (parts.length == 4 && parts[1].equals("mjpeg") && find(parts[2]) != null) {
                stream(exchange, find(parts[2]), parts[3].equals("h"));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    /** A few frames a second for as long as the client reads, at most ten minutes. */
    static void stream(HttpExchange exchange, String[] cam, boolean high) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace;boundary=" + BOUNDARY);
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        try {
            for (int i = 0; i < 3000; i++) {
                byte[] jpeg = render(cam, high);
                out.write(("Content-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(jpeg);
                out.write(("\r\n--" + BOUNDARY + "\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread.sleep(200);
            }
        } catch (IOException | InterruptedException clientGone) {
            // The client stopped reading.
        }
    }

    static String[] find(String id) {
        for (String[] cam : CAMS) {
            if (cam[0].equals(id)) return cam;
        }
        return null;
    }

    static byte[] render(String[] cam, boolean high) throws IOException {
        int width = high ? 640 : 320;
        BufferedImage image = new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(Integer.parseInt(cam[0]) / (float) CAMS.length, 0.7F, 0.6F));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, width / 16));
        g.drawString(cam[1], width / 16, width / 6);
        g.drawString("frame " + frameCounter.incrementAndGet() + (high ? " HQ" : ""), width / 16, width / 3);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** The list as CamRepository.loadFromJson and CamData read it. */
    static String camList(int count, boolean rus) {
        StringBuilder json = new StringBuilder("{\"categories\":[");
        json.append(rus ? "\"Все\",\"Избранное\",\"Города\",\"Природа\",\"Пляжи\",\"Новые\"]"
                : "\"All\",\"Favorites\",\"Cities\",\"Nature\",\"Beaches\",\"Newest\"]");
        json.append(rus ? ",\"countries\":[\"Все:all\",\"США:usa\",\"Франция:france\",\"Япония:japan\",\"Италия:italy\",\"Норвегия:norway\"]"
                : ",\"countries\":[\"All:all\",\"USA:usa\",\"France:france\",\"Japan:japan\",\"Italy:italy\",\"Norway:norway\"]");
        json.append(",\"cams\":[");
        for (int k = 0; k < count; k++) {
            String[] cam = CAMS[k];
            boolean snapshot = cam[4].equals("4");
            String path = snapshot ? "snap/" + cam[0] + "/" : "mjpeg/" + cam[0] + "/";
            String query = snapshot ? "?t=C_O_U_N_T_E_R" : "";
            if (k > 0) json.append(',');
            json.append("{\"i\":\"").append(cam[0]).append("\",\"n\":\"").append(rus ? cam[2] : cam[1])
                    .append("\",\"bu\":\"").append(String.format(BASE_URL, cam[0])).append("\",\"mru\":\"").append(path).append('m').append(query)
                    .append("\",\"hru\":\"").append(path).append('h').append(query)
                    .append("\",\"c\":[").append(cam[8]).append("],\"d\":\"").append(cam[3])
                    .append("\",\"t\":").append(cam[4]).append(",\"cc\":\"").append(cam[5]).append('"');
            if (snapshot) json.append(",\"dl\":500");
            if (cam[6] != null) json.append(",\"lt\":").append(cam[6]).append(",\"ln\":").append(cam[7]);
            json.append('}');
        }
        return json.append("]}").toString();
    }

    /** ConfigLoader's file format: each byte moved forward by the length plus its index. */
    static byte[] shiftBytesForward(byte[] bytes) {
        int increment = bytes.length;
        for (int i = 0; i < bytes.length; i++, increment++) {
            bytes[i] = (byte) (bytes[i] + increment);
        }
        return bytes;
    }
}
